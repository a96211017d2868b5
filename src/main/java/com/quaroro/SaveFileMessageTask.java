/*
 * Records a file the user just sent as an outgoing chat message. It adds a row for the file to the
 * list adapter of whichever screen started the upload, Chat or Chat_MultipleWindows. It then
 * stores a marker string describing the file with AppointmentsHelper and scrolls that list to its
 * last row. Because it changes views, which Android allows only on the UI thread, it must run
 * there.
 */
package com.quaroro;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;
import android.widget.ListView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

 class SaveFileMessageTask implements Runnable {
		
		 final UploadFile uploadFile;
		 SaveFileMessageTask(UploadFile task) {
			super();
			uploadFile = task;
		}

		@SuppressLint("NewApi")
		@Override
		    public void run() {
			 
			 String destination = uploadFile.toUser.split("@")[0];
			 long fileDate = new Date().getTime();
			 Date date = new Date(fileDate);
		
			 // The pattern gives the weekday, day, month and 12-hour time with an AM/PM marker,
			 // used as the row's time label.
			 DateFormat formatter = new SimpleDateFormat("EEE, dd MMM hh:mm aa");
			
			 String dateFormatted = formatter.format(date);
			 // get datefiledate as string
			 String messageName = Long.toString(fileDate);
			 OneComment comment = null;  
			 
	        	ContentResolver resolver = uploadFile.context.getContentResolver();
	        	MimeTypeMap mime = MimeTypeMap.getSingleton();
	        	String type = mime.getExtensionFromMimeType(resolver.getType(Uri.parse(uploadFile.filePath)));
	        	
				comment = new OneComment(false, uploadFile.filePath,dateFormatted, "0", uploadFile.fileMime,"");
				// The row goes to the list of the screen that started the upload.
				DiscussArrayAdapter chatAdapter = uploadFile.context instanceof Chat ? Chat.mAdapter : Chat_MultipleWindows.chatAdapter;
				ListView chatListView = uploadFile.context instanceof Chat ? Chat.messageList : Chat_MultipleWindows.chatListView;
	        chatAdapter.add(comment);
	        
				String metadata = "metadata";
	        // The stored text wraps colon-separated labelled fields for sender, name, URI, MIME
	        // type and metadata between %%% and a closing %.
	        String dataFile = "%%%"+"File:" +"From:"+uploadFile.fromUser+":"+"Name:"+uploadFile.fileName +":"+ "Uri:"+ uploadFile.filePath+":"+"filemime:"+ uploadFile.fileMime+":"+"metadata:"+
	        		metadata +"%";
	        
			AppointmentsHelper appointmentsHelper = new AppointmentsHelper(uploadFile.context);
			appointmentsHelper.open();
			
			// group chats keep the full jid, single chats only the username
		
			if(uploadFile.toUser.contains("@conference.chat.example")){
				appointmentsHelper.insertMessage( uploadFile.toUser, messageName, dataFile, "0", "1","0","1");
			}
			else{
				appointmentsHelper.insertMessage( destination, messageName, dataFile, "0", "1","0","1");
			}
			
			appointmentsHelper.close();
			
			// The row added above is the last one, so count - 1 is its position; with 5 rows the
			// list scrolls to position 4.
			int count = chatAdapter.getCount();
			count = count - 1;
			
			 // smoothScrollToPosition exists only from API level 8, hence this guard and the
			 // NewApi suppression.
			 if (Build.VERSION.SDK_INT >= 8) {
				 chatListView.smoothScrollToPosition(count);
			    }
			
	    }
		
	}
