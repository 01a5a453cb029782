/*
 * Checks LinkUtils' URL tests. isVideoHostUrl accepts some hosts only with one exact scheme and
 * subdomain, while two others match more loosely. isYoutubeUrl is true for any link that contains
 * "youtube.com", even in a query.
 */
package com.norvarel.videoplay;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LinkUtilsTest {

    @Test
    public void videoHostsArePinnedByPrefixExceptTrendAndVk() {
        assertTrue(LinkUtils.isVideoHostUrl("https://az.daytube.az/videos/1"));
        assertTrue(LinkUtils.isVideoHostUrl("http://videogaleri.gazetevatan.com/v/2.xml"));
        assertTrue(LinkUtils.isVideoHostUrl("https://m.vk.com/video1"));
        assertTrue(LinkUtils.isVideoHostUrl("http://www.trend.az/video/1.mp4"));
        // A scheme or subdomain that differs from the accepted prefix is rejected, as this and the
        // next check show.
        assertFalse(LinkUtils.isVideoHostUrl("http://www.daytube.az/videos/1"));
        assertFalse(LinkUtils.isVideoHostUrl("https://videogaleri.gazetevatan.com/v/2.xml"));
    }

    @Test
    public void youtubeIsAnyLinkThatNamesIt() {
        assertTrue(LinkUtils.isYoutubeUrl("http://www.youtube.com/embed/abc"));
        assertTrue(LinkUtils.isYoutubeUrl("http://example.az/?u=youtube.com"));
        // The short youtu.be form contains no "youtube.com", so it does not count.
        assertFalse(LinkUtils.isYoutubeUrl("http://youtu.be/abc"));
    }
}
