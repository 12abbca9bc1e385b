/*
 * Answers place searches with rows built from the platform Geocoder's results. query picks one of
 * three URI shapes through the UriMatcher and takes the search text from selectionArgs[0]. It
 * hands that text to find, which blocks on a latch until the Geocoder's callback or error arrives
 * or 30 seconds pass. Suggestion rows carry an _id counter and the place name twice; search and
 * details rows carry name, latitude and longitude as strings. insert, delete and update change no
 * data.
 */
package com.melnevel.dhs.sherlockdeneme;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

// Places for Maps' search and suggestions, found by the platform's Geocoder
public class PlaceProvider extends ContentProvider {

	public static final String AUTHORITY = "com.melnevel.dhs.sherlockdeneme.PlaceProvider";
	public static final Uri SEARCH_URI = Uri.parse("content://" + AUTHORITY + "/search");
	public static final Uri DETAILS_URI = Uri.parse("content://" + AUTHORITY + "/details");

	private static final int SEARCH = 1;
	private static final int SUGGESTIONS = 2;
	private static final int DETAILS = 3;
	private static final int MAX_RESULTS = 10;

	/**
	 * Paths are relative to AUTHORITY: "search", the SearchManager suggestion path and "details";
	 * any other path gets NO_MATCH, and query returns null for it.
	 */
	private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		matcher.addURI(AUTHORITY, "search", SEARCH);
		matcher.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY, SUGGESTIONS);
		matcher.addURI(AUTHORITY, "details", DETAILS);
	}

	/**
	 * Set in onCreate and visible to the package; MapsSearchTest sets the Geocoder's answers
	 * through it.
	 */
	Geocoder geocoder;

	@Override
	public boolean onCreate() {
		geocoder = new Geocoder(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// A null selectionArgs gives a null query, which find turns into an empty cursor rather
		// than an exception.
		String query = selectionArgs == null ? null : selectionArgs[0];
		switch (matcher.match(uri)) {
		case SUGGESTIONS:
			MatrixCursor suggestions = new MatrixCursor(new String[] { BaseColumns._ID,
					SearchManager.SUGGEST_COLUMN_TEXT_1, SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA });
			// _id counts from 0 in Geocoder order, so two results get ids 0 and 1.
			int id = 0;
			for (Address address : find(query, MAX_RESULTS))
				suggestions.addRow(new Object[] { id++, name(address), name(address) });
			return suggestions;
		case SEARCH:
			return places(find(query, MAX_RESULTS));
		case DETAILS:
			return places(find(query, 1));
		default:
			return null;
		}
	}

	private static Cursor places(List<Address> addresses) {
		MatrixCursor places = new MatrixCursor(new String[] { "name", "latitude", "longitude" });
		for (Address address : addresses)
			places.addRow(new String[] { name(address), String.valueOf(address.getLatitude()),
					String.valueOf(address.getLongitude()) });
		return places;
	}

	private static String name(Address address) {
		return address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : address.getFeatureName();
	}

	// Waits for the Geocoder's answer; no query, an error or no answer in time gives no places
	private List<Address> find(String query, int max) {
		final List<Address> found = new ArrayList<Address>();
		if (query == null || query.trim().isEmpty())
			return found;

		final CountDownLatch done = new CountDownLatch(1);
		boolean answered = false;
		geocoder.getFromLocationName(query, max, new Geocoder.GeocodeListener() {
			@Override
			public void onGeocode(List<Address> addresses) {
				found.addAll(addresses);
				done.countDown();
			}

			@Override
			public void onError(String errorMessage) {
				done.countDown();
			}
		});
		try {
			answered = done.await(30, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// If the wait was interrupted or timed out, answered stays false and the caller gets a new
		// empty list, even if the callback fills found later.
		return answered ? found : new ArrayList<Address>();
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
