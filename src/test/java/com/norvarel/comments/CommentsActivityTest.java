/*
 * Drives the comments screen end to end against the local news server: an article page's comments
 * menu item starts CommentsActivity, whose list, reply button and send form are then used
 * directly. Results are checked through toasts, field errors and what the server returns
 * afterwards. The first test posts a reply and reopens the same article to find it both in the
 * page's comments markup and in the reloaded list; the second covers an article closed to
 * comments, blank-field checks and a post the server turns down.
 */
package com.norvarel.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norvarel.R;
import com.norvarel.Site;
import com.norvarel.newsdetail.NewsPageActivity;

import org.jsoup.Jsoup;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommentsActivityTest {

    @Before
    public void setUp() throws Exception {
        Site.start();
    }

    /**
     * If the page refused to open comments, getNextStartedActivity would return null and building
     * the activity would fail here.
     */
    private static CommentsActivity openComments(NewsPageActivity page) {
        shadowOf(page).clickMenuItem(R.id.news_page_menu_comments);
        return Robolectric.buildActivity(CommentsActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
    }

    /**
     * Both fields are set before the click because the send handler reads them when clicked; blank
     * or whitespace values are how the validation paths are reached.
     */
    private static void send(CommentsActivity comments, String author, String text) {
        ((EditText) comments.findViewById(R.id.comments_bottom_author)).setText(author);
        ((EditText) comments.findViewById(R.id.comments_bottom_text)).setText(text);
        comments.findViewById(R.id.comments_bottom_send).performClick();
    }

    @Test
    public void aReplyGoesOutUnderItsParentAndShowsOnTheNextVisit() {
        CommentsActivity comments = openComments(Site.openArticle("1001"));
        ListView list = comments.findViewById(R.id.comments_list_view);
        Site.waitUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // A null convertView makes the adapter inflate a fresh row, so the row's data can be read
        // regardless of what the ListView has laid out.
        TextView author = list.getAdapter().getView(0, null, list).findViewById(R.id.comments_row_name);
        assertEquals("Anar", author.getText().toString());

        // Tapping reply on row 0 puts that row's author into the reply-to label, making the next
        // send a reply to it.
        list.getAdapter().getView(0, null, list).findViewById(R.id.comments_row_reply).performClick();
        assertEquals("Anar", ((TextView) comments.findViewById(R.id.comments_bottom_replyto)).getText().toString());
        send(comments, "Samir", "Mən də razıyam");
        Site.waitUntil(() -> "Şərhiniz göndərildi".equals(ShadowToast.getTextOfLatestToast()));
        // A successful send empties the text field; the refused send in the other test leaves it
        // filled.
        assertEquals("", ((EditText) comments.findViewById(R.id.comments_bottom_text)).getText().toString());

        NewsPageActivity page = Site.openArticle("1001");
        shadowOf(page).clickMenuItem(R.id.news_page_menu_comments);
        // The reopened page passes its newly loaded comments markup in comments_html; the selector
        // picks the paragraph of an li nested under the li with data-id 1.
        String html = shadowOf(page).getNextStartedActivity().getStringExtra("comments_html");
        assertEquals("Mən də razıyam", Jsoup.parse(html).select("li[data-id=1] > ul > li > p").text());
        CommentsActivity again = openComments(page);
        ListView rows = again.findViewById(R.id.comments_list_view);
        // The list grows from 2 rows to 3, with the reply counted as a row of its own.
        Site.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
    }

    @Test
    public void blankFieldsAreFlaggedAndARefusedPostSaysSo() {
        NewsPageActivity closed = Site.openArticle("1004");
        shadowOf(closed).clickMenuItem(R.id.news_page_menu_comments);
        // For article 1004 the menu item shows a toast instead of starting an activity.
        assertEquals("Bu xəbərə şərh yazmaq olmaz", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(closed).getNextStartedActivity());

        // Building CommentsActivity directly with empty comments_html gets past the page's
        // refusal, so the form can be tried against this article.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class)
                .putExtra("news_url", "http://news.milli.az/news/1004.html").putExtra("comments_html", "");
        CommentsActivity comments = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
        EditText author = comments.findViewById(R.id.comments_bottom_author);
        EditText text = comments.findViewById(R.id.comments_bottom_text);
        // A single space counts as blank, so the author field gets an error and no post is made.
        send(comments, " ", "Salam");
        assertEquals("Adınızı yazın", String.valueOf(author.getError()));
        send(comments, "Samir", "  ");
        assertEquals("Şərhinizi yazın", String.valueOf(text.getError()));

        send(comments, "Samir", "Salam");
        Site.waitUntil(() -> "Şərh göndərilmədi".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the typed text stays in place, ready to be sent again.
        assertEquals("Salam", text.getText().toString());
    }
}
