/*
 * Walks the alarm-sound setting end to end. The test launches MainActivity from the package's
 * launch intent, picks the settings menu item and builds SettingsActivity from the intent that was
 * started. It then drives the ringtone picker twice through pick(): first with a chosen URI, then
 * with a cancel. After each round it reads back the first value from show_uris and the static
 * MainActivity.alarm_uri.
 */
package com.melnevel.dhs.sherlockdeneme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

// The alarm sound picked in SettingsActivity lands in tb_Settings and MainActivity.alarm_uri
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void pickedAlarmSoundIsSavedAndCancelKeepsIt() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		shadowOf(main).clickMenuItem(R.id.action_settings);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), open.getComponent().getClassName());
		Activity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();

		Uri picked = Uri.parse("content://media/internal/audio/media/7");
		pick(settings, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, picked));
		assertEquals(picked.toString(), new DBHelper(context).show_uris().get(0));
		assertEquals(picked, MainActivity.alarm_uri);

		// A cancelled picker returns no data, so both stored values must still hold the URI picked
		// before.
		pick(settings, Activity.RESULT_CANCELED, null);
		assertEquals(picked.toString(), new DBHelper(context).show_uris().get(0));
		assertEquals(picked, MainActivity.alarm_uri);
	}

	/**
	 * Clicks the sound row and checks that the activity it started for a result is the ringtone
	 * picker for alarm sounds. It then hands the given result code and data back to
	 * SettingsActivity as that picker's answer.
	 */
	private static void pick(Activity settings, int resultCode, Intent data) {
		settings.findViewById(R.id.alarm_sound_layout).performClick();
		ShadowActivity.IntentForResult picker = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
		assertEquals(RingtoneManager.TYPE_ALARM, picker.intent.getIntExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, -1));
		shadowOf(settings).receiveResult(picker.intent, resultCode, data);
	}
}
