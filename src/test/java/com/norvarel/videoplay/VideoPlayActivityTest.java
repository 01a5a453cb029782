/*
 * Plays links in VideoPlayActivity under simulated networks. network() sets the active connection
 * type and the phone's mobile network type; play() starts the activity with the link in the
 * "media_link" extra; source() reads the URI the VideoView was given. The sources come from the
 * page Site serves for the link and are resolved off the main thread, so each test waits for a
 * source before asserting. The first test follows the quality menu and the error fallback to the
 * closing dialog; the second checks which quality plays first on each network.
 */
package com.norvarel.videoplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.MenuItem;
import android.view.SubMenu;
import android.widget.TextView;
import android.widget.VideoView;

import com.norvarel.R;
import com.norvarel.Site;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

    /**
     * Each quality's file is this prefix followed by its height and ".mp4", for example
     * bridge_720.mp4.
     */
    private static final String CLIP = "http://media.portal-one.example/video/bridge_";

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Site.start();
    }

    private void network(int type, int mobileType) {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type stands for having no network: the active network info is set to null.
        shadowOf(connectivity).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        // The mobile generation is taken from TelephonyManager's network type, so it is set
        // together with the connection.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkType(mobileType);
    }

    private static VideoPlayActivity play(String link) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class).putExtra("media_link", link);
        return Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
    }

    private static String source(VideoPlayActivity player) {
        return shadowOf((VideoView) player.findViewById(R.id.activity_videoplay_videoview)).getVideoURIString();
    }

    @Test
    public void aHostedVideoPlaysAtTheBestQualityOnWifiAndFallsBackOnErrors() {
        network(ConnectivityManager.TYPE_WIFI, TelephonyManager.NETWORK_TYPE_UNKNOWN);
        VideoPlayActivity player = play("http://vk.com/video/bridge");
        Site.waitUntil(() -> source(player) != null);
        // On Wi-Fi the largest of the three sizes plays first.
        assertEquals(CLIP + "720.mp4", source(player));

        MenuItem quality = ((Toolbar) player.findViewById(R.id.action_bar)).getMenu().findItem(R.id.video_play_menu_quality);
        assertTrue(quality.isVisible());
        assertEquals("720p", quality.getTitle().toString());
        // Selecting the quality item fills its submenu with one entry per size, lowest first. The
        // size that is playing is disabled.
        player.onOptionsItemSelected(quality);
        SubMenu qualities = quality.getSubMenu();
        assertEquals(3, qualities.size());
        assertEquals("360p", qualities.getItem(0).getTitle().toString());
        assertFalse(qualities.getItem(2).isEnabled());
        // Identifier 1 selects the second entry, 480p. That size plays and its entry is disabled,
        // while 720p becomes selectable again.
        qualities.performIdentifierAction(1, 0);
        assertEquals(CLIP + "480.mp4", source(player));
        assertFalse(qualities.getItem(1).isEnabled());
        assertTrue(qualities.getItem(2).isEnabled());

        VideoView video = player.findViewById(R.id.activity_videoplay_videoview);
        // A playback error steps down one size, here from 480p to 360p. An error at the lowest
        // size shows a dialog instead, and its positive button finishes the activity.
        shadowOf(video).getOnErrorListener().onError(null, 0, 0);
        assertEquals(CLIP + "360.mp4", source(player));
        shadowOf(video).getOnErrorListener().onError(null, 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Bu video cihazınızda açıla bilmir", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the dialog's queued click handling before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isFinishing());
    }

    @Test
    public void mobileDataPicksByGenerationAndNoNetworkOnlyWarns() {
        // On EDGE, a 2G type, playback starts at 360p; on LTE it starts at 720p.
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
        VideoPlayActivity slow = play("http://vk.com/video/bridge");
        Site.waitUntil(() -> source(slow) != null);
        assertEquals(CLIP + "360.mp4", source(slow));

        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        VideoPlayActivity fast = play("http://vk.com/video/bridge");
        Site.waitUntil(() -> source(fast) != null);
        assertEquals(CLIP + "720.mp4", source(fast));

        network(-1, TelephonyManager.NETWORK_TYPE_UNKNOWN);
        VideoPlayActivity offline = play("http://vk.com/video/bridge");
        // With no active network only a toast appears, asking to check the connection, and the
        // video is never given a source.
        Site.waitUntil(() -> "İnternet bağlantısını yoxlayın".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(source(offline));
    }
}
