// Stand-in for Google Play services maps: a marker added to a GoogleMap; keeps its options' position and title; draws no info window.
package com.google.android.gms.maps.model;

public final class Marker {
	private final LatLng position;
	private final String title;

	/** Made by GoogleMap.addMarker only. */
	public Marker(MarkerOptions options) {
		position = options.getPosition();
		title = options.getTitle();
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Shows nothing, unlike Maps.
	 */
	public void showInfoWindow() {
	}
}
