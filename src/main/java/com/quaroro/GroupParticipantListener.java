package com.quaroro;

import org.jivesoftware.smackx.muc.DefaultParticipantStatusListener;

/**
 * Both overrides only call the default behaviour, so participant events change nothing here.
 */
class GroupParticipantListener extends DefaultParticipantStatusListener {

	final CreateGroup group;
	
	GroupParticipantListener(CreateGroup group){
		this.group=group;
	}
	
    @Override
    public void adminGranted(String participant) {
        super.adminGranted(participant);

    }
    
    @Override
    public void membershipRevoked(String participant) {
        super.membershipRevoked(participant);
    }
};
