/*
 * Robolectric tests for the reminder list and its row options, all run through helpers inherited
 * from ReminderBase. Each test seeds reminders, either straight into the database through DBHelper
 * or through the form with create(). It then opens the main screen, long-presses a row and clicks
 * one of the option layouts it shows (edit, delete, alarm reset or share). Finally it checks the
 * stored rows, the alarms scheduled in AlarmManager and the extras of the intent each alarm would
 * fire. The last test calls DBHelper directly and reads the counts and icons back off the list.
 */
package com.melnevel.dhs.sherlockdeneme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReminderListTest extends ReminderBase {

	/**
	 * Clicks the edit option of row i, then builds EditActivity from the exact intent the main
	 * activity started, so the editor receives the same extras the app sent. It calls idle()
	 * before returning the editor.
	 */
	EditActivity edit(int i) {
		press(i).findViewById(R.id.edit_layout).performClick();
		EditActivity e = Robolectric.buildActivity(EditActivity.class, shadowOf(act).getNextStartedActivity()).setup().get();
		idle();
		return e;
	}

	/**
	 * Writes a row straight through kayitekle, with fixed coordinates 41.02, 28.97 and layout id
	 * "1000". Day, month and year come from the Calendar as it gives them, so the month is
	 * zero-based.
	 */
	void add(Calendar c, String time, String note, String photo, String place, String type) {
		new DBHelper(ctx).kayitekle(c.get(Calendar.DATE), c.get(Calendar.MONTH), c.get(Calendar.YEAR), time, note, photo, place, 41.02, 28.97, type, "1000");
	}

	@Test // A row shows time, note, place and type icon; a long press opens its options
	public void listRowShowsReminder() {
		// The row is added before open() so that the list shows it on its first load; type "1" is
		// expected to give the alarm_white icon.
		add(Calendar.getInstance(), "08 : 15", "Dentist", null, "Galata", "1");
		open();
		View r = press(0);
		assertEquals("08 : 15|Dentist|Galata", text(r, R.id.text_time) + "|" + text(r, R.id.text_note) + "|" + text(r, R.id.loc_text));
		assertEquals(View.VISIBLE, r.findViewById(R.id.imageView4).getVisibility());
		assertEquals(R.mipmap.alarm_white, shadowOf(((ImageView) r.findViewById(R.id.type_icon)).getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, r.findViewById(R.id.options_layout).getVisibility());
	}

	@Test // Delete removes the row and cancels its alarm; list and counts follow
	public void deleteRemovesRowAndAlarm() {
		open();
		create(0, 9, 5, "Buy milk");
		assertEquals(1, alarms().size());
		// Deleting goes through the long-press options view of the only row, the one create() just
		// made.
		press(0).findViewById(R.id.delete_layout).performClick();
		idle();
		assertEquals(0, rows(day).size());
		assertEquals(0, alarms().size());
		assertEquals(shown(day) + " n0 list0", text(R.id.first_screen_date) + " n" + text(R.id.notification_count) + " list" + Alarm_list_tab.savedList.getAdapter().getCount());
	}

	@Test // The editor opens filled from the row (no picture of an earlier edit), saves changes and resets the alarm
	public void editUpdatesRowAndAlarm() throws Exception {
		// A real 20x20 JPEG in the cache directory gives the picture row a file that exists on
		// disk.
		File jpg = new File(ctx.getCacheDir(), "a.jpg");
		try (FileOutputStream o = new FileOutputStream(jpg)) {
			Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
		}
		add(day, "10 : 00", "Pic", jpg.getPath(), "Galata", "0");
		open();
		create(0, 9, 5, "Buy milk");
		// List index 1 is the 10:00 picture row and index 0 is the 09:05 row. Opening and
		// cancelling the picture row first shows whether its picture leaks into the next edit:
		// r[3] must stay empty below.
		tap(edit(1), R.id.delete);
		EditActivity e = edit(0);
		// The month is shown one-based, so Calendar.MONTH gets +1. Spinner position 0 is the type
		// that create(0, ...) gave the row.
		assertEquals(day.get(Calendar.DATE) + "/" + (day.get(Calendar.MONTH) + 1) + "/" + day.get(Calendar.YEAR) + " 09 : 05 Buy milk 0",
				text(e, R.id.date) + " " + text(e, R.id.time) + " " + text(e, R.id.note_text_view) + " " + ((Spinner) e.findViewById(R.id.spinner)).getSelectedItemPosition());
		tap(e, R.id.time);
		time(e, "timePicker_edit", 20, 15);
		type(e, 1);
		// Tapping notify saves the edit and finishes the editor. The expected ID 2 follows from
		// the picture row taking id 1 when it was added first, and LayoutID 1001 is 1000 plus 1
		// for the note.
		tap(e, R.id.notify);
		assertTrue(e.isFinishing());
		String[] r = rows(day).get(0);
		assertEquals("20 : 15|Buy milk|null|1|2|1001 ", row(r) + " " + r[3]);
		assertEquals(1, alarms().size());
		assertEquals(at(day, 20, 15), alarms().get(0).triggerAtTime / 1000);
		Intent f = fired(alarms().get(0));
		assertEquals("2 1001 false", f.getIntExtra("ID", 0) + " " + f.getIntExtra("LayoutID", 0) + " " + f.getBooleanExtra("Notify", true));
	}

	@Test // The reset pickers (time, then date) move the row and its alarm
	public void alarmOptionReschedules() {
		open();
		create(0, 9, 5, "Buy milk");
		press(0).findViewById(R.id.alarm_layout).performClick();
		idle();
		time(act, "timePicker_reset", 7, 45);
		// One day after day. Once the time and then the date pickers are set, the row must leave
		// day and appear under later with its alarm moved to 07:45.
		Calendar later = plus(day, 1);
		date(act, "datePicker_reset", later);
		assertEquals(0, rows(day).size());
		assertEquals("07 : 45|Buy milk||0|1|1001", row(rows(later).get(0)));
		assertEquals(1, alarms().size());
		assertEquals(at(later, 7, 45), alarms().get(0).triggerAtTime / 1000);
		assertEquals(7, fired(alarms().get(0)).getIntExtra("Hour", 0));
	}

	@Test // Share starts a chooser; the reminder's text goes to the known apps, the chooser's own intent carries a signature only
	public void shareOpensChooser() {
		add(Calendar.getInstance(), "08 : 15", "Dentist", null, "Galata", "0");
		// Registers com.whatsapp as a handler for plain-text ACTION_SEND, so the chooser gets one
		// initial intent aimed at that package.
		installed(new Intent(Intent.ACTION_SEND).setType("text/plain"), "com.whatsapp");
		open();
		press(0).findViewById(R.id.share_layout).performClick();
		Intent c = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, c.getAction());
		assertEquals("Share via", c.getStringExtra(Intent.EXTRA_TITLE));
		Intent own = c.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Sent from Visual Reminder", own.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().trim());
		Intent app = (Intent) c.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
		assertEquals("com.whatsapp", app.getComponent().getPackageName());
		// The full text includes a maps link built from the stored coordinates 41.02,28.97, which
		// come from add(). The chooser's own EXTRA_INTENT carries only the signature line.
		assertEquals("I have a reminder : \"Dentist\" at Galata \nhttp://maps.google.com/maps?z=12&q=41.02,28.97  \nSent from Visual Reminder",
				app.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test // A past time is refused by the form (both boxes), the editor and the reset pickers; nothing moves
	public void pastTimeIsRefused() {
		open();
		create(0, 9, 5, "Buy milk");
		// Yesterday, counted from the real clock, so every entry point below sees a date already
		// past.
		Calendar past = plus(Calendar.getInstance(), -1);
		EditActivity e = edit(0);
		tap(e, R.id.date);
		date(e, "datePicker_edit", past);
		tap(e, R.id.notify);
		assertEquals(ctx.getString(R.string.invalid), ShadowToast.getTextOfLatestToast());
		press(0).findViewById(R.id.alarm_layout).performClick();
		idle();
		time(act, "timePicker_reset", 7, 45);
		date(act, "datePicker_reset", past);
		// The reset pickers report the refusal with this literal text, not with R.string.invalid.
		assertEquals("Invalid Date/Time", ShadowToast.getTextOfLatestToast());
		assertEquals("09 : 05|Buy milk||0|1|1001", row(rows(day).get(0)));
		assertEquals(at(day, 9, 5), alarms().get(0).triggerAtTime / 1000);
		tap(R.id.relativeLayout10);
		tap(R.id.date);
		date(act, "datePicker", past);
		for (int box : new int[] {R.id.notify, R.id.save}) {
			// Clearing the toasts before each tap makes sure each assertion sees that box's own
			// toast and not the one left from the previous tap.
			ShadowToast.reset();
			tap(box);
			assertEquals(ctx.getString(R.string.invalid), ShadowToast.getTextOfLatestToast());
		}
		// Both pickers are still attached after the refusals, and only the one alarm from create()
		// exists.
		assertNotNull(act.getSupportFragmentManager().findFragmentByTag("datePicker"));
		assertNotNull(act.getSupportFragmentManager().findFragmentByTag("timePicker"));
		assertEquals(0, rows(past).size());
		assertEquals(1, alarms().size());
	}

	@Test // DBHelper rows, ids and type changes; -2 counts as alarm and -1 as notification, both greyed
	public void dbRowsAndTypes() {
		DBHelper db = new DBHelper(ctx);
		Calendar t = Calendar.getInstance();
		int d = t.get(Calendar.DATE), m = t.get(Calendar.MONTH), y = t.get(Calendar.YEAR);
		// id_al gives 1 on the empty table and 4 after the four inserts below.
		assertEquals(1L, db.id_al());
		for (String type : new String[] {"1", "0", "1", "0"})
			add(t, "08 : 00", "n", null, ctx.getString(R.string.you_are_here), type);
		assertEquals(4L, db.id_al());
		// Rows 3 and 4, typed "1" and "0", become -2 and -1. The counts then read a2 n2: rows 1
		// and 3 as alarms, rows 2 and 4 as notifications. The first listed row shows the grey
		// triangle.
		db.updateType("-2", 3);
		db.updateType("-1", 4);
		open();
		assertEquals("a2 n2", "a" + text(R.id.alarm_count) + " n" + text(R.id.notification_count));
		assertEquals(R.drawable.triangle_gray, shadowOf(press(0).findViewById(R.id.type).getBackground()).getCreatedFromResId());
		// Moves row 4 to day at 10:30. updateItem then rewrites row 3 as an 11:00 alarm with note
		// "x" and layout 1001, and kayıt_sil removes row 1, which leaves rows 3 and 2 under today.
		db.updateTime("10 : 30", day.get(Calendar.DATE), day.get(Calendar.MONTH), day.get(Calendar.YEAR), 0, 4);
		db.updateItem(d, m, y, "11 : 00", "x", null, ctx.getString(R.string.you_are_here), 41.0, 29.0, "1", 3, "1001");
		db.kayıt_sil(1);
		List<String[]> today = rows(t);
		assertEquals(2, today.size());
		assertEquals("11 : 00|x|null|1|3|1001", row(today.get(0)));
		assertEquals("08 : 00|n||0|2|1000", row(today.get(1)));
		assertEquals("10 : 30|n||0|4|1000", row(rows(day).get(0)));
	}
}
