package com.quaroro;

/** One row of a contact list: a contact or group with its status, image and unread count. */
public class TymeContactListItemData {
	private final String status, name, number, image, blocked, user, messageNumber, owner;

	public TymeContactListItemData(String status, String name, String number, String image, String blocked,
			String user, String messageNumber, String owner) {
		this.status = status;
		this.name = name;
		this.number = number;
		this.image = image;
		this.blocked = blocked;
		this.user = user;
		this.messageNumber = messageNumber;
		this.owner = owner;
	}

	public String getStatus() {
		return status;
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	public String getImage() {
		return image;
	}

	public String getBlocked() {
		return blocked;
	}

	public String getUser() {
		return user;
	}

	public String getMessageNumber() {
		return messageNumber;
	}

	public String getOwner() {
		return owner;
	}
}
