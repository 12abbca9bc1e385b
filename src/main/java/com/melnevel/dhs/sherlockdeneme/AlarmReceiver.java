package com.melnevel.dhs.sherlockdeneme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

// Receives a reminder's alarm and hands its extras on to AlarmService
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// A due reminder may start the process here, before MainActivity.onCreate has read the sounds
		DBHelper dbHelper = new DBHelper(context);
		MainActivity.alarm_uri = Uri.parse(dbHelper.show_uris().get(0));
		MainActivity.notify_uri = Uri.parse(dbHelper.show_uris().get(1));
		Intent service = new Intent(context, AlarmService.class);
		service.putExtras(intent.getExtras());
		context.startService(service);
	}
}
