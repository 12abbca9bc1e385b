package com.melnevel.dhs.sherlockdeneme;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

// The ViewPager of activity_main that holds the ALARM and LIST pages
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
