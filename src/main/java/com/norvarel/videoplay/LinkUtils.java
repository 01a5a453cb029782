/*
 * Offers helpers for deciding how a link should be opened and for confirming an external open. The
 * dialog method builds a two-button prompt. Its open button fires a view intent for the url, and
 * both buttons can end the calling activity. The two predicates only test the url text and open
 * nothing.
 */
package com.norvarel.videoplay;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.norvarel.main.LocalizedStrings;

public class LinkUtils {
    /** Asks the user whether to open the link in an external app. */
    public static void showExternalLinkDialog(final Activity activity, final String url,
                                              final boolean finishOnClose) {
        // The builder is bound to the activity, so the dialog's strings and both button actions
        // run against that same activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle(LocalizedStrings.getVideoBrowserTitle(activity));
        builder.setMessage(LocalizedStrings.getVideoBrowserMessage(activity));
        builder.setPositiveButton(LocalizedStrings.getOpenLabel(activity), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                try {
                    // ACTION_VIEW lets the system pick whatever app handles the url's scheme; if
                    // none does, startActivity throws and the catch shows a short localized
                    // message instead.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    activity.startActivity(intent);
                    dialog.dismiss();
                } catch (Exception e) {
                    Toast.makeText(activity, LocalizedStrings.getYoutubeUnsupportedMessage(activity),
                            Toast.LENGTH_SHORT).show();
                }
                // finishOnClose is checked after the try, so the activity is finished whether the
                // open succeeded or failed.
                if (finishOnClose) {
                    activity.finish();
                }
            }
        });
        builder.setNegativeButton(LocalizedStrings.getCancelLabel(activity), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Cancelling reads the same flag, so with finishOnClose true either choice closes
                // the caller.
                if (finishOnClose) {
                    activity.finish();
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Most hosts are matched by prefix under both http and https, one only under http, and two
     * domains by substring, so those two match anywhere in the url. A null url throws
     * NullPointerException.
     */
    public static boolean isVideoHostUrl(String url) {
        return  url.startsWith("http://video.day.az/") ||
                url.startsWith("http://daytube.az/") ||
                url.startsWith("http://az.daytube.az/") ||
                url.startsWith("https://video.day.az/") ||
                url.startsWith("https://daytube.az/") ||
                url.startsWith("https://az.daytube.az/") ||
                url.contains("trend.az/") || url.contains("vk.com/") ||
                url.startsWith("http://azadliq.share.rferl.org/") ||
                url.startsWith("https://azadliq.share.rferl.org/") ||
                url.startsWith("http://videogaleri.gazetevatan.com/");
    }

    public static boolean isYoutubeUrl(String url) {
        // Any url containing this text matches, even if it appears only in a path or query.
        return  url.contains("youtube.com");
    }
}
