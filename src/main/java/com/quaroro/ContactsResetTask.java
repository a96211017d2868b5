/*
 * Runnable that resets the contacts screen's selectedIndex to 0, clearing the value a swipe sets
 * to 1.
 */
package com.quaroro;

 class ContactsResetTask implements Runnable {
		
		final TymeContacts contacts;

	    @Override
			public void run (){
	    	contacts.selectedIndex = 0;
	    }

		 ContactsResetTask(TymeContacts tymecontacts) {
			super();
			contacts = tymecontacts;
		}
	}
