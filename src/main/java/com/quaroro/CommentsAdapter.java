/*
 * Holds one participant's display data as strings: image, name, number, date and comment count.
 * The horizontal icons adapter reads it to fill each card, and nothing here checks the values.
 */
package com.quaroro;

public class CommentsAdapter {
	String userImage = null, userName = null, userNumber = null, userDate = null, userComment = null;

	public CommentsAdapter(String image, String name, String number, String date, String count){
		this.userImage = image;
		this.userName = name;
		this.userNumber = number;
		this.userDate = date;
		// The count stays text; the adapter parses it with Integer.parseInt, so it must be integer
		// digits.
		this.userComment = count;

	}

	public String getUserComment() {
		return userComment;
	}

	public String getUserDate() {
		return userDate;
	}

	public String getUserImage() {
		return userImage;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserNumber() {
		return userNumber;
	}


	public void setUserComment(String userComment) {
		this.userComment = userComment;
	}

	public void setUserDate(String userDate) {
		this.userDate = userDate;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserNumber(String userNumber) {
		this.userNumber = userNumber;
	}

}
