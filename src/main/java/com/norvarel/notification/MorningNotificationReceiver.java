package com.norvarel.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v7.preference.PreferenceManager;

/**
 * Receives the daily alarm and posts the morning notification unless the "show_notification"
 * setting is off.
 */
public class MorningNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("show_notification", true))
            NotificationHelper.showMorningNotification(context);
    }
}
