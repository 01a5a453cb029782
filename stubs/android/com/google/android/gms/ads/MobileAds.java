// Stand-in for Google Mobile Ads (AdMob), which no registry here serves: it never fills an ad.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
