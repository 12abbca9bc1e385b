// Stand-in for Google Play services maps: a marker icon; keeps the hue it was made with, draws nothing.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
	final float hue;

	BitmapDescriptor(float hue) {
		this.hue = hue;
	}
}
