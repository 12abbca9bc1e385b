/*
 * Hosts a map screen where the user keeps one location, searches places, or long-presses to add a
 * place, then writes the choice back into static fields of MainActivity or EditActivity, chosen by
 * the "type" extra ("create" or "edit"). onCreate reads that extra, shows the caller's location
 * with gestures locked, and wires the confirm image. Searches and suggestion clicks go through
 * doSearch or getPlace, which restart loader 0 or 1 against PlaceProvider; onLoadFinished passes
 * the cursor to showLocations, which draws markers and fills header_text, lat_text and long_text.
 * Much state is static and shared with other screens, notably map, current_position, header,
 * add_active, add_place and multiple_choice.
 */
package com.melnevel.dhs.sherlockdeneme;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.internal.widget.CapitalizingButton;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

//***************************************************************searchview ve suggestions ayarlaniyor.
public class Maps extends SherlockFragmentActivity implements
		LoaderManager.LoaderCallbacks<Cursor> {

	public SearchView searchView;
	public CapitalizingButton add_button;
	public static MapView mMapView;
	/**
	 * Refetched from mMapView in onCreate, onResume and the marker helpers, and set to null in
	 * onPause; onOptionsItemSelected checks it for null before use.
	 */
	private static GoogleMap map;
	public static ImageView vazgec;
	public static AdView mAdView;
	public static AdRequest adRequest;
	private static Context context;
	private static MarkerOptions marker;
	/**
	 * Last marker added by go_to_location or animate_to_location, kept so its info window can be
	 * opened right after it is added.
	 */
	private static Marker marker_on_map;
	public static ImageView onay;
	public static TextView lat_text;
	public static TextView long_text;
	public static TextView header_text;
	public static String search_text;
	/**
	 * Reset to false in onStart and set true only when the confirm image accepts a single
	 * location.
	 */
	public static boolean coming_from_map_selection = false;
	public static boolean ad_loaded = false;
	/**
	 * True until the first loader result arrives; onLoadFinished skips drawing that first cursor.
	 */
	public boolean startup = true;
	/**
	 * Set together with position_for_suggestion by a suggestion click; showLocations then plots
	 * only that cursor row and clears both, with -1 meaning no suggestion is pending.
	 */
	public boolean suggestion_click = false;
	public int position_for_suggestion = -1;
	public static Button btn_onay;
	/**
	 * The location the confirm image hands back in single-choice mode; updated in onCreate, by a
	 * plotted suggestion, and in onResume after an added place.
	 */
	public static LatLng current_position;
	/**
	 * header is the title paired with current_position; header_substitute keeps header_text's text
	 * from before add mode so onResume can restore it.
	 */
	public static String header, header_substitute;
	public static ImageView btn_decline;
	/**
	 * True while long-press add mode is on; the long-press listener acts only while it is set, and
	 * onResume turns it off.
	 */
	public static boolean add_active = false;
	/**
	 * When true, confirm passes all of cursor_as_list instead of one position; set by
	 * showLocations for a multi-row result and cleared on a suggestion click.
	 */
	public static boolean multiple_choice = false;
	/**
	 * Checked in onResume to take lat, lon and header from Add_loc_Map's static fields, then
	 * cleared.
	 */
	public static boolean add_place = false;
	/**
	 * Rows of {name, latitude, longitude} strings from the last multi-row result, rebuilt on each
	 * such result.
	 */
	public List<String[]> cursor_as_list;

	/**
	 * The add action falls out of the switch with no break and, not being home, returns false; the
	 * home item calls onBackPressed and returns true.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_add:
			// After onPause map is null, so the add action is not handled.
			if (map == null)
				return false;

			map.clear();
			map.getUiSettings().setMyLocationButtonEnabled(true);
			map.getUiSettings().setScrollGesturesEnabled(true);
			map.getUiSettings().setZoomControlsEnabled(true);
			map.getUiSettings().setZoomGesturesEnabled(true);
			// Saved so onResume can put the header back when add mode ends.
			header_substitute = header_text.getText().toString();
			header_text.setText(getResources().getString(R.string.long_press));

			// Centers on MainActivity's stored location at zoom 16, closer than the zoom 15 used
			// elsewhere.
			CameraPosition cameraPosition = new CameraPosition.Builder()
					.target(new LatLng(MainActivity.location_lat,
							MainActivity.location_long)).zoom(16).build();

			map.animateCamera(CameraUpdateFactory
					.newCameraPosition(cameraPosition));

			Toast.makeText(Maps.this, getResources()
					.getString(R.string.gesture_enabled), Toast.LENGTH_LONG)
					.show();

			add_active = true;

			map.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {

				@Override
				public void onMapLongClick(LatLng latLng) {
					// Long presses after add mode ends are ignored.
					if (add_active) {
						map.clear();
						map = mMapView.getMap();
						MarkerOptions marker = new MarkerOptions()
								.position(new LatLng(latLng.latitude,
										latLng.longitude));
						marker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE));
						lat_text.setText(String.valueOf(latLng.latitude));
						long_text.setText(String.valueOf(latLng.longitude));
						map.addMarker(marker);

						// Opens Add_loc_Map with the pressed point as "lat" and "long" doubles; on
						// return onResume relocks the map, through the add_place branch or the
						// add_active one.
						Intent addPlace = new Intent();
						Bundle b = new Bundle();
						b.putDouble("lat", latLng.latitude);
						b.putDouble("long", latLng.longitude);
						addPlace.putExtras(b);
						addPlace.setClass(context, Add_loc_Map.class);
						addPlace.setAction(Intent.ACTION_VIEW);

						startActivity(addPlace);

					}
				}
			});
		}
		if (item.getItemId() == android.R.id.home) {

			onBackPressed();
			return true;
		}

		return false;
	}

	// *****************************************************************listener'lar
	// ve actionbar atamalari

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Replaces the action bar title with a custom layout in a bundled font and binds the
		// search view to this activity's searchable configuration.
		getSupportMenuInflater().inflate(R.menu.menu_main, menu);

		ViewGroup actionBarLayout = (ViewGroup) getLayoutInflater().inflate(
				R.layout.actionbar_layout, null);

		ActionBar mActionBar = getSupportActionBar();
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);

		mActionBar.setDisplayShowCustomEnabled(true);

		mActionBar.setCustomView(actionBarLayout);

		TextView myTextView = (TextView) actionBarLayout
				.findViewById(R.id.textView3);

		Typeface fontStyle = Typeface.createFromAsset(getAssets(),
				"fonts/yazim.ttf");

		myTextView.setTypeface(fontStyle);

		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		searchView = (SearchView) menu.findItem(R.id.action_search)
				.getActionView();
		// Text input with the first letter of each sentence capitalized.
		searchView.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		searchView.setSearchableInfo(searchManager
				.getSearchableInfo(getComponentName()));
		searchView
				.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
					@Override
					public boolean onSuggestionSelect(int position) {
						return false;
					}

					@Override
					public boolean onSuggestionClick(int position) {
						// Set before the search starts so showLocations plots only this row.
						suggestion_click = true;
						position_for_suggestion = position;
						// This will be called when a suggestion is clicked
						String query = searchView.getSuggestionsAdapter()
								.getCursor().getString(1); // get the second
															// database column
						handleIntent(getIntent().setAction(Intent.ACTION_SEARCH)
								.putExtra("query", query));

						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

						imm.hideSoftInputFromWindow(
								searchView.getWindowToken(), 0);

						multiple_choice = false;
						// Kept in a static field alongside the search view's current text.
						search_text = searchView.getQuery().toString();

						// Restarts loader 0 again with the search box text; restartLoader drops
						// the earlier request under the same id, so this query's result is the one
						// that reaches showLocations.
						doSearch(searchView.getQuery().toString());

						return true;
					}
				});

		return true;
	}

	@Override
	protected void onStart() {

		super.onStart();
		coming_from_map_selection = false;
	}

	@Override
	public void onResume() {
		// Forwards resume to the MapView, refetches map and reloads the ad before restoring any
		// add-mode state.
		super.onResume();
		mMapView.onResume();
		map = mMapView.getMap();
		ad_loaded = true;
		mAdView.loadAd(adRequest);

		// Returning with a place from Add_loc_Map: relock the map, show that place and make it the
		// confirmed position.
		if (add_place) {
			map.clear();
			map.getUiSettings().setMyLocationButtonEnabled(false);
			map.getUiSettings().setScrollGesturesEnabled(false);
			map.getUiSettings().setZoomControlsEnabled(false);
			map.getUiSettings().setZoomGesturesEnabled(false);
			animate_to_location(Add_loc_Map.lat, Add_loc_Map.lon,
					Add_loc_Map.header);
			current_position = new LatLng(Add_loc_Map.lat, Add_loc_Map.lon);
			header = Add_loc_Map.header;
			header_text.setText(header);
			add_place = false;
			add_active = false;
		} else if (add_active) {
			add_active = false;
			map.clear();
			map.getUiSettings().setMyLocationButtonEnabled(false);
			map.getUiSettings().setScrollGesturesEnabled(false);
			map.getUiSettings().setZoomControlsEnabled(false);
			map.getUiSettings().setZoomGesturesEnabled(false);
			animate_to_location(current_position.latitude,
					current_position.longitude, header);

			// animate_to_location aims 0.0003 degrees north of the point; this second animation
			// replaces it and centers exactly on current_position.
			CameraPosition cameraPosition = new CameraPosition.Builder()
					.target(current_position).zoom(15).build();

			map.animateCamera(CameraUpdateFactory
					.newCameraPosition(cameraPosition));
			header_text.setText(header_substitute);
		}
	}

	public void onPause() {
		super.onPause();
		mMapView.onPause();
		// Nulled so the add action is refused until onResume refetches the map.
		map = null;
		ad_loaded = true;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
		mAdView.destroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mMapView.onLowMemory();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	// *********************************************************text stilleri ve
	// oncreate
	public void set_text_style() {
		// Needs header_text, long_text and lat_text already found by onCreate, or setTypeface runs
		// on null.
		Typeface fontStyle = Typeface.createFromAsset(getAssets(),
				"fonts/Sans_light.ttf");
		header_text.setTypeface(fontStyle);
		long_text.setTypeface(fontStyle);
		lat_text.setTypeface(fontStyle);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The launching intent must carry extras with a "type" string, or getString or equals
		// throws.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_fragment);
		context = getApplicationContext();

		Bundle extras = this.getIntent().getExtras();
		String type = extras.getString("type");
		multiple_choice = false;
		add_active = false;

		header_text = (TextView) findViewById(R.id.header_text);
		long_text = (TextView) findViewById(R.id.long_text);
		lat_text = (TextView) findViewById(R.id.lat_text);
		header_substitute = getResources().getString(R.string.your_loc);

		adRequest = new AdRequest.Builder()
				.build();
		mAdView = (AdView) findViewById(R.id.adView_map);
		mAdView.loadAd(adRequest);
		ad_loaded = true;

		mMapView = (MapView) findViewById(R.id.map);
		mMapView.onCreate(savedInstanceState);

		// Gets to GoogleMap from the MapView and does initialization stuff
		mMapView.onResume();

		map = mMapView.getMap();

		// Gestures and zoom start locked; only the add action unlocks them.
		map.getUiSettings().setMyLocationButtonEnabled(false);
		map.getUiSettings().setScrollGesturesEnabled(false);
		map.getUiSettings().setZoomControlsEnabled(false);
		map.getUiSettings().setZoomGesturesEnabled(false);
		// type picks which activity's static location fields are read here and written back by the
		// confirm image; any other value leaves the confirm image without a listener.
		if (type.equals("create")) {
			if (MainActivity.has_location) {
				header_text.setText(MainActivity.HEADER_LOC);
			} else
				header_text.setText(getResources().getString(R.string.your_loc));
			long_text.setText(MainActivity.location_long.toString());
			lat_text.setText(MainActivity.location_lat.toString());
			MainActivity.multiple_choice_on_map = false;
			// go_to_location moves the camera without animation and opens the marker's info
			// window.
			go_to_location(MainActivity.location_lat,
					MainActivity.location_long, MainActivity.HEADER_LOC);
			current_position = new LatLng(MainActivity.location_lat,
					MainActivity.location_long);
			header = MainActivity.HEADER_LOC;
			if (map != null) {
				map.setMyLocationEnabled(true);
			}
			// Runs any search or view action carried by the launching intent.
			handleIntent(getIntent());

			onay = (ImageView) findViewById(R.id.imageView2);
			onay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// With several results plotted, confirm hands the whole list to the alarm tab;
					// otherwise it copies current_position and header back into MainActivity.
					if (multiple_choice) {
						MainActivity.Alarm_tab.go_to_multiple_loc(cursor_as_list);
						MainActivity.multiple_choice_on_map = true;
						MainActivity.has_location = true;
						Maps.this.finish();
					} else {
						coming_from_map_selection = true;
						MainActivity.location_lat = current_position.latitude;
						MainActivity.location_long = current_position.longitude;
						MainActivity.multiple_choice_on_map = false;
						MainActivity.has_location = true;
						MainActivity.HEADER_LOC = header;

						Maps.this.finish();
					}

				}
			});

		} else if (type.equals("edit")) {
			if (EditActivity.has_location) {
				header_text.setText(EditActivity.HEADER_LOC);
			} else
				header_text.setText(getResources().getString(R.string.your_loc));
			long_text.setText(EditActivity.location_long.toString());
			lat_text.setText(EditActivity.location_lat.toString());
			EditActivity.multiple_choice_on_map = false;
			go_to_location(EditActivity.location_lat,
					EditActivity.location_long, EditActivity.HEADER_LOC);
			current_position = new LatLng(EditActivity.location_lat,
					EditActivity.location_long);
			header = EditActivity.HEADER_LOC;
			if (map != null) {
				map.setMyLocationEnabled(true);
			}
			handleIntent(getIntent());

			onay = (ImageView) findViewById(R.id.imageView2);
			onay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Same two outcomes as the create branch, written into EditActivity's fields.
					if (multiple_choice) {
						EditActivity.go_to_multiple_loc(cursor_as_list);
						EditActivity.multiple_choice_on_map = true;
						EditActivity.has_location = true;
						Maps.this.finish();
					} else {
						coming_from_map_selection = true;
						EditActivity.location_lat = current_position.latitude;
						EditActivity.location_long = current_position.longitude;
						EditActivity.multiple_choice_on_map = false;
						EditActivity.has_location = true;
						EditActivity.HEADER_LOC = header;

						Maps.this.finish();
					}

				}
			});

		}

	}

	// ****************************************************************map
	// interaction metodlari
	public static void go_to_location(Double lat, Double lon, String title) {
		// Moves the camera without animation to zoom 15, 0.0003 degrees of latitude north of the
		// point, so the marker sits slightly below center; lat 41.0 aims at 41.0003. Both
		// coordinates exactly 0 swap the title for a fixed GPS-off message. map must be non-null,
		// and a null lat or lon throws on unboxing.
		String s;
		if (lat == 0 && lon == 0) {
			s = "Can't get location, GPS is off";
		} else
			s = title;
		CameraPosition cameraPosition = new CameraPosition.Builder()
				.target(new LatLng(lat + 0.0003, lon)).zoom(15).build();

		map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

		map = mMapView.getMap();

		marker = new MarkerOptions().position(new LatLng(lat, lon)).title(s);
		marker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE));
		marker_on_map = map.addMarker(marker);

		marker_on_map.showInfoWindow();

	}

	public static void animate_to_location(Double lat, Double lon, String title) {
		// Same as go_to_location except the camera animates to its target.
		String s;
		if (lat == 0 && lon == 0) {
			s = "Can't get location, GPS is off";
		} else
			s = title;
		CameraPosition cameraPosition = new CameraPosition.Builder()
				.target(new LatLng(lat + 0.0003, lon)).zoom(15).build();

		map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

		map = mMapView.getMap();

		marker = new MarkerOptions().position(new LatLng(lat, lon)).title(s);
		marker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE));
		marker_on_map = map.addMarker(marker);

		marker_on_map.showInfoWindow();

	}

	// *************************************************************intent
	// handler
	private void handleIntent(Intent intent) {
		// ACTION_SEARCH runs a text search on loader 0; ACTION_VIEW sends the suggestion's extra
		// data key as an id to the details lookup on loader 1; other actions do nothing.
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			String query = intent.getStringExtra(SearchManager.QUERY);
			doSearch(query);
		} else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
			String id = intent.getStringExtra(SearchManager.EXTRA_DATA_KEY);
			getPlace(id);
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls, such as in the suggestion listener,
		// see the newest one.
		setIntent(intent);
		handleIntent(intent);
	}

	// *******************************************************search query
	// islemleri
	private void doSearch(String query) {
		// Loader 0 is the text search; restartLoader discards any earlier load under that id.
		Bundle data = new Bundle();
		data.putString("query", query);
		getSupportLoaderManager().restartLoader(0, data, this);
	}

	private void getPlace(String query) {
		// Loader 1 is the details lookup by id.
		Bundle data = new Bundle();
		data.putString("query", query);
		getSupportLoaderManager().restartLoader(1, data, this);
	}

	private void get_selected_Place(Cursor c) {
		showLocations(c);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		/*
		 * The selection String[] is used as the query string, so that's why we
		 * put it in there.
		 */
		CursorLoader cLoader = null;
		// The query string is passed as selectionArgs for PlaceProvider; ids other than 0 and 1
		// return null.
		if (id == 0)
			cLoader = new CursorLoader(getBaseContext(),
					PlaceProvider.SEARCH_URI, null, null,
					new String[] { args.getString("query") }, null);
		else if (id == 1)
			cLoader = new CursorLoader(getBaseContext(),
					PlaceProvider.DETAILS_URI, null, null,
					new String[] { args.getString("query") }, null);
		return cLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
		// Only the first result delivered after creation is not drawn; every later one is.
		if (!this.startup)
			showLocations(c);
		this.startup = false;
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

	}

	private void showLocations(Cursor c) {
		// After a suggestion click, only the row whose cursor index equals position_for_suggestion
		// is plotted and becomes current_position and header; otherwise every row is plotted,
		// listed and marks multiple choice. Columns are 0 name, 1 latitude, 2 longitude, read as
		// strings and parsed with parseDouble, which throws on non-numeric text.
		if (suggestion_click && position_for_suggestion != -1) {
			MarkerOptions markerOptions = null;
			LatLng position = null;
			// Clears the previously touched position
			map.clear();

			// Loop through the cursor and plot the clicked suggestion on the map
			while (c.moveToNext()) {
				// Clicking the third suggestion gives 2, so only the third row reached by
				// moveToNext is plotted.
				if (position_for_suggestion == c.getPosition()) {
					markerOptions = new MarkerOptions();
					markerOptions.icon(BitmapDescriptorFactory
							.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE));
					position = new LatLng(Double.parseDouble(c.getString(1)),
							Double.parseDouble(c.getString(2)));
					markerOptions.position(position);
					markerOptions.title(c.getString(0));
					current_position = position;
					map.addMarker(markerOptions).showInfoWindow();
					header = c.getString(0);
					header_text.setText(header);
					long_text.setText(String.valueOf(position.longitude));
					lat_text.setText(String.valueOf(position.latitude));
				}
			}

			// Camera will be animated to the clicked suggestion
			if (position != null) {
				CameraPosition cameraPosition = new CameraPosition.Builder()
						.target(position).zoom(15).build();
				map.animateCamera(CameraUpdateFactory
						.newCameraPosition(cameraPosition));
			}
			// Reset so a later result is not filtered to this index.
			position_for_suggestion = -1;
		} else {
			// A new list per result, so confirm sees only the latest search's rows.
			cursor_as_list = new ArrayList<String[]>();
			multiple_choice = true;
			String[] list_item;
			String header = "";
			String latitude = "";
			String longitude = "";
			MarkerOptions markerOptions = null;
			LatLng position = null;
			// Clears the previously touched position
			map.clear();
			// Loop through the cursor and plot each location on the map
			while (c.moveToNext()) {

				markerOptions = new MarkerOptions();
				markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE));
				position = new LatLng(Double.parseDouble(c.getString(1)),
						Double.parseDouble(c.getString(2)));
				markerOptions.position(position);
				markerOptions.title(c.getString(0));
				map.addMarker(markerOptions).showInfoWindow();
				list_item = new String[] {
						c.getString(0),
						c.getString(1),
						c.getString(2) };
				// Overwritten each row, so the text views end up showing the last row.
				header = list_item[0];
				latitude = list_item[1];
				longitude = list_item[2];
				cursor_as_list.add(list_item);

			}

			// Camera will be animated to the last location found
			if (position != null) {
				// Moves only the center and keeps the current zoom; a cursor with no rows leaves
				// the camera and text views as they were.
				CameraUpdate cameraPosition = CameraUpdateFactory
						.newLatLng(position);
				map.animateCamera(cameraPosition);
				header_text.setText(header);
				long_text.setText(longitude);
				lat_text.setText(latitude);

			}
		}
		// Cleared on both paths so the next result plots every row.
		suggestion_click = false;
		// Selection is what lets header_text scroll if its layout sets marquee ellipsizing.
		header_text.setSelected(true);

	}

}
