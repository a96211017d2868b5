package com.quaroro;

/**
 * One row of a checklist (online notification, invite, hashtag subscription): its texts, whether
 * it starts subscribed, and the id that a tick adds to the selection.
 */
public class SubscribeListItemData {
	private final String status, name, number, image, subscribed, hashTagId;

	public SubscribeListItemData(String status, String name, String number, String image, String subscribed,
			String hashTagId) {
		this.status = status;
		this.name = name;
		this.number = number;
		this.image = image;
		this.subscribed = subscribed;
		this.hashTagId = hashTagId;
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

	public String getHashTagId() {
		return hashTagId;
	}
}
