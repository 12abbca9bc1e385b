// Stand-in for Google Play services maps: a FrameLayout holding one GoogleMap; draws no map, only a plain map-coloured area. A tap is a map click and a long press a map long click, both at the camera's target.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final GoogleMap map = new GoogleMap();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFC8E6C9);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				map.click(false);
			}
		});
		setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				map.click(true);
				return true;
			}
		});
	}

	public GoogleMap getMap() {
		return map;
	}

	/**
	 * Lifecycle calls do nothing here, while a Maps MapView needs them forwarded.
	 */
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onLowMemory() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}
}
