package com.quaroro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Elma's shop: the product list with its cart, the order summary and the order sent. */
@RunWith(RobolectricTestRunner.class)
public class BankShopTest {

	static Elma shop(String mobile) throws Exception {
		Elma elma = BankElmaTest.loggedIn(mobile);
		BankElmaTest.tap(elma, "Shop");
		return elma;
	}

	/** Row of the shop list: P1 Sugar 2.50, P2 Rice 1,250.50, P3 Cooking oil 7.25, P4 Tea leaves 3.10. */
	static View row(Elma elma, int position) {
		ListView list = (ListView) elma.findViewById(R.id.lvhead);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static void click(Elma elma, int position, int id) {
		row(elma, position).findViewById(id).performClick();
	}

	static String text(Elma elma, int position, int id) {
		return ((TextView) row(elma, position).findViewById(id)).getText().toString();
	}

	static String total(Elma elma) {
		return ((TextView) elma.findViewById(R.id.total)).getText().toString();
	}

	@Test
	public void orderIsSummedConfirmedAndCharged() throws Exception {
		final Elma elma = shop("7010");
		assertEquals(4, ((ListView) elma.findViewById(R.id.lvhead)).getCount());
		assertEquals("Rice 5kg", text(elma, 1, R.id.shopping_list_item_name));
		click(elma, 0, R.id.shopping_list_item_check_box);
		click(elma, 1, R.id.shopping_list_item_check_box);
		click(elma, 0, R.id.shopping_list_item_add);
		assertEquals("2", text(elma, 0, R.id.shopping_list_item_quantity));
		assertEquals("Total 1255.50", total(elma));

		AppHost.tap(elma, "Order");
		AlertDialog summary = ShadowAlertDialog.getLatestAlertDialog();
		TableLayout table = (TableLayout) ((ViewGroup) shadowOf(summary).getView()).getChildAt(0);
		assertEquals("P1 2 5.00", cells((TableRow) table.getChildAt(rowOf(table, "P1"))));
		assertEquals("P2 1 1250.50", cells((TableRow) table.getChildAt(rowOf(table, "P2"))));
		assertEquals("Total 1255.50", cells((TableRow) table.getChildAt(3)));
		BankThemeTest.answer(AlertDialog.BUTTON_POSITIVE);
		Hosts.waitFor(() -> !elma.loading);
		String entry = BankElmaTest.lastEntry(elma);
		assertTrue(entry, entry.equals("ORDER:ITEM:P1,P2,:PRICE:2.50,1250.50,:QUANTITY:2,1,:TOTAL:1255.5:")
				|| entry.equals("ORDER:ITEM:P2,P1,:PRICE:1250.50,2.50,:QUANTITY:1,2,:TOTAL:1255.5:"));
		assertTrue(BankElmaTest.alert(), BankElmaTest.alert().endsWith("2 items, total USD 1,255.50. Your balance is USD 8,744.50"));
	}

	static int rowOf(TableLayout table, String item) {
		int i = 1;
		while (!((TextView) ((TableRow) table.getChildAt(i)).getChildAt(0)).getText().toString().equals(item)) i++;
		return i;
	}

	static String cells(TableRow row) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < row.getChildCount(); i++) out.append(i == 0 ? "" : " ").append(((TextView) row.getChildAt(i)).getText());
		return out.toString();
	}

	@Test
	public void cartFollowsTheChecksAndQuantities() throws Exception {
		Elma elma = shop("7011");
		Button order = (Button) elma.findViewById(R.id.sendorderbutton);
		assertFalse(order.isEnabled());

		// Unchecking takes off the price times the quantity, and the quantity starts again at 1.
		click(elma, 1, R.id.shopping_list_item_check_box);
		assertTrue(order.isEnabled());
		assertEquals(View.VISIBLE, row(elma, 1).findViewById(R.id.shopping_list_item_container).getVisibility());
		click(elma, 1, R.id.shopping_list_item_add);
		click(elma, 1, R.id.shopping_list_item_add);
		assertEquals("3.0", elma.cartItems.get("P2").getQuantity());
		assertEquals("Total 3751.50", total(elma));
		click(elma, 1, R.id.shopping_list_item_remove);
		assertEquals("2.0", elma.cartItems.get("P2").getQuantity());
		click(elma, 1, R.id.shopping_list_item_check_box);
		assertEquals("Total 0.00", total(elma));
		assertEquals("1", text(elma, 1, R.id.shopping_list_item_quantity));
		assertEquals(View.INVISIBLE, row(elma, 1).findViewById(R.id.shopping_list_item_container).getVisibility());
		assertTrue(elma.cartItems.isEmpty());
		assertFalse(order.isEnabled());

		// Minus at quantity 1 unchecks the row.
		click(elma, 0, R.id.shopping_list_item_check_box);
		assertEquals("Total 2.50", total(elma));
		click(elma, 0, R.id.shopping_list_item_remove);
		assertFalse(((CheckBox) row(elma, 0).findViewById(R.id.shopping_list_item_check_box)).isChecked());
		assertEquals("Total 0.00", total(elma));
		assertTrue(elma.cartItems.isEmpty());

		// Declining the summary leaves the cart as it was and sends nothing.
		click(elma, 2, R.id.shopping_list_item_check_box);
		String before = elma.lastRequest;
		AppHost.tap(elma, "Order");
		BankThemeTest.answer(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(before, elma.lastRequest);
		assertEquals("7.25", elma.cartItems.get("P3").getPrice());
	}
}
