/*
 * Tests the main screen against the local news server: the default Azeri start with its category
 * drawer and first page of news, choosing a category after the menu key opens the drawer,
 * switching the language to Russian, and refusing an incoming link. Loading runs in the background
 * and only reaches the views while the main looper is idled, so each test waits through
 * Site.waitUntil on list children or the action bar subtitle before asserting.
 */
package com.norvarel.main;

import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norvarel.R;
import com.norvarel.Site;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        Site.start();
    }

    @Test
    public void startShowsAzeriCategoriesAndLatestNews() {
        // With no intent given there is no link to handle, so the default feed loads.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.news_list_recycler_view);
        Site.waitUntil(() -> list.getChildCount() > 0);

        ListView drawer = activity.findViewById(R.id.categories_list);
        // The Azeri drawer has 28 entries; entry 2 is read through a freshly inflated row.
        assertEquals(28, drawer.getAdapter().getCount());
        TextView row = drawer.getAdapter().getView(2, null, drawer).findViewById(R.id.categories_menu_row_text);
        assertEquals("Siyasət", row.getText().toString());
        assertEquals("Xəbərlər Lenti", activity.getSupportActionBar().getSubtitle().toString());

        // 31 is the adapter count after the first page, the same figure the refresh test in the
        // list tests expects.
        assertEquals(31, list.getAdapter().getItemCount());
        TextView first = list.getChildAt(0).findViewById(R.id.news_list_row_header);
        assertEquals("Parlamentdə yeni qanun layihəsi müzakirə olunur", first.getText().toString());
    }

    @Test
    public void choosingACategoryShowsItsNewsAndTheMenuKeyTogglesTheDrawer() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawerLayout = activity.findViewById(R.id.drawer_layout);
        View drawer = activity.findViewById(R.id.categories_menu_drawer_layout);
        // The key goes straight to onKeyDown rather than through the window, which is enough to
        // start the drawer opening.
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        // Each poll advances the drawer's slide a step; isDrawerOpen alone, without the
        // computeScroll in settled, would never see the slide finish.
        Site.waitUntil(() -> settled(drawerLayout, drawer));

        ListView categories = activity.findViewById(R.id.categories_list);
        // The position is also passed as the id, and the view is null, so the click handler must
        // work from the position alone.
        categories.performItemClick(null, 8, 8);
        Site.waitUntil(() -> "İdman".equals(String.valueOf(activity.getSupportActionBar().getSubtitle())));
        RecyclerView list = activity.findViewById(R.id.news_list_recycler_view);
        Site.waitUntil(() -> list.getChildCount() > 0);
        // This category's feed gives 4 adapter items, against 31 for the default feed.
        assertEquals(4, list.getAdapter().getItemCount());
        TextView first = list.getChildAt(0).findViewById(R.id.news_list_row_header);
        assertEquals("Milli komanda yoldaşlıq oyununda qalib gəldi", first.getText().toString());
        // Picking a category closes the drawer, so the same helper must come to report it not
        // open.
        Site.waitUntil(() -> !settled(drawerLayout, drawer));
    }

    /** Runs the drawer's slide, which a screen would run as it draws; true once it is open. */
    private static boolean settled(DrawerLayout drawerLayout, View drawer) {
        drawerLayout.computeScroll();
        return drawerLayout.isDrawerOpen(drawer);
    }

    @Test
    public void theLanguageItemSwitchesNamesAndContentToRussian() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // assertTrue requires the click to be reported as handled.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.main_menu_lang));

        // The switch is immediate for the drawer, with 19 Russian entries, and for the heading
        // text; the subtitle and news list change only once the reload finishes.
        assertFalse(LocalizedStrings.isAzeri(activity));
        ListView categories = activity.findViewById(R.id.categories_list);
        assertEquals(19, categories.getAdapter().getCount());
        assertEquals("Категории", ((TextView) activity.findViewById(R.id.news_main_categories_text)).getText().toString());
        Site.waitUntil(() -> "Лента новостей".equals(String.valueOf(activity.getSupportActionBar().getSubtitle())));
        RecyclerView list = activity.findViewById(R.id.news_list_recycler_view);
        Site.waitUntil(() -> list.getChildCount() > 0);
    }

    @Test
    public void anUnsupportedLinkOnlyShowsAToast() {
        // An https article link is refused, unlike the http and norvarel links that the article
        // page tests open.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://news.milli.az/news/1001.html"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        assertEquals("Bu keçid dəstəklənmir", ShadowToast.getTextOfLatestToast());
        // Refusal starts no activity; the toast is its only effect.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
