/*
 * Follows a place from Maps back to MainActivity's form, first through a search served by
 * PlaceProvider and then through a place named via a long press and Add_loc_Map. The Geocoder's
 * answers are set on the running provider instance, so Maps' searches get Cafe A and Cafe B.
 * waitFor polls the activity's fields while idling the main looper until the search has been
 * handled. placeProviderRules tests the provider alone: row contents, the suggestion cursor's
 * columns, the details limit, and empty results for a null query or a Geocoder error.
 */
package com.melnevel.dhs.sherlockdeneme;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Locale;

// Maps search, the tick, and a place named in Add_loc_Map
@RunWith(RobolectricTestRunner.class)
public class MapsSearchTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void searchAndNamedPlaceReachTheForm() throws Exception {
		ActivityController<MainActivity> mainController = startMainAndOpenForm();
		Activity main = mainController.get();
		PlaceProvider provider = provider();
		// Two addresses in this order, so Cafe B is the last.
		shadowOf(provider.geocoder).setFromLocation(Arrays.asList(address("Cafe A", 41.0, 29.0), address("Cafe B", 41.5, 29.5)));

		ActivityController<Maps> search = openMaps(main);
		// startup must turn false before the search intent is delivered.
		waitFor(() -> !search.get().startup);
		search.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "cafe"));
		waitFor(() -> search.get().cursor_as_list != null);
		// After pause/resume Maps shows the loaded results; the header names Cafe B, the last of
		// them.
		search.pause().resume();
		assertEquals("Cafe B", Maps.header_text.getText().toString());
		// onay is the tick: it finishes Maps and hands both markers to the form with multiple
		// choice on, taking Cafe B's name and coordinates as the chosen location.
		Maps.onay.performClick();
		assertTrue(search.get().isFinishing());
		assertTrue(MainActivity.has_location && MainActivity.multiple_choice_on_map);
		assertEquals(2, MainActivity.marker_list.size());
		assertEquals("Cafe B", MainActivity.HEADER_LOC);
		assertEquals(29.5, MainActivity.location_long, 1e-9);
		assertEquals(41.5, MainActivity.location_lat, 1e-9);

		// delete drops the searched place before the form is opened again.
		main.findViewById(R.id.delete).performClick();
		openForm(main);
		ActivityController<Maps> maps = openMaps(main);
		shadowOf(maps.get()).clickMenuItem(R.id.action_add);
		Maps.mMapView.performLongClick();
		Intent add = shadowOf(maps.get()).getNextStartedActivity();
		assertEquals(Add_loc_Map.class.getName(), add.getComponent().getClassName());
		// The long press hands Add_loc_Map the current fix, latitude 40.0 from
		// startMainAndOpenForm.
		assertEquals(40.0, add.getDoubleExtra("lat", 0), 1e-9);
		Activity name = Robolectric.buildActivity(Add_loc_Map.class, add).setup().get();
		((EditText) name.findViewById(R.id.place_name)).setText("Home");
		name.findViewById(R.id.save_place).performClick();
		assertTrue(name.isFinishing());
		maps.pause().resume();
		Maps.onay.performClick();
		assertEquals("Home", MainActivity.HEADER_LOC);
		// A single named place turns multiple choice off and takes the fix's coordinates, 40.0 and
		// 30.0.
		assertFalse(MainActivity.multiple_choice_on_map);
		assertEquals(40.0, MainActivity.location_lat, 1e-9);
		assertEquals(30.0, MainActivity.location_long, 1e-9);
		// The form's marker takes the place name only after MainActivity resumes.
		mainController.pause().resume();
		assertEquals("Home", MainActivity.marker_on_map.getTitle());
	}

	@Test
	public void placeProviderRules() throws Exception {
		PlaceProvider provider = Robolectric.setupContentProvider(PlaceProvider.class, PlaceProvider.AUTHORITY);
		shadowOf(provider.geocoder).setFromLocation(Arrays.asList(address("Cafe A", 41.0, 29.0), address("Cafe B", 41.5, 29.5)));
		// selectionArgs[0] carries the search text; the provider ignores projection and selection.
		Cursor c = provider.query(PlaceProvider.SEARCH_URI, null, null, new String[] { "cafe" }, null);
		assertEquals(2, c.getCount());
		c.moveToLast();
		assertEquals("Cafe B|41.5|29.5", c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2));
		Uri suggest = Uri.parse("content://" + PlaceProvider.AUTHORITY + "/" + SearchManager.SUGGEST_URI_PATH_QUERY);
		// The suggestion URI uses the SearchManager query path; the " ?" selection has no effect.
		c = provider.query(suggest, null, " ?", new String[] { "cafe" }, null);
		c.moveToFirst();
		assertEquals(2, c.getCount());
		assertEquals("Cafe A", c.getString(c.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)));
		assertEquals("Cafe A", c.getString(c.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA)));
		// Suggestion ids count from 0 in Geocoder order.
		assertEquals(0, c.getInt(c.getColumnIndexOrThrow("_id")));
		// Details asks for at most one match, so the two stored addresses still give one row.
		assertEquals(1, provider.query(PlaceProvider.DETAILS_URI, null, null, new String[] { "Cafe A" }, null).getCount());
		// A null query never reaches the Geocoder and yields an empty cursor.
		assertEquals(0, provider.query(PlaceProvider.SEARCH_URI, null, null, new String[] { null }, null).getCount());
		shadowOf(provider.geocoder).setErrorMessage("offline");
		// With an error message set, the listener's onError fires and find returns no places.
		assertEquals(0, provider.query(PlaceProvider.SEARCH_URI, null, null, new String[] { "cafe" }, null).getCount());
	}

	private ActivityController<MainActivity> startMainAndOpenForm() {
		// Statics in Maps and MainActivity keep values across tests, so each flag is reset before
		// launch.
		Maps.multiple_choice = false;
		Maps.add_place = false;
		MainActivity.has_location = false;
		MainActivity.multiple_choice_on_map = false;
		LocationManager lm = context.getSystemService(LocationManager.class);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(40.0);
		l.setLongitude(30.0);
		l.setTime(System.currentTimeMillis());
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The GPS fix at 40.0,30.0 is the position that both the form and the long press start
		// from.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, launch).setup();
		openForm(main.get());
		return main;
	}

	private static void openForm(Activity main) {
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.relativeLayout10).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ActivityController<Maps> openMaps(Activity main) {
		main.findViewById(R.id.map_main).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// The form opens Maps in "create" mode, which both searching and adding a place use here.
		assertEquals("create", intent.getStringExtra("type"));
		return Robolectric.buildActivity(Maps.class, intent).setup();
	}

	private PlaceProvider provider() {
		ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(PlaceProvider.AUTHORITY);
		client.close();
		// The local instance is the one the app's resolver uses, so geocoder answers set on it
		// reach Maps' searches.
		return (PlaceProvider) client.getLocalContentProvider();
	}

	private static Address address(String name, double lat, double lng) {
		Address a = new Address(Locale.US);
		a.setAddressLine(0, name);
		a.setLatitude(lat);
		a.setLongitude(lng);
		return a;
	}

	private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
		// Up to 200 rounds of idling the main looper and sleeping 10 ms, about two seconds, before
		// the condition must hold.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}
}
