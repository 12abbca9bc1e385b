/*
 * Launches MainActivity with a faked GPS last-known fix, opens the reminder form, and checks the
 * position that MainActivity holds in its static fields and map marker. A second case turns the
 * location providers and the network off and follows the dialogs that offer the matching settings
 * screens. at runs before a launch or a refresh, because the app reads the last-known fix that the
 * shadow LocationManager returns.
 */
package com.melnevel.dhs.sherlockdeneme;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

// GPSTracker's position on the form's map, refresh, and the location / network settings offers
@RunWith(RobolectricTestRunner.class)
public class LocationTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final LocationManager lm = context.getSystemService(LocationManager.class);

	@Test
	public void formShowsYouAreHereAndRefreshMovesBack() {
		at(40.0, 30.0);
		Activity main = startMainAndOpenForm();
		assertEquals(40.0, MainActivity.location_lat, 1e-9);
		assertEquals("You are here", MainActivity.marker_on_map.getTitle());
		// The camera sits 0.0003 degrees north of the fix: 40.0 gives 40.0003.
		assertEquals(40.0003, MainActivity.mMapView.getMap().getCameraPosition().target.latitude, 1e-9);

		at(41.0, 31.0);
		// Refresh re-reads the fix, now at 41,31, and moves the marker and camera with it.
		main.findViewById(R.id.refresh).performClick();
		assertEquals(41.0, MainActivity.location_lat, 1e-9);
		assertEquals(31.0, MainActivity.location_long, 1e-9);
		assertEquals("You are here", MainActivity.marker_on_map.getTitle());
		assertEquals(41.0003, MainActivity.mMapView.getMap().getCameraPosition().target.latitude, 1e-9);
	}

	@Test
	public void locationOffAndNoNetworkOfferSettings() {
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		Activity main = startMainAndOpenForm();
		AlertDialog gpsAlert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(gpsAlert.isShowing());
		gpsAlert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The positive button opens the system location-source settings.
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

		// With no active network, tapping the form's map opens no Maps screen but shows a second
		// dialog.
		shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		main.findViewById(R.id.map_main).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
		AlertDialog netAlert = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(gpsAlert, netAlert);
		assertEquals("Internet connection settings", shadowOf(netAlert).getTitle().toString());
	}

	private void at(double lat, double lng) {
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(System.currentTimeMillis());
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}

	private Activity startMainAndOpenForm() {
		// Static fields keep values from earlier tests in the same run, so these are cleared
		// before each launch.
		MainActivity.has_location = false;
		MainActivity.multiple_choice_on_map = false;
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// relativeLayout10 opens the reminder form; the looper is idled so the form's setup runs
		// before the asserts.
		main.findViewById(R.id.relativeLayout10).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}
}
