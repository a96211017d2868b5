package com.quaroro;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Vector;

public class AllMethods
{
    String secretKey = "",customerKey = "";
	public String DecryptData(String encrypted,String key) {
		Encryption encryption = new Encryption();

		byte[] plainData = null;
		
		try
		{
			plainData = encryption.decrypt(Base64.decode(encrypted.toCharArray()), key.toCharArray());
			encrypted = new String(plainData);
			encrypted = encrypted.replace('\u0000', ' ');
			return encrypted.trim();
		}
		catch(Exception e)
		{
			// not encrypted with the key: fall back to plain Base64
			try
			{
				plainData = (Base64.decode(encrypted.toCharArray()));
				encrypted = new String(plainData);
				encrypted = encrypted.replace('\u0000', ' ');
				return encrypted.trim();
			}
			catch(Exception e2){e2.printStackTrace();}
		}
		
		return encrypted;
	}

	public String EncryptData(String password,String key) {
		Encryption encryption = new Encryption();
		byte[] cipherData = null;
		try {
			cipherData = encryption.encrypt(password.getBytes(),key.toCharArray());
			password = Base64.base64Encode(cipherData);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return password;
	}

    public String enae(String encrypted)
    {
        try
        {
            encrypted = cryptLib.decrypt(encrypted, secretKey, initVector);
        }catch(Exception e){e.printStackTrace();}

        return encrypted;
    }

    public String enaed(String pass)
    {
        String encrypted_pass = pass;
        try
        {
            encrypted_pass = cryptLib.encrypt(pass, secretKey, initVector);
        }catch(Exception e){e.printStackTrace();}
        return encrypted_pass;
    }

	public String resultText = "";
    CryptLib cryptLib;
    String initVector = "";

    public AllMethods(Context c)
    {
        context = c;

        try
        {
            cryptLib = new CryptLib();
        }catch(Exception e){e.printStackTrace();}

        
        customerKey = enae(customerKey);
    }

    public static String urlEncode(String string) {

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < string.length(); i++) 
        {
                char c = string.charAt(i);

                switch (c) {
                        case ' ':
                                sb.append("%20");
                                break;
                        case ':':
                                sb.append("%3A");
                                break;
                        case '+':
                                sb.append("%2B");
                                break;
                        case '-':
                                sb.append("%2D");
                                break;
                        case '/':
                                sb.append("%2F");
                                break;
                        case '<':
                                sb.append("%3C");
                                break;
                        case '>':
                                sb.append("%3E");
                                break;
                        default:
                                sb.append(c);
                                break;
                }
        }
        return sb.toString();
}

	public int getScreenLayoutDp()
	{
		switch (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
		 {
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
		    return 300;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
		    return 350;
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
		    return 400;
		default:
		    return 200;
		}
	}
	
	public String getProfileUrl() {
		SharedPreferences settings = context.getSharedPreferences("mySharedPreferences", 0);
		return settings.getString(enae(""),"");
	}
	
	public String getchaturl() {
		SharedPreferences settings = context.getSharedPreferences("mySharedPreferences", 0);
		return settings.getString(enae(""),"");
	}
	

	public String FindInArray(String[] key,String[] ID,String Categ)
	{
		String NewID = "";
		
		if(Categ=="")
			return NewID;
		
		Categ = Categ.toUpperCase();
		
		for(int i=0;i<key.length;i++)
		{
			try
			{
				
				if(key[i].equals(Categ) == true)
				{
					NewID = ID[i];
					break;
				}
			}catch(Exception exc){}
		}
		
		return NewID;
	}

	public boolean saveCustomerID(String ID) {
		
		SharedPreferences settings = context.getSharedPreferences("mySharedPreferences", 0);
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putString("CUSTOMERID", EncryptData(ID, customerKey));
	
	    editor.commit();
	    return true;
	}
	
	public void saveSessionID(String ID) {
		
		SharedPreferences settings = context.getSharedPreferences("mySharedPreferences", 0);
	    SharedPreferences.Editor editor = settings.edit();
	    editor.putString("SESSIONID", ID);
	
	    editor.commit();
	    
	}

    public void savechaturl(String ID) {
    	try{
	        SharedPreferences settings = context.getSharedPreferences("mySharedPreferences", 0);
	        SharedPreferences.Editor editor = settings.edit();
	        editor.putString(enae(""), ID);
	
	        editor.commit();
    	}catch(Exception e){}
    }

	public void saveProfileUrl(String url) {

		SharedPreferences settings = context.getSharedPreferences("mySharedPreferences", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(enae(""), url);

		editor.commit();

	}
	
	public void saveCountryCode(String code) {
		
		SharedPreferences settings = context.getSharedPreferences("mySharedPreferences", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(enae(""), code);
		
		editor.commit();
		
	}

	public void saveElmaUrl(String url) {
		
		SharedPreferences settings = context.getSharedPreferences("mySharedPreferences", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(enae(""), url);
		
		editor.commit();
		
	}
	
	public void saveMyAccounts(String accounts) {
		
		SharedPreferences settings = context.getSharedPreferences("mySharedPreferences", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(enae(""), accounts);
		
		editor.commit();
		
	}

	public void saveMyMobile(String myuser) {
		
		SharedPreferences settings = context.getSharedPreferences("mySharedPreferences", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(enae(""), myuser);
		
		editor.commit();
		
	}

	public void saveMyPass(String mypass) {
		
		SharedPreferences settings = context.getSharedPreferences("mySharedPreferences", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(enae(""), mypass);
		
		editor.commit();
		
	}

	public void saveHostPort(String host_ip) {
		
		SharedPreferences settings = context.getSharedPreferences("mySharedPreferences", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(enae(""), host_ip);
		
		editor.commit();
		
	}

    public void resetChat() {
	try{
        SharedPreferences settings = context.getSharedPreferences("userdata", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("active", false);
        editor.putString("currentchat", "");

        editor.commit();
	}catch(Exception e){}
    }

	public String getHostPort() {
		
		SharedPreferences settings = context.getSharedPreferences("mySharedPreferences", 0);
		return settings.getString(enae(""), "");
	}

	public String getMyMobile() {
		
		SharedPreferences settings = context.getSharedPreferences("mySharedPreferences", 0);
		return settings.getString(enae(""), "");
	}

	public String getMyPass() {
		
		SharedPreferences settings = context.getSharedPreferences("mySharedPreferences", 0);
		return settings.getString(enae(""), "");
	}
	
	public String getCountryCode() {
		
		SharedPreferences settings = context.getSharedPreferences("mySharedPreferences", 0);
		return settings.getString(enae(""), "");
	}
	
	public String getElmaUrl() {
		
		SharedPreferences settings = context.getSharedPreferences("mySharedPreferences", 0);
		return settings.getString(enae(""), "");
	}
	
	public String getMyStatus() {
		
		SharedPreferences settings = context.getSharedPreferences("mySharedPreferences", 0);
		return settings.getString("username", "No status");
	}
	
	public String getMyAccounts() {
		
		SharedPreferences settings = context.getSharedPreferences("mySharedPreferences", 0);
		return settings.getString(enae(""), "");
	}
	
	public String getCustomerID() {
		
		SharedPreferences settings = context.getSharedPreferences("mySharedPreferences", 0);
		String t2 = settings.getString("CUSTOMERID", "");
		if(!(t2.equals("")))
		{
			// a 10-character value is still stored in plain text: encrypt and store it
			if(t2.length()==10)
			{
				t2 = EncryptData(t2, customerKey);
				SharedPreferences.Editor editor = settings.edit();
			    editor.putString("CUSTOMERID", t2);
			    editor.commit();
			}
			
			t2 = DecryptData(t2, customerKey);
		}
		return t2;
		
	}
	
	public String getIMEI() {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceId();
	}

	public String getSessionID() {
		
		SharedPreferences settings = context.getSharedPreferences("mySharedPreferences", 0);
		return settings.getString("SESSIONID", "");
		
	}

	Context context;

    public void senderrormsg(String msg)
    {
        String AR = Build.VERSION.RELEASE;
        msg = msg.replace(":", "/");
        msg = EncryptData("FORMID:ERRORLOG:LOGTEXT:"+getCustomerID()+"/"+AR+"/2/"+msg,customerKey);
        ElmaUrlPingTask ElmaUrlPingTask = new ElmaUrlPingTask(this);
        ElmaUrlPingTask.execute(new String[]{msg});
    }
	
	 public String[] splitTrimmed(String a, String delims) {

    	    if (a == null) {
    	      return new String[0];
    	    } else {

    	      Vector svect = new Vector();

    	      while (a.indexOf(delims) != -1) {
    	        svect.addElement((a.substring(0, a.indexOf(delims))).trim());
    	        a = a.substring(a.indexOf(delims) + (delims.length()));
    	      }

    	      svect.addElement(a.trim());

    	      String[] splitArray = new String[svect.size()];
    	      svect.copyInto(splitArray);
    	      return splitArray;
    	    }
    	  }
	 
	 public String[] splitNonEmpty(String a, String delims) {

   	    if (a == null) {
   	      return new String[0];
   	    } else {

   	      Vector svect = new Vector();

   	      while (a.indexOf(delims) != -1) {
   	        svect.addElement((a.substring(0, a.indexOf(delims))).trim());
   	        a = a.substring(a.indexOf(delims) + (delims.length()));
   	      }

   	      if(!a.trim().equals("")) {
   	        svect.addElement(a.trim());
   	      }

   	      String[] splitArray = new String[svect.size()];
   	      svect.copyInto(splitArray);
   	      return splitArray;
   	    }
   	  }

}
