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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's host here: starts the launcher as Android would, follows the screens it opens by
 * itself, and prints what the screen in front shows. The app is pointed at the backend stand-in;
 * -Dapp.customer=<id> starts it as a registered install, -Dapp.tap=<text>,<text>... taps those rows or
 * buttons in turn and prints each screen. README: mvn -q test -Dtest=AppHost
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
				out.append("- ").append(row(list, i)).append('\n');
			}
		} else if (view instanceof Button) {
			out.append('[').append(((Button) view).getText()).append("]\n");
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), out);
		}
	}

	/** Taps the list row or the button that shows this text; returns the screen in front afterwards. */
	static Activity tap(Activity activity, String text) throws Exception {
		View view = find(activity.getWindow().getDecorView(), text);
		if (view == null) throw new IllegalArgumentException("no \"" + text + "\" on " + activity.getClass().getSimpleName());
		if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			int position = 0;
			while (!text.equals(row(list, position))) position++;
			list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
		} else {
			view.performClick();
		}
		ShadowLooper.idleMainLooper();
		Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
		return next == null ? activity : open(next);
	}

	/** The texts a list row shows, joined by " | ". */
	static String row(AdapterView<?> list, int position) {
		View view = list.getChildAt(position - list.getFirstVisiblePosition());
		if (view == null) view = list.getAdapter().getView(position, null, list);
		StringBuilder texts = new StringBuilder();
		collect(view, texts);
		return texts.toString();
	}

	private static void collect(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(texts.length() > 0 ? " | " : "").append(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
		}
	}

	private static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) return null;
		if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				if (text.equals(row(list, i))) return list;
			}
			return null;
		}
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}

	@Test
	public void run() throws Exception {
		Hosts.useBackend(RuntimeEnvironment.getApplication());
		String customer = System.getProperty("app.customer", "");
		if (!customer.equals("")) new AllMethods(RuntimeEnvironment.getApplication()).saveCustomerID(customer);
		final Activity front = start();
		Hosts.waitFor(() -> !((Elma.instance != null && Elma.instance.loading)));
		Activity screen = front;
		System.out.println(screen(screen));
		for (String text : System.getProperty("app.tap", "").split(",")) {
			if (text.equals("")) continue;
			screen = tap(screen, text);
			Thread.sleep(500);
			ShadowLooper.idleMainLooper();
			System.out.println(screen(screen));
		}
	}
}
