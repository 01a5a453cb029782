package com.norvarel.notification;

import android.app.Activity;

public class NotificationAction {

    public static void onActivityCreated(Activity activity) {
    }

    public static void onActivityResumed(Activity activity) {
    }
}
