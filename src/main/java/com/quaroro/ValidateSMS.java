package com.quaroro;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.actionbarsherlock.app.SherlockActivity;

/**
 * Second registration step: the two parts of the code received by SMS, joined "A-B" and sent for
 * validation by ValidateSmsClickListener.
 */
public class ValidateSMS extends SherlockActivity {

	EditText firstInput, secondInput;
	Button validateButton;
	String textA, textB, formerText, formerLabel, pendingValue;
	AllMethods helper = new AllMethods(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.validatesms_activity);
		setTitle("Enter the code sent by SMS");

		firstInput = (EditText) findViewById(R.id.code1);
		secondInput = (EditText) findViewById(R.id.code2);
		validateButton = (Button) findViewById(R.id.validate);
		validateButton.setOnClickListener(new ValidateSmsClickListener(this));
	}
}
