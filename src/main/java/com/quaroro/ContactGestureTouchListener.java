/*
 * Turns touches on the contacts list into swipe actions. onTouch passes each event to a
 * GestureDetector. onFling finds the row under the start of the fling, copies its name, number and
 * image into the contacts activity, and on a fast horizontal swipe shows that row's bottom layout
 * (left swipe) or middle layout (right swipe) while sliding its top layout. When the slide ends,
 * its animation listener opens an SMS screen or places a call for the stored number.
 */
package com.quaroro;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ContactGestureTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
	final ChatContacts contacts;
	Context context;
	GestureDetector detector;

	/**
	 * Sets no detector, so onTouch can only work when events reach this listener through a
	 * GestureDetector built elsewhere.
	 */
	public ContactGestureTouchListener(ChatContacts contacts) {
		this.contacts = contacts;
	}

	public ContactGestureTouchListener(ChatContacts contacts, Context context) {
		this(contacts, context, null);
	}

	public ContactGestureTouchListener(ChatContacts contacts,
			Context context, GestureDetector detector) {
		this.contacts = contacts;
		// If no detector is passed in, a new one is built that reports back to this listener.
		if (detector == null)
			detector = new GestureDetector(context, this);
		this.context = context;
		this.detector = detector;
	}

	/**
	 * The index is relative to the first visible row, because getChildAt counts only the row views
	 * now on screen; list position 12 with row 10 first visible is child 2. The stored layouts are
	 * used later by onFling and the swipe animation listeners.
	 */
	public void mytouch(int firstVisibleIndex) {
		View v = contacts.listView.getChildAt(firstVisibleIndex);
		contacts.topLayout = (RelativeLayout) v
				.findViewById(R.id.tymeTopCntctHolder);
		contacts.middleLayout = (RelativeLayout) v
				.findViewById(R.id.tymeMiddleCntctHolder);
		contacts.bottomLayout = (RelativeLayout) v
				.findViewById(R.id.tymeBottomCntctHolder);

		TextView nameView = (TextView) v.findViewById(R.id.name);
		TextView numberView = (TextView) v.findViewById(R.id.number);
		TextView imageView = (TextView) v.findViewById(R.id.image);

		String name = nameView.getText().toString();
		String number = numberView.getText().toString();
		String imgprofile = imageView.getText().toString();

		contacts.userName = name;
		contacts.userNumber = number;
		contacts.userEmail = imgprofile;
		Log.d("touchedname", contacts.userNumber + ":" + contacts.userName);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Cleared at the start of every fling and set to 1 only when a swipe action runs.
		contacts.pendingCount = 0;

		final int BIG_SWIPE = 250;
		final int SMALL_SPEED = 170;
		final int SWIPE = 200;

		// pointToPosition gives an adapter position, and subtracting the first visible position
		// turns it into the child index that mytouch needs.
		int pos = contacts.listView.pointToPosition((int) e1.getX(),
				(int) e1.getY()) - contacts.listView.getFirstVisiblePosition();

		int cellPosition = contacts.listView.pointToPosition(Math.round(e1.getX()),
				Math.round(e1.getY()));

		// Runs before any threshold check, so even a fling that triggers no action changes the
		// stored contact.
		mytouch(pos); // fetch number from user clicked on

		// Long vertical flings trigger no row action
		if (Math.abs(e1.getY() - e2.getY()) > BIG_SWIPE) {
			// Within a vertical move of more than 250 px, the fling is ignored if it also moved
			// more than 250 px sideways or was slower than 170 px/s vertically; otherwise it
			// reaches the default handler with no row action.
			if (Math.abs(e1.getX() - e2.getX()) > BIG_SWIPE
					|| Math.abs(velocityY) < SMALL_SPEED)
				return false;
		} else {
			// horizontal fling too slow
			if (Math.abs(velocityX) < SMALL_SPEED)
				return false;

			// Swiping to the left!
			if (e1.getX() - e2.getX() > SWIPE) {
				// A left swipe needs the start x to exceed the end x by more than 200 px, so 400
				// to 150 (250 px) qualifies. pendingCount is set to 1 before scheduleRefresh is
				// called.
				contacts.pendingCount = 1;
				Log.d("wasswiped left", contacts.pendingCount + "");
				contacts.scheduleRefresh();
				contacts.middleLayout.setVisibility(View.GONE);

				contacts.bottomLayout.setVisibility(View.VISIBLE);

				contacts.animation = AnimationUtils.loadAnimation(
						contacts.getApplicationContext(), R.anim.com_slide_in_right);
				contacts.topLayout.startAnimation(contacts.animation);
				contacts.animation.setFillAfter(false);
				// The listener is attached after the animation has started;
				// SwipeSmsAnimationListener opens the SMS screen when the slide ends.
				contacts.animation.setAnimationListener(new SwipeSmsAnimationListener(
						this));
			}

			else if (e2.getX() - e1.getX() > SWIPE) { // Swipe to the right!
				// Mirrors the left swipe but shows the middle layout instead, and
				// SwipeCallAnimationListener places the call when the slide ends.
				contacts.pendingCount = 1;

				Log.d("wasswiped right", contacts.pendingCount + "");

				contacts.scheduleRefresh();

				contacts.middleLayout.setVisibility(View.VISIBLE);

				contacts.bottomLayout.setVisibility(View.GONE);

				contacts.animation = AnimationUtils.loadAnimation(
						contacts.getApplicationContext(), R.anim.com_slide_in_left);
				contacts.topLayout.startAnimation(contacts.animation);
				contacts.animation.setFillAfter(false);
				contacts.animation.setAnimationListener(new SwipeCallAnimationListener(
						this));
			}
		}
		// The default SimpleOnGestureListener result is false, so the fling is never reported as
		// consumed.
		return super.onFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean handled = false;
		try {
			// Any exception from the detector is caught and the touch is reported as unhandled, so
			// the touched view still gets the event.
			handled = detector.onTouchEvent(event);
		} catch (Exception e) {
			handled = false;
		}
		return handled;
	}
}
