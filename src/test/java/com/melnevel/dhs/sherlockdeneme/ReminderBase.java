/*
 * Shared helpers for reminder tests. open launches MainActivity from the launcher intent with a
 * GPS fix at 41.0,29.0 and cleared statics; the other helpers drive views by id and idle the main
 * looper after each step. create opens the form, and fill sets date, time, type and note before
 * saving. pick and installed fake a gallery app, and press long-presses a list row. rows, row,
 * alarms and fired read back the database and the alarm queue, and day is set to tomorrow before
 * each test so created reminders lie in the future.
 */
package com.melnevel.dhs.sherlockdeneme;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.List;

// Starts MainActivity as the launcher does and drives the reminder form and list through their views
public abstract class ReminderBase {
	Context ctx;
	MainActivity act;
	Calendar day;

	@Before
	public void seed() {
		ctx = RuntimeEnvironment.getApplication();
		day = Calendar.getInstance();
		day.add(Calendar.DATE, 1);
	}

	void open() {
		LocationManager lm = ctx.getSystemService(LocationManager.class);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(41.0);
		l.setLongitude(29.0);
		l.setTime(System.currentTimeMillis());
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
		// Static fields survive from earlier tests, so the flags, the photo paths and the list
		// selection are cleared before each launch.
		MainActivity.has_location = MainActivity.has_picture = MainActivity.has_note = false;
		MainActivity.mCurrentPhotoPath = null;
		EditActivity.mCurrentPhotoPath = null;
		Alarm_list_tab.selected_view = null;
		Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		act = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		idle();
	}

	static void idle() {
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Every tap idles the main looper so click handlers and dialogs finish before the next step.
	 */
	static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	void tap(int id) {
		tap(act, id);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	String text(int id) {
		return text(act, id);
	}

	static Calendar plus(Calendar c, int days) {
		// Works on a clone, so the caller's Calendar is left unchanged.
		Calendar t = (Calendar) c.clone();
		t.add(Calendar.DATE, days);
		return t;
	}

	static void date(FragmentActivity a, String tag, Calendar c) {
		// The picker dialog belongs to the DialogFragment under the given tag; the positive button
		// commits the date set by updateDate.
		DatePickerDialog d = (DatePickerDialog) ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
		d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
		d.getButton(BUTTON_POSITIVE).performClick();
		idle();
	}

	static void time(FragmentActivity a, String tag, int h, int m) {
		TimePickerDialog d = (TimePickerDialog) ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
		d.updateTime(h, m);
		d.getButton(BUTTON_POSITIVE).performClick();
		idle();
	}

	static void note(Activity a, String text) {
		tap(a, R.id.relativeLayout8);
		// The note dialog is the latest AlertDialog, and its view is the EditText that receives
		// the text.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText(text);
		d.getButton(BUTTON_POSITIVE).performClick();
		idle();
	}

	static void type(Activity a, int position) {
		((Spinner) a.findViewById(R.id.spinner)).setSelection(position);
		idle();
	}

	// Fills the open form for `day` at h:m; type 0 saves with the notify box, 1 with the save box
	void fill(int type, int h, int m, String note) {
		tap(R.id.date);
		date(act, "datePicker", day);
		tap(R.id.time_clock);
		time(act, "timePicker", h, m);
		type(act, type);
		if (note != null)
			note(act, note);
		tap(type == 0 ? R.id.notify : R.id.save);
	}

	void create(int type, int h, int m, String note) {
		tap(R.id.relativeLayout10);
		fill(type, h, m, note);
	}

	// Picks a picture through openMediaSelector: a gallery app answers with the picture's uri
	void pick(String uri) {
		installed(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), "com.gallery");
		tap(R.id.relativeLayout7);
		// Item 0 of the selector dialog starts the gallery request.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent asked = shadowOf(act).getNextStartedActivityForResult().intent;
		// The result arrives as a gallery would send it: RESULT_OK with the chosen uri as data.
		shadowOf(act).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse(uri)));
		idle();
	}

	// An app of package pkg answers the intent
	void installed(Intent intent, String pkg) {
		ResolveInfo ri = new ResolveInfo();
		ri.activityInfo = new ActivityInfo();
		ri.activityInfo.packageName = pkg;
		ri.activityInfo.name = pkg + ".Main";
		shadowOf(ctx.getPackageManager()).addResolveInfoForIntent(intent, ri);
	}

	// Opens the LIST tab and long-presses row i, as the ListView passes a long press on
	View press(int i) {
		MainActivity.mActionBar.getTabAt(1).select();
		idle();
		ListView l = Alarm_list_tab.savedList;
		View row = l.getChildAt(i);
		// The listener is called directly with both position and id set to i, after the tab switch
		// has laid out the rows.
		l.getOnItemLongClickListener().onItemLongClick(l, row, i, i);
		return row;
	}

	List<String[]> rows(Calendar c) {
		// Month is Calendar's 0-based value, the same form the tests store in the database.
		return new DBHelper(ctx).kayitgoster(c.get(Calendar.DATE), c.get(Calendar.MONTH), c.get(Calendar.YEAR));
	}

	// time, note, location, type, id, layout id of a row
	static String row(String[] x) {
		return x[1] + "|" + x[2] + "|" + x[4] + "|" + x[7] + "|" + x[8] + "|" + x[9];
	}

	List<ScheduledAlarm> alarms() {
		return shadowOf(ctx.getSystemService(AlarmManager.class)).getScheduledAlarms();
	}

	static Intent fired(ScheduledAlarm a) {
		// The saved intent is the one the PendingIntent would deliver.
		return shadowOf(a.operation).getSavedIntent();
	}

	static long at(Calendar c, int h, int m) {
		Calendar t = (Calendar) c.clone();
		t.set(Calendar.HOUR_OF_DAY, h);
		t.set(Calendar.MINUTE, m);
		t.set(Calendar.SECOND, 0);
		// Seconds since the epoch. Milliseconds are not cleared but the division drops them, so
		// 10:30:00.450 and 10:30:00.000 give the same value.
		return t.getTimeInMillis() / 1000;
	}

	static String shown(Calendar c) {
		// Same format as the date line on the main screen.
		return new java.text.SimpleDateFormat("dd/MM/yyyy EEEE").format(c.getTime());
	}
}
