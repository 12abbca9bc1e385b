/*
 * Seeds three reminders straight into the database, one for today and two for another day of the
 * current month, then launches MainActivity and reads its calendar view. It checks the coloured
 * lines under day cells, the counts and the list shown after a day is tapped, and the month after
 * the next-month arrow. Day cells are found by their tag, which is the day number; their lines are
 * children 1 and 2 of the cell's parent.
 */
package com.melnevel.dhs.sherlockdeneme;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

// Tapping a day shows its date, counts and list; the arrows move the month; reminder days are underlined
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

	@Test
	public void browseCalendar() {
		Calendar today = Calendar.getInstance();
		int month = today.get(Calendar.MONTH), year = today.get(Calendar.YEAR);
		// Always a different day, and never past 28, so it exists in every month: day 5 gives 6,
		// day 28 gives 1, day 31 gives 4.
		int other = today.get(Calendar.DAY_OF_MONTH) % 28 + 1;
		DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
		// Month is Calendar's 0-based value; "1", "0" and "-2" are the reminders' state values,
		// and 1001 is the LayoutID of a note-only reminder.
		db.kayitekle(today.get(Calendar.DAY_OF_MONTH), month, year, "23 : 59", "today", null, "", 0.0, 0.0, "1", "1001");
		db.kayitekle(other, month, year, "10 : 00", "meeting", null, "", 0.0, 0.0, "0", "1001");
		db.kayitekle(other, month, year, "11 : 00", "lunch", null, "", 0.0, 0.0, "-2", "1001");

		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		View cal = activity.findViewById(R.id.roboto_cal);
		int yellow = activity.getResources().getColor(R.color.list_yellow);
		int blue = activity.getResources().getColor(R.color.list_blue);
		assertEquals(yellow, underline(cal, today.get(Calendar.DAY_OF_MONTH), 1));
		assertEquals(View.INVISIBLE, ((ViewGroup) cal.findViewWithTag(today.get(Calendar.DAY_OF_MONTH)).getParent()).getChildAt(2).getVisibility());
		assertEquals(yellow, underline(cal, other, 1));
		assertEquals(blue, underline(cal, other, 2));

		cal.findViewWithTag(other).performClick();
		Calendar picked = (Calendar) today.clone();
		picked.set(Calendar.DAY_OF_MONTH, other);
		assertEquals(new SimpleDateFormat("dd/MM/yyyy EEEE").format(picked.getTime()), text(activity, R.id.first_screen_date));
		assertEquals("1", text(activity, R.id.alarm_count));
		assertEquals("1", text(activity, R.id.notification_count));
		assertEquals("Meetings & Events on " + new SimpleDateFormat("dd MMMM").format(picked.getTime()), Alarm_list_tab.meeting_header.getText().toString());
		assertEquals(2, Alarm_list_tab.savedList.getAdapter().getCount());
		// The 11:00 lunch comes first in the adapter, ahead of the 10:00 meeting.
		assertEquals("lunch", ((String[]) Alarm_list_tab.savedList.getAdapter().getItem(0))[2]);

		ArrayList<View> arrows = new ArrayList<View>();
		cal.findViewsWithText(arrows, "Next month", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		arrows.get(0).performClick();
		Calendar next = Calendar.getInstance();
		next.add(Calendar.MONTH, 1);
		// MainActivity.month is 1-based, hence the +1 on Calendar's month.
		assertEquals(next.get(Calendar.MONTH) + 1, MainActivity.month);
		assertEquals(View.INVISIBLE, ((ViewGroup) cal.findViewWithTag(other).getParent()).getChildAt(1).getVisibility());
		assertEquals("0", text(activity, R.id.alarm_count));
	}

	private static int underline(View cal, int day, int which) {
		View line = ((ViewGroup) cal.findViewWithTag(day).getParent()).getChildAt(which);
		assertEquals(View.VISIBLE, line.getVisibility());
		// The line must be visible before its ColorDrawable colour is read.
		return ((android.graphics.drawable.ColorDrawable) line.getBackground()).getColor();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
