/*
 * Fills a list row for each String[] record in a static list, showing its time, note, location
 * label, image file and a type badge. Each row also has option buttons: one deletes the record and
 * cancels its alarm, one opens the edit screen, one fills the static Bundle and shows date and
 * time picker dialogs, and one builds a share chooser with a different intent for each matched
 * app. The constructor sets up the shared ImageLoader singleton, which getView later asks to load
 * each row's image. Rows are read by fixed index: 1 time, 2 note, 3 image path, 4 location label,
 * 5 and 6 coordinates, 7 type, 8 database id, 9 layout id.
 */
package com.melnevel.dhs.sherlockdeneme;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class ListAdapter extends BaseAdapter {

    Context context;
    /**
     * Static, so the constructor's assignment replaces the rows seen by every instance and by any
     * code that reads the field directly.
     */
    public static List<String[]> list_yazilacak;
    DBHelper dbHelper;
    /**
     * Public and static so code outside the adapter can read it; the alarm option's click handler
     * replaces it with a new Bundle before showing the picker dialogs.
     */
    public static Bundle b;
    ImageLoaderConfiguration config;
    DisplayImageOptions defaultOptions;
    ImageLoader imageLoader;
    GoogleMap map;

    public ListAdapter(Context context, List<String[]> list_yazdirilacak) {

        this.context = context;
        this.list_yazilacak = list_yazdirilacak;
        dbHelper = new DBHelper(context);

        // Default display options: disc and memory caching, NONE_SAFE scaling, and a 300 ms
        // fade-in when a bitmap is shown.
        defaultOptions = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(true).imageScaleType(ImageScaleType.NONE_SAFE).displayer(new FadeInBitmapDisplayer(300)).build();
        // Built from MainActivity.context rather than the constructor argument; the disc cache
        // limit is 100 * 1024 * 1024 = 104,857,600 bytes, and WeakMemoryCache lets cached bitmaps
        // be garbage collected.
        config = new ImageLoaderConfiguration.Builder(MainActivity.context).defaultDisplayImageOptions(defaultOptions).memoryCache(new WeakMemoryCache()).discCacheSize(100 * 1024 * 1024).build();

        // Runs on every construction, and it must run before getView asks the singleton to display
        // anything.
        ImageLoader.getInstance().init(config);
    }

    @Override
    public int getCount() {
        // Reads the static list, so the count follows whichever list was set last.
        return list_yazilacak.size();
    }

    public Object getItem(int position) {
        return list_yazilacak.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids move when rows are deleted; the database id is in
        // column 8 instead.
        return position;
    }

    /**
     * Reuses a recycled row when one is given, then rebinds all text, the image, the badge and all
     * four click listeners for this position, so that no state from the previous row is left
     * behind.
     */
    public View getView(final int position, View contentView, ViewGroup parent) {
        ViewHolder holder;

        if (contentView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The view is inflated without a parent; the ListView attaches the returned view
            // itself.
            contentView = inflater.inflate(R.layout.list_item, null);
            holder = new ViewHolder();
            holder.note_text = (TextView) contentView.findViewById(R.id.text_note);
            holder.location_header = (TextView) contentView.findViewById(R.id.loc_text);
            holder.img_holder = (ImageView) contentView.findViewById(R.id.image_holder);
            holder.tarih_saat = (TextView) contentView.findViewById(R.id.text_time);
            holder.loc_icon = (ImageView) contentView.findViewById(R.id.imageView4);
            holder.type_frame = (FrameLayout) contentView.findViewById(R.id.type);
            holder.type_icon = (ImageView) contentView.findViewById(R.id.type_icon);
            holder.options_layout = (RelativeLayout) contentView.findViewById(R.id.options_layout);
            holder.hint_layout = (RelativeLayout) contentView.findViewById(R.id.hint_layout);
            holder.alarm_layout = (RelativeLayout) contentView.findViewById(R.id.alarm_layout);
            holder.edit_layout = (RelativeLayout) contentView.findViewById(R.id.edit_layout);
            holder.delete_layout = (RelativeLayout) contentView.findViewById(R.id.delete_layout);
            holder.share_layout = (RelativeLayout) contentView.findViewById(R.id.share_layout);

            // The holder is stored on the view so that recycled rows skip the findViewById lookups
            // in the else branch.
            contentView.setTag(holder);

        } else {

            holder = (ViewHolder) contentView.getTag();

        }


        imageLoader = ImageLoader.getInstance();

        // Resetting the view and showing a placeholder while loading stops a recycled row from
        // showing the previous row's bitmap. The same placeholder is used for an empty URI and for
        // a failed load.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .considerExifParams(true)
                .showImageForEmptyUri(R.mipmap.image_for_empty_uri)
                .showImageOnFail(R.mipmap.image_for_empty_uri)
                .showImageOnLoading(R.mipmap.image_for_empty_uri)
                .build();

        try {

            // Column 3 is treated as a local file path and prefixed with the file scheme. Any
            // exception is only logged, so the text fields are still filled.
            imageLoader.displayImage("file://" + list_yazilacak.get(position)[3], holder.img_holder, options);
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.note_text.setText(list_yazilacak.get(position)[2]);
        holder.tarih_saat.setText(list_yazilacak.get(position)[1]);
        holder.location_header.setText(list_yazilacak.get(position)[4]);

        // INVISIBLE keeps the icon's space in the layout, so the row does not shift when a record
        // has no location label.
        if (holder.location_header.getText().equals("")) {
            holder.loc_icon.setVisibility(View.INVISIBLE);
        } else if (!holder.location_header.getText().equals("")) {
            holder.loc_icon.setVisibility(View.VISIBLE);
        }

        show_type(list_yazilacak.get(position)[7], holder);

        holder.delete_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same parsed id is both the database key for deletion and the request code
                // passed to CancelAlarm, so it must equal the request code the alarm was scheduled
                // with.
                int id = Integer.valueOf(list_yazilacak.get(position)[8]);
                dbHelper.kayıt_sil(id);
                CancelAlarm(context, id);

                // The list is refreshed for the date held in MainActivity, and that date is then
                // passed to set_date after the calendar has been updated.
                Alarm_list_tab.set_list(MainActivity.day, MainActivity.month, MainActivity.year);
                int dayx = MainActivity.day;
                int monthx = MainActivity.month;
                int yearx = MainActivity.year;

                Alarm_Opening.updateCalendar();
                Alarm_Opening.set_date(dayx, monthx, yearx);

            }
        });

        holder.edit_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An explicit intent to EditActivity, which carries only the record id from column
                // 8.
                Intent edit = new Intent();
                edit.setClass(MainActivity.activity, EditActivity.class);
                edit.putExtra("ID", Integer.parseInt(list_yazilacak.get(position)[8]));
                edit.setAction(Intent.ACTION_VIEW);
                MainActivity.activity.startActivity(edit);
            }
        });

        holder.alarm_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The type decides the Notify flag through is_notify: 0 and -1 give true.
                final int type = Integer.parseInt(list_yazilacak.get(position)[7]);

                // A new Bundle on each click, so no values are carried over from an earlier row.
                b = new Bundle();

                b.putInt("ID", Integer.parseInt(list_yazilacak.get(position)[8]));
                b.putInt("Type", type);
                // Double.parseDouble throws on a non-numeric string, so columns 5 and 6 must hold
                // numbers even when the row has no location.
                b.putDouble("Lat", Double.parseDouble(list_yazilacak.get(position)[5]));
                b.putDouble("Long", Double.parseDouble(list_yazilacak.get(position)[6]));
                b.putString("Header", list_yazilacak.get(position)[4]);
                b.putString("Note", list_yazilacak.get(position)[2]);
                b.putString("Image_Uri", list_yazilacak.get(position)[3]);
                b.putBoolean("Ringtone", true);
                b.putInt("LayoutID", Integer.parseInt(list_yazilacak.get(position)[9]));
                b.putBoolean("Notify", is_notify(type));
                // Both dialogs are shown in the same click, first the date picker and then the
                // time picker, under reset-specific tags.
                DialogFragment dateFragment = new DatePickerFragment();
                dateFragment.show(MainActivity.fm, "datePicker_reset");

                TimePickerFragment timeFragment = new TimePickerFragment();
                timeFragment.show(MainActivity.fm, "timePicker_reset");

            }
        });

        holder.share_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // These defaults remain whenever reading a column throws, because each read below
                // only logs its exception.
                String note = "";
                String header = "";
                Double lat = 0.0;
                Double lon = 0.0;
                String shareBody = "";
                Uri uri = null;

                try {
                    // When the read succeeds, the note is wrapped in quotes, so even an empty note
                    // becomes two characters. That means the last branch below is reached only
                    // when this read failed.
                    note = "\"" + list_yazilacak.get(position)[2].toString() + "\"";
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                try {
                    header = list_yazilacak.get(position)[4].toString();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                try {
                    uri = Uri.parse(list_yazilacak.get(position)[3].toString());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                // Three kinds of text: with a location label you get the full text, the quoted
                // note, the label and a map link; without one but with a note you get the core
                // text, the time and the note; otherwise the core text and the time.
                if (!header.equals("")) {
                    lat = Double.parseDouble(list_yazilacak.get(position)[5]);
                    lon = Double.parseDouble(list_yazilacak.get(position)[6]);
                    if (!header.equals("")) {
                        String custom_url = "http://maps.google.com/maps?z=12&q=" + lat + "," + lon + " ";
                        header = " at " + header + " ";
                        shareBody = MainActivity.activity.getResources().getString(R.string.sharebody_full) + " :" + " " + note + header + "\n" + custom_url + " \n";
                    }
                } else if (!note.equals("")) {
                    shareBody = MainActivity.activity.getResources().getString(R.string.sharebody_core) + " " + list_yazilacak.get(position)[1] + " " + note + " \n";
                } else {
                    shareBody = MainActivity.activity.getResources().getString(R.string.sharebody_core) + " " + list_yazilacak.get(position)[1] + " \n";
                }
                final Resources resources = MainActivity.activity.getResources();
                // The base intent that the chooser wraps, carrying the native email text and
                // subject as message/rfc822.
                Intent emailIntent = new Intent();
                emailIntent.setAction(Intent.ACTION_SEND);
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(" " + resources.getString(R.string.share_email_native)));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.share_email_subject));
                emailIntent.setType("message/rfc822");

                PackageManager pm = MainActivity.activity.getPackageManager();
                // Used only to ask the PackageManager which activities accept plain-text sends; it
                // is never started.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");

                Intent openInChooser = Intent.createChooser(emailIntent, resources.getString( R.string.share_chooser_text  ));

                // Each text/plain handler is checked by package-name substring. Email apps change
                // emailIntent, and the listed social, messaging and mail apps each get their own
                // LabeledIntent.
                List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
                List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
                for (int i = 0; i < resInfo.size(); i++) {
                    // Repackage each supported share target in a LabeledIntent
                    ResolveInfo ri = resInfo.get(i);
                    String packageName = ri.activityInfo.packageName;
                    if (packageName.contains("android.email")) {
                        // Setting the package on emailIntent points the chooser's main intent at
                        // this email app, and an image URI is attached when one was read.
                        emailIntent.setPackage(packageName);

                        if (uri != null) {
                            emailIntent.setType("image/*");
                            emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        }
                    } else if (packageName.contains("com.twitter.android") || packageName.contains("facebook")
                            || packageName.contains("mms") || packageName.contains("android.gm") || packageName.contains("whatsapp")) {
                        Intent intent = new Intent();
                        // An explicit component, so each extra chooser entry opens exactly the
                        // matched activity.
                        intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                        intent.setAction(Intent.ACTION_SEND);
                        intent.setType("text/plain");

                        if (packageName.contains("twitter")) {
                            // Every matched app gets shareBody plus an app-specific suffix string;
                            // here the suffix is share_twitter.
                            intent.putExtra(Intent.EXTRA_TEXT, shareBody + resources.getString(R.string.share_twitter));
                            if (uri != null) {
                                intent.setType("/*");
                                intent.putExtra(Intent.EXTRA_STREAM, uri);
                            }
                        } else if (packageName.contains("facebook")) {
                            intent.putExtra(Intent.EXTRA_TEXT, shareBody + resources.getString(R.string.share_facebook));
                        } else if (packageName.contains("mms")) {
                            intent.putExtra(Intent.EXTRA_TEXT, shareBody + resources.getString(R.string.share_sms));

                        } else if (packageName.contains("android.gm")) {

                            // For packages containing "android.gm", the text goes through
                            // Html.fromHtml and the intent gets the email subject and the rfc822
                            // type.
                            intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(shareBody + resources.getString(R.string.share_email_gmail)));
                            intent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.share_email_subject));
                            intent.setType("message/rfc822");

                            if (uri != null) {
                                emailIntent.setType("image/*");
                                emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            }

                        } else if (packageName.contains("whatsapp")) {
                            intent.putExtra(Intent.EXTRA_TEXT, shareBody + resources.getString(R.string.share_sms));

                            if (uri != null) {
                                intent.setType("image/*");
                                intent.putExtra(Intent.EXTRA_STREAM, uri);
                            }

                        }
                    // The entry is labelled with the app's own label and icon from its
                    // ResolveInfo, so it looks like a normal chooser target.
                    intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
                    }
                }

                // convert intentList to array
                LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);

                // EXTRA_INITIAL_INTENTS adds these entries to the chooser next to the targets
                // resolved for emailIntent.
                openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);

                MainActivity.activity.startActivity(openInChooser);
            }
        });
        return contentView;
    }

    /**
     * Types 0 and -1 give true; any other value, including 1, -2 or an unknown type, gives false.
     */
    public boolean is_notify(int type) {
        if (type == -1 || type == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Colour and icon depend on the type: 0 is blue with the notify icon, 1 is the plain triangle
     * with the alarm icon, -1 and -2 are gray with the notify and alarm icons. Any other value
     * leaves the frame and icon unchanged.
     */
    public static void show_type(String type, ViewHolder holder) {
        if (type.equals("0")) {

            holder.type_frame.setBackgroundResource(R.drawable.triangle_blue);
            holder.type_icon.setImageResource(R.mipmap.notify_white);

        } else if (type.equals("1")) {
            holder.type_frame.setBackgroundResource(R.drawable.triangle);
            holder.type_icon.setImageResource(R.mipmap.alarm_white);
        } else if (type.equals("-1")) {
            holder.type_frame.setBackgroundResource(R.drawable.triangle_gray);
            holder.type_icon.setImageResource(R.mipmap.notify_white);
        } else if (type.equals("-2")) {
            holder.type_frame.setBackgroundResource(R.drawable.triangle_gray);
            holder.type_icon.setImageResource(R.mipmap.alarm_white);
        }

    }

    /**
     * AlarmManager matches a PendingIntent by its intent and request code, so the intent here must
     * target AlarmReceiver with the same id as when the alarm was set.
     */
    public void CancelAlarm(Context context, int id) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast(context, id, intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);
    }

    /**
     * Holds a row's child views so they are looked up once, when the row is first inflated.
     */
    public static class ViewHolder {
        public ImageView img_holder, loc_icon, type_icon;
        public TextView date_text, note_text, tarih_saat, location_header, location_detail;
        FrameLayout type_frame;
        RelativeLayout hint_layout, options_layout, alarm_layout, edit_layout, delete_layout, share_layout;



    }
}
