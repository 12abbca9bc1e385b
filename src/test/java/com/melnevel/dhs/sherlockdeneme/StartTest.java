/*
 * Starts the app the way the launcher would. The activity class is resolved from the package's
 * launch intent and built with Robolectric, and the looper is run. The test then reads the two tab
 * titles, the first-screen date and today's alarm and notification counts, prints them and asserts
 * them against a fresh install with no reminders.
 */
package com.melnevel.dhs.sherlockdeneme;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;

// The README's start command: the launcher intent opens MainActivity's first screen
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	@SuppressWarnings("unchecked")
	public void launcherOpensFirstScreen() throws Exception {
		android.content.Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The class comes from the manifest's launch intent, so the assertion below fails if
		// another activity ever becomes the launcher.
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Runs the tasks posted during setup so that the date and the counts are on screen before
		// they are read.
		ShadowLooper.idleMainLooper();

		String tabs = MainActivity.mActionBar.getTabAt(0).getText() + " | " + MainActivity.mActionBar.getTabAt(1).getText();
		String date = text(activity, R.id.first_screen_date);
		String alarms = text(activity, R.id.alarm_count);
		String notifications = text(activity, R.id.notification_count);
		System.out.println("Visual Reminder started: " + activity.getClass().getSimpleName()
				+ "\n  tabs: " + tabs + "\n  date: " + date
				+ "\n  alarms today: " + alarms + "\n  notifications today: " + notifications);

		assertEquals(MainActivity.class, launcher);
		assertEquals("ALARM | LIST", tabs);
		// The expected date is formatted with the default locale and the current clock, in the
		// same pattern the screen must use.
		assertEquals(new SimpleDateFormat("dd/MM/yyyy EEEE").format(new Date()), date);
		assertEquals("0", alarms);
		assertEquals("0", notifications);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
