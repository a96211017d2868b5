package com.quaroro;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * Drawer toggle that puts the drawer title on the action bar when the drawer opens.
 */
class MainDrawerToggle extends ActionBarDrawerToggle {
	final MainActivity activity;

	MainDrawerToggle(MainActivity mainActivity, Activity sup, DrawerLayout layout,
			int drawer_shadow_dark, int string, int string2) {
		// Arguments are the activity, the layout, the drawer image and the open and close
		// description strings.
		super(sup, layout, drawer_shadow_dark, string, string2);
		this.activity = mainActivity;
	}

	/** Called when a drawer has settled in a completely closed state. */
	@Override
	public void onDrawerClosed(View view) {
		super.onDrawerClosed(view);
	}

	/** Called when a drawer has settled in a completely open state. */
	@Override
	public void onDrawerOpened(View drawerView) {
		activity.getSupportActionBar().setTitle(this.activity.drawerTitle);
		super.onDrawerOpened(drawerView);
	}
}
