package com.quaroro;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockActivity;

/**
 * Host of the navigation drawer: MainDrawerToggle shows drawerTitle when the drawer opens, and a
 * tap on a drawer row reaches selectItem through DrawerItemClickListener.
 */
public class MainActivity extends SherlockActivity {

	DrawerLayout drawerLayout;
	ListView drawerList;
	MainDrawerToggle drawerToggle;
	String drawerTitle = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_drawer);
		drawerTitle = getTitle().toString();
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.listview_drawer);
		drawerList.setOnItemClickListener(new DrawerItemClickListener(this));
		drawerToggle = new MainDrawerToggle(this, this, drawerLayout, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close);
		drawerLayout.setDrawerListener(drawerToggle);
	}

	void selectItem(int position) {
		drawerList.setItemChecked(position, true);
		drawerLayout.closeDrawer(drawerList);
	}
}
