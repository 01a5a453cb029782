// Stand-in for Google Mobile Ads (AdMob), which no registry here serves: never called, as no ad
// ever loads.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
