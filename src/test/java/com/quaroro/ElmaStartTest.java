package com.quaroro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start, as the README's start command runs it. */
@RunWith(RobolectricTestRunner.class)
public class ElmaStartTest {

	@Test
	public void unregisteredUserIsSentToRegistration() {
		Activity front = AppHost.start();
		assertTrue(front instanceof Registration_1);
		assertEquals("", front.getIntent().getStringExtra("extrastuff"));
		assertTrue(AppHost.screen(front).contains("[Verify]"));
	}

	@Test
	public void aStoredColourThatIsNoLongerADrawableIsReset() {
		SharedPreferences colors = RuntimeEnvironment.getApplication().getSharedPreferences("myColors", 0);
		colors.edit().putInt("COLOR", R.string.app_name).commit();
		Activity front = AppHost.start();
		assertTrue(front instanceof Registration_1);
		assertEquals(0, colors.getInt("COLOR", -1));
	}

	@Test
	public void registeredUserSeesTheServerMenu() throws Exception {
		Hosts.useBackend(RuntimeEnvironment.getApplication());
		new AllMethods(RuntimeEnvironment.getApplication()).saveCustomerID("1234567890");
		final Activity front = AppHost.start();
		assertTrue(front instanceof Elma);
		Hosts.waitFor(() -> ((ListView) front.findViewById(R.id.menuList)).getCount() > 0);
		String screen = AppHost.screen(front);
		assertTrue(screen, screen.contains("- #.ChatContacts"));
	}
}
