/*
 * Drives whole reminders end to end under Robolectric. fire fills MainActivity's form and saves
 * it, sends the scheduled PendingIntent, and lets AlarmReceiver start AlarmService. It then runs
 * the service's onHandleIntent by hand and returns the activity the service started. The tests
 * check the notification, whose id is the reminder's id, the alarm queue, the value in column 9 of
 * the reminder's row, and AlarmScreenActivity's views and ringtone. main is built by the first
 * fire call and reused, so a test's second reminder gets id 2.
 */
package com.melnevel.dhs.sherlockdeneme;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.location.*;
import android.media.AudioManager;
import android.media.Ringtone;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.view.*;
import android.widget.*;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AlarmJobsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final AlarmManager am = app.getSystemService(AlarmManager.class);
	private final NotificationManager nm = app.getSystemService(NotificationManager.class);
	/**
	 * Null until the first fire call in a test builds the activity.
	 */
	private MainActivity main;

	// A notification reminder notifies, loses its alarm, row -1; an alarm reminder: row -2, notifies, opens the alarm screen
	@Test
	public void reminderFallsDue() throws Exception {
		fire(false, false, 30);
		assertNotNull(shadowOf(nm).getNotification(1));
		assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());
		assertEquals("-1", row(1)[9]);
		Intent screen = fire(true, false, 30);
		assertEquals("-2", row(2)[9]);
		assertNotNull(shadowOf(nm).getNotification(2));
		assertEquals(AlarmScreenActivity.class.getName(), screen.getComponent().getClassName());
		assertEquals("Call mum", screen.getStringExtra("Note"));
		// 1001 is the LayoutID of a reminder with a note only: 1000 plus 1 for the note, with no
		// place or picture.
		assertEquals(1001, screen.getIntExtra("LayoutID", 0));
	}

	// An alarm reminder's screen (note, place): shows, rings, mutes, slides the note, offers directions, dismisses; snooze moves it;
	// a turned screen rings once, and leaving by back stops it
	@Test
	public void alarmScreen() throws Exception {
		Intent screen = fire(true, true, 30);
		// Gives the alarm stream volume 5 and registers alarm_uri as 60 s of media before the
		// screen starts, since the ringtone is checked as playing right after setup.
		app.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, MainActivity.alarm_uri), new ShadowMediaPlayer.MediaInfo(60000, 0));
		Activity a = Robolectric.buildActivity(AlarmScreenActivity.class, screen).setup().get();
		assertEquals("10 : 30", ((TextView) a.findViewById(R.id.clock)).getText().toString());
		assertEquals("Call mum", ((TextView) a.findViewById(R.id.txt_note)).getText().toString());
		// LayoutID 1101 (place and note) picks a layout that has no picture view.
		assertNull(a.findViewById(R.id.picture));
		assertTrue(AlarmScreenActivity.ringtone.isPlaying());
		click(a, R.id.mute);
		assertFalse(AlarmScreenActivity.ringtone.isPlaying());
		click(a, R.id.txt_note);
		assertEquals(View.VISIBLE, a.findViewById(R.id.slide_in_note).getVisibility());
		click(a, R.id.slide_in_note);
		assertEquals(View.GONE, a.findViewById(R.id.slide_in_note).getVisibility());
		click(a, R.id.map_alarm);
		Intent dir = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, dir.getAction());
		// Both ends are 41.0,29.0: the start is the GPS fix that fire installed, and the place
		// added by addPlace also lies there.
		assertEquals("http://maps.google.com/maps?saddr=41.0,29.0&daddr=41.0,29.0", dir.getDataString());
		click(a, R.id.dismiss_button);
		// Dismissing an alarm reminder leaves its row at -2, the value it took when it fired, and
		// cancels notification 1.
		assertEquals("-2", row(1)[9]);
		assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());
		assertNull(shadowOf(nm).getNotification(1));
		assertTrue(a.isFinishing());
		// A second screen is built from the same intent so that snooze can be tried after dismiss.
		a = Robolectric.buildActivity(AlarmScreenActivity.class, screen).setup().get();
		String in5 = in5();
		click(a, R.id.snooze_button);
		// in5 is taken both before and after the click, so a minute boundary crossed during the
		// click still matches one of them.
		assertTrue(Arrays.asList(in5, in5()).contains(row(1)[0] + " " + row(1)[1] + " " + row(1)[2] + " " + row(1)[3]));
		// A snoozed alarm reminder is marked 1; notificationReminderScreen shows that a snoozed
		// notification reminder is marked 0.
		assertEquals("1", row(1)[9]);
		assertTrue(a.isFinishing());
		ActivityController<AlarmScreenActivity> turned = Robolectric.buildActivity(AlarmScreenActivity.class, screen).setup();
		Ringtone first = AlarmScreenActivity.ringtone;
		// recreate destroys and rebuilds the activity as a rotation would and replaces the static
		// ringtone; the first one must stop so only one rings.
		turned.recreate();
		assertFalse(first.isPlaying());
		assertTrue(AlarmScreenActivity.ringtone.isPlaying());
		turned.get().onBackPressed();
		// Back alone is not asserted; the current ringtone must be silent once the lifecycle has
		// run to destroy.
		turned.pause().stop().destroy();
		assertFalse(AlarmScreenActivity.ringtone.isPlaying());
	}

	// A due alarm starts the process at AlarmReceiver, MainActivity never run: the sounds saved in settings notify and ring
	@Test
	public void dueAlarmInFreshProcessUsesSavedSounds() throws Exception {
		Uri alarmSound = Uri.parse("content://media/internal/audio/media/7"), notifySound = Uri.parse("content://media/internal/audio/media/8");
		new DBHelper(app).settings_update(false, alarmSound.toString(), notifySound.toString());
		// Nulling the static sounds mimics a process in which MainActivity never ran, so only
		// AlarmReceiver's read from the settings table can supply them.
		MainActivity.alarm_uri = MainActivity.notify_uri = null;
		// The broadcast goes straight to AlarmReceiver with a reminder's extras; no reminder row
		// is created for id 1.
		app.sendBroadcast(new Intent(app, AlarmReceiver.class).putExtra("ID", 1).putExtra("Note", "Call mum").putExtra("LayoutID", 1001)
				.putExtra("Notify", false).putExtra("Ringtone", true).putExtra("Hour", 10).putExtra("Minute", 30));
		idle();
		Intent svc = shadowOf(app).getNextStartedService();
		// Under Robolectric startService only records the intent, so the service is built here and
		// onHandleIntent is called directly.
		Robolectric.buildIntentService(AlarmService.class, svc).create().get().onHandleIntent(svc);
		assertEquals(notifySound, shadowOf(nm).getNotification(1).sound);
		app.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, alarmSound), new ShadowMediaPlayer.MediaInfo(60000, 0));
		Robolectric.buildActivity(AlarmScreenActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		assertTrue(AlarmScreenActivity.ringtone.isPlaying());
	}

	// A notification reminder's screen, opened from its notification, is silent; snooze sets a new alarm 5 minutes from now and saves that time; dismiss marks -1
	@Test
	public void notificationReminderScreen() throws Exception {
		// ringtone is static and may still hold a previous test's ringtone; clearing it lets the
		// later assertNull show that this screen created none.
		AlarmScreenActivity.ringtone = null;
		fire(false, false, 57);
		// Sending the notification's content intent opens the screen; that started intent is then
		// reused for two screens.
		shadowOf(nm).getNotification(1).contentIntent.send();
		idle();
		Intent screen = shadowOf(app).getNextStartedActivity();
		String in5 = in5();
		click(Robolectric.buildActivity(AlarmScreenActivity.class, screen).setup().get(), R.id.snooze_button);
		assertNull(AlarmScreenActivity.ringtone);
		assertTrue(Arrays.asList(in5, in5()).contains(row(1)[0] + " " + row(1)[1] + " " + row(1)[2] + " " + row(1)[3]));
		assertEquals("0", row(1)[9]);
		long in = shadowOf(am).peekNextScheduledAlarm().triggerAtTime - System.currentTimeMillis();
		// The new alarm must fall within (4, 5] minutes from now; the lower bound leaves room for
		// the seconds already past and the time the test took.
		assertTrue(in > 4 * 60000 && in <= 5 * 60000);
		click(Robolectric.buildActivity(AlarmScreenActivity.class, screen).setup().get(), R.id.dismiss_button);
		assertEquals("-1", row(1)[9]);
		assertTrue(shadowOf(am).getScheduledAlarms().isEmpty());
	}

	// Each LayoutID (1000 + 100 place + 10 picture + 1 note) picks its screen, which holds the views the reminder has
	@Test
	public void layoutForEachLayoutId() {
		int only = R.layout.alarm_screen_only_date_time, note = R.layout.alarm_screen_date_time_note, pic = R.layout.alarm_screen_pic_time;
		int map = R.layout.alarm_screen_date_time_map_note, all = R.layout.alarmscreen_layout;
		// Each pair is {LayoutID, expected layout}. Picture wins over note (1010 and 1011 share
		// the picture layout), place shares one layout with or without a note, and place with
		// picture takes the full layout.
		int[][] cases = {{1000, only}, {1001, note}, {1010, pic}, {1011, pic}, {1100, map}, {1101, map}, {1110, all}, {1111, all}};
		for (int[] c : cases) {
			assertEquals(String.valueOf(c[0]), c[1], AlarmScreenActivity.give_layout_for_binary(c[0]));
			View v = LayoutInflater.from(app).inflate(c[1], null);
			for (int id : new int[] {R.id.clock, R.id.dismiss_button, R.id.snooze_button, R.id.mute, R.id.mute_layout})
				assertNotNull(v.findViewById(id));
			// 1101 % 1000 = 101 ≥ 100, so map_alarm is required; 1011 % 1000 = 11, so it must be
			// absent. The tens digit works the same way with % 100 and picture.
			assertEquals(c[0] % 1000 >= 100, v.findViewById(R.id.map_alarm) != null);
			assertEquals(c[0] % 100 >= 10, v.findViewById(R.id.picture) != null);
			// The note digit is checked one way only: a layout may hold txt_note even when the
			// units digit is 0.
			assertTrue(c[0] % 10 == 0 || v.findViewById(R.id.txt_note) != null);
		}
	}

	// Starts MainActivity (first call) and creates a reminder for tomorrow 10:<minute> with a note through the form,
	// fires its alarm and runs AlarmService; returns the activity AlarmService started, if any
	private Intent fire(boolean alarm, boolean place, int minute) throws Exception {
		// The activity is launched once, with a GPS fix at 41.0,29.0 and the has_* statics
		// cleared, because statics keep values from earlier tests.
		if (main == null) {
			String gps = LocationManager.GPS_PROVIDER;
			LocationManager lm = app.getSystemService(LocationManager.class);
			Location l = new Location(gps);
			l.setLatitude(41.0);
			l.setLongitude(29.0);
			l.setTime(System.currentTimeMillis());
			shadowOf(lm).setProviderEnabled(gps, true);
			shadowOf(lm).setLastKnownLocation(gps, l);
			MainActivity.has_location = MainActivity.has_picture = MainActivity.has_note = false;
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		}
		// Opens the reminder form; the date is set to tomorrow so the 10:xx time always lies in
		// the future.
		click(main, R.id.relativeLayout10);
		Calendar t = Calendar.getInstance();
		t.add(Calendar.DATE, 1);
		click(main, R.id.date);
		DatePickerDialog dd = (DatePickerDialog) dialog("datePicker");
		dd.updateDate(t.get(Calendar.YEAR), t.get(Calendar.MONTH), t.get(Calendar.DAY_OF_MONTH));
		ok(dd);
		click(main, R.id.time_clock);
		TimePickerDialog td = (TimePickerDialog) dialog("timePicker");
		td.updateTime(10, minute);
		ok(td);
		click(main, R.id.relativeLayout8);
		AlertDialog nd = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(nd).getView()).setText("Call mum");
		ok(nd);
		if (place)
			addPlace();
		if (alarm)
			MainActivity.spinner.setSelection(1);
		click(main, alarm ? R.id.save : R.id.notify);
		// The next scheduled alarm's PendingIntent is sent, and idle delivers the broadcast to
		// AlarmReceiver.
		shadowOf(am).peekNextScheduledAlarm().operation.send();
		idle();
		Intent svc = shadowOf(app).getNextStartedService();
		Robolectric.buildIntentService(AlarmService.class, svc).create().get().onHandleIntent(svc);
		idle();
		// For an alarm reminder this is the AlarmScreenActivity intent; callers that fire
		// notification reminders ignore the result.
		return shadowOf(app).getNextStartedActivity();
	}

	// Maps "create": add action, long press, name the place in Add_loc_Map, then the tick hands it back
	private void addPlace() {
		MainActivity.mMapView.performClick();
		ActivityController<Maps> maps = Robolectric.buildActivity(Maps.class, shadowOf(app).getNextStartedActivity()).setup();
		maps.get().onOptionsItemSelected(new ActionMenuItem(maps.get(), 0, R.id.action_add, 0, 0, "add"));
		Maps.mMapView.performLongClick();
		Activity add = Robolectric.buildActivity(Add_loc_Map.class, shadowOf(app).getNextStartedActivity()).setup().get();
		((EditText) add.findViewById(R.id.place_name)).setText("Home");
		click(add, R.id.save_place);
		// pause/resume lets Maps pick up the place saved by Add_loc_Map before the tick
		// (imageView2) hands it back to the form.
		maps.pause().resume();
		click(maps.get(), R.id.imageView2);
	}

	private Dialog dialog(String tag) {
		// The date and time pickers are DialogFragments added under these tags, so each dialog is
		// reached through its fragment.
		return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
	}

	// Day, month, year and time 5 minutes from now, as the snooze saves them
	private static String in5() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MINUTE, 5);
		// Month is Calendar's 0-based value and hour and minute are zero-padded; for example,
		// 10:57 on day 3 of month index 2 gives "3 2 <year> 11 : 02".
		return String.format("%d %d %d %02d : %02d", c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.MONTH), c.get(Calendar.YEAR),
				c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
	}

	private Object[] row(int id) {
		// The first row returned for the id is the reminder itself; indexes 0–3 hold day, month,
		// year and time, and 9 holds the value the tests read as -1, -2, 0 or 1.
		return new DBHelper(app).id_kayit_goster(id).get(0);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	private static void ok(AlertDialog d) {
		d.getButton(BUTTON_POSITIVE).performClick();
		idle();
	}

	private static void idle() {
		// Runs everything posted to the main looper, so clicks, broadcasts and dialog results take
		// effect before the next assert.
		ShadowLooper.idleMainLooper();
	}
}
