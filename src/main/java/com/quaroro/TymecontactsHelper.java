/*
 * Holds a context and a database helper, and closes the helper only when one is present.
 */
package com.quaroro;

import android.content.Context;

public class TymecontactsHelper {
	private AppointmentsDbHelper helper;
	private final Context context;
	
	public TymecontactsHelper(Context c)
	{
		this.context=c;
	}
	
	public void close() 
	{		
		    if (helper != null) helper.close();		    
	}
}
