/*
 * Decides whether ads should show by keeping two counters in the default shared preferences. Each
 * public method bumps its counter once per call. The two interstitial checks share one counter, so
 * calling both advances it twice.
 */
package com.norvarel.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;

public class AdFrequencyCounter {

    /**
     * The counter cycles through 1 to 11, so this is true at 1, 3, 5, 7, 9 and 11, then again at
     * 1.
     */
    public static boolean isInterstitialDue(Context ctx) {
        int current = incrementInterstitialCount(ctx);
        return current % 2 == 1;
    }

    public static boolean isEveryFifthInterstitial(Context ctx) {
        int current = incrementInterstitialCount(ctx);
        // True at counts 1, 6 and 11 of each cycle.
        return current % 5 == 1;
    }

    public static boolean isBannerLimitReached(Context ctx) {
        int current = incrementBannerCount(ctx);
        // Calls one to ten see 0 to 9 and return false; from the eleventh call the stored count
        // stays at 10 and each call returns true.
        return current == 10;
    }

    // Returns the stored count before it is incremented; stops counting at 10
    private static int incrementBannerCount(Context ctx) {
        SharedPreferences prefs = getPrefs(ctx);
        int bannerCount = prefs.getInt("ad_banner_percentage", 0);
        if (bannerCount < 10) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("ad_banner_percentage", bannerCount + 1);
            editor.apply();
        }
        return bannerCount;
    }

    private static int incrementInterstitialCount(Context ctx) {
        SharedPreferences prefs = getPrefs(ctx);
        SharedPreferences.Editor editor = prefs.edit();
        int count = prefs.getInt("ad_interstitial_percentage", 0);
        // A stored value above 10 wraps to 1, so starting from 0 the values run 1, 2, up to 11,
        // then 1.
        if (count > 10) {
            count = 1;
        } else {
            count++;
        }
        editor.putInt("ad_interstitial_percentage", count);
        editor.apply();
        return count;
    }

    private static SharedPreferences getPrefs(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx);
    }
}
