/*
 * Shows a date picker whose behavior is chosen by the fragment tag. "datePicker" changes the main
 * screen's date and reminder list, "datePicker_edit" changes the date in EditActivity, and
 * "datePicker_reset" reschedules an existing reminder. Start values and results pass through
 * static fields on MainActivity, EditActivity, Alarm_list_tab and ListAdapter, so those must be
 * set before the dialog is shown. The reset path writes the new time to the database and registers
 * a repeating alarm for it.
 */
package com.melnevel.dhs.sherlockdeneme;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment
                            implements DatePickerDialog.OnDateSetListener {
	
	/**
	 * Only assigned on the "datePicker" path, from MainActivity's static fields.
	 */
	TextView t_day;
	TextView t_month;
	TextView t_year;
	
	
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	
    	// The -1 values remain if the tag matches none of the three cases.
    	int year = -1;
    	int month = -1;
    	int day = -1;

    	if("datePicker".equals(this.getTag()))
         {
	         year = MainActivity.year;
	         // MainActivity keeps a 1-based month, while DatePickerDialog expects a 0-based one,
	         // so month 3 opens as 2.
	         month = MainActivity.month-1;
	         day = MainActivity.day;
	         
	         t_day = MainActivity.t_day;
	         t_month = MainActivity.t_month;
	         t_year = MainActivity.t_year;
         }
    	
    	else if ("datePicker_edit".equals(this.getTag())) { 
            year = EditActivity.year;
            // EditActivity already stores a 0-based month, so no shift is needed.
            month = EditActivity.month;
            day = EditActivity.day;
            
            Calendar calendar = Calendar.getInstance();
            // Fall back to today when the stored date is already in the past
            if((year*10000+month*100+day) < (calendar.get(Calendar.YEAR)*10000+calendar.get(Calendar.MONTH)*100+calendar.get(Calendar.DAY_OF_MONTH))){
            	year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
            }
    	}
    	
    	else if ("datePicker_reset".equals(this.getTag())) { 
    		Calendar calendar = Calendar.getInstance();
    		year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
    	}
        // Create a new instance of DatePickerDialog and return it
        
        return new DatePickerDialog(this.getActivity(), this, year, month, day);
    }
    
    
    
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
    	
    	if("datePicker".equals(this.getTag()))
        {
	// Do something with the date chosen by the user
	    	MainActivity.day = day;
        // Stored 1-based again for MainActivity, undoing the shift made in onCreateDialog.
        MainActivity.month = month+1;
        MainActivity.year = year;
        
        MainActivity.date_field.setText(day+"/"+(month+1)+"/"+ year);
        // Reloads the reminder list for the new date and shows how many items it holds.
        Alarm_list_tab.set_list(MainActivity.day,MainActivity.month,MainActivity.year);
        Alarm_list_tab.items_count.setText(Integer.toString(Alarm_list_tab.savedList.getAdapter().getCount()));
        
        Calendar month_cal = Calendar.getInstance();
        // Subtracting 1 converts back to Calendar's 0-based month so the month name can be
        // formatted.
        month_cal.set(MainActivity.year, MainActivity.month-1, 1);
        String monthname = (String) DateFormat.format("MMMM", month_cal);
        Alarm_list_tab.meeting_header.setText("Meetings & Events on " + MainActivity.day + " " + monthname);
        
        Calendar cal = Calendar.getInstance();
   	 	// Both sides are packed as year*10000+month*100+day with 0-based months, so a single
   	 	// integer comparison orders the dates; month 2, day 15 contributes 215. has_date becomes
   	 	// true for today or any later day.
   	 	if( (year*10000+month*100+day) >= (cal.get(Calendar.YEAR)*10000+cal.get(Calendar.MONTH)*100+cal.get(Calendar.DAY_OF_MONTH)) ){
   	 		MainActivity.has_date = true;
   	 	 } else { 
   	 		MainActivity.has_date = false;
   	 	 }
        }
    	
    	else if("datePicker_edit".equals(this.getTag()))
        {
	        EditActivity.day = day;
	        // EditActivity keeps the 0-based month; only the displayed text adds 1.
	        EditActivity.month = month;
	        EditActivity.year = year;
        
	        EditActivity.date_field.setText(day+"/"+(month+1)+"/"+ year);
	        
	        Calendar cal = Calendar.getInstance();
	  	 	if( (year*10000+month*100+day) >= (cal.get(Calendar.YEAR)*10000+cal.get(Calendar.MONTH)*100+cal.get(Calendar.DAY_OF_MONTH)) ){
	  	 		EditActivity.has_date = true;
	  	 	 } else { 
	  	 		EditActivity.has_date = false;
	  	 	 }
        }
    	
    	else if("datePicker_reset".equals(this.getTag()))
        {

    		// The mFirst flag limits the reschedule to one run per fragment instance.
    		if(mFirst) {
    			mFirst = false;
    			
    			// The hour, minute, type and ID come from the bundle ListAdapter.b.
    			int Hour = ListAdapter.b.getInt("Hour");
    			int Minute = ListAdapter.b.getInt("Minute");
    			int Type = ListAdapter.b.getInt("Type");
    			
    			Calendar current = Calendar.getInstance();

	    		Calendar cal = Calendar.getInstance();
	    		cal.set(year, month, day, Hour, Minute, 0);
	    		
	    		// A date and time not strictly after now is rejected with a toast, and nothing is
	    		// saved.
	    		if (cal.compareTo(current) <= 0) {
	    			Toast.makeText(MainActivity.context, "Invalid " +"Date/Time",
	    					Toast.LENGTH_LONG).show();
	    		}
	    		else {
	    			String saat = String.valueOf(Hour);
	    			String dakika = String.valueOf(Minute);
	    			
	    			// Pads single digits, so hour 7 and minute 5 give "07 : 05".
	    			if(Hour<10) saat = "0"+ Hour;
	    			if(Minute<10) dakika = "0"+ Minute;
	    			
	    			int type = Type;
	    			// Type 1 or -2 becomes 1, and type 0 or -1 becomes 0; any other value passes
	    			// through unchanged.
	    			if(Type==1 || Type==-2) type = 1;
	    			else if(Type==0 || Type== -1) type = 0;
	    			
	    			int id_primary = ListAdapter.b.getInt("ID");
	    			
	    			// The month goes to the database 0-based, as the picker reports it.
	    			MainActivity.dbHelper.updateTime(saat+" : "+dakika, day, month, year, type, id_primary);
	    			
	    			setAlarm(cal, ListAdapter.b, id_primary);
		    		Alarm_list_tab.set_list(MainActivity.day,MainActivity.month,MainActivity.year);

	    			Alarm_Opening.updateCalendar();

	    		}
    		}
        	
        }
    
    }
    
    /**
     * Set to false after the first reset is handled.
     */
    boolean mFirst = true;

    /**
     * Uses the reminder's ID as the request code, so each reminder has its own PendingIntent, and
     * FLAG_UPDATE_CURRENT replaces the extras of an existing one with the same ID. The alarm wakes
     * the device at the target time and then repeats every 5*60*1000 = 300000 ms.
     */
    private static void setAlarm(Calendar targetCal,Bundle b,int id_for_intent){
    	Intent intent = new Intent(MainActivity.context, AlarmReceiver.class);
    	intent.putExtras(b);
    	PendingIntent pendingIntent = PendingIntent.getBroadcast(MainActivity.context, id_for_intent,intent, PendingIntent.FLAG_UPDATE_CURRENT);
    	AlarmManager alarmManager = (AlarmManager)MainActivity.context.getSystemService(Context.ALARM_SERVICE);
    	alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, targetCal.getTimeInMillis(), 5*60*1000, pendingIntent);
    	
    }
}
