// Stand-in for Google Play services ads: an ad request; carries nothing, as no ad is asked for.
package com.google.android.gms.ads;

public final class AdRequest {
	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
