package com.norvarel.settings;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.norvarel.main.LocalizedStrings;

/**
 * Opens the pages that the settings screen links to in other apps. When no app takes a link, a
 * toast says so and the screen stays.
 */
public class ExternalLinks {

    public static void openNotificationSettings(Activity activity) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + activity.getPackageName()));
        }
        start(activity, intent);
    }

    public static void openFacebookPage(Activity activity) {
        start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/norvarel")));
    }

    public static void openAppStore(Activity activity) {
        start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Norvarel")));
    }

    public static void openRateUs(Activity activity) {
        start(activity, new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    private static void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, LocalizedStrings.getYoutubeUnsupportedMessage(activity), Toast.LENGTH_LONG).show();
        }
    }
}
