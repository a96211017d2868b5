package com.quaroro;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Keypad calculator opened from the bank home screen: digits build the number on the display, an
 * operator keeps it, equal applies the operator to it and the number shown, cancel clears.
 */
public class Calc extends Activity implements View.OnClickListener
{
	TextView display;
	double operand = 0;
	String operator = "";
	boolean newEntry = true;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calc);
		setTitle("Calculator");
		display = (TextView) findViewById(R.id.display);
		int[] keys = { R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven,
				R.id.eight, R.id.nine, R.id.add, R.id.sub, R.id.mul, R.id.div, R.id.equal, R.id.cancel };
		for (int i = 0; i < keys.length; i++) {
			((Button) findViewById(keys[i])).setOnClickListener(this);
		}
	}

	public void onClick(View view)
	{
		String key = ((Button) view).getText().toString();
		if (view.getId() == R.id.cancel) {
			operand = 0;
			operator = "";
			newEntry = true;
			display.setText("0");
		} else if (key.length() == 1 && Character.isDigit(key.charAt(0))) {
			if (newEntry || display.getText().toString().equals("0")) {
				display.setText(key);
			} else {
				display.append(key);
			}
			newEntry = false;
		} else {
			// An operator or equal first completes the pending operation, so 2 + 3 * 4 = gives 20.
			double value = Double.parseDouble(display.getText().toString());
			if (!operator.equals("") && !newEntry) {
				value = calculate(operand, value, operator);
				display.setText(format(value));
			}
			operand = value;
			operator = view.getId() == R.id.equal ? "" : key;
			newEntry = true;
		}
	}

	static double calculate(double first, double second, String operator)
	{
		if (operator.equals("+")) {
			return first + second;
		} else if (operator.equals("-")) {
			return first - second;
		} else if (operator.equals("*")) {
			return first * second;
		}
		return first / second;
	}

	static String format(double value)
	{
		// Whole results show without ".0": 6.0 shows as "6".
		if (value == Math.rint(value) && !Double.isInfinite(value) && Math.abs(value) < Long.MAX_VALUE) {
			return Long.toString((long) value);
		}
		return Double.toString(value);
	}
}
