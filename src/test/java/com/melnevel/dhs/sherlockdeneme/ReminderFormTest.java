package com.melnevel.dhs.sherlockdeneme;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.MediaStore;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReminderFormTest extends ReminderBase {

	@Test // A notification (notify box) and an alarm (save box) land in the DB, AlarmManager, calendar and list
	public void formSavesNotificationAndAlarm() {
		open();
		create(0, 9, 5, "Buy milk");
		create(1, 18, 30, null);
		List<String[]> r = rows(day);
		// The 18 : 30 alarm, made second, is expected ahead of the 09 : 05 notification in the
		// day's rows.
		assertEquals("18 : 30||" + "|1|2|1000", row(r.get(0)));
		// 1001 is 1000 plus 1 for the note; the alarm row above has no note, so it stays 1000.
		assertEquals("09 : 05|Buy milk||0|1|1001", row(r.get(1)));
		assertEquals(shown(day) + " a1 n1 list2", text(R.id.first_screen_date) + " a" + text(R.id.alarm_count)
				+ " n" + text(R.id.notification_count) + " list" + Alarm_list_tab.savedList.getAdapter().getCount());
		List<ScheduledAlarm> a = alarms();
		assertEquals(2, a.size());
		Intent n = fired(a.get(0)), al = fired(a.get(1));
		// triggerAtTime is in milliseconds, so it is divided down to whole seconds before
		// comparing.
		assertEquals(at(day, 9, 5), a.get(0).triggerAtTime / 1000);
		assertEquals(at(day, 18, 30), a.get(1).triggerAtTime / 1000);
		assertEquals(AlarmReceiver.class.getName(), n.getComponent().getClassName());
		// The notification's extras carry its note and Notify true; the alarm's below carry Notify
		// false.
		assertEquals("1 Buy milk 1001 true", n.getIntExtra("ID", 0) + " " + n.getStringExtra("Note") + " " + n.getIntExtra("LayoutID", 0) + " " + n.getBooleanExtra("Notify", false));
		assertEquals("2 1000 false", al.getIntExtra("ID", 0) + " " + al.getIntExtra("LayoutID", 0) + " " + al.getBooleanExtra("Notify", true));
	}

	@Test // Picture: a gallery pick comes back through onActivityResult (1212) and is saved with the reminder;
	// a gallery with no path column falls back to the uri's path, and a trip to the network settings keeps the picture
	public void galleryPictureIsSaved() {
		open();
		tap(R.id.relativeLayout10);
		RoboCursor noPath = new RoboCursor();
		noPath.setColumnNames(Arrays.asList(MediaStore.Images.ImageColumns.DISPLAY_NAME));
		noPath.setResults(new Object[][] {{"dog.jpg"}});
		// This cursor has no file-path column, so the picked path must come from the uri itself.
		shadowOf(ctx.getContentResolver()).setCursor(android.net.Uri.parse("content://com.gallery/image/7"), noPath);
		pick("content://com.gallery/image/7");
		// "/image/7" is the path part of the content uri; the cursor must also be closed after the
		// lookup.
		assertEquals("/image/7 true", MainActivity.mCurrentPhotoPath + " " + noPath.isClosed());
		// A second pick replaces the first, so cat.jpg is the picture that gets saved.
		pick("file:///sdcard/DCIM/cat.jpg");
		// With no active network, tapping the map goes through the dialogs below, which lead to
		// the Wi-Fi settings.
		shadowOf(ctx.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		installed(new Intent(Settings.ACTION_WIFI_SETTINGS), "com.android.settings");
		tap(R.id.map_main);
		ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
		idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		IntentForResult wifi = shadowOf(act).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, wifi.intent.getAction());
		if (wifi.requestCode >= 0) // Android answers a request for a result once the user is back
			shadowOf(act).receiveResult(wifi.intent, Activity.RESULT_CANCELED, null);
		assertEquals(true, MainActivity.has_picture);
		fill(0, 9, 5, null);
		// Index 3 holds the picture path and index 9 the layout id: 1010 is 1000 plus 10 for the
		// picture, with no note or location.
		assertEquals("/sdcard/DCIM/cat.jpg 1010", rows(day).get(0)[3] + " " + rows(day).get(0)[9]);
		assertEquals("/sdcard/DCIM/cat.jpg", fired(alarms().get(0)).getStringExtra("Image_Uri"));
	}

	@Test // Cancel: the delete box closes the form and nothing typed or picked reaches the next reminder
	public void cancelClearsForm() {
		open();
		tap(R.id.relativeLayout10);
		note(act, "Forget me");
		pick("file:///sdcard/DCIM/cat.jpg");
		tap(R.id.delete);
		// No fragment left in main_layout means the form has closed.
		assertNull(act.getSupportFragmentManager().findFragmentById(R.id.main_layout));
		assertEquals(0, alarms().size());
		create(0, 9, 5, null);
		String[] r = rows(day).get(0);
		// The next reminder must not inherit the cancelled picture (r[3] null) or note, so its
		// layout id is 1000.
		assertEquals("09 : 05|||0|1|1000 null", row(r) + " " + r[3]);
	}

	@Test // LAYOUT_ID is 1000 + 100 location + 10 picture + 1 note, in the form and in the editor
	public void layoutIdCountsWhatTheReminderHas() {
		// The 8 values of i cover every mix of the three flags: bit 4 is location, bit 2 picture
		// and bit 1 note. For example, i = 5 expects 1101.
		for (int i = 0; i < 8; i++) {
			// The flags are static and set on both classes, so each class is checked against the
			// same mix.
			MainActivity.has_location = EditActivity.has_location = (i & 4) != 0;
			MainActivity.has_picture = EditActivity.has_picture = (i & 2) != 0;
			MainActivity.has_note = EditActivity.has_note = (i & 1) != 0;
			int expected = 1000 + ((i & 4) != 0 ? 100 : 0) + ((i & 2) != 0 ? 10 : 0) + (i & 1);
			assertEquals(expected, MainActivity.get_layout_for_vars());
			assertEquals(expected, EditActivity.get_layout_for_vars());
		}
	}
}
