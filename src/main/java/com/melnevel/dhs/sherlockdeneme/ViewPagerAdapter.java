/*
 * Builds a two-page pager: position 0 shows an Alarm_Opening fragment titled "ALARM", and position
 * 1 shows an Alarm_list_tab fragment titled "LIST".
 */
package com.melnevel.dhs.sherlockdeneme;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.actionbarsherlock.app.SherlockFragment;

public class ViewPagerAdapter extends FragmentPagerAdapter {
	/**
	 * Must match the cases in getItem, because any position above 1 returns null.
	 */
	final int PAGE_COUNT = 2;

	public ViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		SherlockFragment fragment = null;
		switch (position) {
		case 0:
			fragment = new Alarm_Opening();
			break;
		case 1:
			fragment = new Alarm_list_tab();
			break;
		default:
			break;
		}
		return fragment;
	}

	@Override
	public int getCount() {

		return PAGE_COUNT;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Every position other than 0 is titled "LIST".
		return (position == 0) ? "ALARM" : "LIST";
	}
	
}
