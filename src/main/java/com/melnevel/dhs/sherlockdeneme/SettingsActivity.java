/*
 * Shows the titles of the two stored sound URIs, where index 0 of show_uris is the alarm sound and
 * index 1 the notification sound. Tapping a row opens the system ringtone picker with the current
 * sound preselected. The request code tells which sound the picker result belongs to.
 * onActivityResult writes both URIs back through settings_update, copies the new choice into
 * MainActivity's static URI and refreshes the titles.
 */
package com.melnevel.dhs.sherlockdeneme;

import android.app.Activity;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;

// Chooses the alarm sound and the notification sound, kept in tb_Settings
public class SettingsActivity extends SherlockActivity {

	/**
	 * Request codes that onActivityResult uses to tell the two pickers apart.
	 */
	static final int REQUEST_ALARM_SOUND = 1414;
	static final int REQUEST_NOTIFY_SOUND = 1515;

	private DBHelper dbHelper;
	private TextView alarm_sound_text;
	private TextView notify_sound_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		dbHelper = new DBHelper(this);

		alarm_sound_text = (TextView) findViewById(R.id.alarm_sound_text);
		notify_sound_text = (TextView) findViewById(R.id.notify_sound_text);
		show_titles();

		((RelativeLayout) findViewById(R.id.alarm_sound_layout)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pick_sound(RingtoneManager.TYPE_ALARM, dbHelper.show_uris().get(0), REQUEST_ALARM_SOUND);
			}
		});

		((RelativeLayout) findViewById(R.id.notify_sound_layout)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pick_sound(RingtoneManager.TYPE_NOTIFICATION, dbHelper.show_uris().get(1), REQUEST_NOTIFY_SOUND);
			}
		});
	}

	private void pick_sound(int type, String current_uri, int requestCode) {
		Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, type);
		// Passing the stored URI lets the picker mark the sound already chosen.
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(current_uri));
		startActivityForResult(intent, requestCode);
	}

	private void show_titles() {
		alarm_sound_text.setText(title(dbHelper.show_uris().get(0)));
		notify_sound_text.setText(title(dbHelper.show_uris().get(1)));
	}

	// getRingtone gives null for a sound it can't open
	private String title(String uri) {
		Ringtone ringtone = RingtoneManager.getRingtone(this, Uri.parse(uri));
		return ringtone == null ? uri : ringtone.getTitle(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker or one with no data leaves both settings unchanged.
		if (resultCode != Activity.RESULT_OK || data == null)
			return;

		Uri picked = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
		// A null picked URI is ignored, so the stored sound stays.
		if (picked == null)
			return;

		// Both values are reread so the sound that wasn't picked is written back unchanged, since
		// settings_update takes both.
		String alarm = dbHelper.show_uris().get(0);
		String notify = dbHelper.show_uris().get(1);
		if (requestCode == REQUEST_ALARM_SOUND) {
			alarm = picked.toString();
			// The MainActivity field is updated as well, so later alarms use the new sound without
			// rereading the database.
			MainActivity.alarm_uri = picked;
		} else if (requestCode == REQUEST_NOTIFY_SOUND) {
			notify = picked.toString();
			MainActivity.notify_uri = picked;
		}
		dbHelper.settings_update(dbHelper.settings_kayit_goster(), alarm, notify);
		show_titles();
	}
}
