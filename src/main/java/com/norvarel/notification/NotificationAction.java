package com.norvarel.notification;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;

/**
 * Once the main screen shows, the morning notification has done its work and is cleared.
 */
public class NotificationAction {

    public static void onActivityCreated(Activity activity) {
        clearMorningNotification(activity);
    }

    public static void onActivityResumed(Activity activity) {
        clearMorningNotification(activity);
    }

    private static void clearMorningNotification(Activity activity) {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(NotificationHelper.NOTIFICATION_ID);
    }
}
