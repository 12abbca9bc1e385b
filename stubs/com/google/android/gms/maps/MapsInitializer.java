// Stand-in for Google Play services maps: nothing to initialise, as no map is drawn.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
	private MapsInitializer() {
	}

	/**
	 * Does nothing here; Maps initializes its services.
	 */
	public static void initialize(Context context) {
	}
}
