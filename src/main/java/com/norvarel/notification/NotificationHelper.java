package com.norvarel.notification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.norvarel.R;
import com.norvarel.main.LocalizedStrings;
import com.norvarel.main.MainActivity;

import java.util.Calendar;

/**
 * The morning notification: one inexact daily alarm at 8:00 to MorningNotificationReceiver, which
 * posts the notification that opens the main screen.
 */
public class NotificationHelper {

    static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "morning";

    private static int pendingIntentFlags() {
        return PendingIntent.FLAG_UPDATE_CURRENT
                | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
    }

    /**
     * Sets the daily alarm, replacing the one set on an earlier start.
     */
    public static void onMainScreenReady(Activity activity) {
        Calendar morning = Calendar.getInstance();
        morning.set(Calendar.HOUR_OF_DAY, 8);
        morning.set(Calendar.MINUTE, 0);
        morning.set(Calendar.SECOND, 0);
        morning.set(Calendar.MILLISECOND, 0);
        if (morning.getTimeInMillis() <= System.currentTimeMillis())
            morning.add(Calendar.DAY_OF_YEAR, 1);

        PendingIntent alarm = PendingIntent.getBroadcast(activity, 0,
                new Intent(activity, MorningNotificationReceiver.class), pendingIntentFlags());
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, morning.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, alarm);
    }

    static void showMorningNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    LocalizedStrings.getNotificationTitle(context), NotificationManager.IMPORTANCE_DEFAULT));
        }

        Intent open = new Intent(context, MainActivity.class)
                .setAction("start_activity_from_notification")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        String text = LocalizedStrings.getMorningNotificationText(context);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.cat_latest)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setContentIntent(PendingIntent.getActivity(context, 0, open, pendingIntentFlags()))
                .setAutoCancel(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
