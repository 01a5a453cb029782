/*
 * Traces the counts AdFrequencyCounter stores by calling its checks in a row on one context and
 * writing 'x' for true and '.' for false. The expected strings therefore read as call-by-call
 * patterns, and later checks see the counts earlier ones left behind.
 */
package com.norvarel.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdFrequencyCounterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theBannerShowsFromTheEleventhLaunchOn() {
        StringBuilder shown = new StringBuilder();
        // The first ten calls return false, and every call from the eleventh on returns true.
        for (int i = 0; i < 13; i++)
            shown.append(AdFrequencyCounter.isBannerLimitReached(context) ? 'x' : '.');
        assertEquals("..........xxx", shown.toString());
    }

    @Test
    public void interstitialsShareOneCounterThatWrapsAfterEleven() {
        StringBuilder due = new StringBuilder();
        for (int i = 0; i < 12; i++)
            due.append(AdFrequencyCounter.isInterstitialDue(context) ? 'x' : '.');
        // The check is true on the odd counts 1 to 11. The twelfth call wraps the count from 11
        // back to 1, so it is true again and the pattern ends in "xx".
        assertEquals("x.x.x.x.x.xx", due.toString());

        StringBuilder fifth = new StringBuilder();
        for (int i = 0; i < 11; i++)
            fifth.append(AdFrequencyCounter.isEveryFifthInterstitial(context) ? 'x' : '.');
        // The counter stands at 1 from above, so these are counts 2 to 11 and then 1.
        assertEquals("....x....xx", fifth.toString());
    }
}
