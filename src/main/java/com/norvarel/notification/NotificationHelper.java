package com.norvarel.notification;

import android.app.Activity;

public class NotificationHelper {

    public static void onMainScreenReady(Activity activity) {
    }
}
