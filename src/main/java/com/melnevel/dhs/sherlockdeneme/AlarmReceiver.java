package com.melnevel.dhs.sherlockdeneme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Receives a reminder's alarm and hands its extras on to AlarmService
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(context, AlarmService.class);
		service.putExtras(intent.getExtras());
		context.startService(service);
	}
}
