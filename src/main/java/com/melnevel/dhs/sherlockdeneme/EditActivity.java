/*
 * Edits one saved reminder. onCreate reads the row whose id comes in the "ID" extra through
 * DBHelper, then fills in the date, time, note, picture, type spinner and a small fixed map, and
 * attaches handlers that change those values. The values sit in static fields that the static
 * helpers share, so onCreate must set activity, res, context and map before any helper runs.
 * Choosing a picture goes from openMediaSelector through openDialog to either
 * dispatchTakePictureIntent or the gallery, and ends in onActivityResult and setPic. Saving first
 * checks that the chosen moment is in the future. It then writes the row with updateItem,
 * schedules a repeating AlarmManager broadcast to AlarmReceiver, clears the shared state with
 * reset_all and finishes.
 */
package com.melnevel.dhs.sherlockdeneme;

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
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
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
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Most state is static so that static helpers and anonymous listeners can reach it. The values
 * therefore outlive a single instance, and reset_all clears the flags after a save.
 */
public class EditActivity extends SherlockFragmentActivity
{
	public static Resources res;
	private static Context context;
	/**
	 * Title of the chosen location. It starts as the you_are_here string and is replaced from the
	 * row or from a map marker. At save time, any value other than the you_are_here or gps_off
	 * strings counts as a real location.
	 */
	public static String HEADER_LOC = "";
	/**
	 * Replaced on each get_location_from_gps call. refresh, reset_all and onResume read its
	 * canGetLocation field, so that call must come first.
	 */
	private static GPSTracker gps;
	public static Double location_lat;
	public static Double location_long;
	/**
	 * Selected time of day. It is parsed from the row in onCreate and written back zero-padded on
	 * save.
	 */
	public static int hour;
	public static int minute;
	public static boolean location_acquired = false;
	private static GoogleMap map;
	/**
	 * Request codes that onActivityResult uses to tell a camera capture from a gallery pick.
	 */
	static final int REQUEST_TAKE_PHOTO = 1313;
	static final int REQUEST_GET_IMAGE_GALLERY = 1212;
	/**
	 * File path of the picture. createImageFile sets it before the camera starts, and the gallery
	 * branch sets it from the resolved URI. An empty string means no picture when saving.
	 */
	static String mCurrentPhotoPath;
	private static Activity activity;
	public static MarkerOptions marker;
	public static Marker marker_on_map;
	/**
	 * When true, map taps step through marker_list instead of opening Maps.
	 */
	public static boolean multiple_choice_on_map = false;
	/**
	 * Filled in step with marker_list_for_title by go_to_multiple_loc, so index i in both lists
	 * refers to the same place.
	 */
	public static List<MarkerOptions> marker_list;
	public static List<Marker> marker_list_for_title;
	/**
	 * Index of the marker the next map tap moves to. It wraps to 0 after the last marker.
	 */
	public int marker_list_counter = 0;
	/**
	 * Flags that get_layout_for_vars turns into the layout code. The save handler recomputes all
	 * three from the note, the picture path and the header before using them.
	 */
	public static boolean has_location=false;
	public static boolean has_picture=false;
	public static boolean has_note=false;
	/**
	 * Set by the type spinner: true for position 0, false otherwise. It is sent with the alarm as
	 * the "Notify" extra.
	 */
	public static boolean notification = false;
	private static Spinner type_spin;
	/**
	 * Read when the chosen moment is not in the future; the date and time pickers are reopened
	 * only while these flags are false.
	 */
	public static boolean has_date = false;
	public static boolean has_time = false;
	/**
	 * Row id of the edited entry. It is both the updateItem key and the PendingIntent request
	 * code, so saving again replaces the alarm already scheduled for this row.
	 */
	public static int id_for_intent;
	public static boolean ad_loaded = false;
	//New List view code.
	public static TextView add_image_text, time_field, date_field, note_field;
	public static ImageView refresh,cam_field, save_icon;
	/**
	 * Selected date. month is zero-based as Calendar.set expects, so a stored 0 is shown as 1 and
	 * Alarm_Opening receives month+1.
	 */
	public static int day, month, year;
	public static RelativeLayout add_pic_layout, add_note_layout, save_layout,
			cancel_layout;
	private static RelativeLayout map_click;
	public static MapView mMapView;
	/**
	 * Note text written back to the row. Being static, it keeps its previous value when the row's
	 * note column is null.
	 */
	private static String not_db = "";
	/**
	 * Built once in onCreate and reused by onResume to reload the ad.
	 */
	public static AdRequest adRequest;
	public static AdView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_existant);
		res = getResources();
		context = getApplicationContext();
		// activity must be set before set_text_style and the static helpers run, because they all
		// use it for assets and dialogs.
		activity = this;

		refresh = (ImageView) findViewById(R.id.refresh);
		mMapView = (MapView) findViewById(R.id.map_main);
		map_click = (RelativeLayout) findViewById(R.id.map_layout);
		cam_field = (ImageView) findViewById(R.id.cam_image);
		note_field = (TextView) findViewById(R.id.note_text_view);
		time_field = (TextView) findViewById(R.id.time);
		date_field = (TextView) findViewById(R.id.date);
		add_image_text = (TextView) findViewById(R.id.textView15);
		add_pic_layout = (RelativeLayout) findViewById(R.id.relativeLayout7);
		add_note_layout = (RelativeLayout) findViewById(R.id.relativeLayout8);
		save_layout = (RelativeLayout) findViewById(R.id.notify);
		cancel_layout = (RelativeLayout) findViewById(R.id.delete);
		type_spin = (Spinner) findViewById(R.id.spinner);
		save_icon = (ImageView) findViewById(R.id.imageView9);
		// Default title; the row's title replaces it below unless that column is null.
		HEADER_LOC = res.getString(R.string.you_are_here);//Default location text. (You are here)		
		set_text_style();
		List<String> types = new ArrayList<String>();//Type string arraylist.
		types.add(res.getString(R.string.notification));
		types.add(res.getString(R.string.alarm));
		// Placeholder only; it is overwritten with the stored note once the row has been read.
		note_field.setText(res.getString(R.string.note_text));//Default entry for notification.
			
		ArrayAdapter<String> adapter = //Setting the adapter for spinner.(Variable types.)
			new ArrayAdapter<String>(
					this,
					R.layout.spinner_item_custom,types);
			adapter.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);
			type_spin.setAdapter(adapter);
			// Position 0 is the notification type and position 1 the alarm type, matching the
			// order of the types list. The handler also switches the save button's colour and
			// icon.
			type_spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {//When a type is selected layout changes colors/images.
									
					if(position == 0){//Notification 
						
						save_layout.setBackgroundResource(R.drawable.buttons_bg_green);
						save_icon.setImageResource(R.mipmap.notify_white);
						notification=true;
						}
						else{//Alarm
							save_layout.setBackgroundResource(R.drawable.buttons_bg_orange);
							save_icon.setImageResource(R.mipmap.alarm_white);
							notification=false;
						}		
				}
	
				@Override
				public void onNothingSelected(AdapterView<?> parent) {					
				}		
			});
		//Ad code.
		adRequest = new AdRequest.Builder().build();
		mAdView = (AdView) findViewById(R.id.adView_map);
		// ad_loaded is set as soon as the request is sent, not when the ad actually arrives.
		mAdView.loadAd(adRequest);
		ad_loaded = true;
		
		// Get GPS location.
		get_location_from_gps();
		// Action bar customizing.
		ViewGroup actionBarLayout = (ViewGroup) getLayoutInflater().inflate(
				R.layout.actionbar_layout, null);

		// Hides the home icon and title and shows the inflated layout, whose text view gets the
		// custom font below.
		ActionBar mActionBar = getSupportActionBar();
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		mActionBar.setDisplayShowCustomEnabled(true);
		mActionBar.setCustomView(actionBarLayout);

		TextView myTextView = (TextView) actionBarLayout
				.findViewById(R.id.textView3);

		Typeface typeFace = Typeface.createFromAsset(this.getAssets(),
				"fonts/yazim.ttf");

		myTextView.setTypeface(typeFace);
		
		// Unlike a tap on the map itself, this opens Maps in "edit" mode without checking the
		// connection.
		map_click.setOnClickListener(new View.OnClickListener()//Go to maps with map
		{
			@Override
			public void onClick(View view)
			{	
				Intent map = new Intent();
				map.putExtra("type", "edit");
				map.setClass(context, Maps.class);
				map.setAction(android.content.Intent.ACTION_VIEW);
				startActivity(map);
			}
			
			
		});
		
		add_pic_layout.setOnClickListener(new View.OnClickListener()//Open media selector to select or capture a picture.
		{
			@Override
			public void onClick(View view)
			{
				openMediaSelector(activity);
			}

		});
		
		// Acts only when a picture is shown, that is, when the add-image text is hidden. Returning
		// true consumes the long press, so the click listener does not also open the selector.
		add_pic_layout.setOnLongClickListener(new View.OnLongClickListener()//Long touch to remove an image.
		{
			@Override
			public boolean onLongClick(View view)
			{
				if (add_image_text.getVisibility() != View.VISIBLE)
				{
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(
							activity);
					alertDialog.setTitle(res.getString(R.string.sure));
					alertDialog.setMessage(res.getString(R.string.delete_image));
					alertDialog.setNegativeButton(res.getString(R.string.cancel_button), new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.cancel();
						}
					});

					alertDialog.setPositiveButton(res.getString(R.string.delete),
							new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog,
										int which)
								{
									// Clearing the view, the path and the flag together means the
									// save handler, which reads mCurrentPhotoPath, stores no
									// picture.
									ImageLoader.getInstance().displayImage(
											null, cam_field);
									mCurrentPhotoPath = "";
									has_picture = false;
									add_image_text.setVisibility(View.VISIBLE);
								}
							});

					alertDialog.setIcon(R.mipmap.camera);
					alertDialog.show();
				}
				return true;
			}

		});

		add_note_layout.setOnClickListener(new View.OnClickListener()//Open note.
		{
			@Override
			public void onClick(View view)
			{
				// Open note pop-up.
				open_note();

			}

		});
		// mMapView.onCreate and onResume are forwarded here because a MapView needs its host's
		// lifecycle calls. getMap is called again after MapsInitializer.initialize.
		map = mMapView.getMap();
		mMapView.onCreate(savedInstanceState);

		mMapView.onResume();

		try
		{
			MapsInitializer.initialize(getApplicationContext());
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		map = mMapView.getMap();

		// The preview map is fixed: the my-location dot is shown, but there is no button,
		// scrolling or zoom, so taps reach the click listener below.
		map.getUiSettings().setMyLocationButtonEnabled(false);
		map.setMyLocationEnabled(true);
		// Disable map gestures and zoom controls.
		map.getUiSettings().setScrollGesturesEnabled(false);
		map.getUiSettings().setZoomControlsEnabled(false);
		map.getUiSettings().setZoomGesturesEnabled(false);
		map.setOnMapClickListener(new GoogleMap.OnMapClickListener()//when map is clicked go to next marker.
		{

			@Override
			public void onMapClick(LatLng latLng)
			{
				// With three markers, taps show index 0, 1 and 2. The fourth tap finds the counter
				// equal to size 3, resets it and shows 0 again. Each tap also makes that marker
				// the chosen location and title.
				if (multiple_choice_on_map)
				{
					if (marker_list_counter == marker_list.size())//Check the counter and if reached the end reset the counter.
					{
						marker_list_counter = 0;
					}
					if (marker_list_counter < marker_list.size())//Go through markers one by one on click.
					{
						CameraUpdate cameraPosition = CameraUpdateFactory.newLatLng(marker_list.get(marker_list_counter).getPosition());
						map.animateCamera(cameraPosition);//Animate to marker
						marker_list_for_title.get(marker_list_counter).showInfoWindow();
						location_lat = marker_list.get(marker_list_counter)
								.getPosition().latitude;
						location_long = marker_list.get(marker_list_counter)
								.getPosition().longitude;
						HEADER_LOC = marker_list.get(marker_list_counter).getTitle();

						marker_list_counter++;////Increment counter.
					}
				} else
				{	
					// Without a connection, open_internet_switch offers network settings instead
					// of opening Maps.
					if(check_internet_conn()){//if there is a internet connection open map.
					Intent map = new Intent();
					map.putExtra("type", "edit");
					map.setClass(context, Maps.class);
					map.setAction(android.content.Intent.ACTION_VIEW);
					startActivity(map);
					}
					else{
						open_internet_switch();
					}

				}
			}

		});
		
		//List view part
		DBHelper dbHelper = new DBHelper(context);
		
			// The caller must pass the row id as the int "ID" extra.
			int id = getIntent().getExtras().getInt("ID");
		// Only the first returned row is read. By its use below, its columns are day, month, year,
		// time text, note, picture path, location title, latitude, longitude and type.
		List<Object[]> kayitli = dbHelper.id_kayit_goster(id);
		//Get data from tables.
		id_for_intent = id;
		String saat = kayitli.get(0)[3].toString();
		day = Integer.parseInt(kayitli.get(0)[0].toString());
		month = Integer.parseInt(kayitli.get(0)[1].toString());
		year = Integer.parseInt(kayitli.get(0)[2].toString());
		 // A null column makes toString throw, so each optional field is read in its own try.
		 // HEADER_LOC then keeps the default title, not_db keeps its earlier value, and the
		 // picture path becomes empty.
		 try
		    {
		       HEADER_LOC=kayitli.get(0)[6].toString();
		    }
		    catch  (NullPointerException e)
		    {
		        e.printStackTrace();
		    }
		try{
			location_lat = (Double) kayitli.get(0)[7];
			}
			catch  (NullPointerException e)
			    {
			        e.printStackTrace();
			    }
		try{
			location_long = (Double) kayitli.get(0)[8];
			}
			catch  (NullPointerException e)
			    {
			        e.printStackTrace();
			    }
		
		try
	    {
		  not_db = kayitli.get(0)[4].toString();
	    }
	    catch  (NullPointerException e)
	    {
	        e.printStackTrace();
	    }
	    try
	    {
		  mCurrentPhotoPath = kayitli.get(0)[5].toString();
	    }
	    catch  (NullPointerException e)
	    {
	        mCurrentPhotoPath = "";
	        e.printStackTrace();
	    }
	    // 1 or -2 selects the alarm entry, and 0 or -1 the notification entry; any other value
	    // leaves the spinner as it was. Saving writes back the spinner position, so a saved row
	    // holds 0 or 1.
	    int type =  Integer.parseInt(kayitli.get(0)[9].toString());//1 or -2 = alarm -1 or 0 = notify
		
	    //reflect spinner
	    if(type == 1 || type == -2){
	    	type_spin.setSelection(1);
	    }else if(type == 0 || type == -1){
	    	type_spin.setSelection(0);
	    }
		
	    //set date
	    date_field.setText(day +"/"+String.valueOf(month+1)+"/"+year);
	    //load location
		 try
		 	    {
		 // go_to_location throws NullPointerException when the latitude, longitude or title is
		 // null, through unboxing or trim. The marker is then placed at the current GPS position
		 // instead.
		 go_to_location(location_lat, location_long, HEADER_LOC);
		 	    }
		 	    catch  (NullPointerException e)
		 	    {
		 	    	e.printStackTrace();
		 			go_to_loc_for_null();//Load default location
		 	    }
		//load time
		hour = Integer.parseInt(saat.substring(0, saat.indexOf(":")).trim());
		minute = Integer.parseInt(saat.substring(saat.indexOf(":")+1).trim());
		time_field.setText(saat);
		//load image
		try
	    {
			// has_picture is set here even for an empty path. The save handler recomputes it from
			// mCurrentPhotoPath, and setPic's failure callback empties that path.
			setPic(mCurrentPhotoPath);
		  has_picture = true;
	    }
	    catch  (NullPointerException e)
	    {
	        e.printStackTrace();
	    }
		//load note
		note_field.setText(not_db);
		
		date_field.setOnClickListener(new View.OnClickListener()//Open date picker.
        {
            @Override
            public void onClick(View view)
            {
            	 DialogFragment dateFragment = new DatePickerFragment();
            	 dateFragment.show(getSupportFragmentManager(), "datePicker_edit");
                           
            }

        });
		time_field.setOnClickListener(new View.OnClickListener()//Open time picker.
        {
            @Override
            public void onClick(View view)
            {
            	TimePickerFragment timeFragment = new TimePickerFragment();
            	timeFragment.show(getSupportFragmentManager(), "timePicker_edit");
                  
            }

        });
		
		// Leaves without writing to the database or changing the alarm, then refreshes the list
		// for the date held in MainActivity.
		cancel_layout.setOnClickListener(new View.OnClickListener()//Cancel layout//Not deleting
        {
            @Override
            public void onClick(View view)
            {
            	finish();
            	 Alarm_list_tab.set_list(MainActivity.day, MainActivity.month, MainActivity.year);	
            }
        });

		// Drops any multi-marker choice and marks the current GPS position. If GPS is unavailable
		// and no location was set, the coordinates become 0,0, which animate_to_location titles
		// with the gps_off string.
		refresh.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Maps.multiple_choice = false;
				multiple_choice_on_map = false;
				has_location = false;
				get_location_from_gps();
				HEADER_LOC = res.getString(R.string.you_are_here);
				if(!gps.canGetLocation && !has_location){
					location_lat = 0.0;
				    location_long = 0.0;
				}
				map.clear();
				animate_to_location(location_lat, location_long, HEADER_LOC);
				
			}
			
		});
		
		save_layout.setOnClickListener(new View.OnClickListener()//Save layout
        {
            @Override
            public void onClick(View view)
            {
            	
            	//Update the row in db.
    			if(!not_db.equals(null) && !not_db.equals("") ){
    				has_note = true;
    			}else{
    				has_note = false;
    			}
    			if(!mCurrentPhotoPath.equals(null) && !mCurrentPhotoPath.equals("") ){
    				has_picture = true;
    			}else{
    				has_picture = false;
    			}
    			// A location counts only when HEADER_LOC is neither default title, so a marker
    			// from GPS, or one placed with GPS off, is saved as no location.
    			if(!res.getString(R.string.you_are_here).equals(HEADER_LOC) && !res.getString(R.string.gps_off).equals(HEADER_LOC)){
    				has_location = true;
    			}else{
    				has_location = false;
    			}
    			Calendar current = Calendar.getInstance();//Current date
    		    Calendar cal = Calendar.getInstance();//Selected date
    		       // cal carries the chosen date and time with seconds set to 0. A moment equal to
    		       // or before now is refused with a toast, and whichever pickers are not flagged
    		       // as set are reopened instead of saving.
    		       cal.set(year, month, day, hour, minute, 0);
    		           if (cal.compareTo(current) <= 0) 
    		           {
    		        	   Toast.makeText(context, res.getString(R.string.invalid), Toast.LENGTH_LONG).show();//Date is behind current date
    		        	   if(!has_date){
    		        	   DialogFragment dateFragment = new DatePickerFragment();
    		        	   dateFragment.show(getSupportFragmentManager(), "datePicker_edit");
    		        	   }
    		        	   if (!has_time)
    						{
    							TimePickerFragment timeFragment = new TimePickerFragment();
    							timeFragment.show(getSupportFragmentManager(), "timePicker_edit");
    						}
    		           }else{
    		        	 //Alarm vars
           				String saat_var = String.valueOf(hour);
           				String dak_var = String.valueOf(minute);
           				if(hour < 10){saat_var="0"+hour;}
           				if(minute < 10){dak_var="0"+minute;}
    		        	   
   					// The type is stored as the spinner position, and the last argument is the
   					// layout code from get_layout_for_vars.
   					dbHelper.updateItem(day, month, year, saat_var + " : " + dak_var, 
   							not_db, mCurrentPhotoPath, 
   							HEADER_LOC, location_lat, location_long,String.valueOf(type_spin.getSelectedItemPosition()), id_for_intent,String.valueOf(get_layout_for_vars())); 
   			
   			// Extras delivered with the alarm broadcast. "LayoutID" is the same code stored in the
   			// row, and "ID" matches the request code used for the PendingIntent.
   			Bundle b = new Bundle();
   			b.putDouble("Lat", location_lat);
   			b.putDouble("Long", location_long);
   			b.putString("Header", HEADER_LOC);
   			b.putInt("Minute", minute);
   			b.putInt("Hour", hour);
   			b.putString("Note", not_db);
   			b.putString("Image_Uri", mCurrentPhotoPath);
   			b.putBoolean("Ringtone", true);
   			b.putInt("ID", id_for_intent);
   			b.putInt("LayoutID", get_layout_for_vars());
   			b.putBoolean("Notify", notification);
   			//Set alarm
   			setAlarm(cal, b, id_for_intent);
   			//Refresh list
   	    	Alarm_list_tab.set_list(day, month, year);
   	    	//Reset all vars.
   			reset_all();
           	finish();
           	// Receives the one-based month, unlike set_list just above, which gets the zero-based
           	// value.
           	Alarm_Opening.set_date(day, month+1, year);
    		           }
           	}
          
        });
    
	}
	
	/**
	 * Relies on the static activity, set at the top of onCreate, to load the font asset.
	 */
	public void set_text_style(){
		Typeface typeFace = Typeface.createFromAsset(activity.getAssets(),
				"fonts/Sans_light.ttf");
		time_field.setTypeface(typeFace);
		note_field.setTypeface(typeFace);
		date_field.setTypeface(typeFace);
		add_image_text.setTypeface(typeFace);
	}
	
	/**
	 * Builds a PendingIntent with the same component and request code as setAlarm, so AlarmManager
	 * matches and cancels that alarm. Extras are not part of the match.
	 */
	public void CancelAlarm(Context context, int intent_id)
	{
	    // Disable notifications
		Intent intent = new Intent(context, AlarmReceiver.class);
		PendingIntent sender = PendingIntent.getBroadcast(context,intent_id, intent, 0);
	    AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
	    alarmManager.cancel(sender);
	}
	/**
	 * The first broadcast fires at targetCal in wall-clock time and wakes the device; it then
	 * repeats every 1000*60*5 = 300000 ms. FLAG_UPDATE_CURRENT puts the new extras on any existing
	 * PendingIntent with the same id.
	 */
	private static void setAlarm(Calendar targetCal, Bundle b, int id_for_intent)
	{
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.putExtras(b);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id_for_intent, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, targetCal.getTimeInMillis(), 1000*60*5, pendingIntent);//Repeat every 5 minutes
	}
	/**
	 * Builds a decimal code whose hundreds, tens and ones digits flag location, picture and note.
	 * For example, a location and a note without a picture give 1000+100+1 = 1101, and nothing at
	 * all gives 1000.
	 */
	public static int get_layout_for_vars()
	{
		int layout_var = 1000;
		if (has_location){
			layout_var = layout_var + 100;
		}
		if (has_picture){
			layout_var = layout_var + 10;
		}
		if (has_note){
			layout_var = layout_var + 1;
		}
		return layout_var;
	}
	
	/**
	 * Opens a text dialog prefilled with the current note. Only the save button changes not_db and
	 * the note field.
	 */
	public static void open_note()
	{
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);

		alertDialog.setTitle(res.getString(R.string.new_entry));
		alertDialog.setMessage(res.getString(R.string.note));

		final EditText input = new EditText(activity);
		input.setText(not_db);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		input.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		input.setLayoutParams(lp);
		alertDialog.setView(input);
		// Selects the whole existing text so that typing replaces it.
		input.setSelection(0, input.getText().length());
		
		alertDialog.setNegativeButton(res.getString(R.string.cancel_button),new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						// Remove the note if the user has not written any note or canceled note.
						if (note_field.getText().length() == 0){
							has_note = false;
						}
						
						dialog.cancel();
					}
				});
		alertDialog.setPositiveButton(res.getString(R.string.save_button),new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{

						not_db = input.getText().toString();
						note_field.setText(not_db);
						note_field.setTextColor(Color.BLACK);
						// An empty saved note clears has_note and any other text sets it, although
						// the field keeps the empty text in black.
						if (not_db.equals("")){/*note does not exist*/has_note = false;} else{/*note exists*/has_note = true;}
					}
				});
		alertDialog.setIcon(R.mipmap.edit);
		alertDialog.show();
	}

	/**
	 * Builds one explicit intent per camera app and then per gallery app. It adds each ResolveInfo
	 * at the same index as its intent, because openDialog maps a clicked row to an intent by that
	 * index.
	 */
	public static void openMediaSelector(Activity context)
	{
		// List camera and gallery apps in one chooser.
		final Intent camIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		final Intent gallIntent = new Intent(Intent.ACTION_GET_CONTENT);
		gallIntent.setType("image/*");

		List<ResolveInfo> info=new ArrayList<ResolveInfo>();
		final List<Intent> yourIntentsList=new ArrayList<Intent>();

		PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> listCam = packageManager.queryIntentActivities(camIntent, 0);
		for(ResolveInfo res: listCam) {
		    final Intent finalIntent = new Intent(camIntent);
		    finalIntent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
		    yourIntentsList.add(finalIntent);
		    info.add(res);
		}

		List<ResolveInfo> listGall = packageManager.queryIntentActivities(gallIntent, 0);
		for(ResolveInfo res: listGall) {
		    final Intent finalIntent = new Intent(gallIntent);
		    finalIntent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
		    yourIntentsList.add(finalIntent);
		    info.add(res);
		}
		openDialog(context, yourIntentsList, info);
	}
	/**
	 * Always replaces gps. With a fix, it copies the coordinates into the shared fields and sets
	 * location_acquired; without one, it shows the settings prompt and leaves the coordinates
	 * unchanged.
	 */
	public static void get_location_from_gps()
	{
		gps = new GPSTracker(activity);
		if(gps.canGetLocation()){
			
        	location_lat = gps.getLatitude();
        	location_long = gps.getLongitude();
        	location_acquired = true;
        }else{
        	// Prompt Turn on GPS switch.
        	gps.showSettingsAlert(activity);
        }

	
	}

	public static void reset_all(){//Reset all the vars.
		has_location=false;
		get_location_from_gps();
		HEADER_LOC = res.getString(R.string.you_are_here);
		// The zero fallback writes MainActivity's coordinates, not this class's location fields.
		if(!gps.canGetLocation && !has_location)
		{
			MainActivity.location_lat = 0.0;
			MainActivity.location_long = 0.0;
		}
		map.clear();
		ImageLoader.getInstance().displayImage(null, cam_field);
		note_field.setText(res.getString(R.string.note_text));//Default text to note field.
		note_field.setTextColor(Color.parseColor("#AEAEAE"));//Default color of the default text to note field.
		add_image_text.setVisibility(View.VISIBLE);//Make the camera image visible again.
		// Shows the saved list's current entry count in Alarm_list_tab's counter view.
		Alarm_list_tab.items_count.setText(Integer.toString((Alarm_list_tab.savedList.getAdapter().getCount())));
		multiple_choice_on_map = false;
		has_time = false;
		has_date = false;
		has_picture = false;
		has_note = false;
		has_location = false;
	}
	/**
	 * Offers to open network settings through openInternetSelector; cancel just closes the dialog.
	 */
	public static void open_internet_switch()
	{
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);

		alertDialog.setTitle(res.getString(R.string.internet_connection_settings));
		alertDialog.setMessage(res.getString(R.string.internet_connection_message));
		alertDialog.setPositiveButton(res.getString(R.string.action_settings),new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						openInternetSelector(activity);

					}
				});
		// Cancel Button
		alertDialog.setNegativeButton(res.getString(R.string.cancel_button),new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.cancel();
					}
				});
		alertDialog.show();
	}
	
	/**
	 * Uses the same pattern as openMediaSelector. The NEW_TASK flag set on the roaming intent is
	 * copied into each per-app copy, and openDialog launches these through its last branch with
	 * startActivity.
	 */
	public static void openInternetSelector(Activity context)
	{
		// List mobile data and wifi settings in one chooser.
		final Intent cellIntent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS );
		final Intent wifiIntent = new Intent(Settings.ACTION_WIFI_SETTINGS );
		cellIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		List<ResolveInfo> info=new ArrayList<ResolveInfo>();
		final List<Intent> yourIntentsList=new ArrayList<Intent>();

		PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> listCell = packageManager.queryIntentActivities(cellIntent, 0);
		for(ResolveInfo res: listCell) {
		    final Intent finalIntent = new Intent(cellIntent);
		    finalIntent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
		    yourIntentsList.add(finalIntent);
		    info.add(res);
		}

		List<ResolveInfo> listWifi = packageManager.queryIntentActivities(wifiIntent, 0);
		for(ResolveInfo res: listWifi) {
		    final Intent finalIntent = new Intent(wifiIntent);
		    finalIntent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
		    yourIntentsList.add(finalIntent);
		    info.add(res);
		}
		openDialog(context, yourIntentsList, info);
	}

	/**
	 * Launches the camera only when some app handles image capture and the target file was
	 * created. An IOException leaves photoFile null, so nothing starts.
	 */
	public static void dispatchTakePictureIntent()
	{

		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Ensure that there's a camera activity to handle the intent
		if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null)
		{
			// Create the File where the photo should go
			File photoFile = null;
			try
			{
				photoFile = createImageFile();
			} catch (IOException ex)
			{
				// Error occurred while creating the File
			}
			// Continue only if the File was successfully created
			if (photoFile != null)
			{
				// The camera writes to this file, and createImageFile has already stored its path
				// in mCurrentPhotoPath for onActivityResult.
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(photoFile));
				activity.startActivityForResult(takePictureIntent,
						REQUEST_TAKE_PHOTO);
			}
		}
	}
	
	/**
	 * Asks the media scanner to index the captured file at mCurrentPhotoPath, so it must run
	 * before that path changes.
	 */
	private void galleryAddPic()
	{
		Intent mediaScanIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File f = new File(mCurrentPhotoPath);
		Uri contentUri = Uri.fromFile(f);
		mediaScanIntent.setData(contentUri);
		this.sendBroadcast(mediaScanIntent);
	}

	/**
	 * Loads the picture into cam_field with a fade-in and memory and disc caching, showing the
	 * placeholder while loading, for an empty URI or on failure. Any exception is printed, not
	 * thrown.
	 */
	private void setPic(String PhotoPath)
	{
		try{
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheOnDisc(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.NONE_SAFE)
				.displayer(new FadeInBitmapDisplayer(300))
				.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.defaultDisplayImageOptions(defaultOptions)
				.memoryCache(new WeakMemoryCache())
				.discCacheSize(100 * 1024 * 1024)
				.build();
		ImageLoader.getInstance().init(config);
		ImageLoader imageLoader = ImageLoader.getInstance();
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.resetViewBeforeLoading(true)
		.considerExifParams(true)
		.showImageForEmptyUri(R.mipmap.image_for_empty_uri)
		.showImageOnFail(R.mipmap.image_for_empty_uri)
		.showImageOnLoading(R.mipmap.image_for_empty_uri)
		.build();
		imageLoader.displayImage("file://" + PhotoPath, cam_field, options, 
				new ImageLoadingListener()
		{
			@Override
			public void onLoadingStarted(String imageUri, View view)
			{
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason)
			{
				// On failure, the view, the path and the prompt text are reset, so the save
				// handler sees no picture.
				ImageLoader.getInstance().displayImage(null, cam_field);
				mCurrentPhotoPath = "";
				add_image_text.setVisibility(View.VISIBLE);//Image could not be loaded, show the camera text again
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage)
			{
				add_image_text.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingCancelled(
					String imageUri, View view)
			{
			}
		});
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Turns a content URI into a file path through the DATA column. It falls back to the URI's own
	 * path when there is no cursor, no such column or no rows.
	 */
	private String getRealPathFromURI(Uri contentURI)
	{
		Cursor cursor = getContentResolver().query(contentURI, null, null, null, null);
		String result;
		if (cursor == null)
		{ // No cursor, use the URI path directly
			result = contentURI.getPath();
		} else
		{
			cursor.moveToFirst();
			int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
			result = idx >= 0 && cursor.getCount() > 0 ? cursor.getString(idx) : contentURI.getPath();
			cursor.close();
		}
		return result;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// For a capture, the file path already exists in mCurrentPhotoPath. For a gallery pick,
		// the path is resolved from the returned URI. Any other result, including a cancelled one,
		// clears has_picture.
		if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK)
		{
			galleryAddPic();
			setPic(mCurrentPhotoPath);
			has_picture = true;
		} else if (requestCode == REQUEST_GET_IMAGE_GALLERY
				&& resultCode == RESULT_OK)
		{
			Uri selectedImageURI = data.getData();
			setPic(getRealPathFromURI(selectedImageURI));
			mCurrentPhotoPath = getRealPathFromURI(selectedImageURI);
			has_picture = true;
		} else
		{
			has_picture = false;
		}

	}
	
	/**
	 * Creates a uniquely named file such as JPEG_<yyyyMMdd_HHmmss>_<random>.jpg in the public
	 * Pictures directory. As a side effect it sets mCurrentPhotoPath, which onActivityResult later
	 * reads.
	 */
	private static File createImageFile() throws IOException
	{
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		File storageDir = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File image = File.createTempFile(imageFileName, /* prefix */
		".jpg", /* suffix */
		storageDir /* directory */
		);
		// Save a file: path for use with ACTION_VIEW intents
		mCurrentPhotoPath = image.getAbsolutePath();
		return image;
	}
	
	/**
	 * Each row shows the app's icon and label, loaded from the ResolveInfo at the same position.
	 */
	private static ArrayAdapter<ResolveInfo> buildAdapter(
			final Context context, final List<ResolveInfo> activitiesInfo)
	{
		ArrayAdapter<ResolveInfo> arrayAdapter = new ArrayAdapter<ResolveInfo>(
				context, R.layout.intent_listview_row, R.id.title,
				activitiesInfo)
		{
			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				View view = super.getView(position, convertView, parent);
				ResolveInfo res = activitiesInfo.get(position);
				ImageView image = (ImageView) view.findViewById(R.id.icon);
				image.setImageDrawable(res.loadIcon(context.getPackageManager()));
				TextView textview = (TextView) view.findViewById(R.id.title);
				textview.setText(res.loadLabel(context.getPackageManager())
						.toString());
				return view;
			}
		};
		return arrayAdapter;
	}
	
	/**
	 * A clicked row selects intents.get(id), so intents and activitiesInfo must be in the same
	 * order.
	 */
	private static void openDialog(final Activity context,
			final List<Intent> intents, final List<ResolveInfo> activitiesInfo)
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle("Select :");
		dialog.setAdapter(buildAdapter(context, activitiesInfo),
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int id)
					{
						Intent intent = intents.get(id);
						// A camera choice goes through dispatchTakePictureIntent, which uses the
						// generic capture intent and a prepared file. A gallery choice is started
						// for a result with its own component, and any other intent is simply
						// started.
						if (intent.getAction() == MediaStore.ACTION_IMAGE_CAPTURE)
						{
							dispatchTakePictureIntent();
						} else if (Intent.ACTION_GET_CONTENT.equals(intent.getAction()))
						{
							context.startActivityForResult(intent,
									REQUEST_GET_IMAGE_GALLERY);
						} else
						{
							context.startActivity(intent);
						}
					}
				});

		dialog.setNeutralButton("Cancel",
				new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();

					}
				});
		dialog.show();
	}
	
	/**
	 * Returns true only when there is an active network that is both connected and available.
	 */
	public static boolean check_internet_conn(){
		ConnectivityManager conMgr = (ConnectivityManager) EditActivity.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo i = conMgr.getActiveNetworkInfo();
		if (i == null)
		  return false;
		if (!i.isConnected())
		  return false;
		if (!i.isAvailable())
		  return false;
		
		return true;
	}
	
	/**
	 * An empty title becomes the you_are_here string and is also stored in HEADER_LOC. Coordinates
	 * of exactly 0,0 are labelled with the gps_off string and clear has_location without changing
	 * HEADER_LOC.
	 */
	public static void go_to_location(Double lat, Double lon , String header)
    {
		if(header.trim().equals(""))
		{
			header = HEADER_LOC = res.getString(R.string.you_are_here);
		}
		if(lat == 0.0 && lon == 0.0){
			header = res.getString(R.string.gps_off);
			has_location=false;
		}
		
	    	// The camera targets 0.0003 degrees of latitude, about 33 m, north of the marker at
	    	// zoom 15, which places the marker slightly below the centre of the view.
	    	CameraPosition cameraPosition = new CameraPosition.Builder().target(
                new LatLng(lat+0.0003, lon)).zoom(15).build();
            map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            //Getting map from mapview
            map = mMapView.getMap();
            marker = new MarkerOptions().position(new LatLng(lat, lon)).title(header);
            marker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE));
            marker_on_map = map.addMarker(marker);
            marker_on_map.showInfoWindow();
      
    }

    /**
     * Same as go_to_location but animated, and with no empty-title check. The 0,0 test reads the
     * shared location fields, not the arguments; refresh passes those same fields.
     */
    public static void animate_to_location(Double lat, Double lon , String header)
    {
		if(location_long == 0.0 && location_lat ==0.0){
			header = res.getString(R.string.gps_off);
			has_location=false;
		}
		CameraPosition cameraPosition = new CameraPosition.Builder().target(
                new LatLng(lat+0.0003, lon)).zoom(15).build();
            map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            //Getting map from mapview
            map = mMapView.getMap();
            marker = new MarkerOptions().position(new LatLng(lat, lon)).title(header);
            marker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE));
            marker_on_map = map.addMarker(marker);
            marker_on_map.showInfoWindow();
      
    }

	/**
	 * Fallback when the stored location cannot be shown. It takes a fresh GPS reading and marks it
	 * with the current HEADER_LOC, and has_location stays false.
	 */
	public static void go_to_loc_for_null()
	{
		get_location_from_gps();
		Double lat = location_lat;
		Double lon = location_long;
		String header =HEADER_LOC;
		CameraPosition cameraPosition = new CameraPosition.Builder().target(
                new LatLng(lat+0.0003, lon)).zoom(15).build();
            map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            //Getting map from mapview
            map = mMapView.getMap();
            marker = new MarkerOptions().position(new LatLng(lat, lon)).title(header);
            marker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE));
            has_location = false;
            marker_on_map = map.addMarker(marker);
            marker_on_map.showInfoWindow();
		
	}
	/**
	 * Both lists are rebuilt on every call, even when Maps.multiple_choice is false and nothing is
	 * added. Each entry of c gives the title in [0] and the latitude and longitude as text in [1]
	 * and [2].
	 */
	public static void go_to_multiple_loc(List<String[]> c)
	{
	    marker_list = new ArrayList<MarkerOptions>();
	    marker_list_for_title = new ArrayList<Marker>();
	    String multiple_header = "";
		if (Maps.multiple_choice)
		{
			map = mMapView.getMap();
			marker = null;
			LatLng position = null;
			if (map != null)
			{
				map.clear();
			}
			for (int i = 0; i < c.size(); i++)
			{
				marker = new MarkerOptions();
				marker.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE));
				position = new LatLng(Double.parseDouble(c.get(i)[1]),
						Double.parseDouble(c.get(i)[2]));
				marker.position(position);
				marker.title(c.get(i)[0]);
				multiple_header = c.get(i)[0];
				marker_list.add(marker);
				// Every marker opens its info window as it is added, and its Marker object is kept
				// so that map taps can reopen it later.
				marker_on_map = map.addMarker(marker);
				marker_on_map.showInfoWindow();//Show the location name by default do not wait for a the user to select a marker[i]
				marker_list_for_title.add(marker_on_map);
			}
			// The camera and the shared location follow the last entry. With two entries,
			// HEADER_LOC becomes the second title; with none, position stays null and nothing
			// moves.
			if (position != null)
			{
				CameraPosition cameraPosition = new CameraPosition.Builder().target(
		                new LatLng(position.latitude+0.0003, position.longitude)).zoom(15).build();
		            map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

				location_lat = position.latitude;
				location_long = position.longitude;
				HEADER_LOC = multiple_header;

			}

		}

	}
	/**
	 * Forwards the MapView resume and fetches the map again, since onPause sets it to null. When
	 * Maps reports a selection, the map is redrawn at the shared location.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		mMapView.onResume();
		map = mMapView.getMap();
		//Setting the marker back when resumed.
		if(!gps.canGetLocation && !has_location)
		{
			get_location_from_gps();
		}
		if(Maps.coming_from_map_selection)
		{
			map.clear();
			go_to_location(location_lat, location_long, HEADER_LOC);
		}
		if(marker_on_map != null)
			{
			// Reopens the info window, which is not shown again automatically after a pause.
			marker_on_map.showInfoWindow();
			}
		ad_loaded = true;
		mAdView.loadAd(adRequest);
	}

	/**
	 * Forwards the pause to the MapView and drops the map reference until onResume fetches it
	 * again.
	 */
	@Override
	public void onPause()
	{
		super.onPause();
		mMapView.onPause();
		map = null;
		ad_loaded = true;
	}

	/**
	 * Forwards destruction to the MapView and destroys the ad view.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		mMapView.onDestroy();
		//Destroy the ad.
		mAdView.destroy();
	}

	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
		mMapView.onLowMemory();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}
	
	
}
