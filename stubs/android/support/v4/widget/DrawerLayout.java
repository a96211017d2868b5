// Stand-in for the support library's DrawerLayout, which the support-v4 r7 the app builds with
// does not have, with only the members this app calls. The first child is the content; the
// other children are drawers, hidden until opened. No sliding: a drawer is shown or hidden at once.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

    public interface DrawerListener {
        void onDrawerSlide(View drawerView, float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);

        void onDrawerStateChanged(int newState);
    }

    private DrawerListener listener;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(GONE);
        }
    }

    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    public void openDrawer(View drawerView) {
        if (isDrawerOpen(drawerView)) {
            return;
        }
        drawerView.setVisibility(VISIBLE);
        drawerView.bringToFront();
        if (listener != null) {
            listener.onDrawerSlide(drawerView, 1f);
            listener.onDrawerOpened(drawerView);
        }
    }

    public void closeDrawer(View drawerView) {
        if (!isDrawerOpen(drawerView)) {
            return;
        }
        drawerView.setVisibility(GONE);
        if (listener != null) {
            listener.onDrawerSlide(drawerView, 0f);
            listener.onDrawerClosed(drawerView);
        }
    }

    public boolean isDrawerOpen(View drawerView) {
        return drawerView.getVisibility() == VISIBLE;
    }
}
