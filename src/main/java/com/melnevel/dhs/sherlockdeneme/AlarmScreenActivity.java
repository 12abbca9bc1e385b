/*
 * Full-screen alarm screen that wakes the device, shows over the lock screen and, based on the
 * layout code in the launching intent, can show a clock, a map of the reminder location, a picture
 * and a note. onCreate reads the alarm's extras, inflates the matching layout, looks up whichever
 * views that layout has and wires only those that exist. The alarm sound starts when the Ringtone
 * extra is true. Dismiss marks the row in DBHelper and cancels the repeating AlarmManager
 * broadcast and the notification for the alarm's ID, while snooze writes a time five minutes ahead
 * and may reschedule. Views, the ringtone and the ID live in static fields, so setAlarm and the
 * click handlers depend on onCreate having run first.
 */
package com.melnevel.dhs.sherlockdeneme;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.IOException;
import java.util.Calendar;

/**
 * Extends the ActionBarSherlock activity so getSupportActionBar can host the custom title view set
 * up in onCreate.
 */
public class AlarmScreenActivity extends SherlockActivity {
//******************************************************************************************************************************//
    //DEFINITIONS
    private MapView mMapView;
    /**
     * Created anew on each map tap by get_location_from_gps; the map click handler reads its
     * canGetLocation flag right after that call, so it is set before it is read.
     */
    private static GPSTracker gps;
    /**
     * Reminder location built from the Lat and Long extras; the map camera, the marker and the
     * directions destination all use it.
     */
    public static LatLng alarm_screen_latlng;
    /**
     * Static so onDestroy and every click handler stop the same sound; it stays null when the
     * Ringtone extra is false, which is why each stop checks for null first.
     */
    public static Ringtone ringtone;
    private GoogleMap map;
    /**
     * Set to true by the mute, map, dismiss and snooze handlers, and reset to false in each
     * onCreate.
     */
    private static boolean button_pressed;
    /**
     * Copied from the Notify extra; decides which type value dismiss writes and whether snooze
     * reschedules the alarm.
     */
    private static boolean notify = false;
    /**
     * Application context, kept statically so the static setAlarm can build its intent and reach
     * AlarmManager.
     */
    public static Context context;
    private static DBHelper dbHelper;
    static final int RQS_1 = 1;
    private static TextView pic_header;
    private static TextView dismiss;
    private static TextView snooze;
    private static TextView day;
    private static TextView month;
    private static TextView year;
    private static TextView clock;
    private static TextView txt_note;
    private static TextView slide_in_txt_note;
    private static ImageView img_for_reminder;
    private static ImageView mute_image;
    private static ImageView cross_mark;
    /**
     * Alarm ID from the extras; used as the database row key, the PendingIntent request code and
     * the notification ID, so all three refer to the same alarm.
     */
    private static int id_for_intent;
    private static boolean location_exist;
    private static boolean ringtone_toggle;
    private static String image_uri;
    private static String note_text;
    private static String location_header;
    private FrameLayout mute_button;
    private static FrameLayout note_slide_in;
    Bundle b;
    private int layout_variable = 1000;
    int Layout_id;
    /**
     * Device position filled in by get_location_from_gps and used as the start point of the
     * directions link.
     */
    public static double location_lat;
    public static double location_long;
    private int min;
    private int hour;
    private int ay;
    private int gun;
    private int yil;
    //Variables for images
    ImageLoader imageLoader;
    DisplayImageOptions defaultOptions;
    ImageLoaderConfiguration config;
    /**
     * Tracks whether the slide-in note panel is showing; a tap on the note text toggles on it, and
     * the panel and cross handlers reset it to false.
     */
    private static boolean note_pressed = false;
    /**
     * Saved instance state handed to MapView.onCreate, also kept in a static field.
     */
    public static Bundle alarm_screen_bundle;

    //******************************************************************************************************************************//
    @Override
    protected void onStart() {
        super.onStart();
    }
    //******************************************************************************************************************************//
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


        //Intialise necessary components
        Layout_id = this.getIntent().getExtras().getInt("LayoutID");
        setContentView(give_layout_for_binary(Layout_id));
        context = getApplicationContext();
        dbHelper = new DBHelper(context);
        //******************************************************************************************************************************//
        //Code for setting the actionbar
        ViewGroup actionBarLayout = (ViewGroup)getLayoutInflater().inflate(R.layout.actionbar_layout, null);
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setCustomView(actionBarLayout);

        //It changes the font of the action bar
        TextView myTextView = (TextView)actionBarLayout.findViewById(R.id.textView3);
        Typeface typeFace= Typeface.createFromAsset(getAssets(), "fonts/yazim.ttf");
        myTextView.setTypeface(typeFace);
        //******************************************************************************************************************************//
        System.gc();
        final Window window = getWindow();
        //Show over the lock screen, wake the screen and keep it on
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        b = this.getIntent().getExtras();

        //Assigning information from the current bundle to the variables
        alarm_screen_latlng = new LatLng(b.getDouble("Lat"),b.getDouble("Long"));
        location_header = b.getString("Header");
        note_text = b.getString("Note");
        image_uri = b.getString("Image_Uri");
        min = b.getInt("Minute");
        hour = b.getInt("Hour");
        ringtone_toggle = b.getBoolean("Ringtone");
        id_for_intent = b.getInt("ID");
        notify = b.getBoolean("Notify");
        // Runs after setContentView; each view it looks up is null when the chosen layout lacks
        // it, and the blocks below check for null so one method serves every layout variant.
        get_vars();
        //******************************************************************************************************************************//

        //******************************************************************************************************************************//
        //Enabling mute button we use some animation codes here
        button_pressed = false;
        // The fade-in runs on the surrounding frame while the click listener sits on the image;
        // muting only stops the sound and leaves the screen open.
        if(mute_image != null){
            Animation animation_slide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
            mute_button.startAnimation(animation_slide);
            mute_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    button_pressed = true;
                    //Here we are shutting away the ringtone
                    if(ringtone != null){
                        ringtone.stop();
                    }

                }
            });
        }

        // STREAM_ALARM makes the sound follow the alarm volume rather than the ringer volume; the
        // sound URI is read from MainActivity's static alarm_uri.
        if(ringtone_toggle) {
            ringtone = RingtoneManager.getRingtone(this, MainActivity.alarm_uri);
            ringtone.setStreamType(AudioManager.STREAM_ALARM);
            ringtone.play();
        }
        //******************************************************************************************************************************//
        //Set up the MapView if the layout has one
        if (mMapView != null) {

            if(map != null){
                map = null;
            }
            //Initializing the arguments
            mMapView.onCreate(savedInstanceState);
            alarm_screen_bundle = savedInstanceState;

            mMapView.onResume();// needed to get the map to display immediately
            try {
                // The Maps library is initialised before BitmapDescriptorFactory and
                // CameraUpdateFactory are used below; any failure is only logged.
                MapsInitializer.initialize(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //Add the latitude and longitude of the location
            map = mMapView.getMap();

            // Gestures and the location button are turned off so the map acts as a fixed preview;
            // taps still reach the click listener below.
            map.getUiSettings().setMyLocationButtonEnabled(false);
            map.getUiSettings().setScrollGesturesEnabled(false);
            map.getUiSettings().setZoomControlsEnabled(false);
            map.getUiSettings().setZoomGesturesEnabled(false);
            final LatLng set_loc = alarm_screen_latlng;
            // The listener runs on the first camera change only, since it removes itself; it then
            // animates to zoom 15 on the reminder location and adds one orange marker titled with
            // the header, opening its info window at once.
            map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition pos) {
                    //Adjusting the map
                    CameraPosition cameraPosition = new CameraPosition.Builder()
                            .target(set_loc)
                            .zoom(15)
                            .build();
                    map.animateCamera( CameraUpdateFactory.newCameraPosition(cameraPosition));
                    map.setOnCameraChangeListener(null);

                    //Adding a marker on the location
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ORANGE));
                    markerOptions.position(set_loc);
                    markerOptions.title(location_header);
                    map.addMarker(markerOptions).showInfoWindow();
                }
            });

             // A tap stops the sound and hands off to a directions link; if no device position can
             // be had, get_location_from_gps shows the settings alert and no link is opened.
             map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                 @Override
                 public void onMapClick(LatLng latLng) {
                     button_pressed = true;
                     //Switching to maps here to display the information
                     get_location_from_gps();
                     //Here we are shutting away the ringtone
                     if(ringtone != null){
                         ringtone.stop();
                     }
                     //Sending the user to google maps
                     if(gps.canGetLocation){
                         // Example: a device position of 41.0,29.0 and a reminder at 41.1,29.1
                         // give saddr=41.0,29.0 and daddr=41.1,29.1; FLAG_ACTIVITY_NO_HISTORY
                         // keeps the launched screen out of the back stack.
                         Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr="+location_lat+","+location_long+"&daddr="+alarm_screen_latlng.latitude+","+alarm_screen_latlng.longitude));
                         i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                         startActivity(i);
                     }
                 }
             });
        }

        //Code for setting the picture into the imageview via Universal Image Loader
        if(img_for_reminder != null) {
            // The global ImageLoader singleton is set up here with disc caching, a weak memory
            // cache and a 104857600-byte disc cache, which is 100 MiB.
            defaultOptions = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(true).
                    imageScaleType(ImageScaleType.NONE_SAFE).displayer(new FadeInBitmapDisplayer(300)).build();
            config = new ImageLoaderConfiguration.Builder(getApplicationContext()).defaultDisplayImageOptions(defaultOptions).
                    memoryCache(new WeakMemoryCache()).discCacheSize(104857600).build();
            ImageLoader.getInstance().init(config);
            imageLoader = ImageLoader.getInstance();


            // These per-call options show pic_background while loading, for an empty path and on
            // failure, and apply EXIF orientation to the decoded image.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .resetViewBeforeLoading(true)
                    .considerExifParams(true)
                    .showImageForEmptyUri(R.mipmap.pic_background)
                    .showImageOnFail(R.mipmap.pic_background)
                    .showImageOnLoading(R.mipmap.pic_background)

                    .build();
            imageLoader.displayImage("file://" + image_uri, img_for_reminder, options);
        }
        if(txt_note != null){
            txt_note.setText(note_text);
            // Selecting the view is what lets a marquee-ellipsized TextView scroll; onResume
            // selects it again.
            txt_note.setSelected(true);

                if(slide_in_txt_note != null) {
                    // The slide-in panel shows the same note text as the one-line view.
                    slide_in_txt_note.setText(txt_note.getText());
                }


            //Lets enable animations on note
            if(note_slide_in!= null){
                // The first tap fades the panel and the cross in and hides the one-line note; the
                // next tap reverses it, with note_pressed choosing the path.
                txt_note.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if(note_pressed == false){

                            note_slide_in.setVisibility(View.VISIBLE);
                            Animation animation_slide_in = AnimationUtils.loadAnimation(AlarmScreenActivity.this, R.anim.fade_in);
                            note_slide_in.startAnimation(animation_slide_in);
                            note_pressed = true;

                            Animation animation_fade_out = AnimationUtils.loadAnimation(AlarmScreenActivity.this, R.anim.fade_out);
                            txt_note.startAnimation(animation_fade_out);
                            txt_note.setVisibility(View.INVISIBLE);

                            Animation animation_fade_in = AnimationUtils.loadAnimation(AlarmScreenActivity.this, R.anim.fade_in);
                            cross_mark.startAnimation(animation_fade_in);
                            cross_mark.setVisibility(View.VISIBLE);

                        }else{

                            Animation animation_slide_out = AnimationUtils.loadAnimation(AlarmScreenActivity.this, R.anim.fade_out);
                                note_slide_in.startAnimation(animation_slide_out);
                                note_slide_in.setVisibility(View.GONE);
                               note_pressed = false;

                            Animation animation_fade_in = AnimationUtils.loadAnimation(AlarmScreenActivity.this, R.anim.fade_in);
                            txt_note.startAnimation(animation_fade_in);
                            txt_note.setVisibility(View.VISIBLE);


                            Animation animation_fade_out = AnimationUtils.loadAnimation(AlarmScreenActivity.this, R.anim.fade_out);
                            cross_mark.startAnimation(animation_fade_out);
                            cross_mark.setVisibility(View.INVISIBLE);

                        }
                    }
                });
                // Tapping the open panel closes it the same way as the cross, resetting
                // note_pressed so the next note tap opens it again.
                note_slide_in.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Animation animation_slide_out = AnimationUtils.loadAnimation(AlarmScreenActivity.this,R.anim.fade_out);
                       note_slide_in.startAnimation(animation_slide_out);
                       note_slide_in.setVisibility(View.GONE);
                        note_pressed = false;

                        Animation animation_fade_in = AnimationUtils.loadAnimation(AlarmScreenActivity.this, R.anim.fade_in);
                        txt_note.startAnimation(animation_fade_in);
                        txt_note.setVisibility(View.VISIBLE);

                        Animation animation_fade_out = AnimationUtils.loadAnimation(AlarmScreenActivity.this, R.anim.fade_out);
                        cross_mark.startAnimation(animation_fade_out);
                        cross_mark.setVisibility(View.INVISIBLE);


                    }
                });
                cross_mark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Animation animation_slide_out = AnimationUtils.loadAnimation(AlarmScreenActivity.this,R.anim.fade_out);
                        note_slide_in.startAnimation(animation_slide_out);
                        note_slide_in.setVisibility(View.GONE);
                        note_pressed = false;

                        Animation animation_fade_in = AnimationUtils.loadAnimation(AlarmScreenActivity.this, R.anim.fade_in);
                        txt_note.startAnimation(animation_fade_in);
                        txt_note.setVisibility(View.VISIBLE);

                        Animation animation_fade_out = AnimationUtils.loadAnimation(AlarmScreenActivity.this, R.anim.fade_out);
                        cross_mark.startAnimation(animation_fade_out);
                        cross_mark.setVisibility(View.INVISIBLE);
                    }
                });
            }
        }
        // Lets define clock
        if(clock != null){
            // Hour and minute are joined without zero padding, so 7 and 5 show as 7 : 5.
            clock.setText(hour + " : "+min);
        }
        if(dismiss != null) {
            dismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismiss stops the sound, writes -1 through updateType when Notify is set and
                    // -2 otherwise, cancels the repeating broadcast and the notification for this
                    // ID, drops the wake flags and closes the screen.
                    button_pressed = true;
                    //Stop the ringtone
                    if(ringtone != null){
                        ringtone.stop();
                    }

                    //Update the database with notify or onTime to let main know that this alarm set off
                    if(notify) {
                        dbHelper.updateType("-1", id_for_intent);
                    }else if(!notify){
                        dbHelper.updateType("-2", id_for_intent);

                    }

                    // CancelAlarm rebuilds a PendingIntent with the same receiver class and
                    // request code; extras are ignored when PendingIntents are matched, so it
                    // finds one registered for this ID whatever extras it carried.
                    CancelAlarm(getApplicationContext(),id_for_intent);
                    // Clearing the flags before finish lets the keyguard and the normal screen
                    // timeout return.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                    //Close the notification
                    Context ctx = getApplicationContext();
                    String ns = Context.NOTIFICATION_SERVICE;
                    NotificationManager nMgr = (NotificationManager)ctx.getSystemService(ns);
                    // The notification ID equals the alarm ID, the same ID sendBigNotification
                    // posts with.
                    nMgr.cancel(id_for_intent);
                    b = null;
                    finish();
                }
            });
        }
        if(snooze != null){
            snooze.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   button_pressed = true;
                    // 5 minutes on from now, when the snoozed alarm rings
                    Calendar snoozed = Calendar.getInstance();
                    snoozed.add(Calendar.MINUTE, 5);
                    int m = snoozed.get(Calendar.MINUTE);
                    int h = snoozed.get(Calendar.HOUR_OF_DAY);
                    //Stop the ringtone
                    if(ringtone != null){
                        ringtone.stop();
                    }
                    window.clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    Context ctx = getApplicationContext();
                    String ns = Context.NOTIFICATION_SERVICE;
                    NotificationManager nMgr = (NotificationManager)ctx.getSystemService(ns);
                    nMgr.cancel(id_for_intent);

                    if(notify){
                        //Update the calender and add snooze minutes
                        Calendar cal = Calendar.getInstance();
                        cal.add(Calendar.MINUTE, 5);
                        String saat = String.valueOf(h);
                        String dakika = String.valueOf(m);
                        // Zero padding turns h 0 and m 3 into 00 : 03; day, month and year come
                        // from the same snoozed calendar, so the date rolls over with it, and
                        // Calendar.MONTH is zero-based.
                        if(h < 10){
                            saat = "0"+ h;
                        }
                        if(m < 10){
                            dakika = "0"+m;
                        }
                        // The stored row differs between branches only in the fifth argument, 0
                        // here and 1 below; only this branch schedules a new alarm.
                        dbHelper.updateTime(saat+" : "+dakika, snoozed.get(Calendar.DAY_OF_MONTH), snoozed.get(Calendar.MONTH),snoozed.get(Calendar.YEAR),0, id_for_intent);
                        // setAlarm reuses the launching extras, so the rescheduled broadcast
                        // carries the same ID, layout code and Notify value.
                        setAlarm(cal, AlarmScreenActivity.this.getIntent().getExtras());
                    }else{

                        //If this is on time event we will update the Database to let users see this event in On Time arranged events
                        String saat = String.valueOf(h);
                        String dakika = String.valueOf(m);
                        if(h < 10){
                            saat = "0"+ h;
                        }
                        if(m < 10){
                            dakika = "0"+m;
                        }
                        // Only the database is updated in this branch; no AlarmManager call is
                        // made.
                        dbHelper.updateTime(saat+" : "+dakika, snoozed.get(Calendar.DAY_OF_MONTH), snoozed.get(Calendar.MONTH),snoozed.get(Calendar.YEAR),1, id_for_intent);
                    }
                   b = null;
                   finish();
                }
            });
        }

    }
    //******************************************************************************************************************************//
    //Method to set alarm
    private static void setAlarm(Calendar targetCal, Bundle b){
        // Depends on the static context and id_for_intent set in onCreate. A flags value of 0
        // keeps the extras of any matching PendingIntent that already exists, and setRepeating
        // with a matching PendingIntent replaces the earlier alarm; 300000 ms repeats it every
        // five minutes until cancelled.
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtras(b);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id_for_intent, intent, 0);
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, targetCal.getTimeInMillis(), 300000, pendingIntent);
    }
    //******************************************************************************************************************************//
    public static int give_layout_for_binary(int layout_var){
        // Maps the LayoutID extra to a layout resource; several codes share one layout, and any
        // unlisted code leaves the result at 0.
        int layout_res = 0;
        if(layout_var == 1111){
            layout_res = R.layout.alarmscreen_layout;
        }else if(layout_var == 1110){
            layout_res = R.layout.alarmscreen_layout;
        }else if(layout_var == 1100){
            layout_res = R.layout.alarm_screen_date_time_map_note;
        }else if(layout_var == 1000){
            layout_res = R.layout.alarm_screen_only_date_time;
        }else if(layout_var == 1101){
            layout_res = R.layout.alarm_screen_date_time_map_note;
        }else if(layout_var == 1010){
            layout_res = R.layout.alarm_screen_pic_time;
        }else if(layout_var == 1011){
            layout_res = R.layout.alarm_screen_pic_time;
        }else if(layout_var == 1001){
            layout_res = R.layout.alarm_screen_date_time_note;
        }
        return layout_res;
    }
    //******************************************************************************************************************************//
    //Method to send notification
    public void sendBigNotification(String msg, String photo_path, Bundle bundle) {
        // Builds a big-picture notification whose tap reopens this activity with the same extras
        // but with Ringtone forced to false, so opening it from the notification plays no sound.
        Log.d("AlarmService", "Preparing to send notification...: " + msg);
        NotificationManager alarmNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent i = new Intent(this, AlarmScreenActivity.class);
        i.putExtras(bundle);
        i.removeExtra("Ringtone");
        i.putExtra("Ringtone", false);
        // NEW_TASK together with CLEAR_TASK starts the screen in a fresh task, replacing any
        // existing task for it.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                |Intent.FLAG_ACTIVITY_SINGLE_TOP
                |Intent.FLAG_ACTIVITY_CLEAR_TOP
                |Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // The request code is the alarm ID, so each alarm gets its own PendingIntent;
        // FLAG_UPDATE_CURRENT refreshes its extras if one already exists.
        PendingIntent contentIntent = PendingIntent.getActivity(this, i.getExtras().getInt("ID"), i, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Bitmap remote_picture = null;
        // If the image cannot be read, the IOException is logged and the big picture is left null.
        try {
            remote_picture = MediaStore.Images.Media.getBitmap(this.getContentResolver(), Uri.parse("file://" + photo_path));
        } catch (IOException e) {
            e.printStackTrace();
        }
        NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle();
        notiStyle.setBigContentTitle(msg);
        notiStyle.setSummaryText(i.getExtras().getString("Header"));
        notiStyle.bigPicture(remote_picture);
        Bitmap bm = BitmapFactory.decodeResource(getResources(),
                R.mipmap.camera_icon);
        NotificationCompat.Builder myNotification = new NotificationCompat.Builder(this)
                .setSound(alarmSound)
                .setLights(0xffff00ff, 1000, 1000)
                .setVibrate(new long[]{500, 500, 500, 500})
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setSmallIcon(R.mipmap.camera_icon)
                .setAutoCancel(true).setLargeIcon(bm)
                .setContentIntent(contentIntent)
                .setContentTitle("Visual Reminder")
                .setContentText(msg).setStyle(notiStyle);

        // Posting with the alarm ID lets dismiss and snooze remove this notification by that same
        // ID.
        alarmNotificationManager.notify(i.getExtras().getInt("ID"), myNotification.build());
    }

    //******************************************************************************************************************************//
    //Method to get location to start google maps
    public void get_location_from_gps(){
        // A new tracker is built on each call; its coordinates are copied into the static fields
        // only when a location can be had.
        gps = new GPSTracker(this);
        // check if GPS enabled
        if(gps.canGetLocation()){
            location_lat = gps.getLatitude();
            location_long = gps.getLongitude();
        }else{
            // can't get location
            // GPS or Network is not enabled
            // Ask user to enable GPS/network in settings
            gps.showSettingsAlert(this);
        }
    }
    //******************************************************************************************************************************//
    //Method to find the views of the alarm layout
    public void get_vars(){
        // Searches from the content root; any ID missing from the current layout yields null,
        // which onCreate checks before use.
        View main_view = findViewById(android.R.id.content);
        mMapView = (MapView) main_view.findViewById(R.id.map_alarm);
        mute_image = (ImageView) main_view.findViewById(R.id.mute);
        mute_button = (FrameLayout) main_view.findViewById(R.id.mute_layout);
        dismiss = (TextView) main_view.findViewById(R.id.dismiss_button);
        snooze = (TextView) main_view.findViewById(R.id.snooze_button);
        img_for_reminder = (ImageView) main_view.findViewById(R.id.picture);
        txt_note = (TextView)main_view.findViewById(R.id.txt_note);
        clock = (TextView) main_view.findViewById(R.id.clock);
        cross_mark = (ImageView) main_view.findViewById(R.id.cross);
        note_slide_in = (FrameLayout) main_view.findViewById(R.id.slide_in_note);
        slide_in_txt_note = (TextView) main_view.findViewById(R.id.slide_in_note_text);

    }
    //******************************************************************************************************************************//
    //Cancel the repeating alarm
    public void CancelAlarm(Context context, int id)
    {
        // Only the receiver class and request code need to match the scheduled PendingIntent; this
        // intent carries no extras.
        Intent intent = new Intent(context, AlarmReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast(context, id , intent, 0);

        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
    }
       //******************************************************************************************************************************//
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null) {
            // Forwards to MapView so the map keeps its state when the activity is recreated.
            mMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mMapView != null) {
            mMapView.onResume();
            // Fetches the map again, since onPause clears the reference.
            map = mMapView.getMap();
        }

        if(txt_note != null){
            // Selects the note again so a marquee note keeps scrolling after the screen comes
            // back.
            txt_note.setSelected(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The map reference is dropped while paused; onResume gets it again from the MapView.
        if(map != null){
            map = null;
        }
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        // Stops the static ringtone when the screen is destroyed without dismiss, snooze or mute
        // having been pressed.
        if(ringtone != null){
            ringtone.stop();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mMapView != null) {
            mMapView.onLowMemory();
        }
    }
    //******************************************************************************************************************************//
}
