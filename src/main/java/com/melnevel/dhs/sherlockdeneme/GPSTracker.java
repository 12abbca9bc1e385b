/*
 * Finds a current position from the device's last known location. The constructor does all the
 * work once and stores the result. The getters only report those stored values, so a later change
 * of provider or fix needs a new instance. showSettingsAlert is separate: it offers the system
 * location settings when no provider is enabled.
 */
package com.melnevel.dhs.sherlockdeneme;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

// Current position from the GPS or the network provider's last known location
public class GPSTracker {

	/**
	 * True as soon as any provider is enabled, even if that provider had no stored fix.
	 */
	public boolean canGetLocation = false;
	private double latitude;
	private double longitude;

	public GPSTracker(Context context) {
		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);

		Location location = null;
		for (String provider : new String[] { LocationManager.GPS_PROVIDER,
				LocationManager.NETWORK_PROVIDER }) {
			// GPS is asked first, and the network provider only if GPS gave nothing. Example: GPS
			// is on but has no fix and the network has one, so the network's location is used. If
			// only the network is on and it has no fix, the flag is still true.
			if (location == null && locationManager.isProviderEnabled(provider)) {
				canGetLocation = true;
				location = locationManager.getLastKnownLocation(provider);
			}
		}

		// Without a location, latitude and longitude stay at their default 0.0.
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
		}
	}

	public boolean canGetLocation() {
		return canGetLocation;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	// Offers the location settings screen
	public void showSettingsAlert(final Activity activity) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);

		alertDialog.setTitle("GPS settings");
		alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");

		alertDialog.setPositiveButton("Settings",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The result of the settings screen is not read here, so the caller must
						// build a new GPSTracker afterwards to see an enabled provider.
						activity.startActivity(new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				});

		alertDialog.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		alertDialog.show();
	}
}
