/*
 * Plays a video link in the standalone player and reports failures. playYoutubeVideo pulls the
 * video id out of an embed url and launches the player for a result with request code 1 when an
 * activity can take its intent. Otherwise it falls back to an app-scheme or web view intent.
 * handleActivityResult must be called from the activity's onActivityResult so that a failed player
 * launch on request code 1 becomes an error dialog or a long toast.
 */
package com.norvarel.videoplay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.norvarel.R;
import com.norvarel.main.LocalizedStrings;

import java.util.List;

public class YouTubeLauncher {

    public static void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Result returned from launching the Intent to play a YouTube video. Only handle this if
        // it was unsuccessful.
        if (requestCode != 1 || resultCode == Activity.RESULT_OK) {
            return;
        }
        // The initialization result is read from the returned data; this is reached only for
        // request code 1 with a non-OK result.
        YouTubeInitializationResult errorReason = YouTubeStandalonePlayer.getReturnedInitializationResult(data);
        if (errorReason.isUserRecoverableError()) {
            // A recoverable error gets the library's own dialog, shown on the activity with
            // request code 0.
            errorReason.getErrorDialog(activity, 0).show();
        } else {
            Toast.makeText(activity,
                    LocalizedStrings.getYoutubeUnsupportedMessage(activity), Toast.LENGTH_LONG).show();
        }
    }

    public static void playYoutubeVideo(Activity activity, String url) {
        String id = "";
        try {
            // Everything after "embed/" is taken as the id. A url without "embed/", or a null url
            // (through the catch), leaves id empty, which shows the unsupported toast.
            if (url.contains("embed/"))
                id = url.substring(url.indexOf("embed/") + 6, url.length());
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("NewsPageActivity", "Error occurred while getting youtube video id.");
        }
        if (id.length() > 0) {
            // The arguments after the id mean: start at 0 ms, autoplay on, lightbox mode off. The
            // developer key comes from a string resource.
            Intent youtubeIntent =
                    YouTubeStandalonePlayer.createVideoIntent(activity, activity.getString(R.string.youtube_api_developer_key), id, 0, true,
                            false);
            // A null intent is skipped with no message.
            if (youtubeIntent != null) {
                if (canHandleIntent(activity, youtubeIntent)) {
                    // An activity is available to handle the player intent.
                    activity.startActivityForResult(youtubeIntent, 1);
                } else {
                    // Without a player activity, the app scheme is tried first; an
                    // ActivityNotFoundException means nothing handles it, so the web watch page is
                    // opened instead.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://www.youtube.com/watch?v=" + id));
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.i("NewsPageActivity", "Error occurred while opening youtube video externally.");
                    }
                }
            }
        } else {
            Toast.makeText(activity, LocalizedStrings.getYoutubeUnsupportedMessage(activity),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns true only when the package manager resolves at least one activity for the intent; a
     * null or empty list gives false.
     */
    private static boolean canHandleIntent(Activity activity, Intent intent) {
        PackageManager packageManager = activity.getPackageManager();
        List<ResolveInfo> result = packageManager.queryIntentActivities(intent, 0);
        return (result != null && !result.isEmpty());
    }
}
