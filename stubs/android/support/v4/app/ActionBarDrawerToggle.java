// Stand-in for the support library's ActionBarDrawerToggle, which the support-v4 r7 the app
// builds with does not have, with only the members this app calls. It draws no indicator;
// subclasses override the drawer callbacks they need.
package android.support.v4.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, int drawerImageRes,
            int openDrawerContentDescRes, int closeDrawerContentDescRes) {
    }

    public void syncState() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    public void onDrawerOpened(View drawerView) {
    }

    public void onDrawerClosed(View drawerView) {
    }

    public void onDrawerStateChanged(int newState) {
    }
}
