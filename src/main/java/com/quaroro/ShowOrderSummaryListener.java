/*
 * Builds and shows a scrollable order summary on tap: a white table with an Item, Quantity and
 * Total header, one row per cart item and a grand-total row. While building the rows it sums each
 * price times quantity and stores the result in activity.orderTotal. The table is then shown in an
 * AlertDialog whose Yes button goes to OrderConfirmListener and whose No button goes to
 * OrderCancelListener. OrderConfirmListener reads the stored total, so the total must be set
 * before the dialog appears, as it is here.
 */
package com.quaroro;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.Iterator;

class ShowOrderSummaryListener implements View.OnClickListener {
    final Elma activity;

    ShowOrderSummaryListener(Elma screen) {
        activity = screen;
    }

    @Override
    public void onClick(View view) {
        // Screen size is read up front and used only to size the dialog window at the end.
        DisplayMetrics displaymetrics = activity.getResources().getDisplayMetrics();
        int widthPixels = displaymetrics.widthPixels;
        int heightPixels = displaymetrics.heightPixels;
        ScrollView orderBoard = new ScrollView(activity);
        TableLayout tableLayout = new TableLayout(activity);
        tableLayout.setBackgroundColor(Color.WHITE);
        tableLayout.setPadding(10, 10, 10, 10);
        TableRow tableRow = new TableRow(activity);
        TextView tableTextView = new TextView(activity);
        tableTextView.setText("Item");
        // Width 0 with weight 1 gives the three columns equal shares of the row width.
        tableTextView.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1.0f));
        // Bold is used for the header and total rows.
        tableTextView.setTypeface(null, Typeface.BOLD);
        tableRow.addView(tableTextView);
        TextView textView2 = new TextView(activity);
        textView2.setText("Quantity");
        textView2.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1.0f));
        textView2.setTypeface(null, Typeface.BOLD);
        tableRow.addView(textView2);
        TextView textView3 = new TextView(activity);
        textView3.setText("Total");
        textView3.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1.0f));
        textView3.setTypeface(null, Typeface.BOLD);
        tableRow.addView(textView3);
        tableLayout.addView(tableRow, new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        // Running sum of every line total; it stays 0.0 for an empty cart, which gives a total row
        // of 0.00.
        Double total = Double.valueOf(0.0d);
        Iterator it = activity.cartItems.values().iterator();
        while (it.hasNext()) {
            String quantityText;
            TableRow tableRow2 = new TableRow(activity);
            ShoppingItems shoppingItems = (ShoppingItems) it.next();
            String item = shoppingItems.getitem();
            String price = shoppingItems.getPrice();
            String quantity = shoppingItems.getQuantity();
            // Commas are stripped before parsing: price "1,200" with quantity "2.0" gives 2400.0;
            // text that still fails to parse throws NumberFormatException out of onClick.
            Double lineTotal = Double.valueOf(Double.parseDouble(price.replace(",", "")) * Double.parseDouble(quantity));
            total = Double.valueOf(lineTotal.doubleValue() + total.doubleValue());
            tableTextView = new TextView(activity);
            tableTextView.setText(item);
            tableTextView.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1.0f));
            textView2 = new TextView(activity);
            textView2.setText(String.format("%.2f", new Object[]{lineTotal}));
            textView2.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1.0f));
            textView3 = new TextView(activity);
            // A quantity such as "2.0" is shown as "2".
            if (quantity.contains(".0")) {
                quantityText = quantity.replace(".0", "");
            } else {
                quantityText = quantity;
            }
            textView3.setText(quantityText);
            textView3.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1.0f));
            // Views are added as item, quantity, then line total to match the header, even though
            // they were created in a different order.
            tableRow2.addView(tableTextView);
            tableRow2.addView(textView3);
            tableRow2.addView(textView2);
            tableLayout.addView(tableRow2, new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        }
        tableRow = new TableRow(activity);
        tableTextView = new TextView(activity);
        tableTextView.setText("Total");
        // Weight 2 makes the label span the first two columns, which puts the amount under the
        // Total header.
        tableTextView.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 2.0f));
        tableTextView.setTypeface(null, Typeface.BOLD);
        tableRow.addView(tableTextView);
        // Stored as Double.toString text such as "2400.0", not the two-decimal text shown below.
        activity.orderTotal = "" + total;
        textView2 = new TextView(activity);
        // %.2f rounds for display and uses the default locale's decimal separator.
        textView2.setText(String.format("%.2f", new Object[]{total}));
        textView2.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.MATCH_PARENT, 1.0f));
        textView2.setTypeface(null, Typeface.BOLD);
        tableRow.addView(textView2);
        tableLayout.addView(tableRow, new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        orderBoard.addView(tableLayout);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Alert").setView(orderBoard).setPositiveButton("Yes", new OrderConfirmListener(this)).setNegativeButton("No", new OrderCancelListener(this));
        AlertDialog showDialog = builder.show();
        Window window = showDialog.getWindow();
        // The shown dialog's window is sized to fractions of the screen; with integer division, a
        // 1080 by 1920 display gives 925 by 1371 pixels.
        window.setLayout((widthPixels * 6) / 7, (heightPixels * 5) / 7);
    }
}
