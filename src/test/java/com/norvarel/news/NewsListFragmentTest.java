/*
 * Tests the news list on the main screen: paging as rows are scrolled into view, pull-to-refresh,
 * retry after a failed first or later page, a category with no news, and row recycling. open keeps
 * the activity and its RecyclerView in fields for the helpers. Tests go offline or back online by
 * rewriting the system properties that Site.start sets, so the order of offline, open and
 * Site.start calls in each test decides which requests fail.
 */
package com.norvarel.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvarel.R;
import com.norvarel.Site;
import com.norvarel.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsListFragmentTest {

    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        Site.start();
    }

    private void open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.news_list_recycler_view);
    }

    /**
     * scrollToPosition only requests a layout, so the holder exists once the looper has run;
     * bringing a row near the end into view is also what asks for the next page.
     */
    private View row(int position) {
        list.scrollToPosition(position);
        Site.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Points the API at port 1 on the loopback address so later news requests fail to connect,
     * until Site.start writes the real port back.
     */
    private static void offline() {
        System.setProperty("norvarel.api", "http://127.0.0.1:1");
    }

    @Test
    public void scrollingToTheEndAppendsPagesUntilAnEmptyOne() {
        open();
        Site.waitUntil(() -> list.getChildCount() > 0);
        // Bringing row 30 into view loads the second page, taking the count from 31 to 43.
        row(30);
        Site.waitUntil(() -> list.getAdapter().getItemCount() == 43);
        // Reaching the last row asks for a third page, which is empty; the count then drops by one
        // to 42 instead of growing.
        list.scrollToPosition(42);
        Site.waitUntil(() -> list.getAdapter().getItemCount() == 42);
        TextView last = row(41).findViewById(R.id.news_list_row_header);
        assertEquals("Gündə neçə stəkan su içmək lazımdır", last.getText().toString());
    }

    @Test
    public void pullToRefreshAddsNoRowTwice() throws Exception {
        open();
        Site.waitUntil(() -> list.getChildCount() > 0);
        SwipeRefreshLayout refresh = activity.findViewById(R.id.news_list_swipe_refresh_layout);
        // The swipe gesture ends in an animation that a host without a screen does not run, so
        // the test calls the listener that the gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Setting refreshing first mirrors the state the gesture leaves, so the test can wait for
        // the list to switch it off when the reload ends.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        Site.waitUntil(() -> !refresh.isRefreshing());
        // The refresh replaces the first page rather than appending it again, so the count stays
        // at 31.
        assertEquals(31, list.getAdapter().getItemCount());
    }

    @Test
    public void aFailedFirstPageRetriesOnTap() throws Exception {
        // Going offline before open makes the very first page request fail.
        offline();
        open();
        View error = activity.findViewById(R.id.news_list_connection_error);
        Site.waitUntil(() -> error.getVisibility() == View.VISIBLE);
        // While the first page has failed, pull-to-refresh is disabled, leaving the error view as
        // the only way to retry.
        assertFalse(activity.findViewById(R.id.news_list_swipe_refresh_layout).isEnabled());

        // Site.start reuses the running server and restores the API property, so the retry's
        // request succeeds.
        Site.start();
        error.performClick();
        Site.waitUntil(() -> list.getChildCount() > 0);
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void aFailedNextPageTurnsTheFooterIntoRetry() throws Exception {
        open();
        Site.waitUntil(() -> list.getChildCount() > 0);
        // Going offline only after the first page has arrived makes just the next-page request
        // fail.
        offline();
        View footerError = row(30).findViewById(R.id.news_list_footer_error);
        Site.waitUntil(() -> footerError.getVisibility() == View.VISIBLE);

        Site.start();
        footerError.performClick();
        Site.waitUntil(() -> list.getAdapter().getItemCount() == 43);
    }

    @Test
    public void aCategoryWithNoNewsOffersRetry() {
        open();
        // Switching to Russian is needed for position 18, the last of the 19 Russian entries; that
        // category's feed has no news.
        shadowOf(activity).clickMenuItem(R.id.main_menu_lang);
        ((ListView) activity.findViewById(R.id.categories_list)).performItemClick(null, 18, 18);
        Site.waitUntil(() -> "Здоровье".equals(String.valueOf(activity.getSupportActionBar().getSubtitle())));
        Site.waitUntil(() -> activity.findViewById(R.id.news_list_connection_error).getVisibility() == View.VISIBLE);
        // An empty result hides the loading view and shows the same retry view as a failed load.
        assertEquals(View.GONE, activity.findViewById(R.id.news_list_loading_layout).getVisibility());
    }

    @Test
    public void aRowReusedForAnItemWithoutImageDropsThePicture() {
        open();
        Site.waitUntil(() -> list.getChildCount() > 0);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        ImageView image = holder.itemView.findViewById(R.id.news_list_row_image);
        // Waiting for the first row's picture ensures the holder has a drawable before it is
        // rebound.
        Site.waitUntil(() -> image.getDrawable() != null);

        NewsItem plain = new NewsItem();
        plain.setLink("http://news.milli.az/news/1.html");
        NewsListState state = new NewsListState(false);
        state.setItems(new ArrayList<>(List.of(plain)));
        new NewsListAdapter(activity, null, state).onBindViewHolder(holder, 0);
        // Binding an item without an image must clear the old drawable, or a recycled row would
        // keep the previous item's picture.
        assertNull(image.getDrawable());
    }
}
