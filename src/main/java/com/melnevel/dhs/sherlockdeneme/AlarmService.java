/*
 * Handles a fired reminder intent on the IntentService worker thread. Both branches post a
 * notification built from the intent's extras. When "Notify" is false, the record is marked "-2"
 * in the database and the full-screen alarm activity is launched. Otherwise the broadcast alarm
 * for that ID is cancelled and the record is marked "-1". The same integer "ID" extra keys the
 * database row, the notification, its PendingIntent request code and the alarm cancel, so all four
 * stay linked.
 */
package com.melnevel.dhs.sherlockdeneme;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;

public class AlarmService extends IntentService {
    /**
     * Fetched again on every sendBigNotification call rather than once at creation.
     */
    private NotificationManager alarmNotificationManager;


    /**
     * IntentService needs a no-argument constructor; the name labels its worker thread.
     */
    public AlarmService() {
        super("AlarmService");
    }

    @Override
    public void onHandleIntent(final Intent intent) {
        DBHelper dbHelper = new DBHelper(getApplicationContext());

        // Assumes the intent carries extras; a missing "Notify" key reads as false and takes this
        // branch.
        if (!intent.getExtras().getBoolean("Notify")) {
            dbHelper.updateType("-2", intent.getExtras().getInt("ID"));
            sendBigNotification(intent.getStringExtra("Note"), intent.getStringExtra("Image_Uri"), intent.getExtras());


            Intent intentone = new Intent(this, AlarmScreenActivity.class);
            // Unlike the notification's intent, this copy keeps the incoming "Ringtone" value.
            intentone.putExtras(intent.getExtras());
            intentone.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            startActivity(intentone);
        } else {
            sendBigNotification(intent.getStringExtra("Note"), intent.getStringExtra("Image_Uri"), intent.getExtras());

            // The cancel matches only if the alarm was scheduled for AlarmReceiver with this same
            // ID as request code.
            CancelAlarm(getApplicationContext(), intent.getExtras().getInt("ID"));
            dbHelper.updateType("-1", intent.getExtras().getInt("ID"));
        }

    }

    public void sendBigNotification(String msg, String photo_path, Bundle bundle) {

        Log.d("AlarmService", "Preparing to send notification...: " + msg);
        alarmNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent i = new Intent(this, AlarmScreenActivity.class);
        i.putExtras(bundle);
        i.removeExtra("Ringtone");
        // Whatever the caller sent, the activity opened by tapping the notification receives
        // Ringtone false.
        i.putExtra("Ringtone", false);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Using the ID as request code gives each reminder its own PendingIntent;
        // FLAG_UPDATE_CURRENT overwrites the extras of an earlier one with the same ID.
        PendingIntent contentIntent = PendingIntent.getActivity(this, i.getExtras().getInt("ID"), i,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap remote_picture = null;
        // If loading fails, remote_picture stays null and the camera icon becomes the large icon.
        try {
            remote_picture = ImageLoader.getInstance().loadImageSync("file://" + photo_path);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        NotificationCompat.BigTextStyle notif_pictureless = new NotificationCompat.BigTextStyle();

        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.camera_icon);


        NotificationCompat.Builder myNotification = new NotificationCompat.Builder(this).setSound(MainActivity.notify_uri).setLights(0xFFFF00FF, 1000, 1000).setVibrate(new long[]{500, 500, 500, 500}).setVisibility(NotificationCompat.VISIBILITY_PUBLIC).setSmallIcon(R.mipmap.camera_icon).setAutoCancel(true).setContentIntent(contentIntent).setContentText("Visual Reminder");


        if (remote_picture != null) {
            notif_pictureless.setBigContentTitle(msg);
            // The header shows only for layouts 1100 and up, so 1100 shows it and 1099 does not.
            if (i.getExtras().getInt("LayoutID") >= 1100) {
                notif_pictureless.setSummaryText(i.getExtras().getString("Header"));
            }
            myNotification.setLargeIcon(remote_picture);
        } else {
            notif_pictureless.setBigContentTitle(msg);
            if (i.getExtras().getInt("LayoutID") >= 1100) {
                notif_pictureless.setSummaryText(i.getExtras().getString("Header"));
            }
            myNotification.setLargeIcon(bm);
        }
        myNotification.setStyle(notif_pictureless);
        // Reusing the ID replaces any notification already shown for this reminder.
        alarmNotificationManager.notify(i.getExtras().getInt("ID"), myNotification.build());
    }

    public void CancelAlarm(Context context, int id) {
        Intent intent = new Intent(context, AlarmReceiver.class);

        // PendingIntent matching ignores extras, so only the target class and request code need to
        // agree with the scheduled alarm.
        PendingIntent sender = PendingIntent.getBroadcast(context, id, intent, 0);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);

        alarmManager.cancel(sender);

    }
}
