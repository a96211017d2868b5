package com.quaroro;

import android.content.IntentFilter;

import java.util.Collection;

import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.packet.Presence;

class PresenceRosterListener implements RosterListener {
		 
		 
		Xmppclient xmpp;

		 PresenceRosterListener(Xmppclient xmppclient){
			xmpp = xmppclient;
		}
		
		@Override
		public void entriesAdded(Collection<String> arg0) {
			// called when a contact is added
			
		}

		@Override
		public void entriesDeleted(Collection<String> arg0) {
			
		}

		@Override
		public void entriesUpdated(Collection<String> arg0) {
		
		}

		@Override
		// called whenever a contact status changes
		public void presenceChanged(Presence presence) {
			
			
			// this method called to update contact list when contact come online
			
			// check for available string
			String status = "" +  presence;
			if(status.equals("available")){
			String fromUser = presence.getFrom().toString().split("@")[0];
			
			if(xmpp.monitoredNumbers.size() > 0 && xmpp.monitoredNumbers.contains(fromUser)){
				
				PresenceNotification aReceiver = new PresenceNotification();
		    	IntentFilter firstIntentFilter = new IntentFilter(xmpp.getPackageName());
		    
		    	firstIntentFilter.setPriority(1000);
		    	xmpp.registerReceiver(aReceiver, firstIntentFilter);
		    	// make a broad cast here to update roster and let user know
		    	xmpp.sendpresencebroadcast(fromUser);

					
				}
			}
		}
	}
