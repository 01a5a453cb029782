/*
 * Calls VideoUrlFetcher's resolve step and delivery step directly on the test thread, so each
 * link's outcome can be read as one string from the Callback: the source URLs and names, "no
 * source" or "failed". Site is started before each test so the pages being read are served.
 */
package com.norvarel.videoplay;

import static org.junit.Assert.assertEquals;

import com.norvarel.Site;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VideoUrlFetcherTest {

    @Before
    public void setUp() throws Exception {
        Site.start();
    }

    /** Resolves the link as the task does in the background and tells what reached the callback. */
    private static String resolve(String link) {
        // A one-element array lets the anonymous callback store a result that the method can
        // return.
        String[] outcome = new String[1];
        VideoUrlFetcher fetcher = new VideoUrlFetcher();
        fetcher.setCallback(new VideoUrlFetcher.Callback() {
            @Override
            public void onSourcesReady(String[] urls, String[] names) {
                outcome[0] = Arrays.toString(urls) + " " + Arrays.toString(names);
            }

            @Override
            public void onNoSource() {
                outcome[0] = "no source";
            }

            @Override
            public void onFailed() {
                outcome[0] = "failed";
            }
        });
        // resolveUrl does the work the background task would do, and deliverResult hands its value
        // to the callback, so outcome is already set when the next line reads it.
        fetcher.deliverResult(fetcher.resolveUrl(link));
        return outcome[0];
    }

    @Test
    public void eachHostIsReadItsOwnWay() {
        // Each of these four hosts yields one URL and null names, so no quality choice is offered.
        assertEquals("[http://daytube.az/get_file/1/4471/metro.mp4] null", resolve("http://daytube.az/videos/4471/metro"));
        assertEquals("[http://video.day.az/media/5520.mp4] null", resolve("http://video.day.az/?view=5520"));
        assertEquals("[http://media.portal-one.example/video/8812_720.mp4] null", resolve("http://azadliq.share.rferl.org/player/8812.html"));
        assertEquals("[http://videogaleri.gazetevatan.com/media/2291.mp4] null", resolve("http://videogaleri.gazetevatan.com/video/2291.xml"));
    }

    @Test
    public void otherPagesListTheirSizesFromTheLowest() {
        // Other pages list all three sizes from 360p up, each with a matching name.
        assertEquals("[http://media.portal-one.example/video/bridge_360.mp4, http://media.portal-one.example/video/bridge_480.mp4, "
                + "http://media.portal-one.example/video/bridge_720.mp4] [360p, 480p, 720p]", resolve("http://vk.com/video/bridge"));
    }

    @Test
    public void aPageWithoutVideoIsNoSourceAndNoPageIsAFailure() throws Exception {
        // A page that loads but holds no video gives "no source". With http.proxyPort set to 1 the
        // pages cannot be fetched, and both a generic link and a host-specific link give "failed".
        assertEquals("no source", resolve("http://vk.com/news/1001.html"));
        System.setProperty("http.proxyPort", "1");
        assertEquals("failed", resolve("http://vk.com/video/bridge"));
        assertEquals("failed", resolve("http://daytube.az/videos/4471/metro"));
        Site.start();
    }
}
