package com.quaroro;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes the picked date into the adapter as padded fields, a display string and a yyyy-MM-dd
 * string.
 */
class ChatDateSetListener implements DatePickerDialog.OnDateSetListener {

	final ChatDatePickerOpener listener;

	ChatDateSetListener(ChatDatePickerOpener listener) {
		this.listener=listener;
	}

	@Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		listener.adapter.year = year;
		listener.adapter.month = monthOfYear;
		listener.adapter.dayOfMonth = dayOfMonth;
		// DatePicker months are zero-based, so the picked month is incremented to 1–12 before it
		// is formatted.
		listener.adapter.month++;

		// Day and month are padded to two digits, e.g. day 5 becomes "05".
		if(listener.adapter.dayOfMonth<10){
			listener.adapter.formField4="0"+Integer.toString(listener.adapter.dayOfMonth);
		}else{
			listener.adapter.formField4=Integer.toString(listener.adapter.dayOfMonth);
		}
		if(listener.adapter.month<10){
			listener.adapter.formField3="0"+Integer.toString(listener.adapter.month);
		}else{
			listener.adapter.formField3=Integer.toString(listener.adapter.month);
		}

		Date date=null;
		SimpleDateFormat dateformatJava = new SimpleDateFormat("dd/MM/yyyy");
		try {
			// Must parse with the dd/MM/yyyy pattern before applyPattern below changes the
			// formatter.
			date = dateformatJava.parse(listener.adapter.formField4+"/"+listener.adapter.formField3+"/"+listener.adapter.year);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		dateformatJava.applyPattern("EEE, MMM dd, yyyy");
		// formField6 has the "EEE, MMM dd, yyyy" form for display; formField7 has the yyyy-MM-dd
		// form.
		listener.adapter.formField6=dateformatJava.format(date);
		listener.adapter.formField7=year+"-"+listener.adapter.formField3+"-"+listener.adapter.formField4;

		listener.adapter.holder.formInput2.setText(listener.adapter.formField6);
    }
};
