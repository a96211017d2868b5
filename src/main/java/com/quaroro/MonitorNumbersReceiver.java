/*
 * Receiver that, on each broadcast it is registered for, has the Xmppclient reload its monitored
 * numbers through getnumberstomonitor.
 */
package com.quaroro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MonitorNumbersReceiver extends BroadcastReceiver {
         // reloads the saved numbers to monitor
		
		     Xmppclient xmpp;

		  MonitorNumbersReceiver(Xmppclient xmppclient) {
			     xmpp = xmppclient;
		}

		@Override
		  public void onReceive( Context arg0, Intent arg1 ) {
		        xmpp.getnumberstomonitor();  
		}   
	}
