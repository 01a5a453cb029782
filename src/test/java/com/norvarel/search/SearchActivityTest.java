/*
 * Exercises SearchActivity against the data Site serves. open() reaches the activity through the
 * main screen's search menu item; search() types a term and fires the keyboard's search action;
 * title() brings a result row into view and reads its header. Results arrive asynchronously, so
 * every check on the list first waits with Site.waitUntil. The list loads in pages and shows an
 * extra footer row while more may follow, as the paging test traces.
 */
package com.norvarel.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.norvarel.R;
import com.norvarel.Site;
import com.norvarel.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void setUp() throws Exception {
        Site.start();
    }

    private static SearchActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.main_menu_search);
        // The activity is built from the intent MainActivity actually started, so the menu route
        // is covered too.
        return Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static RecyclerView search(SearchActivity activity, String term) {
        EditText input = activity.findViewById(R.id.search_input);
        input.setText(term);
        // IME_ACTION_SEARCH imitates the keyboard's search key. The list view is returned even
        // before it has an adapter, so callers must wait for one.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return activity.findViewById(R.id.search_recycler_view);
    }

    private static String title(RecyclerView list, int position) {
        // RecyclerView only creates holders for positions that have been laid out, so the row is
        // scrolled to and waited for before its holder is read.
        list.scrollToPosition(position);
        Site.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        TextView title = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.news_list_row_header);
        return title.getText().toString();
    }

    @Test
    public void aTermShowsTheMatchingTitlesFromTheMenuOrTheSearchKey() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The hardware search key goes through onKeyDown and must start SearchActivity just as the
        // menu item does.
        main.onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());

        SearchActivity activity = open();
        assertEquals("Xəbər axtar…", ((EditText) activity.findViewById(R.id.search_input)).getHint().toString());
        RecyclerView list = search(activity, "видео");
        // Both fit on screen, so the empty next page is asked for at once and ends the list.
        Site.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("Видео: открытие новой станции метро", title(list, 0));
        assertEquals("Видео: зимний фестиваль в Шеки", title(list, 1));
    }

    @Test
    public void scrollingToTheEndBringsTheNextPage() {
        RecyclerView list = search(open(), "a");
        Site.waitUntil(() -> list.getAdapter() != null);
        // The term "a" matches more than one page: the 30 rows of the first page plus the footer
        // make 31.
        assertEquals(31, list.getAdapter().getItemCount());
        // Position 30 is the footer until the next page comes.
        list.scrollToPosition(30);
        // Showing the footer asks for page two. The count of 39 is 38 results plus the footer.
        // Scrolling to the last row then asks for a page that comes back empty; that drops the
        // footer and leaves 38.
        Site.waitUntil(() -> list.getAdapter().getItemCount() == 39);
        // Reading position 30 confirms that the former footer slot now holds a real result row.
        title(list, 30);
        list.scrollToPosition(38);
        Site.waitUntil(() -> list.getAdapter().getItemCount() == 38);
    }

    @Test
    public void aBlankTermSendsNothingAndNoMatchSaysSo() {
        SearchActivity activity = open();
        // A term of only spaces sends nothing: no loading layout appears and no adapter is ever
        // set.
        RecyclerView list = search(activity, "   ");
        assertEquals(View.GONE, activity.findViewById(R.id.search_loading_layout).getVisibility());
        assertNull(list.getAdapter());

        // A term with no match shows the no-result text instead of a filled list.
        search(activity, "zzzz");
        TextView noResult = activity.findViewById(R.id.search_no_result);
        Site.waitUntil(() -> noResult.getVisibility() == View.VISIBLE);
        assertEquals("Heç nə tapılmadı", noResult.getText().toString());
    }

    @Test
    public void aConnectionErrorRetriesOnTap() throws Exception {
        SearchActivity activity = open();
        // Pointing the API property at port 1 makes the search fail to connect. Site.start() is
        // called again before the tap, and the retry then reaches the served data.
        System.setProperty("norvarel.api", "http://127.0.0.1:1");
        RecyclerView list = search(activity, "metro");
        View error = activity.findViewById(R.id.search_connection_error);
        Site.waitUntil(() -> error.getVisibility() == View.VISIBLE);

        Site.start();
        error.performClick();
        Site.waitUntil(() -> list.getAdapter() != null);
        // A successful retry hides the error view and fills the list, starting with the "metro"
        // match.
        assertEquals(View.GONE, error.getVisibility());
        assertEquals("Metroda qatarların hərəkət qrafiki dəyişir", title(list, 0));
    }
}
