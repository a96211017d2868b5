package com.quaroro;

/** One contact row of AddGroupMembers; hashTagId is the number that gets invited. */
public class GroupListItemData {
	private final String name, number, image, hashTagId;

	public GroupListItemData(String name, String number, String image, String hashTagId) {
		this.name = name;
		this.number = number;
		this.image = image;
		this.hashTagId = hashTagId;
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
