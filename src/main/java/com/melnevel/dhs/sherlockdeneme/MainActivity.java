/*
 * Builds the activity that lets a user create a timed reminder, which can carry a map location, a
 * photo and a note, and schedules it with the system alarm service. onCreate loads shared
 * resources, the database helper and a first GPS reading, then sets up two action-bar tabs that
 * drive a paging view. Alarm_tab inflates the entry form, binds its views into static fields
 * through degiskenleri_al, and wires the date, time, map, photo and note inputs. The form
 * handlers, the map helpers and onActivityResult share state through public static fields: the
 * chosen date and time, the coordinates with HEADER_LOC, not_db, mCurrentPhotoPath and the has_*
 * flags. Saving checks that the chosen moment is still ahead, stores a row through dbHelper,
 * schedules a repeating broadcast to AlarmReceiver with setAlarm, and then reset_all clears the
 * form.
 */
package com.melnevel.dhs.sherlockdeneme;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextClock;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MainActivity extends SherlockFragmentActivity {

	/**
	 * Set true once get_location_from_gps obtains a fix; onCreateView reads it to decide whether
	 * to place the first marker when the map is created.
	 */
	public static boolean location_acquired = false;
	/**
	 * When true, a tap on the small map cycles through the markers in marker_list instead of
	 * opening the Maps activity; reset_all and the refresh button set it back to false.
	 */
	public static boolean multiple_choice_on_map = false;
	/**
	 * Resources cached in onCreate so that static helpers such as open_note, reset_all and
	 * go_to_location can read strings without an activity reference; it must be set before any of
	 * them run.
	 */
	public static Resources res;

	static final int RQS_1 = 1;

	/**
	 * The running activity instance, assigned in onCreate; static helpers use it to build dialogs
	 * and to start activities for result.
	 */
	public static Activity activity;

	// Variables
	public static Bundle b;

	// AdMob Variable(s)
	public static AdRequest adRequest;
	/**
	 * Ad view and request for the entry form; onCreateView creates them and Alarm_tab.onResume
	 * reloads the ad with the same request.
	 */
	public static AdView mAdView;

	// GPS Position Variables
	public static Double location_lat;
	/**
	 * Boxed Doubles, so they stay null until GPS, a map choice or a fallback assigns them;
	 * onResume, reset_all and refresh set both to 0.0 when no location is available, and
	 * go_to_location treats 0.0/0.0 as GPS off.
	 */
	public static Double location_long;
	/**
	 * Title of the current location; it labels the map marker and is saved with the entry. While
	 * it still equals the you_are_here or gps_off string, the save handlers treat the entry as
	 * having no chosen location.
	 */
	public static String HEADER_LOC = "";
	/**
	 * Replaced with a new tracker on every call to get_location_from_gps, so canGetLocation always
	 * reflects the latest attempt.
	 */
	public static GPSTracker gps;

	// Globally Used Views
	public static TextView map_header_text;
	/**
	 * These view fields are rebound by degiskenleri_al each time Alarm_tab creates its view, so
	 * they point at the most recent form.
	 */
	public static TextView cam_header_text;
	public static TextView note_text;
	public static TextView time_field;
	public static TextClock text_clock;
	public static TextView date_field;
	public static ImageView cam_field_second;
	public static ImageView cam_field;
	public static ImageView refresh;
	public static ImageView location_button;

	// File Variables
	static String mCurrentPhotoPath;

	// Date Variables
	public static int year;
	public static int month;
	public static int day;
	public static int minute;
	public static int hour;
	/**
	 * Flags describing what the pending entry contains; get_layout_for_vars encodes has_location,
	 * has_picture and has_note into the layout code, and has_date/has_time decide which pickers
	 * reopen when the chosen moment is invalid.
	 */
	public static boolean has_date = false;
	public static boolean has_time = false;
	public static boolean has_location = false;
	public static boolean has_picture = false;
	public static boolean has_note = false;

	/**
	 * Calendar filled by Tarih_al when it snapshots the current time.
	 */
	public static Calendar c;

	// MapView
	public static MapView mMapView;
	/**
	 * Replaced from mMapView whenever the view resumes or a marker is drawn, and set to null in
	 * Alarm_tab.onPause, so map calls are only valid while the form is resumed.
	 */
	private static GoogleMap map;
	/**
	 * Options and map handle of the latest marker drawn; onResume reopens its info window if it is
	 * still set.
	 */
	public static MarkerOptions marker;
	public static Marker marker_on_map;
	/**
	 * Application context, used for system services, toasts and the alarm PendingIntent so they do
	 * not hold on to the activity.
	 */
	public static Context context;

	// Map Tab
	public static List<MarkerOptions> marker_list;
	/**
	 * Filled together by go_to_multiple_loc, one entry per place, so index i of marker_list and of
	 * this list always refer to the same place; the map-click cycle relies on that pairing.
	 */
	public static List<Marker> marker_list_for_title;

	// Others
	public static boolean ad_loaded = false;
	public static ActionBar mActionBar;

	// LocationManager
	public static LocationManager locationManager;

	public static RelativeLayout inside_scroll;
	public static ImageView btn_cam;
	public static ImageView btn_edit;
	public static TextView add_image_text;
	public static Uri alarm_uri;
	public static Uri notify_uri;

	// Locale Variable
	public static Locale current;

	/**
	 * Created in onCreate before anything reads the stored URIs or saves an entry.
	 */
	public static DBHelper dbHelper;

	// Fragment Manager
	public static FragmentManager fm;
	public static Fragment f;
	/**
	 * Reused while building both tabs; after onCreate it refers to the last tab added.
	 */
	ActionBar.Tab tab;

	// Alarm Save Button
	public static RelativeLayout alarm_save_layout;
	public static RelativeLayout notify_layout;
	public static RelativeLayout cancel_layout;
	public static RelativeLayout add_pic_layout;
	public static RelativeLayout add_note_layout;
	/**
	 * Bound to the same view id as inside_scroll, so both fields hold the same layout.
	 */
	public static RelativeLayout rl;
	public static Spinner spinner;
	public static TextView note_field;
	/**
	 * Text of the note currently entered; open_note prefills its editor with it, the save handlers
	 * store it, and reset_all sets it to an empty string.
	 */
	public static String not_db;

	/**
	 * Raised inside put_image_to_container while scanning cameras and cleared at its end, so each
	 * call starts from false.
	 */
	public static boolean front_camera = false;

	// ViewPager
	public static CustomViewPager mPager;

	/**
	 * Order matters here: res and activity must be set before the static helpers that read them
	 * run, and dbHelper must exist before the stored URIs are read.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Marks the activity as visible from creation; Alarm_tab.onResume and onPause update this
		// flag afterwards.
		activityVisible = true;
		res = getResources();
		// Starts the location title at the default string that the save handlers treat as no
		// chosen location.
		HEADER_LOC = res.getString(R.string.you_are_here);

		FontsOverride.setDefaultFont(this, "MONOSPACE", "fonts/Sans_light.ttf");

		current = getResources().getConfiguration().locale;

		ViewGroup actionBarLayout = (ViewGroup) getLayoutInflater().inflate(
				R.layout.actionbar_layout, null);

		dbHelper = new DBHelper(this);

		// Expects show_uris to return at least two entries: index 0 becomes the alarm sound URI
		// and index 1 the notification sound URI.
		alarm_uri = Uri.parse(dbHelper.show_uris().get(0));
		notify_uri = Uri.parse(dbHelper.show_uris().get(1));

		main_screen = (FrameLayout) findViewById(R.id.main_layout);
		// The layout's foreground drawable is made fully transparent (alpha 0 out of 255), so it
		// does not cover the screen until something raises its alpha.
		main_screen.getForeground().setAlpha(0);

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).build();
		// The image loader must be initialised before setPic or reset_all call displayImage.
		ImageLoader.getInstance().init(config);

		TextView myTextView = (TextView) actionBarLayout
				.findViewById(R.id.textView3);
		Typeface typeFace = Typeface.createFromAsset(getAssets(),
				"fonts/yazim.ttf");
		myTextView.setTypeface(typeFace);

		// Assigned before get_location_from_gps, because that method builds the GPSTracker and its
		// settings alert from this field.
		activity = this;

		get_location_from_gps();
		
		fm = getSupportFragmentManager();
		context = getApplicationContext();

		mActionBar = getSupportActionBar();
		mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		mActionBar.setDisplayShowCustomEnabled(true);
		mActionBar.setCustomView(actionBarLayout);

		int home;
		// From Honeycomb on the home view comes from the platform action bar; earlier releases use
		// the ActionBarSherlock copy, so the id must match the bar in use.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			home = android.R.id.home;
		} else {
			home = R.id.abs__home;
		}
		// Sizing the parent to 0 by 0 and hiding the icon removes the space the home area would
		// take beside the custom view.
		View homeIcon = findViewById(home);
		((View) homeIcon.getParent()).setLayoutParams(new LinearLayout.LayoutParams(
				0, 0));
		homeIcon.setVisibility(View.GONE);

		mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		mPager = (CustomViewPager) findViewById(R.id.pager);
		ViewPagerAdapter viewpageradapter = new ViewPagerAdapter(fm);
		locationManager = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		fm = getSupportFragmentManager();

		// Keeps the tabs and the pager in step when the user swipes: pages other than 1 refresh
		// the list tab's ad and list for the stored day, month and year, and page 0 also selects
		// tab 0.
		ViewPager.SimpleOnPageChangeListener ViewPagerListener = new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);

				if (position != 1) {
					Alarm_list_tab.mAdView.loadAd(Alarm_list_tab.adRequest);
					Alarm_list_tab.set_list(day, month, year);
				}

				if (position == 0) {
					mActionBar.setSelectedNavigationItem(position);
				}

			}
		};

		mPager.setOnPageChangeListener(ViewPagerListener);

		// Tabs are added in order, so tab position 0 is the alarm tab and 1 the list tab;
		// SherlockTabListener maps those positions straight to pager pages.
		ActionBar.TabListener tabListener = new SherlockTabListener();
		tab = mActionBar
				.newTab()
				.setText(getResources().getString(R.string.alarm_tab))
				.setTabListener(tabListener);

		mActionBar.addTab(tab);
		tab = mActionBar
				.newTab()
				.setText(getResources().getString(R.string.list_tab))
				.setTabListener(tabListener);

		mActionBar.addTab(tab);

		// The adapter is attached last, after the page listener and tabs exist.
		mPager.setAdapter(viewpageradapter);

	}

	/**
	 * Builds a new tracker on the current activity; with a fix it copies latitude and longitude
	 * and raises location_acquired, otherwise it shows the tracker's settings alert and leaves the
	 * coordinates unchanged.
	 */
	public static void get_location_from_gps() {
		gps = new GPSTracker(activity);

		// check if GPS enabled
		if (gps.canGetLocation()) {

			location_lat = gps.getLatitude();
			location_long = gps.getLongitude();
			location_acquired = true;

		} else {
			// can't get location
			// GPS or Network is not enabled
			// Ask user to enable GPS/network in settings
			gps.showSettingsAlert(activity);
		}
	}

	/**
	 * Encodes the three content flags as decimal digits after a leading 1: hundreds for location,
	 * tens for picture, units for note. For example location and note without a picture give 1000
	 * + 100 + 1 = 1101, and no content gives 1000.
	 */
	public static int get_layout_for_vars() {
		int layout_var = 1000;

		if (has_location)
			layout_var = layout_var + 100;

		if (has_picture)
			layout_var = layout_var + 10;

		if (has_note)
			layout_var = layout_var + 1;

		return layout_var;
	}

	/**
	 * Shows a text dialog for the note; only the save button writes not_db and note_field, so
	 * cancelling keeps the previous note.
	 */
	public static void open_note() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);

		// Setting Dialog Title
		alertDialog.setTitle(res.getString(R.string.new_entry));

		// Setting Dialog Message
		alertDialog.setMessage(res.getString(R.string.note));

		// The editor starts with the current note, and the whole text is selected so typing
		// replaces it.
		final EditText input = new EditText(activity);
		input.setText(not_db);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		input.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		input.setLayoutParams(lp);
		alertDialog.setView(input);
		input.setSelection(0, input.getText().length());

		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);

		// Setting Negative "Cancel" Button
		alertDialog.setNegativeButton(res.getString(R.string.cancel_button),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Cancel clears has_note only when the form's note view holds no text.
						if (note_field.getText().length() == 0)
							has_note = false;
						dialog.cancel();
					}
				});

		alertDialog.setPositiveButton(res.getString(R.string.save_button),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Saves the text, shows it in black in place of the placeholder, and sets
						// has_note from whether the text is empty, so saving an empty note removes
						// it from the layout code.
						not_db = input.getText().toString();
						note_field.setText(not_db);
						note_field.setTextColor(Color.BLACK);
						if (not_db.isEmpty())
							has_note = false;
						else
							has_note = true;
					}
				});

		alertDialog.setIcon(R.mipmap.edit);

		// Showing Alert Message
		alertDialog.show();
	}

	// =============================================IMAGE
	// STUFF===================================================

	// File Variables
	static final int REQUEST_TAKE_PHOTO = 1313;
	static final int REQUEST_GET_IMAGE_GALLERY = 1212;

	public static FrameLayout main_screen;
	public static TextView t_day;
	public static TextView t_month;
	public static TextView t_year;

	/**
	 * Handles results for the two image requests started from openDialog; any other outcome,
	 * including a cancelled capture or pick, clears has_picture.
	 */
	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {

		// For a capture the camera wrote to the file created by createImageFile, so
		// mCurrentPhotoPath already names the photo; it is added to the media scan and then shown.
		if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
			galleryAddPic();
			setPic(mCurrentPhotoPath);
			has_picture = true;
		} else if (requestCode == REQUEST_GET_IMAGE_GALLERY && resultCode == Activity.RESULT_OK) {
			// A gallery pick returns a content URI, which is turned into a file path before
			// display and stored as the current photo path.
			Uri selectedImageURI = data.getData();
			setPic(getRealPathFromURI(selectedImageURI));
			mCurrentPhotoPath = getRealPathFromURI(selectedImageURI);
			has_picture = true;
		} else {

			has_picture = false;
		}
	}

	/**
	 * Resolves a picked URI to a file path: with no cursor it returns the URI's own path;
	 * otherwise it reads the MediaStore DATA column from the first row, falling back to the URI
	 * path when the column is absent or there are no rows, and closes the cursor.
	 */
	private String getRealPathFromURI(Uri contentURI) {
		Cursor cursor = getContentResolver().query(contentURI, null, null, null,
				null);
		if (cursor == null) { // Source is Dropbox or other similar local file
								// path
			return contentURI.getPath();
		} else {
			cursor.moveToFirst();
			int idx = cursor
					.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
			String result = idx >= 0 && cursor.getCount() > 0 ? cursor.getString(idx) : contentURI.getPath();
			cursor.close();
			return result;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getSupportMenuInflater().inflate(R.menu.menu_map, menu);
		return true;
	}

	/**
	 * Returns true only for the settings item, after starting SettingsActivity; other items return
	 * false so they fall through to other handlers.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean handled = true;

		switch (item.getItemId()) {
		case R.id.action_settings:
			Intent settings = new Intent();
			settings.setClass(context, SettingsActivity.class);
			settings.setAction(Intent.ACTION_VIEW);
			startActivity(settings);
			break;

		default:
			handled = false;
			break;
		}

		return handled;
	}

	/**
	 * Shows the thumbnail bitmap from a capture result's "data" extra in cam_field, turned by a
	 * quarter turn, or mirrored and turned for devices with a front camera.
	 */
	public static void put_image_to_container(Intent data) {

		Bitmap goruntu = (Bitmap) data.getExtras().get("data");

		Matrix matrix = new Matrix();
		matrix.preRotate(90);

		Camera.CameraInfo info = new Camera.CameraInfo();
		// front_camera becomes true when any camera on the device faces front, whichever camera
		// took the picture.
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				front_camera = true;
			}
		}

		// On releases after Honeycomb MR2 with a front camera, the plain 90-degree matrix is
		// replaced.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2 && front_camera) {
			matrix = new Matrix();
			Matrix matrixMirrorY = new Matrix();
			// This 3x3 matrix negates x and keeps y, a horizontal mirror; preRotate(270) is then
			// applied before that mirror when points are mapped.
			matrixMirrorY.setValues(new float[] { -1, 0, 0, 0, 1, 0, 0, 0, 1 });
			matrix.postConcat(matrixMirrorY);
			matrix.preRotate(270);
		}

		Bitmap rotated = Bitmap.createBitmap(goruntu, 0, 0, goruntu.getWidth(),
				goruntu.getHeight(), matrix, true);
		cam_field.setScaleType(ImageView.ScaleType.CENTER_CROP);
		cam_field.setImageBitmap(rotated);

		front_camera = false;
	}

	// =============================================IMAGE STUFF
	// END===================================================

	// =============================================TIME
	// STUFF===================================================

	public static void Tarih_al() {

		// Snapshots the current time into the static date and time fields.
		c = Calendar.getInstance();
		day = c.get(Calendar.DATE);
		year = c.get(Calendar.YEAR);
		// Calendar months start at 0, so 1 is added; the save handlers subtract it again when
		// building the Calendar and the database row.
		month = c.get(Calendar.MONTH) + 1;

		minute = c.get(Calendar.MINUTE);
		hour = c.get(Calendar.HOUR_OF_DAY);
	}

	// =============================================TIME STUFF
	// END===================================================

	// =============================================CALENDAR
	// STUFF==================================================

	public static void Tarih_set() {

		// Refreshes the list tab for the stored day before the labels are written.
		Alarm_list_tab.set_list(day, month, year);

		String saat = String.valueOf(hour);
		String dakika = String.valueOf(minute);

		// Pads single digits so, for example, hour 7 and minute 5 display as 07 : 05.
		if (hour < 10)
			saat = "0" + saat;

		if (minute < 10)
			dakika = "0" + dakika;

		time_field.setText(saat + " : " + dakika);
		// Shown as day/month/year with the 1-based month, so day 3 of month 7 reads 3/7/ followed
		// by the year.
		date_field.setText(day + "/" + month + "/" + year);
	}

	/**
	 * Reads the flag kept by onCreate and the Alarm_tab lifecycle methods.
	 */
	public static boolean isActivityVisible() {
		return activityVisible;
	}

	public static boolean activityVisible;

	/**
	 * Binds the static view fields from the inflated form; Tarih_set, set_text_style and the form
	 * listeners depend on it running first.
	 */
	public static void degiskenleri_al(View v) {

		note_field = (TextView) v.findViewById(R.id.note_text_view);
		time_field = (TextView) v.findViewById(R.id.time);
		text_clock = (TextClock) v.findViewById(R.id.time_clock);
		date_field = (TextView) v.findViewById(R.id.date);
		cam_field = (ImageView) v.findViewById(R.id.cam_image);
		refresh = (ImageView) v.findViewById(R.id.refresh);
		add_pic_layout = (RelativeLayout) v.findViewById(R.id.relativeLayout7);
		spinner = (Spinner) v.findViewById(R.id.spinner);
		alarm_save_layout = (RelativeLayout) v.findViewById(R.id.save);
		notify_layout = (RelativeLayout) v.findViewById(R.id.notify);
		cancel_layout = (RelativeLayout) v.findViewById(R.id.delete);
		add_note_layout = (RelativeLayout) v.findViewById(R.id.relativeLayout8);
		add_image_text = (TextView) v.findViewById(R.id.textView15);
		inside_scroll = (RelativeLayout) v.findViewById(R.id.relativeLayout2);
		rl = (RelativeLayout) v.findViewById(R.id.relativeLayout2);
		note_text = (TextView) v.findViewById(R.id.note_text);
		map_header_text = (TextView) v.findViewById(R.id.map_header);
		cam_header_text = (TextView) v.findViewById(R.id.cam_text);
	}

	/**
	 * Writes an English month name for a zero-based month index, so 0 gives JANUARY and 11
	 * DECEMBER; any other value leaves the text unchanged.
	 */
	public static void ay_belirle(int month, TextView month_1) {

		if (month == 0)
			month_1.setText("JANUARY");
		else if (month == 1)
			month_1.setText("FEBRUARY");
		else if (month == 2)
			month_1.setText("MARCH");
		else if (month == 3)
			month_1.setText("APRIL");
		else if (month == 4)
			month_1.setText("MAY");
		else if (month == 5)
			month_1.setText("JUNE");

		else if (month == 6)
			month_1.setText("JULY");

		else if (month == 7)
			month_1.setText("AUGUST");

		else if (month == 8)
			month_1.setText("SEPTEMBER");

		else if (month == 9)
			month_1.setText("OCTOBER");

		else if (month == 10)
			month_1.setText("NOVEMBER");

		else if (month == 11)
			month_1.setText("DECEMBER");

	}

	// Clears the entry form and moves the map back to the current position
	public static void reset_all() {
		// Cleared before the GPS call, so the check below depends only on whether the tracker can
		// get a location: without one the coordinates become 0.0, which go_to_location and
		// animate_to_location show with the gps_off title.
		has_location = false;

		get_location_from_gps();

		HEADER_LOC = res.getString(R.string.you_are_here);

		if (!gps.canGetLocation && !has_location) {
			location_lat = 0.0;
			location_long = 0.0;
		}

		// Clearing the map removes every marker, including any drawn by go_to_multiple_loc, before
		// the single current-position marker is added again.
		map.clear();
		Alarm_tab.animate_to_location(location_lat, location_long, HEADER_LOC);

		// Loading a null URI resets the photo view, and the form's placeholder texts, photo path
		// and note are restored.
		ImageLoader.getInstance().displayImage(null, cam_field);
		note_field.setText(res.getString(R.string.note_text));
		note_field.setTextColor(Color.parseColor("#AEAEAE"));
		not_db = "";
		mCurrentPhotoPath = null;
		add_image_text.setVisibility(View.VISIBLE);
		// The count label shows the number of rows in the list tab's adapter.
		Alarm_list_tab.items_count.setText(Integer.toString(Alarm_list_tab.savedList.getAdapter().getCount()));
		multiple_choice_on_map = false;
		time_field.setVisibility(View.INVISIBLE);
		text_clock.setVisibility(View.VISIBLE);

		has_date = false;
		has_time = false;
		has_picture = false;
		has_note = false;
		// All content flags are cleared only after the other steps, so the saved entry and alarm,
		// which read them earlier in the save handlers, are not affected.
		has_location = false;
	}

	/**
	 * Moves the pager to the selected tab's position; together with the page listener in onCreate
	 * this keeps tab and page in step.
	 */
	class SherlockTabListener implements ActionBar.TabListener {

		public SherlockTabListener() {

		}

		public void onTabSelected(ActionBar.Tab tab, FragmentTransaction transaction) {

			mPager.setCurrentItem(tab.getPosition());
		}

		public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction transaction) {
		}

		public void onTabReselected(ActionBar.Tab tab, FragmentTransaction transaction) {
		}
	}

	// =============================================ALARM
	// STUFF===================================================

	public static class Alarm_tab extends SherlockFragment {
		/**
		 * Index of the next marker to show when map taps cycle through marker_list; kept per
		 * fragment instance.
		 */
		public int marker_list_counter = 0;

		public Alarm_tab() {

		}
		
		/**
		 * Inflates the entry form and wires every control; the static fields it binds are shared
		 * with the outer activity's helpers.
		 */
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

			ViewGroup view = (ViewGroup) inflater.inflate(R.layout.new_main_alarm_layout, container, false);
			// Stores the saved state in the static b field.
			b = savedInstanceState;

			// Views must be bound before Tarih_set and set_text_style touch them.
			degiskenleri_al(view);
			Tarih_set();

			not_db = "";

			set_text_style();
			
			// The view must hold focus for its key listener to receive the back key; back pops the
			// fragment back stack and restores tab navigation.
			view.setFocusableInTouchMode(true);
			view.requestFocus();
			view.setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					boolean keyUsed = false;
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
						fm.popBackStack();
						keyUsed = true;

					}
					return keyUsed;
				}
			});

			// Stored in the outer static fields so Alarm_tab.onResume can reload this ad.
			mAdView = (AdView) view.findViewById(R.id.adView);
			adRequest = new AdRequest.Builder().build();

			mAdView.loadAd(adRequest);
			ad_loaded = true;

			// Tapping the date, the clock or the time label opens the matching picker dialog on
			// the shared fragment manager.
			date_field.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogFragment newFragment = new DatePickerFragment();
					newFragment.show(fm, "datePicker");

				}
			});

			text_clock.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogFragment timeFragment = new TimePickerFragment();
					timeFragment.show(fm, "timePicker");
				}
			});

			time_field.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DialogFragment timeFragment = new TimePickerFragment();
					timeFragment.show(fm, "timePicker");
				}
			});

			// The order of this list fixes spinner positions: 0 is the notification type, 1 the
			// alarm type.
			List<String> types = new ArrayList<String>();
			types.add(res.getString(R.string.notification));
			types.add(res.getString(R.string.alarm));
			note_field.setText(res.getString(R.string.note_text));

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
					R.layout.spinner_item_custom, types);
			adapter.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);

			// attaching data adapter to spinner
			spinner.setAdapter(adapter);
			// Only one save button is visible at a time: position 0 shows notify_layout and hides
			// alarm_save_layout, any other position does the reverse.
			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					if (position == 0) {
						alarm_save_layout.setVisibility(View.GONE);
						notify_layout.setVisibility(View.VISIBLE);
					} else {

						notify_layout.setVisibility(View.GONE);
						alarm_save_layout.setVisibility(View.VISIBLE);
					}

				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

			// Save as alarm. Both save handlers follow the same path and differ in the type flag
			// stored ("1" here, "0" for notify) and the notify argument passed to setAlarm.
			alarm_save_layout.setOnClickListener(new View.OnClickListener() {
				@SuppressLint("SimpleDateFormat")
				@Override
				public void onClick(View v) {
					// A location title still at either default string means no place was chosen,
					// so has_location is cleared before the layout code is computed.
					if (res.getString(R.string.you_are_here).equals(HEADER_LOC) || res.getString(R.string.gps_off).equals(HEADER_LOC)) {
						has_location = false;
					}

					Calendar current = Calendar.getInstance();
					Calendar cal = Calendar.getInstance();

					// The stored month is 1-based, hence month - 1; seconds are set to 0, so the
					// target falls on the start of the chosen minute.
					cal.set(year, month - 1, day, hour, minute, 0);

					// A target at or before the current time is rejected with a toast, and the
					// pickers reopen only for the parts the user has not set.
					if (cal.compareTo(current) <= 0) {
						Toast.makeText(context, res.getString(R.string.invalid), Toast.LENGTH_LONG).show();
						if (!has_date) {
							DialogFragment newFragment = new DatePickerFragment();
							newFragment.show(fm, "datePicker");
						}
						if (!has_time) {
							DialogFragment timeFragment = new TimePickerFragment();
							timeFragment.show(fm, "timePicker");
						}

					} else {
						// Pads hour and minute to two digits, as Tarih_set does, for the stored
						// time text.
						String saat = String.valueOf(hour);
						String dakika = String.valueOf(minute);

						if (hour < 10)
							saat = "0" + hour;

						if (minute < 10)
							dakika = "0" + minute;

						// The row stores the zero-based month, the padded time, note, photo path,
						// location and the layout code from the current flags.
						dbHelper.kayitekle(day, (month - 1), year, saat + " : " + dakika, not_db, mCurrentPhotoPath, HEADER_LOC, location_lat, location_long, "1",
								String.valueOf(get_layout_for_vars()));
						// The id returned here becomes both the PendingIntent request code and the
						// ID extra, which links the scheduled alarm to its row.
						long id = dbHelper.id_al();
						setAlarm(cal, location_lat, location_long, HEADER_LOC, minute, hour, not_db, mCurrentPhotoPath, id, false);
						// reset_all runs after the insert and setAlarm because both read not_db,
						// mCurrentPhotoPath and the content flags that reset_all clears.
						reset_all();
						Alarm_list_tab.set_list(day, month, year);
						// Formats the calendar's selected date as day and month name for the list
						// header.
						String fDate = new SimpleDateFormat("dd MMMM").format(Alarm_Opening.selectedDate);
						Alarm_list_tab.meeting_header.setText(res.getString(R.string.list_meetings_events) + " " + fDate);
						// Copies the date before updateCalendar and popBackStack run, so set_date
						// receives the values as they were when this entry was saved.
						int day_1 = day, month_1 = month, year_1 = year;
						Alarm_Opening.updateCalendar();

						fm.popBackStack();
						mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
						Alarm_Opening.set_date(day_1, month_1, year_1);
					}

				}
			});

			// Save as notification: identical to the alarm handler above except for the stored
			// type "0" and notify set to true.
			notify_layout.setOnClickListener(new View.OnClickListener() {
				@SuppressLint("SimpleDateFormat")
				@Override
				public void onClick(View v) {

					if (res.getString(R.string.you_are_here).equals(HEADER_LOC) || res.getString(R.string.gps_off).equals(HEADER_LOC)) {
						has_location = false;

					}
					Calendar current = Calendar.getInstance();
					Calendar cal = Calendar.getInstance();

					cal.set(year, month - 1, day, hour, minute, 0);

					if (cal.compareTo(current) <= 0) {
						Toast.makeText(context, res.getString(R.string.invalid), Toast.LENGTH_LONG).show();
						if (!has_date) {
							DialogFragment newFragment = new DatePickerFragment();
							newFragment.show(fm, "datePicker");
						}
						if (!has_time) {
							DialogFragment timeFragment = new TimePickerFragment();
							timeFragment.show(fm, "timePicker");
						}
					} else {
						String saat = String.valueOf(hour);
						String dakika = String.valueOf(minute);

						if (hour < 10)
							saat = "0" + hour;

						if (minute < 10)
							dakika = "0" + minute;

						dbHelper.kayitekle(day, (month - 1), year, saat + " : " + dakika, not_db, mCurrentPhotoPath, HEADER_LOC, location_lat, location_long, "0",
								String.valueOf(get_layout_for_vars()));
						long id = dbHelper.id_al();
						setAlarm(cal, location_lat, location_long, HEADER_LOC, minute, hour, not_db, mCurrentPhotoPath, id, true);
						reset_all();
						Alarm_list_tab.set_list(day, month, year);
						String fDate = new SimpleDateFormat("dd MMMM").format(Alarm_Opening.selectedDate);
						Alarm_list_tab.meeting_header.setText("Meetings & Events on " + fDate);
						int day_1 = day;
						int month_1 = month;
						int year_1 = year;
						Alarm_Opening.updateCalendar();
						fm.popBackStack();
						mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
						Alarm_Opening.set_date(day_1, month_1, year_1);
					}

				}
			});

			// Discards the form and returns to tab navigation without saving.
			cancel_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					reset_all();
					fm.popBackStack();
					mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
				}

			});

			// ====================================SHOW MAP======================================================

			MainActivity.mMapView = (MapView) view.findViewById(R.id.map_main);
			// A MapView in a fragment needs its lifecycle calls forwarded, so onCreate and
			// onResume are passed on here before the map is read.
			MainActivity.mMapView.onCreate(savedInstanceState);
			MainActivity.mMapView.onResume();

			// Gets to GoogleMap from the MapView and does initialization stuff

			try {
				// A failure here is only logged; CameraUpdateFactory calls below rely on this
				// initialisation having succeeded.
				MapsInitializer.initialize(this.getActivity().getApplicationContext());
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The map is a fixed preview: scrolling and zooming are off, and taps are handled by
			// the click listener below.
			MainActivity.map = MainActivity.mMapView.getMap();
			MainActivity.map.getUiSettings().setMyLocationButtonEnabled(false);
			MainActivity.map.setMyLocationEnabled(true);

			MainActivity.map.getUiSettings().setScrollGesturesEnabled(false);
			MainActivity.map.getUiSettings().setZoomControlsEnabled(false);
			MainActivity.map.getUiSettings().setZoomGesturesEnabled(false);

			// Needs to call MapsInitializer before doing any CameraUpdateFactory call
			if (MainActivity.location_acquired) {
				// Places the first marker only when GPS produced a fix during onCreate.
				go_to_location(MainActivity.location_lat, MainActivity.location_long, MainActivity.HEADER_LOC);
			}

			MainActivity.map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
				@Override
				public void onMapClick(LatLng latLng) {

					// In multiple-choice mode each tap moves to the next marker and makes it the
					// current location. With three markers taps show indices 0, 1, 2, then the
					// counter equals the size and wraps back to 0.
					if (MainActivity.multiple_choice_on_map) {

						// Cycle through the markers, one per tap
						if (marker_list_counter == marker_list.size()) {
							marker_list_counter = 0;
						}

						if (marker_list_counter < marker_list.size()) {
							CameraUpdate cameraPosition = CameraUpdateFactory.newLatLng(marker_list.get(marker_list_counter).getPosition());
							map.animateCamera(cameraPosition);
							marker_list_for_title.get(marker_list_counter).showInfoWindow();
							// Copies the shown marker's position and title into the shared
							// location fields, so saving uses the marker the user last tapped to.
							MainActivity.location_lat = marker_list.get(marker_list_counter).getPosition().latitude;
							MainActivity.location_long = marker_list.get(marker_list_counter).getPosition().longitude;
							MainActivity.HEADER_LOC = marker_list.get(marker_list_counter).getTitle();
							marker_list_counter++;
						}

					} else {
						// Outside multiple-choice mode a tap opens the Maps activity with type
						// "create" when a network is connected, and otherwise offers the internet
						// settings dialog.
						if (check_internet_conn()) {
							Intent map = new Intent();
							map.putExtra("type", "create");
							map.setClass(context, Maps.class);
							map.setAction(android.content.Intent.ACTION_VIEW);
							startActivity(map);
						} else {
							open_internet_switch();
						}
					}

				}

			});

			// ====================================SHOW MAP
			// END=====================================================

			refresh.setOnClickListener(new ImageView.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same location reset as reset_all, plus clearing the map activity's
					// multiple-choice flag, followed by a rotate animation on the button.
					Maps.multiple_choice = false;
					multiple_choice_on_map = false;
					has_location = false;

					get_location_from_gps();

					HEADER_LOC = res.getString(R.string.you_are_here);

					if (!gps.canGetLocation && !has_location) {
						location_lat = 0.0;
						location_long = 0.0;
					}

					map.clear();
					animate_to_location(location_lat, location_long, HEADER_LOC);
					Animation rotate = AnimationUtils.loadAnimation(activity,
							R.anim.rotate);
					refresh.startAnimation(rotate);
				}
			});

			// Take photo from camera button action
			add_pic_layout.setOnClickListener(new ImageView.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the chooser listing camera and gallery apps; the result returns
					// through onActivityResult.
					openMediaSelector(activity);
				}
			});

			add_note_layout.setOnClickListener(new ImageView.OnClickListener() {
				@Override
				public void onClick(View v) {

					open_note();

				}
			});

			return view;
		}

		
		/**
		 * Moves the camera without animation and adds an orange marker. The camera target is
		 * 0.0003 degrees of latitude north of the marker, about 33 metres, so the marker sits a
		 * little below the centre of the view.
		 */
		public static void go_to_location(Double lat, Double lon, String title) {

			String s = "";

			// The title check reads the static coordinates rather than lat and lon: when both
			// static values are 0.0 the marker is titled with the gps_off string.
			if (MainActivity.location_long == 0.0 && MainActivity.location_lat == 0.0) {
				s = res.getString(R.string.gps_off);
			} else {
				s = title;
			}
			CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(lat + 0.0003, lon)).zoom(15).build();

			map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
			// Fetches the map from the view again before adding the marker and stores the marker
			// handle for onResume.
			MainActivity.map = MainActivity.mMapView.getMap();
			MainActivity.marker = new MarkerOptions().position(new LatLng(lat, lon)).title(s);
			MainActivity.marker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE));
			MainActivity.marker_on_map = MainActivity.map.addMarker(MainActivity.marker);
			MainActivity.marker_on_map.showInfoWindow();

		}

		/**
		 * Same as go_to_location but animates the camera; reset_all and the refresh button use it.
		 */
		public static void animate_to_location(Double lat, Double lon, String title) {
			String s = "";

			if (MainActivity.location_long == 0.0 && MainActivity.location_lat == 0.0) {
				s = res.getString(R.string.gps_off);
			} else {
				s = title;
			}

			CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(lat + 0.0003, lon)).zoom(15).build();

			map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
			MainActivity.map = MainActivity.mMapView.getMap();
			MainActivity.marker = new MarkerOptions().position(new LatLng(lat, lon)).title(s);
			MainActivity.marker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE));
			MainActivity.marker_on_map = MainActivity.map.addMarker(MainActivity.marker);
			MainActivity.marker_on_map.showInfoWindow();
		}

		/**
		 * Draws one marker for each entry of c, where element 0 is the title and elements 1 and 2
		 * are latitude and longitude as decimal text; a value that does not parse throws
		 * NumberFormatException. The lists are always replaced but only filled when
		 * Maps.multiple_choice is set.
		 */
		public static void go_to_multiple_loc(List<String[]> c) {
			marker_list = new ArrayList<MarkerOptions>();
			marker_list_for_title = new ArrayList<Marker>();
			LatLng position = null;
			String multiple_header = "";
			if (Maps.multiple_choice) {
				MainActivity.map = MainActivity.mMapView.getMap();
				MainActivity.marker = null;
				if (map != null) {
					map.clear();
				}
				for (int i = 0; i < c.size(); i++) {
					MainActivity.marker = new MarkerOptions();
					MainActivity.marker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE));
					// Entries are added to both lists in the same order, keeping the pairing the
					// map-click cycle depends on.
					position = new LatLng(Double.parseDouble(c.get(i)[1]), Double.parseDouble(c.get(i)[2]));
					MainActivity.marker.position(position);
					MainActivity.marker.title(c.get(i)[0]);
					multiple_header = c.get(i)[0];
					marker_list.add(MainActivity.marker);
					marker_on_map = map.addMarker(MainActivity.marker);
					marker_on_map.showInfoWindow();
					marker_list_for_title.add(marker_on_map);
				}

				// The camera and the shared location fields end at the last entry, so with entries
				// A, B, C the view centres on C and HEADER_LOC becomes C's title; position stays
				// null for an empty list and nothing moves.
				if (position != null) {
					CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(position.latitude + 0.0003, position.longitude)).zoom(15).build();

					map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
					location_lat = position.latitude;
					location_long = position.longitude;

					HEADER_LOC = multiple_header;
				}
			}
		}

		/**
		 * Forwards resume to the MapView and re-reads the map, which onPause set to null.
		 */
		@Override
		public void onResume() {
			super.onResume();
			MainActivity.mMapView.onResume();

			MainActivity.map = MainActivity.mMapView.getMap();

			MainActivity.activityVisible = true;
			
			// Without a GPS fix and with no chosen location the coordinates fall back to 0.0, the
			// values the marker helpers treat as GPS off.
			if (!MainActivity.gps.canGetLocation && !MainActivity.has_location) {
				MainActivity.location_lat = 0.0;
				MainActivity.location_long = 0.0;
			}
			// After returning from the map screen the old markers are cleared and the chosen
			// location is drawn.
			if (Maps.coming_from_map_selection) {
				MainActivity.map.clear();
				go_to_location(MainActivity.location_lat, MainActivity.location_long, MainActivity.HEADER_LOC);
			}
			if (MainActivity.marker_on_map != null) {
				MainActivity.marker_on_map.showInfoWindow();
			}
			MainActivity.ad_loaded = true;

			// Reloads ads on both tabs each time this form resumes.
			MainActivity.mAdView.loadAd(MainActivity.adRequest);
			
			Alarm_list_tab.mAdView.loadAd(Alarm_list_tab.adRequest);
		}

		/**
		 * Nulls the map, so any map call made while paused would act on a null reference until
		 * onResume reassigns it.
		 */
		@Override
		public void onPause() {
			super.onPause();

			MainActivity.mMapView.onPause();

			MainActivity.map = null;
			MainActivity.activityVisible = false;
			MainActivity.ad_loaded = true;
		}

		/**
		 * Forwards destruction to the MapView and the AdView held in the outer static fields.
		 */
		@Override
		public void onDestroy() {
			super.onDestroy();
			// Can be safely called from Activity.onDestroy() or from Fragment.onDestroyView()
			MainActivity.mMapView.onDestroy();
			MainActivity.mAdView.destroy();
		}

		@Override
		public void onLowMemory() {
			super.onLowMemory();
			// Can be safely called from Activity.onLowMemory() or from Fragment.onLowMemory()
			MainActivity.mMapView.onLowMemory();
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {

			super.onViewCreated(view, savedInstanceState);
		}

		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			// Marks the fragment as visible to the user whenever its state is saved.
			this.setUserVisibleHint(true);

		}
	}

	/**
	 * Schedules a broadcast to AlarmReceiver carrying the entry's data as extras, starting at
	 * targetCal and repeating every 5 * 60000 ms, five minutes, until cancelled elsewhere.
	 */
	private static void setAlarm(Calendar targetCal, Double loc_lat, Double loc_long, String Header, int min, int hour, String Note, String img_uri, long id_for_alarm, boolean notify) {

		// The layout code is read from the current flags here, so this must run before reset_all
		// clears them.
		Bundle b = new Bundle();
		b.putDouble("Lat", loc_lat);
		b.putDouble("Long", loc_long);
		b.putString("Header", Header);
		b.putInt("Minute", min);
		b.putInt("Hour", hour);
		b.putString("Note", Note);
		b.putString("Image_Uri", img_uri);
		b.putBoolean("Ringtone", true);
		// The row id is narrowed to int for the extra and the request code.
		b.putInt("ID", (int) id_for_alarm);
		b.putInt("LayoutID", get_layout_for_vars());
		b.putBoolean("Notify", notify);
		Intent intent = new Intent(context, AlarmReceiver.class);

		intent.putExtras(b);
		// Using the row id as the request code gives each saved entry its own PendingIntent, so
		// scheduling one entry does not replace another's alarm.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) id_for_alarm, intent, 0);

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Activity.ALARM_SERVICE);
		// RTC_WAKEUP fires at the wall-clock time and wakes the device if it is asleep.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, targetCal.getTimeInMillis(), 5 * 60000, pendingIntent);

	}

	// =============================================ALARM STUFF
	// END===================================================

	private static File createImageFile() throws java.io.IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		// The name has a JPEG_ prefix and a timestamp down to seconds; createTempFile adds digits
		// between prefix and suffix, so two calls in the same second still get different files.
		String imageFileName = "JPEG_" + timeStamp + "_";
		File storageDir = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

		// Throws IOException if the public Pictures directory cannot hold the file; the caller
		// then starts no capture.
		final File image = File.createTempFile(imageFileName, /* prefix */
		".jpg", /* suffix */
		storageDir /* directory */
		);

		// Save a file: path for use with ACTION_VIEW intents
		mCurrentPhotoPath = image.getAbsolutePath();
		// The path is stored before the file is returned, so onActivityResult can find the capture
		// later.
		return image;
	}

	/**
	 * Decodes the file, rotates it by the angle from its EXIF orientation, overwrites the same
	 * file as a quality-100 JPEG, and returns the rotated bitmap; I/O errors are thrown to the
	 * caller.
	 */
	public static Bitmap rotateImage(String file, File image) throws IOException {
		final BitmapFactory.Options bounds = new BitmapFactory.Options();
		// The first decode only fills the bounds; the second loads the full bitmap with default
		// options, so both report the same size.
		bounds.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(file, bounds);

		final BitmapFactory.Options opts = new BitmapFactory.Options();
		Bitmap bm = BitmapFactory.decodeFile(file, opts);

		int rotationAngle = getCameraPhotoOrientation(context,
				Uri.fromFile(image), image.toString());
		Matrix matrix = new Matrix();
		// Rotating about the bitmap's centre keeps the image in place; createBitmap then sizes the
		// output to fit the rotation.
		matrix.postRotate(rotationAngle, (float) bm.getWidth() / 2,
				(float) bm.getHeight() / 2);

		Bitmap rotatedBitmap = Bitmap.createBitmap(bm, 0, 0,
				bounds.outWidth, bounds.outHeight, matrix, true);

		FileOutputStream fos = new FileOutputStream(file);
		rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		fos.flush();
		fos.close();
		return rotatedBitmap;

	}

	/**
	 * Maps the EXIF orientation tag to degrees: rotate 90, 180 and 270 give those values, and
	 * normal, undefined, mirrored values or any exception give 0, with the exception only logged.
	 */
	public static int getCameraPhotoOrientation(Context context, Uri imageUri,
			String imagePath) {
		int rotate = 0;
		try {
			// Notifies observers of the image URI before the EXIF data is read.
			context.getContentResolver().notifyChange(imageUri, null);
			File imageFile = new File(imagePath);
			ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_UNDEFINED);

			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotate = 270;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotate = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotate = 90;
				break;
			case ExifInterface.ORIENTATION_NORMAL:
				rotate = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rotate;
	}

	/**
	 * Broadcasts a media-scan request for the current photo path so the captured file appears in
	 * the gallery; it needs mCurrentPhotoPath to be set.
	 */
	private void galleryAddPic() {
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File f = new File(mCurrentPhotoPath);
		Uri contentUri = Uri.fromFile(f);
		mediaScanIntent.setData(contentUri);
		this.sendBroadcast(mediaScanIntent);
	}

	/**
	 * Shows the picture at PhotoPath in cam_field through the image loader, cropped to fill the
	 * view.
	 */
	private void setPic(String PhotoPath) {
		// Get the dimensions of the View
		int targetW = cam_field.getWidth();
		int targetH = cam_field.getHeight();
		cam_field.setScaleType(ImageView.ScaleType.CENTER_CROP);

		// Get the dimensions of the bitmap
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		// A bounds-only decode reads the photo's width and height without loading its pixels.
		bmOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
		int photoW = bmOptions.outWidth;
		int photoH = bmOptions.outHeight;

		// Determine how much to scale down the image
		int scaleFactor = Math.min(photoW / targetW, photoH / targetH);

		bmOptions.inJustDecodeBounds = false;
		bmOptions.inSampleSize = scaleFactor;
		bmOptions.inPurgeable = true;

		try {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheOnDisc(true).cacheInMemory(true)
					.imageScaleType(ImageScaleType.NONE_SAFE)
					.displayer(new FadeInBitmapDisplayer(300)).build();

			// Builds a loader configuration with a weak memory cache and a 100 * 1024 * 1024 byte
			// disc cache, 100 MB, then hands it to init.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					getApplicationContext())
					.defaultDisplayImageOptions(options)
					.memoryCache(new WeakMemoryCache()).discCacheSize(100 * 1024 * 1024)
					.build();
			ImageLoader.getInstance().init(config);

			ImageLoader imageLoader = ImageLoader.getInstance();
			// The placeholder image is shown while loading, on failure and for an empty URI, and
			// EXIF orientation is honoured when decoding.
			DisplayImageOptions default_options = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisc(true).resetViewBeforeLoading(true)
					.considerExifParams(true).showImageForEmptyUri(R.mipmap.pic_background)
					.showImageOnFail(R.mipmap.pic_background).showImageOnLoading(R.mipmap.pic_background)
					.build();

			imageLoader.displayImage("file://" + PhotoPath, cam_field, default_options);

			// The add-image hint is hidden once display has started; an exception skips this and
			// is only logged.
			add_image_text.setVisibility(View.GONE);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Scales a bitmap to exact target dimensions without filtering; note the parameter order is
	 * height then width. For example 200 by 100 resized to width 100 and height 50 scales both
	 * axes by 0.5.
	 */
	public static Bitmap getResizedBitmap(Bitmap bm, int newHeight, int newWidth) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// CREATE A MATRIX FOR THE MANIPULATION
		Matrix matrix = new Matrix();
		// RESIZE THE BIT MAP
		matrix.postScale(scaleWidth, scaleHeight);

		// "RECREATE" THE NEW BITMAP
		Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
		return resizedBitmap;
	}

	// Take picture intent forward

	public static void dispatchTakePictureIntent() {
		// Starts a full-size capture into a new file: with no camera app, or if the file cannot be
		// created, nothing is launched.
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Ensure that there's a camera activity to handle the intent
		if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
			// Create the File where the photo should go
			File photoFile = null;
			try {
				photoFile = createImageFile();
			} catch (IOException ex) {
				// Error occurred while creating the File
			}
			// Continue only if the File was successfully created
			if (photoFile != null) {
				// With EXTRA_OUTPUT the camera writes to this file, and onActivityResult reads the
				// photo from mCurrentPhotoPath rather than from the returned intent.
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(photoFile));
				activity.startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
			}
		}
	}

	/**
	 * True only when an active network exists and is both connected and available; no active
	 * network gives false.
	 */
	public static boolean check_internet_conn() {
		ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo i = conMgr.getActiveNetworkInfo();
		return (i != null && i.isConnected() && i.isAvailable());
	}

	/**
	 * Asks whether to open network settings; Settings opens a chooser of the roaming and Wi-Fi
	 * settings screens.
	 */
	public static void open_internet_switch() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);

		// Setting Dialog Title
		alertDialog.setTitle("Internet connection settings");

		// Setting Dialog Message
		alertDialog.setMessage("Internet connection is not enabled. Do you want to go to settings menu?");

		// On pressing Settings button
		alertDialog.setPositiveButton("Settings",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						openInternetSelector(activity);
					}
				});

		// on pressing cancel button
		alertDialog.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		// Showing Alert Message
		alertDialog.show();

	}

	/**
	 * Lists every activity that handles the data roaming settings intent, then every one that
	 * handles the Wi-Fi settings intent, each as an explicit intent, and shows them in the shared
	 * chooser.
	 */
	public static void openInternetSelector(final Activity context) {
		final Intent cellIntent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
		final Intent wifiIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);

		// Only the roaming intent and its copies carry the new-task flag; the Wi-Fi copies are
		// started without it.
		cellIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// info and yourIntentsList are appended in step, so row i of the chooser always matches
		// intent i.
		List<ResolveInfo> info = new ArrayList<ResolveInfo>();
		final List<Intent> yourIntentsList = new ArrayList<Intent>();
		PackageManager packageManager = context.getPackageManager();
		final List<ResolveInfo> listCell = packageManager.queryIntentActivities(cellIntent, 0);
		for (ResolveInfo res : listCell) {
			final Intent finalIntent = new Intent(cellIntent);
			finalIntent.setComponent(new ComponentName(
					res.activityInfo.packageName, res.activityInfo.name));
			yourIntentsList.add(finalIntent);
			info.add(res);
		}

		final List<ResolveInfo> listWifi = packageManager.queryIntentActivities(wifiIntent, 0);
		for (ResolveInfo res : listWifi) {
			final Intent finalIntent = new Intent(wifiIntent);
			finalIntent.setComponent(new ComponentName(
					res.activityInfo.packageName, res.activityInfo.name));
			yourIntentsList.add(finalIntent);
			info.add(res);
		}

		openDialog(context, yourIntentsList, info);
	}

	/**
	 * Opens the system location settings screen.
	 */
	public void isGPSEnable() {
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		startActivity(intent);
	}

	/**
	 * Builds the photo chooser: camera apps first, then apps that can supply any image type, each
	 * as an explicit intent kept in step with its ResolveInfo.
	 */
	public static void openMediaSelector(Activity context) {
		final Intent camIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		final Intent gallIntent = new Intent(Intent.ACTION_GET_CONTENT);
		gallIntent.setType("image/*");

		List<ResolveInfo> info = new ArrayList<ResolveInfo>();
		final List<Intent> yourIntentsList = new ArrayList<Intent>();
		PackageManager packageManager = context.getPackageManager();
		final List<ResolveInfo> listCam = packageManager.queryIntentActivities(camIntent, 0);
		for (ResolveInfo res : listCam) {
			final Intent finalIntent = new Intent(camIntent);
			finalIntent.setComponent(new ComponentName(
					res.activityInfo.packageName, res.activityInfo.name));
			yourIntentsList.add(finalIntent);
			info.add(res);
		}

		final List<ResolveInfo> listGall = packageManager.queryIntentActivities(gallIntent, 0);
		for (ResolveInfo res : listGall) {
			final Intent finalIntent = new Intent(gallIntent);
			finalIntent.setComponent(new ComponentName(
					res.activityInfo.packageName, res.activityInfo.name));
			yourIntentsList.add(finalIntent);
			info.add(res);
		}

		openDialog(context, yourIntentsList, info);
	}

	/**
	 * Shows the resolved activities as a list; the tapped row's index selects the intent at the
	 * same index.
	 */
	private static void openDialog(final Activity context, final List<Intent> intents, final List<ResolveInfo> activitiesInfo) {
		final AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle("Select :");
		dialog.setAdapter(buildAdapter(context, activitiesInfo), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {

				Intent intent = intents.get(id);
				// A capture choice calls dispatchTakePictureIntent, which builds its own capture
				// intent and output file instead of starting the listed one.
				if (intent.getAction() == MediaStore.ACTION_IMAGE_CAPTURE) {
					dispatchTakePictureIntent();
				} else if (Intent.ACTION_GET_CONTENT.equals(intent.getAction())) {
					// A gallery choice is started for result so onActivityResult receives the
					// picked image with REQUEST_GET_IMAGE_GALLERY.
					context.startActivityForResult(intent, REQUEST_GET_IMAGE_GALLERY);
				} else {
					// Any other intent, such as a settings screen, is started without waiting for
					// a result.
					context.startActivity(intent);
				}

			}
		});

		dialog.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int which) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Adapter that fills each chooser row with the app's icon and label from its ResolveInfo.
	 */
	private static ArrayAdapter<ResolveInfo> buildAdapter(final Context context, final List<ResolveInfo> activitiesInfo) {

		ArrayAdapter<ResolveInfo> adapter = new ArrayAdapter<ResolveInfo>(context, R.layout.intent_listview_row, R.id.title, activitiesInfo) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Make sure we have a view to work with (may have been given one)
				View view = super.getView(position, convertView, parent);

				// The row's position indexes the same list passed in, matching the intent list
				// openDialog uses.
				ResolveInfo res = activitiesInfo.get(position);

				// Find the image view
				ImageView image = (ImageView) view.findViewById(R.id.icon);
				// Set the icon
				image.setImageDrawable(res.loadIcon(context.getPackageManager()));

				// Set the text view as the activity name
				TextView textview = (TextView) view.findViewById(R.id.title);
				textview.setText(res.loadLabel(context.getPackageManager()).toString());

				return view;

			}

		};
		return adapter;

	}

	/**
	 * Applies the light font to the form's text views; every view except time_field must already
	 * be bound by degiskenleri_al.
	 */
	public static void set_text_style() {
		Typeface typeFace = Typeface.createFromAsset(activity.getAssets(),
				"fonts/Sans_light.ttf");
		add_image_text.setTypeface(typeFace);
		map_header_text.setTypeface(typeFace);
		cam_header_text.setTypeface(typeFace);
		note_text.setTypeface(typeFace);
		if(time_field != null){
			time_field.setTypeface(typeFace);
		}
		
		note_field.setTypeface(typeFace);
		date_field.setTypeface(typeFace);
		text_clock.setTypeface(typeFace);
	}

}
