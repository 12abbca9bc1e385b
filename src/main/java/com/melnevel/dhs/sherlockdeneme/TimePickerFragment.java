/*
 * Shows a time picker whose starting time and destination depend on the fragment tag: "timePicker"
 * writes to MainActivity, "timePicker_edit" to EditActivity, and "timePicker_reset" to the bundle
 * ListAdapter.b. onCreateDialog picks the initial hour and minute, and onTimeSet stores the
 * choice, shows it zero-padded, and records whether it is still later today than now.
 */
package com.melnevel.dhs.sherlockdeneme;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TimePicker;

import java.util.Calendar;

public class TimePickerFragment extends DialogFragment implements
		TimePickerDialog.OnTimeSetListener {
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the current time as the default values for the picker
		int hour = -1;
		int minute = -1;

		if ("timePicker".equals(this.getTag())) {
			final Calendar c = Calendar.getInstance();
			hour = c.get(Calendar.HOUR_OF_DAY);
			minute = c.get(Calendar.MINUTE);
		} else if ("timePicker_edit".equals(this.getTag())) {
			hour = EditActivity.hour;
			minute = EditActivity.minute;
			// Only hours are compared, so a saved 13:50 at 13:10 is kept, while a saved 12:59 at
			// 13:10 is replaced by the current time.
			if (hour < Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) {
				final Calendar c = Calendar.getInstance();
				hour = c.get(Calendar.HOUR_OF_DAY);
				minute = c.get(Calendar.MINUTE);
			}
		} else if ("timePicker_reset".equals(this.getTag())) {
			final Calendar c = Calendar.getInstance();
			hour = c.get(Calendar.HOUR_OF_DAY);
			minute = c.get(Calendar.MINUTE);
		}

		// Create a new instance of TimePickerDialog and return it
		return new TimePickerDialog(getActivity(), this, hour, minute,
				DateFormat.is24HourFormat(getActivity()));

	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		if ("timePicker".equals(this.getTag())) {
			// Do something with the time chosen by the user
			MainActivity.hour = hourOfDay;
			MainActivity.minute = minute;
			String saat = String.valueOf(MainActivity.hour);
			String dakika = String.valueOf(MainActivity.minute);
			// Pads each part to two digits, so hour 9 and minute 5 display as "09 : 05".
			if (MainActivity.hour < 10)
				saat = "0" + saat;
			if (MainActivity.minute < 10)
				dakika = "0" + dakika;
			MainActivity.time_field.setText(saat + " : " + dakika);
			MainActivity.time_field.setVisibility(View.VISIBLE);
			MainActivity.text_clock.setVisibility(View.INVISIBLE);

			final Calendar c = Calendar.getInstance();
			// Compares minutes since midnight: 14:30 gives 870 against 840 at 14:00, so has_time
			// is true; the same minute as now counts as not later.
			if (hourOfDay * 60 + minute > c.get(Calendar.HOUR_OF_DAY) * 60
					+ c.get(Calendar.MINUTE))
				MainActivity.has_time = true;
			else
				MainActivity.has_time = false;
		} else if ("timePicker_edit".equals(this.getTag())) {
			// Do something with the time chosen by the user
			EditActivity.hour = hourOfDay;
			EditActivity.minute = minute;
			String saat = String.valueOf(EditActivity.hour);
			String dakika = String.valueOf(EditActivity.minute);
			if (EditActivity.hour < 10)
				saat = "0" + saat;
			if (EditActivity.minute < 10)
				dakika = "0" + dakika;
			EditActivity.time_field.setText(saat + " : " + dakika);

			final Calendar c = Calendar.getInstance();
			if (hourOfDay * 60 + minute > c.get(Calendar.HOUR_OF_DAY) * 60
					+ c.get(Calendar.MINUTE))
				EditActivity.has_time = true;
			else
				EditActivity.has_time = false;
		} else if ("timePicker_reset".equals(this.getTag())) {
			// Stored under "Hour" and "Minute" with no display update or has_time check.
			ListAdapter.b.putInt("Hour", hourOfDay);
			ListAdapter.b.putInt("Minute", minute);
		}

	}

}
