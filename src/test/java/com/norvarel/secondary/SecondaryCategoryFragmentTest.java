/*
 * Covers the "read later" favourites list in the main screen's secondary category. An article is
 * added from its page's menu, shown in the list, and removed again from the page opened off that
 * row, with the main screen updated from the page's result. openFavorites selects the second entry
 * of the categories list and waits for the fragment's view. snackbar() drains the main looper
 * first so a queued Snackbar exists before its text is read. The last checks read FavoritesStore
 * directly.
 */
package com.norvarel.secondary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norvarel.R;
import com.norvarel.Site;
import com.norvarel.main.MainActivity;
import com.norvarel.newsdetail.NewsPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecondaryCategoryFragmentTest {

    @Before
    public void setUp() throws Exception {
        Site.start();
    }

    private static String snackbar(Activity activity) {
        // The Snackbar appears through a posted message, so without idling its text view may not
        // exist yet.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString();
    }

    private static MainActivity openFavorites() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView categories = main.findViewById(R.id.categories_list);
        // Position 1 of the categories list opens the favourites, as the action bar subtitle
        // checked below confirms.
        categories.performItemClick(null, 1, 1);
        Site.waitUntil(() -> main.findViewById(R.id.secondary_category_recycler_view) != null);
        assertEquals("Sonra Oxu", main.getSupportActionBar().getSubtitle().toString());
        return main;
    }

    @Test
    public void anArticleAddedOnItsPageIsListedAndRemovingItThereDropsTheRow() throws Exception {
        NewsPageActivity page = Site.openArticle("1002");
        shadowOf(page).clickMenuItem(R.id.news_page_menu_favorite);
        assertEquals("Sonra oxu siyahısına əlavə edildi", snackbar(page));
        // The page is closed before the main screen is built, so the list must show the favourite
        // that was just stored.
        page.finish();

        MainActivity main = openFavorites();
        RecyclerView list = main.findViewById(R.id.secondary_category_recycler_view);
        Site.waitUntil(() -> list.getChildCount() == 1);
        TextView title = list.getChildAt(0).findViewById(R.id.news_list_row_header);
        assertEquals("Manatın məzənnəsi sabit qalır", title.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.secondary_category_empty).getVisibility());

        Thread.sleep(400); // a row ignores taps in its first 300 ms
        list.getChildAt(0).findViewById(R.id.news_list_row_button).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        // The page is opened from the intent the row actually started, so its result can be handed
        // back against that same request.
        page = Site.openArticle(opened);
        shadowOf(page).clickMenuItem(R.id.news_page_menu_favorite);
        assertEquals("Sonra oxu siyahısından silindi", snackbar(page));
        // After the removal the page sets RESULT_OK. Passing that result back with receiveResult
        // is what makes the list drop the row and show the empty text.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        shadowOf(main).receiveResult(opened, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.secondary_category_empty).getVisibility());
        // The removal reaches storage too, not only the shown list.
        assertTrue(FavoritesStore.getAll(RuntimeEnvironment.getApplication()).isEmpty());
    }

    @Test
    public void theEmptyListSaysSo() {
        MainActivity main = openFavorites();
        TextView empty = main.findViewById(R.id.secondary_category_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("Sonra oxumaq üçün xəbər yoxdur", empty.getText().toString());
    }

    @Test
    public void anArticleThatHasNotLoadedCannotBeAdded() {
        // Setting http.proxyPort to 1 before the page is built makes the article fail to load. The
        // favourite item is then tapped with no content, and adding it is refused with a message.
        System.setProperty("http.proxyPort", "1");
        NewsPageActivity page = Robolectric.buildActivity(NewsPageActivity.class, Site.articleIntent("1002")).setup().get();
        shadowOf(page).clickMenuItem(R.id.news_page_menu_favorite);
        assertEquals("Xəbər hələ yüklənməyib", snackbar(page));
        assertTrue(FavoritesStore.getAll(page).isEmpty());
    }
}
