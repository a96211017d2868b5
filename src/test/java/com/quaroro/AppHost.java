package com.quaroro;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's host here: starts the launcher as Android would, follows the screens it opens by
 * itself, and prints what the screen in front shows. README: mvn -q test -Dtest=AppHost
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

	/** Starts the launcher and every screen that a finishing screen hands on to; returns the one in front. */
	static Activity start() {
		Activity activity = Robolectric.buildActivity(Elma.class).setup().get();
		while (activity.isFinishing()) {
			Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
			if (next == null) break;
			activity = open(next);
		}
		ShadowLooper.idleMainLooper();
		return activity;
	}

	static Activity open(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The visible texts of a screen, one per line: buttons in brackets, list rows after "- ". */
	static String screen(Activity activity) {
		StringBuilder out = new StringBuilder(activity.getClass().getSimpleName()).append(": ").append(activity.getTitle()).append('\n');
		print(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	private static void print(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				out.append("- ").append(list.getAdapter().getItem(i)).append('\n');
			}
		} else if (view instanceof Button) {
			out.append('[').append(((Button) view).getText()).append("]\n");
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), out);
		}
	}

	@Test
	public void run() {
		System.out.println(screen(start()));
	}
}
