package com.quaroro;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Handles swipes on contact rows. A left swipe shows the overlay and a right swipe shows the
 * footer, each with a fade.
 */
class ContactListGestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
    final TymeContactListView view;
    GestureDetector detector;
    Context context;

    /**
     * Leaves detector null, so onTouch on an instance built this way always returns false.
     */
    public ContactListGestureListener(TymeContactListView view) {
        super();
        this.view = view;
    }

    /**
     * position is a child index among visible rows. A touch outside any row gives a negative index
     * and a null child; the resulting exception ends up in onTouch's catch.
     */
    public void mytouch(final int position) {
        View child = view.listView.getChildAt(position);

        view.headerLayout = (RelativeLayout) child.findViewById(R.id.contactpairTextView);
        view.footerLayout = (RelativeLayout) child.findViewById(R.id.prelayout);
        view.overlayLayout = (RelativeLayout) child.findViewById(R.id.overLayout1);

        TextView nameView = (TextView) child.findViewById(R.id.name);
        String name = nameView.getText().toString();
        TextView numberView = (TextView) child.findViewById(R.id.number);
        String number = numberView.getText().toString();
        TextView imageView = (TextView) child
                .findViewById(R.id.image);
        String imageurl = imageView.getText().toString();

        view.name = name;
        view.accountName = number;
        view.image = imageurl;
        String touchedName = view.accountName + ":" + view.name;
        Log.d("touchedname", touchedName);
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        boolean result = false;
        view.lastPosition = 0;
        // Converts an adapter position to a child index. For example, adapter row 12 with row 10
        // first visible is child 2.
        int position = view.listView.pointToPosition((int) e1.getX(),
                (int) e1.getY())
                - view.listView.getFirstVisiblePosition();
        view.listView.pointToPosition(Math.round(e1.getX()),
                Math.round(e1.getY()));
        mytouch(position);

        // Mostly vertical movement: only a fast, narrow vertical fling is
        // passed on, anything else is dismissed.
        if (Math.abs(e1.getY() - e2.getY()) > 250.0F) {
            // For example, 300 px down, 100 px across at 200 px/s reaches super.onFling, while 300
            // px across returns false.
            if (Math.abs(e1.getX() - e2.getX()) > 250.0F
                    || Math.abs(velocityY) < 170.0F) {
                return result;
            }
        } else {
            // A horizontal swipe needs a minimum velocity.
            if (Math.abs(velocityX) < 170.0F) {
                return result;
            }

            // Swipe from right to left.
            if (e1.getX() - e2.getX() > 100.0F) {

				// 1 marks a completed horizontal swipe. onFling resets it to 0 on every new fling.
				view.lastPosition = 1;
                Log.d("wasswiped left", view.lastPosition + "");

				view.scheduleLoad();

                view.footerLayout.setVisibility(View.GONE);
                view.overlayLayout.setVisibility(View.VISIBLE);

                view.fadeAnimation = AnimationUtils.loadAnimation(view.getApplicationContext(), R.anim.fade_to_left);
                view.headerLayout.startAnimation(view.fadeAnimation);
                view.fadeAnimation.setFillAfter(false);

				// Attached after startAnimation. It still fires, because the animation only runs
				// on later frames.
				view.fadeAnimation.setAnimationListener(new SmsAnimationEndListener(this));

            }

            // Swipe from left to right.
            else if (e2.getX() - e1.getX() > 100.0F) {
				view.lastPosition = 1;
                Log.d("wasswiped right", view.lastPosition + "");

				view.scheduleLoad();

				view.footerLayout.setVisibility(View.VISIBLE);
                view.overlayLayout.setVisibility(View.GONE);

                view.fadeAnimation = AnimationUtils.loadAnimation(view.getApplicationContext(), R.anim.fade_to_right);
                view.headerLayout.startAnimation(view.fadeAnimation);
                view.fadeAnimation.setFillAfter(false);

                view.fadeAnimation.setAnimationListener(new CallAnimationEndListener(this));

            }
        }
        // Every fling not rejected above ends here, including horizontal moves of 100 px or less.
        // The base class returns false.
        result = super.onFling(e1, e2, velocityX, velocityY);
        return result;
    }

    public ContactListGestureListener(TymeContactListView owner, Context c) {
        this(owner, c, null);

    }

    /**
     * A supplied detector is used as given. A null one is replaced by a detector that reports to
     * this listener.
     */
    public ContactListGestureListener(TymeContactListView owner, Context c, GestureDetector d) {
        this.view = owner;
        if (d == null) {
            d = new GestureDetector(c, this);
        }
        this.context = c;
        this.detector = d;
    }

    /**
     * Exceptions from the detector, including any from onFling, are swallowed and the touch is
     * reported as unhandled.
     */
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = false;

        try {
            result = this.detector.onTouchEvent(event);
        } catch (Exception e) {
        }

        return result;
    }
}
