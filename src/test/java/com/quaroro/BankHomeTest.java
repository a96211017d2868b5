package com.quaroro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bank home screens reached through Elma's hub menu, and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class BankHomeTest {

	/** A registered install starts at Elma; taps the hub menu row and returns the screen it opens. */
	static Activity hubRow(String row) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Hosts.useBackend(context);
		new AllMethods(context).saveCustomerID("1234567890");
		final Activity elma = AppHost.start();
		Hosts.waitFor(() -> ((ListView) elma.findViewById(R.id.menuList)).getCount() > 0);
		return AppHost.tap(elma, row);
	}

	@Test
	public void stanbicHomeOpensItsFiveScreens() throws Exception {
		Activity home = hubRow("#.StanbicMain");
		assertTrue(home instanceof StanbicMain);
		assertTrue(AppHost.tap(home, "Branches and ATMs") instanceof ATMLocations);
		assertTrue(AppHost.tap(home, "Other Products") instanceof Promo);
		assertTrue(AppHost.tap(home, "Calculator") instanceof Calc);
		assertTrue(AppHost.tap(home, "Promotions") instanceof Promo);
		assertTrue(AppHost.tap(home, "Login") instanceof Elma);
	}

	@Test
	public void hfbHomeOpensElmaAndTheAtmMap() throws Exception {
		Activity home = hubRow("#.HFBMain");
		assertTrue(home instanceof HFBMain);
		Activity map = AppHost.tap(home, "Branches and ATMs");
		String screen = AppHost.screen(map);
		// The default bank key plots the 27 Uganda branches and centres the camera on Kampala.
		assertTrue(screen, screen.contains("27 markers, camera 0.302989,32.583839 zoom 12.0"));
		assertTrue(screen, screen.contains("Plot 57, High Street - Mbarara"));
		assertTrue(AppHost.tap(home, "Login") instanceof Elma);
	}

	@Test
	public void promotionsListTheProductsInAlternatingRows() throws Exception {
		Activity promo = AppHost.tap(hubRow("#.StanbicMain"), "Promotions");
		ListView list = (ListView) promo.findViewById(R.id.listPromo);
		assertEquals(11, list.getCount());
		assertEquals(0xffffffff, ((ColorDrawable) list.getChildAt(0).findViewById(R.id.promoRelativeLayout).getBackground()).getColor());
		assertEquals(0xffe0e0e0, ((ColorDrawable) list.getChildAt(1).findViewById(R.id.promoRelativeLayout).getBackground()).getColor());
		assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.promoName)).getText().length() > 0);
	}

	@Test
	public void calculatorAppliesEachOperatorInTurn() throws Exception {
		Activity calc = AppHost.tap(hubRow("#.StanbicMain"), "Calculator");
		TextView display = (TextView) calc.findViewById(R.id.display);
		for (String key : "1,2,+,3,*,4,=".split(",")) AppHost.tap(calc, key);
		assertEquals("60", display.getText().toString());
		for (String key : "-,7,0,/,4,=".split(",")) AppHost.tap(calc, key);
		assertEquals("-2.5", display.getText().toString());
		AppHost.tap(calc, "C");
		for (String key : "9,=".split(",")) AppHost.tap(calc, key);
		assertEquals("9", display.getText().toString());
		// a whole result past the long range keeps its value
		AppHost.tap(calc, "C");
		for (String key : "9,8,7,6,5,4,3,2,1,0,*,9,8,7,6,5,4,3,2,1,0,=".split(",")) AppHost.tap(calc, key);
		assertEquals("9.75461057789971E19", display.getText().toString());
	}

	@Test
	public void drawerScreenShowsItsTitleAndClosesOnARowTap() throws Exception {
		Activity screen = hubRow("#.MainActivity");
		MainActivity main = (MainActivity) screen;
		main.getSupportActionBar().setTitle("Elsewhere");
		main.drawerLayout.openDrawer(main.drawerList);
		assertEquals(main.drawerTitle, main.getSupportActionBar().getTitle().toString());
		main.drawerList.performItemClick(null, 0, 0);
		assertTrue(!main.drawerLayout.isDrawerOpen(main.drawerList));
	}
}
