/*
 * Stores reminders (day, month, year, time text, note, photo URI, location title and coordinates,
 * type, layout id) in one SQLite table and a single settings row in another, through
 * SQLiteOpenHelper. Creating the database builds both tables and seeds the settings row with a GPS
 * flag of 0 and the device's default alarm and notification URIs. Inserts, updates and reads
 * address reminder rows by their auto-increment ID or by the day/month/year triple. Readers pull
 * columns by position, so they depend on the column order in Create_Table. A version change drops
 * and recreates both tables.
 */
package com.melnevel.dhs.sherlockdeneme;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.media.RingtoneManager;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper{
	
	private Context con;
	/**
	 * Static, so every instance shares the Resources set by the most recently constructed helper.
	 */
	public static Resources res;
	
    public static final String DATABASE_NAME = "database_VR";
    private static final int DATABASE_VERSION = 18;
    
    /**
     * Localized placeholder location titles, loaded in the constructor; a reminder whose title
     * equals either one is saved without a title. Both stay empty until a helper has been
     * constructed.
     */
    private static String empty_loc_header ="";
    private static String gps_off_loc_header ="";
    
    private static final String TABLE_NAME = "tb_VisualReminder";
	private static final String TABLE_NAME_SETTINGS = "tb_Settings";
	
    /**
     * The column name "ID" serves as the primary key in both tables.
     */
    private static final String user_id = "ID";
    private static final String gun_var = "GUN";
    private static final String ay_var = "AY";
    private static final String yil_var = "YIL";
    private static final String saat_var = "SAAT";
    private static final String note_var = "NOTE";
    private static final String photo_var = "PHOTO_URI";
    private static final String location_title = "LOCATION";
    private static final String location_lat = "LOC_LAT";
    private static final String location_long = "LOC_LONG";
    private static final String type_var = "TYPE";
    private static final String layout_var = "LAYOUT_ID";
    
    private static final String show_gps_dialog = "GPS_DIALOG";
    private static final String alarm_sound_var = "ALARM_URI";
    private static final String notify_sound_var = "NOTIFICATION_URI";
    
	// Database creation sql statement
    private static final String Create_Table = "CREATE TABLE " + TABLE_NAME
            + " ( "
            + user_id +" INTEGER PRIMARY KEY AUTOINCREMENT,"
            + gun_var + " varchar(20),"
            + ay_var + " varchar(20),"
            + yil_var + " varchar(20),"
            + saat_var + " varchar(20),"
            + note_var + " varchar(255),"
            + photo_var + " varchar(255),"
            + location_title + " varchar(100),"
            + location_lat + " float( 10,6 ),"
            + location_long + " float( 10,6 ),"
            + type_var + " varchar(5), "
            + layout_var + " varchar(5));"
            ;
    
    /**
     * The settings table is meant to hold one row: onCreate inserts it, show_uris reads ID 1, and
     * settings_update rewrites every row.
     */
    private static final String Create_Table_for_settings = "CREATE TABLE " + TABLE_NAME_SETTINGS
            + " ( "
            + user_id +" INTEGER PRIMARY KEY AUTOINCREMENT, "
            + show_gps_dialog + " INTEGER, "
            + alarm_sound_var + " varchar(255), "
            + notify_sound_var + " varchar(255));"
            ;
    
    // Deletion
    private static final String DROP_TABLE ="Drop table if exists " + TABLE_NAME+";";
    private static final String DROP_TABLE_SETTINGS ="Drop table if exists " + TABLE_NAME_SETTINGS+";";
    
	/**
	 * Resolves the placeholder titles here, so they are ready before any insert or update compares
	 * against them.
	 */
	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.con =context;
		this.res = con.getResources();
		
		empty_loc_header = res.getString(R.string.you_are_here);
		gps_off_loc_header = res.getString(R.string.gps_off);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(Create_Table);
		db.execSQL(Create_Table_for_settings);
		
		settings_kayit_ekle(db);
		
		Toast.makeText(con, "Database created.", Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Returns the GPS-dialog flag (column 1) as true only when it equals 1. With several rows the
	 * last row read decides, and an empty table gives false.
	 */
	public boolean settings_kayit_goster() {

		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "SELECT * FROM " +TABLE_NAME_SETTINGS+";";
		Cursor cursor = db.rawQuery(sql, null);
		
		boolean is_gps_showing = false;
		
		while(cursor.moveToNext()){
			
			if(cursor.getInt(1) == 1){
				is_gps_showing = true;
			}else {
				is_gps_showing = false;
			}
		}
		cursor.close();
		return is_gps_showing;
	}
	
	/**
	 * Returns the alarm and notification URIs (columns 2 and 3, trimmed) of settings row 1, in
	 * that order; if that row is missing the list is empty.
	 */
	public List<String> show_uris() {

		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "SELECT * FROM " +TABLE_NAME_SETTINGS+" WHERE ID = 1 ;";
		Cursor cursor = db.rawQuery(sql, null);
		
		List<String> Uris = new ArrayList<String>();
		
		while(cursor.moveToNext()){
			Uris.add(cursor.getString(2).trim());
			Uris.add(cursor.getString(3).trim());

		}
		cursor.close();
		return Uris;
	}
	
	/**
	 * Uses the passed-in handle, since calling getWritableDatabase from inside onCreate would be a
	 * recursive open of the same database.
	 */
	public void settings_kayit_ekle(SQLiteDatabase db) {

		db.execSQL("INSERT INTO " + TABLE_NAME_SETTINGS + " ("
				 + show_gps_dialog + "," 
				 + alarm_sound_var + "," 
				 + notify_sound_var + ")" + 
				 " VALUES (" +
				 0 + ",'" +
				 RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM).toString().trim() + "','" +
				 RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString().trim() + 
				 "');");

	}
	/**
	 * The boolean is stored as 1 or 0, and the UPDATE has no WHERE clause, so it applies to every
	 * settings row. String.valueOf turns a null URI into the text "null".
	 */
	public void settings_update(boolean ask_for_gps, String alarm_uri, String notify_uri) {
		int ask_gps;
		if(ask_for_gps) ask_gps = 1;
		else ask_gps = 0;
		
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("UPDATE "+TABLE_NAME_SETTINGS+
		" SET "+show_gps_dialog+" = ?,"+alarm_sound_var+" = ?, "+notify_sound_var+" = ? ;",
		new Object[] {ask_gps, String.valueOf(alarm_uri), String.valueOf(notify_uri)});
		
	}
	
	public void kayitekle(int gun, int ay, int yil, String Saat, String Note, String Photo_uri, String loc_title, Double loc_lat, Double loc_long,String tipi, String layout_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		String title = loc_title;
		try {
			// When the tables already exist, the first CREATE TABLE throws and the catch prints
			// it. No second settings row is seeded, and the insert below still runs.
			onCreate(db);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// A title equal to either placeholder is stored as an empty string.
		if(empty_loc_header.equals(loc_title) || gps_off_loc_header.equals(loc_title)){
			title = "";
		}

		ContentValues veriler = new ContentValues();
		veriler.put(gun_var, gun);
		veriler.put(ay_var, ay);
		veriler.put(yil_var, yil);
		veriler.put(saat_var, Saat);
		veriler.put(note_var, Note);
		veriler.put(photo_var, Photo_uri);
		veriler.put(location_title, title);
		veriler.put(location_lat, loc_lat);
		veriler.put(location_long, loc_long);
		veriler.put(type_var, tipi);
		veriler.put(layout_var, layout_id);
		
		// insertOrThrow raises an SQLException on failure instead of returning -1, so the "Saved"
		// toast appears only after a successful insert.
		db.insertOrThrow(TABLE_NAME, null, veriler);
		Toast.makeText(con, "Saved", Toast.LENGTH_SHORT).show();
	}
	/**
	 * Overwrites every column of row id_primary and returns true when at least one row changed.
	 * Placeholder titles are stored as null here, where kayitekle stores an empty string. The
	 * toast is shown before the update runs, whatever its outcome.
	 */
	public boolean updateItem(int gun, int ay, int yil, String Saat, String Note, String Photo_uri, String loc_title, Double loc_lat, Double loc_long,String tipi, int id_primary, String layout_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		String title = loc_title;
		
		if(empty_loc_header.equals(loc_title) || gps_off_loc_header.equals(loc_title)){
			title = null;
		}

		ContentValues args = new ContentValues();
		args.put(gun_var, gun);
		args.put(ay_var, ay);
		args.put(yil_var, yil);
		args.put(saat_var, Saat);
		args.put(note_var, Note);
		args.put(photo_var, Photo_uri);
		args.put(location_title, title);
		args.put(location_lat, loc_lat);
		args.put(location_long, loc_long);
		args.put(type_var, tipi);
		args.put(layout_var, layout_id);
		
		Toast.makeText(con, "Updated", Toast.LENGTH_SHORT).show();
		return db.update(TABLE_NAME, args, "ID="+id_primary, null) > 0;
	}
	
	/**
	 * Changes only the TYPE column of one row; returns true when a row matched.
	 */
	public boolean updateType(String tipi, int id_primary) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues args = new ContentValues();
		
		args.put(type_var, tipi);
		
		return db.update(TABLE_NAME, args, "ID="+id_primary, null) > 0;
	}
	/**
	 * Rewrites the time, date and type of one row, with the type stored as text, and leaves note,
	 * photo and location untouched. The month is stored exactly as the caller passes it.
	 */
	public boolean updateTime(String Saat, int gun, int ay, int yil, int type, int id_primary) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues args = new ContentValues();
	
		args.put(saat_var, Saat);
		args.put(gun_var, gun);
		args.put(ay_var, ay);
		args.put(yil_var, yil);
		args.put(type_var, String.valueOf(type));
		
		Toast.makeText(con, "Updated", Toast.LENGTH_SHORT).show();
		return db.update(TABLE_NAME, args, "ID="+id_primary, null) > 0;
	}
	
	/**
	 * Always returns a one-element list holding a 12-slot array: day, month, year, time, note,
	 * photo, title, latitude, longitude, type, id, layout id. When no row has that ID, every slot
	 * stays null. Column 11 goes through Integer.parseInt, so a null or non-numeric layout id
	 * throws NumberFormatException.
	 */
	public List<Object[]> id_kayit_goster(int id){
		List<Object[]> send_list = new ArrayList<Object[]>();
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "SELECT * FROM " + TABLE_NAME + " WHERE ID = "+ id +";";
		Cursor cursor = db.rawQuery(sql, null);

		Object[] new_list_item = new Object[12];

		while(cursor.moveToNext()){
			String Gun = cursor.getString(1);
			String Ay = cursor.getString(2);
			String Yil = cursor.getString(3);
			String Saat = cursor.getString(4);
			String Note = cursor.getString(5);
			String Photo = cursor.getString(6);
			String Location_Title = cursor.getString(7);
			LatLng loc_point = new LatLng(cursor.getDouble(8), cursor.getDouble(9));
			String type = cursor.getString(10);
			int user_id = cursor.getInt(0);
			int layout_id = Integer.parseInt(cursor.getString(11));
			
			new_list_item[0] = Gun;
			new_list_item[1] = Ay;	
			new_list_item[2] = Yil;	
			new_list_item[3] = Saat;	
			new_list_item[4] = Note;	
			new_list_item[5] = Photo;	
			new_list_item[6] = Location_Title;	
			new_list_item[7] = loc_point.latitude;	
			new_list_item[8] = loc_point.longitude;	
			new_list_item[9] = type;
			new_list_item[10] = user_id;	
			new_list_item[11] = layout_id;
			
		}
		cursor.close();
		send_list.add(new_list_item);
		return send_list;
		
	}
	/**
	 * Replaced by a new list on each kayitgoster call, so holders of the old reference keep the
	 * previous result.
	 */
	public static List<String[]> kayit_liste;
	public List<String[]> kayitgoster(int gun, int ay, int yil) {
		kayit_liste = new ArrayList<String[]>();
		SQLiteDatabase db = this.getReadableDatabase();
		// The date columns have text affinity, so an int 5 saved through ContentValues is stored
		// as '5' and matches the quoted comparison here. The newest rows come first.
		String sql = "SELECT * FROM " + TABLE_NAME + " WHERE GUN = '" + gun +"' AND AY = '" +ay+ "' AND YIL = '" +yil+ "' ORDER BY ID DESC;";
		Cursor cursor = db.rawQuery(sql, null);

		String[] new_list_item;

		while(cursor.moveToNext()){	
			// Day 5, month 3 and year y become "5/3/y".
			String Gun = cursor.getString(1)+"/"+cursor.getString(2)+"/"+cursor.getString(3);
			String Saat = cursor.getString(4);
			String Note = cursor.getString(5);
			String Photo = cursor.getString(6);
			String Location_Title = cursor.getString(7);
			LatLng loc_point = new LatLng(cursor.getDouble(8), cursor.getDouble(9));
			String type = cursor.getString(10);
			int id = cursor.getInt(0);
			int layout_id = Integer.parseInt(cursor.getString(11));
			
			// Each row becomes ten strings, with the id at index 8 and the layout id at index 9.
			new_list_item = new String[] {
					Gun,
					Saat,
					Note,
					Photo,
					Location_Title,
					String.valueOf(loc_point.latitude),
					String.valueOf(loc_point.longitude),
					type,
					String.valueOf(id),
					String.valueOf(layout_id)
			};

			kayit_liste.add(new_list_item);
		}
		cursor.close();
		return kayit_liste;
		
	}
	
	
	/**
	 * Returns the highest ID in the reminder table, or 1 when the table is empty.
	 */
	public long id_al() {
		long user_id= 0L;
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "SELECT * FROM " + TABLE_NAME + " ORDER BY ID DESC LIMIT 1;";
		Cursor cursor = db.rawQuery(sql, null);

			if (cursor != null  && cursor.moveToFirst()) {	
				user_id = cursor.getLong(0);
			}
			else {
				user_id = 1L;
			}
		cursor.close();
		return user_id;
	}
	
	/**
	 * Deletes the reminder with that ID; an unknown ID deletes nothing.
	 */
	public void kayıt_sil(int id) {
		
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("Delete from "+TABLE_NAME+" where ID="+id);
		
	}
	
	/**
	 * Any version change drops both tables, so stored reminders and settings are lost, then
	 * recreates them with fresh defaults.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		Toast.makeText(con, "Upgrade on process", Toast.LENGTH_SHORT).show();
		db.execSQL(DROP_TABLE);
		db.execSQL(DROP_TABLE_SETTINGS);
		onCreate(db);
	}
	
	/**
	 * Returns the database to its initial state: both tables are dropped, then recreated with the
	 * default settings row.
	 */
	public void Sil_db() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(DROP_TABLE);
		db.execSQL(DROP_TABLE_SETTINGS);
		try {
			onCreate(db);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
