/*
 * Collects a name for the point passed in the "lat" and "long" extras. Pressing save copies both
 * coordinates and the typed text into the static fields, sets the two Maps flags and closes the
 * screen.
 */
package com.melnevel.dhs.sherlockdeneme;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.actionbarsherlock.app.SherlockActivity;

// Names the place long-pressed on Maps; Maps.onResume then shows it
public class Add_loc_Map extends SherlockActivity {

	public static double lat;
	public static double lon;
	public static String header;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_loc_map);

		final Bundle extras = getIntent().getExtras();
		final EditText place_name = (EditText) findViewById(R.id.place_name);

		((Button) findViewById(R.id.save_place)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The coordinates are read from the launching intent only when save is pressed.
				// Bundle.getDouble gives 0.0 for a missing key.
				lat = extras.getDouble("lat");
				lon = extras.getDouble("long");
				header = place_name.getText().toString();
				Maps.add_place = true;
				Maps.multiple_choice = false;
				finish();
			}
		});
	}
}
