/*
 * Shows a month calendar, marks days that have records, and keeps one selected day in step with
 * the list screen. The underlines come from setSavedData, and the counts come from getDatainfo.
 * Both read column 7 of each record: "1" and "-2" count as alarms (yellow first underline), while
 * "-1" and "0" count as notifications (blue second underline). Every date change writes the day,
 * month and year into MainActivity's static fields and asks Alarm_list_tab.set_list to rebuild its
 * list. The static methods work only after onCreateView has assigned dbHelper and the view fields
 * they read.
 */
package com.melnevel.dhs.sherlockdeneme;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.marcohc.robotocalendar.RobotoCalendarView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Alarm_Opening extends SherlockFragment implements RobotoCalendarView.RobotoCalendarListener {

    /**
     * Month currently shown. updateCalendar replaces it with a new instance on every month change.
     */
    public static Calendar currentCalendar;
    public static Date selectedDate;
    public static Calendar todays_date;
    private static DBHelper dbHelper;
    /**
     * Offset in months from the real current month. It is 0 on creation, and the arrow buttons add
     * or subtract 1.
     */
    private static int currentMonthIndex;
    private static TextView alarm_count;
    private static RelativeLayout alarm_click;
    private static RelativeLayout notify_click;
    private static TextView notification_count;
    private static RobotoCalendarView robotoCalendarView;
    private static TextView date_text;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.first_screen, container, false);

        // Every static method below queries through this helper, so it must be created before the
        // first setSavedData or getDatainfo call.
        dbHelper = new DBHelper(MainActivity.context);

        alarm_count = (TextView) view.findViewById(R.id.alarm_count);
        alarm_click = (RelativeLayout) view.findViewById(R.id.relativeLayout11);
        notify_click = (RelativeLayout) view.findViewById(R.id.relativeLayout10);
        notification_count = (TextView) view.findViewById(R.id.notification_count);
        date_text = (TextView) view.findViewById(R.id.first_screen_date);

        robotoCalendarView = (RobotoCalendarView) view.findViewById(R.id.roboto_cal);

        notify_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the alarm tab over main_layout. It switches the action bar to standard
                // mode, and onDestroyView switches it back to tabs.
                MainActivity.Alarm_tab newFragment = new MainActivity.Alarm_tab();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.slide_to_right_in, R.anim.slide_left_out);

                // Replace whatever is in the main_layout view with this fragment,
                // and add the transaction to the back stack

                transaction.replace(R.id.main_layout, newFragment);
                transaction.addToBackStack("alarm_create");

                // Commit the transaction
                transaction.commit();
                MainActivity.mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            }
        });

        // Using RobotoCalendarView
        // Set listener, in this case, the same fragment


        robotoCalendarView.setRobotoCalendarListener(this);
        currentMonthIndex = 0;
        currentCalendar = Calendar.getInstance(Locale.getDefault());
        // Shares the same object as currentCalendar for now. Because updateCalendar later assigns
        // a fresh Calendar to currentCalendar, todays_date keeps the creation time.
        todays_date = currentCalendar;

        robotoCalendarView.markDayAsCurrentDay(currentCalendar.getTime());
        robotoCalendarView.markDayAsSelectedDay(currentCalendar.getTime());
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy EEEE");
        String fDate = df.format(currentCalendar.getTime());
        date_text.setText(fDate);

        // The underlines for the whole month are drawn first, then the counts and list for today.
        setSavedData(currentCalendar.getTime());
        getDatainfo(currentCalendar.getTime());
        // These fields hold a 1-based month (March gives 3). The database calls below are passed
        // month - 1 instead.
        MainActivity.day = Integer.parseInt(new SimpleDateFormat("dd").format(currentCalendar.getTime()));
        MainActivity.month = Integer.parseInt(new SimpleDateFormat("MM").format(currentCalendar.getTime()));
        MainActivity.year = Integer.parseInt(new SimpleDateFormat("yyyy").format(currentCalendar.getTime()));

        robotoCalendarView.setDrawingCacheBackgroundColor(getResources().getColor(R.color.bg_color));
        return view;
    }

    public static void set_date(int day, int month, int year) {
        SimpleDateFormat sdf;

        // Builds an unpadded string such as "5/3/…". The "dd/MM/yyyy" parser still accepts single
        // digits. If parsing fails, date stays at the current time.
        String dt = day + "/" + month + "/" + year;
        sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date date = new Date();

        try {
            date = sdf.parse(dt);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Only the selection and the counts are refreshed here. The month's underlines are not
        // redrawn.
        robotoCalendarView.markDayAsSelectedDay(date);
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy EEEE");
        String fDate = df.format(date);
        date_text.setText(fDate);

        MainActivity.day = Integer.parseInt(new SimpleDateFormat("dd").format(date));
        MainActivity.month = Integer.parseInt(new SimpleDateFormat("MM").format(date));
        MainActivity.year = Integer.parseInt(new SimpleDateFormat("yyyy").format(date));
        getDatainfo(date);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        setUserVisibleHint(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MainActivity.mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
    }

    /**
     * Walks every day of the month containing date. For each day it queries the records and sets
     * at most one yellow and one blue underline, using the alarm/notif flags so repeated records
     * do not restyle the day.
     */
    public static void setSavedData(Date date) {
        // The "MM" text is 1-based. For March, "03" becomes 3, and kayitgoster receives 2.
        String ay = new SimpleDateFormat("MM").format(date);
        String yil = new SimpleDateFormat("yyyy").format(date);
        SimpleDateFormat sdf;

        // Day count of the shown month, not of the current one
        Calendar month_calendar = Calendar.getInstance();
        month_calendar.setTime(date);

        List<String[]> kayit = null;
        // The upper bound comes from the shown month, so February in a leap year loops to 29.
        for (int j = 1; j <= month_calendar.getActualMaximum(Calendar.DAY_OF_MONTH); j++) {
            try {
                kayit = dbHelper.kayitgoster(j, Integer.parseInt(ay) - 1,
                        Integer.parseInt(yil));
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            String dt = j + "/" + ay + "/" + yil;
            sdf = new SimpleDateFormat("dd/MM/yyyy");
            // Falls back to the current time if the built string cannot be parsed.
            Date date_count = new Date();

            try {
                date_count = sdf.parse(dt);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            boolean alarm = false;
            boolean notif = false;
            if (kayit != null) {
                for (int i = 0; i < kayit.size(); i++) {
                    if (kayit.get(i)[7].equals("1") || kayit.get(i)[7].equals("-2")) {
                        if (!alarm) {
                            alarm = true;
                            robotoCalendarView.markFirstUnderlineWithStyle(R.color.list_yellow, date_count);
                        }
                    }
                    if (kayit.get(i)[7].equals("-1") || kayit.get(i)[7].equals("0")) {
                        if (!notif) {
                            notif = true;
                            robotoCalendarView.markSecondUnderlineWithStyle(R.color.list_blue, date_count);
                        }
                    }
                }
            } else {
                // A null result clears both underlines, so a day left over from earlier styling
                // shows none.
                robotoCalendarView.markFirstUnderlineWithStyle(R.color.transparent, date_count);
                robotoCalendarView.markSecondUnderlineWithStyle(R.color.transparent, date_count);
            }
        }
    }

    /**
     * Counts alarms and notifications for one day and shows them in the two counters. It then
     * stores the day as the selection and rebuilds Alarm_list_tab's list. Records whose column 7
     * holds any other value are counted in neither total.
     */
    public static void getDatainfo(Date date) {
        String gun = new SimpleDateFormat("dd").format(date);
        String ay = new SimpleDateFormat("MM").format(date);
        String yil = new SimpleDateFormat("yyyy").format(date);

        int alarm_c = 0;
        int notification_c = 0;
        List<String[]> kayit = null;


        try {
            kayit = dbHelper.kayitgoster(Integer.parseInt(gun), Integer.parseInt(ay) - 1,
                    Integer.parseInt(yil));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        if (kayit != null) {
            for (int i = 0; i < kayit.size(); i++) {
                if (kayit.get(i)[7].equals("1") || kayit.get(i)[7].equals("-2")) {
                    alarm_c++;
                }
                if (kayit.get(i)[7].equals("-1") || kayit.get(i)[7].equals("0")) {
                    notification_c++;
                }
            }
        }

        alarm_count.setText(String.valueOf(alarm_c));
        notification_count.setText(String.valueOf(notification_c));

        MainActivity.day = Integer.parseInt(gun);
        MainActivity.month = Integer.parseInt(ay);
        MainActivity.year = Integer.parseInt(yil);
        // Has to be set before set_list, because set_list formats Alarm_Opening.selectedDate for
        // its header.
        selectedDate = date;
        Alarm_list_tab.set_list(Integer.parseInt(gun), Integer.parseInt(ay),
                Integer.parseInt(yil));

    }

    @Override
    public void onDateSelected(Date date) {

        robotoCalendarView.markDayAsSelectedDay(date);
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy EEEE");
        String fDate = df.format(date);
        date_text.setText(fDate);
        MainActivity.day = Integer.parseInt(new SimpleDateFormat("dd").format(date));
        MainActivity.month = Integer.parseInt(new SimpleDateFormat("MM").format(date));
        MainActivity.year = Integer.parseInt(new SimpleDateFormat("yyyy").format(date));
        getDatainfo(date);
        // Selecting a day also reloads the banner ad, using the request Alarm_list_tab built in
        // its onCreateView.
        Alarm_list_tab.mAdView.loadAd(Alarm_list_tab.adRequest);
    }

    @Override
    public void onRightButtonClick() {
        currentMonthIndex++;
        updateCalendar();
    }

    @Override
    public void onLeftButtonClick() {
        currentMonthIndex--;
        updateCalendar();
    }

    /**
     * Rebuilds the month from the current time plus the offset, so the day of month stays today's.
     * Calendar.add clamps it when needed: the 31st moved into a 30-day month becomes the 30th.
     * Counts and list follow that same day in the new month.
     */
    public static void updateCalendar() {
        currentCalendar = Calendar.getInstance(Locale.getDefault());
        currentCalendar.add(Calendar.MONTH, currentMonthIndex);
        robotoCalendarView.initializeCalendar(currentCalendar);

        setSavedData(currentCalendar.getTime());
        getDatainfo(currentCalendar.getTime());
        // Today's highlight is restored only when the shown month and year match todays_date.
        if (currentCalendar.get(Calendar.MONTH) == todays_date.get(Calendar.MONTH)
                && currentCalendar.get(Calendar.YEAR) == todays_date.get(Calendar.YEAR)) {
            robotoCalendarView.markDayAsCurrentDay(todays_date.getTime());
            robotoCalendarView.markDayAsSelectedDay(todays_date.getTime());
        }
    }

}
