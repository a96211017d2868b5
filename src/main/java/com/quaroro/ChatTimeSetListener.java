package com.quaroro;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

/**
 * Converts the picked 24-hour time to a 12-hour text with AM or PM and shows it in the adapter's
 * form's time input.
 */
class ChatTimeSetListener implements TimePickerDialog.OnTimeSetListener {

	final ChatTimePickerOpener listener;

	ChatTimeSetListener(ChatTimePickerOpener listener) {
		this.listener=listener;
	}

	@Override
	public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {

		listener.adapter.hourOfDay = hourOfDay;
		listener.adapter.minute = minute;

		// Hours 13–21 lose 12 and get a leading zero, e.g. 15 gives "03" PM; 22 and 23 give "10"
		// and "11" PM.
		if(listener.adapter.hourOfDay>12 && listener.adapter.hourOfDay<22){
			listener.adapter.formField5="PM";
			// adapter.hourOfDay keeps the 12-hour value from here on.
			listener.adapter.hourOfDay=listener.adapter.hourOfDay-12;
			listener.adapter.formField2="0"+Integer.toString(listener.adapter.hourOfDay);
		}else if(listener.adapter.hourOfDay>=22){
			listener.adapter.formField5="PM";
			listener.adapter.hourOfDay=listener.adapter.hourOfDay-12;
			listener.adapter.formField2=Integer.toString(listener.adapter.hourOfDay);
		} else if(listener.adapter.hourOfDay==11){
			listener.adapter.formField5="AM";
			listener.adapter.formField2=Integer.toString(listener.adapter.hourOfDay);
		}else if(listener.adapter.hourOfDay==12){
			listener.adapter.formField2=Integer.toString(listener.adapter.hourOfDay);
			listener.adapter.formField5="PM";
		}else if(listener.adapter.hourOfDay==0){
			listener.adapter.formField5="AM";
			listener.adapter.formField2="12";
		}else if(listener.adapter.hourOfDay==10){
			listener.adapter.formField5="AM";
			listener.adapter.formField2=Integer.toString(listener.adapter.hourOfDay);
		}else if(listener.adapter.hourOfDay<10){
			listener.adapter.formField2="0"+Integer.toString(listener.adapter.hourOfDay);
			listener.adapter.formField5="AM";
		}else{
			listener.adapter.formField2=Integer.toString(listener.adapter.hourOfDay);
		}
		if(listener.adapter.minute<10){
			listener.adapter.formField1="0"+Integer.toString(listener.adapter.minute);
		}else{
			listener.adapter.formField1=Integer.toString(listener.adapter.minute);
		}

		// For example, 15:07 is shown as "03:07 PM".
		listener.adapter.holder.formInput4.setText(listener.adapter.formField2+":"+listener.adapter.formField1+" "+listener.adapter.formField5);
	}
};
