/*
 * Holds the data for one popup menu entry: an optional icon and title, an integer action id, and
 * sticky, selected and thumbnail values set through setters. Every constructor hands off to the
 * three-argument one, so anything not passed stays null or -1.
 */
package com.quaroro;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class ActionItem {

	private Drawable icon;
	private Bitmap thumb;
	private String title = null;
	/**
	 * -1 marks an item built without an id; the no-argument and icon-only constructors leave it at
	 * this value.
	 */
	private int actionId = -1;
	private boolean selected;
	private boolean sticky;
	
	public ActionItem() {
		this(-1, null, null);
	}
	
	public ActionItem(Drawable icon) {
		this(-1, null, icon);
	}
	
	public ActionItem(int actionId, Drawable icon) {
		this(actionId, null, icon);
	}
	
	public ActionItem(int actionId, String title) {
		this(actionId, title, null);
	}
	
	public ActionItem(int actionId, String title, Drawable icon) {
		this.title = title;
		this.icon = icon;
		this.actionId = actionId;
	}

	public Drawable getIcon() {
		return icon;
	}

	public int getActionId() {
		return actionId;
	}

	public boolean isSticky() {
		return sticky;
	}

	public String getTitle() {
		return title;
	}

	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

	
	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setSticky(boolean sticky) {
		this.sticky = sticky;
	}

	public void setThumb(Bitmap thumb) {
		this.thumb = thumb;
	}

	public void setTitle(String string) {
		this.title = string;
	}
}
