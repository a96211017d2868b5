/*
 * Activity that browses the device storage from /sdcard/ and returns a picked file to its caller.
 * listDirectory fills the list with folders first, then files with a recognized ending, each group
 * sorted, plus a ".." entry except at the sdcard folder. It also sets currentDirName and the title
 * that the home button reads. Tapping a folder entry relists that path; tapping a file sets
 * RESULT_OK with its path and name and finishes.
 */
package com.quaroro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.MenuItem;

import java.io.File;
import java.sql.Date;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This is the implementation class of a file chooser used to choose a file
 * stored in the device storage.
 *
 */

public class FileChooser extends SherlockListActivity{

public String currentDirName;
public FileArrayAdapter adapter;
private File currentDir;

/**
 * @see android.app.Activity#onCreate(Bundle)
 */
@Override
public void onCreate(Bundle savedInstanceState)
{
	super.onCreate(savedInstanceState);
	
	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	setTitle(" Choose a file");
	
	SharedPreferences settings;
	SharedPreferences.Editor editor;

	settings = getSharedPreferences("myColors", 0);
	// A stored value of 0 means no custom action bar color was chosen.
	int actionColor = settings.getInt("COLOR", 0);

	if(actionColor != 0)           
	{
		try{
			int titleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");                       
			if(titleId == 0)                       
				titleId = R.id.action_bar_title;
			TextView abTitle = (TextView) findViewById(titleId);
			abTitle.setTextColor(Color.WHITE);
			abTitle.setTypeface(Typeface.SERIF, Typeface.BOLD);                    
		}
		catch(Exception e){}
		
		try
		{
			getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(actionColor).mutate());
		}
		catch(Exception ex)
		{
			// If the stored color no longer loads as a drawable, it is reset to 0 so later
			// launches skip it.
			editor=settings.edit();                
			editor.putInt("COLOR", 0);   
			editor.commit();
		}
	}
	
	currentDir = new File("/sdcard/");
	listDirectory(currentDir);
}

@Override
protected void onListItemClick(ListView l, View v, int position, long id) {
    super.onListItemClick(l, v, position, id);
    Item o = adapter.getFileItem(position);
    // The icon name marks the entry type: directory_icon and directory_up are folders to open,
    // anything else is a file to return.
    if(o.getImage().equalsIgnoreCase("directory_icon")||o.getImage().equalsIgnoreCase("directory_up")){
      currentDir = new File(o.getPath());
      listDirectory(currentDir);
    }
    else {
      returnSelectedFile(o);
    }
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {
	switch (item.getItemId()) {
	case android.R.id.home:
		// Away from the sdcard folder, home jumps straight back to /sdcard/; at it, the chooser
		// closes with RESULT_CANCELED.
		if(!currentDirName.equalsIgnoreCase("sdcard")){
			// go to root directory here if possible
			if(!(getSupportActionBar().getTitle().toString()).equalsIgnoreCase("sdcard")){
				currentDir = new File("/sdcard/");
				listDirectory(currentDir);
				Log.d("others", "should leave");
			}
		}
		else {
			Intent k = new Intent(FileChooser.this, Chat.class);                     
			setResult(RESULT_CANCELED, k);
			finish();
		}
		break;
	}
	return false;
}

/**
 * Return path back to the Other Activity  
 */
private void returnSelectedFile(Item o) {
  Intent k = new Intent(); 
  // The path joins the current folder and the item name, e.g. /sdcard/Docs and a.pdf give
  // /sdcard/Docs/a.pdf.
  k.putExtra("GetPath", currentDir.toString()+"/"+o.getName());     
  k.putExtra("GetFileName", o.getName());     
  setResult(RESULT_OK, k);
  finish();
}

/**
 * Lists the folders and the supported files of a directory
 * 
 * @param f The current directory
 */
private void listDirectory(File f){
  File[] files = f.listFiles();
  // listFiles gives null for unreadable or non-folder paths; an empty array lets the rest of the
  // method still show the ".." entry.
  if(files == null){
    Log.w("FileChooser", "Cannot read directory " + f.getAbsolutePath());
    Toast.makeText(this, "Cannot read this folder", Toast.LENGTH_SHORT).show();
    files = new File[0];
  }
  
  currentDirName = f.getName();
  setTitle(f.getName());
  
  List dir = new ArrayList();
  List fileItems = new ArrayList();
  try{
    for (File file : files) {
      Date lastModDate = new Date(file.lastModified());
      DateFormat formatter = DateFormat.getDateTimeInstance();
      String date_modify = formatter.format(lastModDate);
      
      // Folders are always listed; files only if their name ends with pdf, ppt, pptx, docx, apk,
      // zip or tar, compared without a dot, so any name ending in those letters matches.
      if(file.isDirectory()){
        File[] children = file.listFiles();
        int buf = 0;
        if(children != null){ 
          buf = children.length;
        }
        else buf = 0; 
        
        String itemCount = String.valueOf(buf);
        // Label traced: 0 children gives "0 item", 3 gives "3 items".
        if(buf == 0) itemCount = itemCount + " item";
        else itemCount = itemCount + " items";
        
        dir.add(new Item(file.getName(),itemCount,date_modify,file.getAbsolutePath(),"directory_icon"));
      }
      else if(file.getName().endsWith("pdf")){
        fileItems.add(new Item(file.getName(),file.length() + " Byte", date_modify, file.getAbsolutePath(),"pdf_icon"));
      }
      else if(file.getName().endsWith("ppt")||file.getName().endsWith("pptx")){
        fileItems.add(new Item(file.getName(),file.length() + " Byte", date_modify, file.getAbsolutePath(),"ppt_icon"));
      }
      else if(file.getName().endsWith("docx")){
        fileItems.add(new Item(file.getName(),file.length() + " Byte", date_modify, file.getAbsolutePath(),"word_icon"));
      }
      else if(file.getName().endsWith("apk")){
        fileItems.add(new Item(file.getName(),file.length() + " Byte", date_modify, file.getAbsolutePath(),"android_icon"));
      }
      else if(file.getName().endsWith("zip")||file.getName().endsWith("tar")){
        fileItems.add(new Item(file.getName(),file.length() + " Byte", date_modify, file.getAbsolutePath(),"zip_icon"));
      }
    }
  }catch(Exception e){
    // An exception stops the loop; entries collected so far are still listed.
    Log.e("FileChooser", "Error listing directory " + f.getAbsolutePath(), e);
  }
  // Each group is sorted by Item's own ordering before folders and files are joined.
  Collections.sort(dir);
  Collections.sort(fileItems);
  dir.addAll(fileItems);
  // The parent entry goes first, at index 0, pointing at f.getParent().
  if(!f.getName().equalsIgnoreCase("sdcard"))
    dir.add(0,new Item("..","previous","",f.getParent(),"directory_up"));
    // Runs for every listing; a new adapter replaces the old one so onListItemClick reads
    // positions from the current list.
    adapter = new FileArrayAdapter(FileChooser.this,R.layout.file_chooser_layout_row,dir);
    this.setListAdapter(adapter);
}
}
