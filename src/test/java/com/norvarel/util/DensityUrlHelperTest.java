/*
 * Checks how DensityUrlHelper picks image addresses. removeResolutionSegment drops a size segment
 * such as "300x200/" from the path. resolveDensityUrl keeps the sized URL at medium density but
 * uses the unsized one on xhdpi. The @Config qualifier changes the screen density for one test
 * only.
 */
package com.norvarel.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DensityUrlHelperTest {

    private static final String URL = "http://img.milli.az/images/300x200/1001.png";

    @Test
    public void theSizeSegmentGoesOnlyWhereThereIsOne() {
        assertEquals("http://img.milli.az/images/1001.png", DensityUrlHelper.removeResolutionSegment(URL));
        // A URL without a size segment comes back unchanged.
        assertEquals("http://img.milli.az/images/1001.png", DensityUrlHelper.removeResolutionSegment("http://img.milli.az/images/1001.png"));
    }

    @Test
    public void mediumDensityKeepsTheUrl() {
        // At Robolectric's default medium density the sized URL is kept as given.
        assertEquals(URL, DensityUrlHelper.resolveDensityUrl(RuntimeEnvironment.getApplication(), URL));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void highDensityAsksForTheFullSize() {
        assertEquals("http://img.milli.az/images/1001.png", DensityUrlHelper.resolveDensityUrl(RuntimeEnvironment.getApplication(), URL));
    }
}
