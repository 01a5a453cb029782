/*
 * Tests the article page against the local news server: opening it from a list row or from an
 * incoming link, retrying a failed load, sharing, the image grid with its full-screen gallery, and
 * the three ways a video tap can leave the page. Site.openArticle builds the page from a NewsItem
 * intent and waits for its content to show. After a menu click or tap, the started intent is read
 * from the shadow activity with getNextStartedActivity, which takes it off the queue, so each
 * intent can be read only once.
 */
package com.norvarel.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.norvarel.R;
import com.norvarel.Site;
import com.norvarel.imageshow.FullViewActivity;
import com.norvarel.main.MainActivity;
import com.norvarel.videoplay.YouTubeLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsPageActivityTest {

    @Before
    public void setUp() throws Exception {
        Site.start();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aRowOpensItsArticle() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.news_list_recycler_view);
        // More than one child is needed because the test taps the second row.
        Site.waitUntil(() -> list.getChildCount() > 1);
        Thread.sleep(400); // a row ignores taps in its first 300 ms
        list.getChildAt(1).findViewById(R.id.news_list_row_button).performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        // The row passes its adapter position as news_position; the same intent then opens the
        // page.
        assertEquals(1, intent.getIntExtra("news_position", -1));
        NewsPageActivity page = Site.openArticle(intent);
        assertEquals("Manatın məzənnəsi sabit qalır", text(page, R.id.news_page_title));
        assertEquals("16.12.2026 09:15", text(page, R.id.news_page_date));
        assertTrue(text(page, R.id.news_page_text).startsWith("Mərkəzi Bank"));
    }

    @Test
    public void aLinkOpensItsArticleOverTheList() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://news.milli.az/news/1006.html"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        NewsPageActivity page = Site.openArticle(shadowOf(main).getNextStartedActivity());
        assertEquals("Teatrda yeni tamaşanın premyerası olub", text(page, R.id.news_page_title));

        // A link with the norvarel scheme and a different host is accepted too.
        link = new Intent(Intent.ACTION_VIEW, Uri.parse("norvarel://news.day.az/news/1007.html"));
        main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        page = Site.openArticle(shadowOf(main).getNextStartedActivity());
        assertEquals("Avropada qış tətilləri başlayır", text(page, R.id.news_page_title));
    }

    @Test
    public void aLinkOpensItsArticleOnlyOnceWhenTheScreenIsRebuilt() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://news.milli.az/news/1006.html"));
        // setup alone has already started the article once for the VIEW intent.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, link).setup();
        assertEquals(NewsPageActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        // recreate rebuilds the activity from the same intent, yet no second article may start, so
        // a rebuilt screen must not handle the link again.
        main.recreate();
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    @Test
    public void aPageThatFailedToLoadRetriesOnTap() throws Exception {
        // Breaking only the proxy port makes the article fetch fail while norvarel.api keeps the
        // server address; Site.start later restores the port.
        System.setProperty("http.proxyPort", "1");
        // The page is built directly because Site.openArticle would wait for content that never
        // appears.
        NewsPageActivity page = Robolectric.buildActivity(NewsPageActivity.class, Site.articleIntent("1002")).setup().get();
        View error = page.findViewById(R.id.news_page_connection_error);
        Site.waitUntil(() -> error.getVisibility() == View.VISIBLE);

        Site.start();
        error.performClick();
        Site.waitUntil(() -> "Manatın məzənnəsi sabit qalır".equals(text(page, R.id.news_page_title)));
    }

    @Test
    public void shareSendsTheTitleAndTheLink() {
        NewsPageActivity page = Site.openArticle("1002");
        // Share goes through a chooser, so the SEND intent is nested in its EXTRA_INTENT.
        shadowOf(page).clickMenuItem(R.id.news_page_menu_share);
        Intent chooser = shadowOf(page).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the title, a newline, then the article link.
        assertEquals("Manatın məzənnəsi sabit qalır\nhttp://news.milli.az/news/1002.html", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theImageGridOpensTheTappedImageAndTheArrowsFollow() {
        NewsPageActivity page = Site.openArticle("1006");
        TextView label = page.findViewById(R.id.news_page_images_label);
        // The label shows the image count, four for this article; tapping it reveals the grid on
        // the same page.
        assertEquals("Bütün şəkillər (4)", label.getText().toString());
        label.performClick();
        GridView grid = page.findViewById(R.id.news_page_grid);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Tapping position 2 starts the gallery with all four paths, so it opens on the third
        // image.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);

        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(4, intent.getStringArrayListExtra("fullViewImagePath").size());
        FullViewActivity gallery = Robolectric.buildActivity(FullViewActivity.class, intent).setup().get();
        View left = gallery.findViewById(R.id.image_pager_left);
        View right = gallery.findViewById(R.id.image_pager_right);
        // The counter is one-based: index 2 shows as 3 / 4.
        assertEquals("3 / 4", text(gallery, R.id.image_pager_text));
        right.performClick();
        assertEquals("4 / 4", text(gallery, R.id.image_pager_text));
        // On the last image the right arrow is disabled; three left taps then reach the first
        // image, where the left arrow is disabled instead.
        assertFalse(right.isEnabled());
        left.performClick();
        left.performClick();
        left.performClick();
        assertEquals("1 / 4", text(gallery, R.id.image_pager_text));
        assertFalse(left.isEnabled());
        assertTrue(right.isEnabled());

        // Back first hides the open grid rather than leaving, so the page stays open.
        page.onBackPressed();
        assertEquals(View.GONE, grid.getVisibility());
        assertFalse(page.isFinishing());
    }

    /**
     * Taps the first child of the video container, so each article used with this helper needs at
     * least one video.
     */
    private static void tapVideo(NewsPageActivity page) {
        ((ViewGroup) page.findViewById(R.id.news_page_videos)).getChildAt(0).performClick();
    }

    @Test
    public void aHostedVideoOpensThePlayer() {
        NewsPageActivity page = Site.openArticle("1015");
        tapVideo(page);
        Intent intent = shadowOf(page).getNextStartedActivity();
        // This article's video link goes to the app's own player, passed in the media_link extra.
        assertEquals("com.norvarel.videoplay.VideoPlayActivity", intent.getComponent().getClassName());
        assertEquals("http://vk.com/video/bridge", intent.getStringExtra("media_link"));
    }

    @Test
    public void aYouTubeVideoGoesToTheYouTubeAppOrElseToItsLink() {
        NewsPageActivity page = Site.openArticle("1003");
        tapVideo(page);
        // With no YouTube player registered, the tap falls back to a vnd.youtube view intent built
        // from the video id.
        assertEquals("vnd.youtube:qF4kLmY7aZ8", shadowOf(page).getNextStartedActivity().getDataString());

        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.google.android.youtube";
        app.activityInfo.name = "StandalonePlayerActivity";
        Intent player = new Intent("com.google.android.youtube.api.StandalonePlayerActivity.START").setPackage("com.google.android.youtube");
        // Once the standalone player intent resolves, the same tap starts that player with the id
        // in video_id.
        shadowOf(page.getPackageManager()).addResolveInfoForIntent(player, app);
        tapVideo(page);
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals("qF4kLmY7aZ8", started.getStringExtra("video_id"));
        // A cancelled result from the player shows the same failure toast as an unsupported link.
        shadowOf(page).receiveResult(started, Activity.RESULT_CANCELED, null);
        assertEquals("Bu video cihazınızda açıla bilmir", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aYouTubeLinkWithoutAnEmbeddedIdIsUnsupported() {
        NewsPageActivity page = Site.openArticle("1003");
        // A watch-page link handed straight to the launcher has no embedded id, so no activity
        // starts and only the toast appears.
        YouTubeLauncher.playYoutubeVideo(page, "http://www.youtube.com/watch?v=qF4kLmY7aZ8");
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals("Bu video cihazınızda açıla bilmir", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anyOtherVideoAsksBeforeLeavingTheApp() {
        NewsPageActivity page = Site.openArticle("1036");
        tapVideo(page);
        // Links to any other host first get a confirmation dialog, and its positive button leaves
        // the app.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog's button click is delivered through the main looper, so the looper must be
        // idled before the view intent is started.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://vimeo.com/91822", shadowOf(page).getNextStartedActivity().getDataString());
        // Opening the outside link does not finish the article page.
        assertFalse(page.isFinishing());
    }
}
