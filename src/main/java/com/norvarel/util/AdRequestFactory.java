/*
 * Builds a Google Mobile Ads request that marks the emulator and three fixed device IDs as test
 * devices; each call returns a new request.
 */
package com.norvarel.util;

public class AdRequestFactory {

    public static com.google.android.gms.ads.AdRequest createAdRequest() {
        return new com.google.android.gms.ads.AdRequest.Builder()
                .addTestDevice(com.google.android.gms.ads.AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("40731379C46E28B2FEB887002B7426E8")
                .addTestDevice("1DF8D6158E12F747E1FFDE2AC1A880EA")
                .addTestDevice("699ADB36A3C63AF2C7DEE336F4916867")
                .build();
    }
}
