// Stand-in for RobotoCalendarView (not served anywhere): a small month calendar built in code. Header: left arrow, month title, right arrow; then weekday names and the days, each day a TextView tagged with its Integer day of month over two underlines.
package com.marcohc.robotocalendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RobotoCalendarView extends LinearLayout {
	public interface RobotoCalendarListener {
		void onDateSelected(Date date);
		void onRightButtonClick();
		void onLeftButtonClick();
	}

	private static final int CURRENT_DAY_COLOUR = 0xFFCFD8DC;
	private static final int SELECTED_DAY_COLOUR = 0xFF90CAF9;

	private RobotoCalendarListener listener;
	private Calendar shown;
	private final TextView title;
	private final LinearLayout grid;
	private final TextView[] days = new TextView[32];
	private final View[] firstUnderlines = new View[32];
	private final View[] secondUnderlines = new View[32];
	private int currentDay = -1;
	private int selectedDay = -1;

	public RobotoCalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LinearLayout header = new LinearLayout(context);
		header.addView(arrow("<", "Previous month", false), cellParams());
		title = cell("");
		header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5));
		header.addView(arrow(">", "Next month", true), cellParams());
		addView(header);
		grid = new LinearLayout(context);
		grid.setOrientation(VERTICAL);
		addView(grid);
		initializeCalendar(Calendar.getInstance());
	}

	private TextView arrow(String text, String description, final boolean right) {
		TextView arrow = cell(text);
		arrow.setContentDescription(description);
		arrow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null && right)
					listener.onRightButtonClick();
				else if (listener != null)
					listener.onLeftButtonClick();
			}
		});
		return arrow;
	}

	public void setRobotoCalendarListener(RobotoCalendarListener listener) {
		this.listener = listener;
	}

	// Shows the month of the given calendar, without any marks.
	public void initializeCalendar(Calendar calendar) {
		shown = (Calendar) calendar.clone();
		title.setText(new SimpleDateFormat("MMMM yyyy").format(shown.getTime()));
		grid.removeAllViews();
		currentDay = selectedDay = -1;
		String[] weekdays = new DateFormatSymbols().getShortWeekdays();
		LinearLayout row = newRow();
		for (int i = 0; i < 7; i++)
			row.addView(cell(weekdays[(shown.getFirstDayOfWeek() - 1 + i) % 7 + 1]), cellParams());
		Calendar first = (Calendar) shown.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		int column = (first.get(Calendar.DAY_OF_WEEK) - shown.getFirstDayOfWeek() + 7) % 7;
		row = newRow();
		for (int i = 0; i < column; i++)
			row.addView(cell(""), cellParams());
		for (int day = 1; day <= shown.getActualMaximum(Calendar.DAY_OF_MONTH); day++, column++) {
			if (column == 7) {
				row = newRow();
				column = 0;
			}
			row.addView(dayCell(day), cellParams());
		}
	}

	private LinearLayout newRow() {
		LinearLayout row = new LinearLayout(getContext());
		row.setWeightSum(7);
		grid.addView(row);
		return row;
	}

	private static LayoutParams cellParams() {
		return new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
	}

	private TextView cell(String text) {
		TextView cell = new TextView(getContext());
		cell.setText(text);
		cell.setGravity(Gravity.CENTER);
		return cell;
	}

	private View dayCell(final int day) {
		LinearLayout column = new LinearLayout(getContext());
		column.setOrientation(VERTICAL);
		days[day] = cell(String.valueOf(day));
		days[day].setTag(day);
		days[day].setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onDateSelected(dateOf(day));
			}
		});
		column.addView(days[day]);
		firstUnderlines[day] = underline(column);
		secondUnderlines[day] = underline(column);
		return column;
	}

	private View underline(LinearLayout column) {
		View line = new View(getContext());
		line.setVisibility(INVISIBLE);
		column.addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (3 * getResources().getDisplayMetrics().density)));
		return line;
	}

	private Date dateOf(int day) {
		Calendar calendar = (Calendar) shown.clone();
		calendar.set(Calendar.DAY_OF_MONTH, day);
		return calendar.getTime();
	}

	// The day of month of the date if it is in the shown month, else -1.
	private int dayInShownMonth(Date date) {
		Calendar calendar = (Calendar) shown.clone();
		calendar.setTime(date);
		if (calendar.get(Calendar.YEAR) != shown.get(Calendar.YEAR) || calendar.get(Calendar.MONTH) != shown.get(Calendar.MONTH))
			return -1;
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	private void paint(int day) {
		if (day > 0)
			days[day].setBackgroundColor(day == selectedDay ? SELECTED_DAY_COLOUR : day == currentDay ? CURRENT_DAY_COLOUR : Color.TRANSPARENT);
	}

	public void markDayAsCurrentDay(Date date) {
		int old = currentDay;
		currentDay = dayInShownMonth(date);
		paint(old);
		paint(currentDay);
	}

	public void markDayAsSelectedDay(Date date) {
		int old = selectedDay;
		selectedDay = dayInShownMonth(date);
		paint(old);
		paint(selectedDay);
	}

	public void markFirstUnderlineWithStyle(int colourRes, Date date) {
		markUnderline(firstUnderlines, colourRes, dayInShownMonth(date));
	}

	public void markSecondUnderlineWithStyle(int colourRes, Date date) {
		markUnderline(secondUnderlines, colourRes, dayInShownMonth(date));
	}

	private void markUnderline(View[] lines, int colourRes, int day) {
		if (day > 0) {
			lines[day].setBackgroundColor(getContext().getResources().getColor(colourRes));
			lines[day].setVisibility(VISIBLE);
		}
	}
}
