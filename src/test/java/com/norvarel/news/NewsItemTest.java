/*
 * Tests two NewsItem contracts: writing to a Parcel and reading back through CREATOR keeps every
 * set field, and equality goes by link alone, ignoring letter case.
 */
package com.norvarel.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NewsItemTest {

    @Test
    public void aParcelKeepsEveryField() {
        NewsItem item = new NewsItem();
        item.setLink("http://news.milli.az/news/1.html");
        item.setTitle("title");
        item.setDate("16.12.2026 09:40");
        item.setImage("http://img.milli.az/images/1.png");
        item.setViews("15");
        item.setSummary("summary");
        // The two list fields are compared by value after the round trip, so each element must
        // come through in order.
        item.setTags(Arrays.asList("a", "b"));
        item.setRelatedIds(Arrays.asList("2"));
        item.setCaption("caption");

        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        // Rewinds the parcel so CREATOR reads from the first written byte; without this the read
        // would start after the data.
        parcel.setDataPosition(0);
        NewsItem copy = (NewsItem) NewsItem.CREATOR.createFromParcel(parcel);

        // The scalar fields are compared as one list so a failure shows every field at once.
        assertEquals(Arrays.asList(item.getLink(), item.getTitle(), item.getDate(), item.getImage(), item.getViews(), item.getSummary(), item.getCaption()),
                Arrays.asList(copy.getLink(), copy.getTitle(), copy.getDate(), copy.getImage(), copy.getViews(), copy.getSummary(), copy.getCaption()));
        assertEquals(item.getTags(), copy.getTags());
        assertEquals(item.getRelatedIds(), copy.getRelatedIds());
    }

    @Test
    public void itemsAreTheSameByLinkInAnyCase() {
        NewsItem a = new NewsItem();
        a.setLink("http://news.milli.az/news/1.html");
        a.setTitle("one");
        NewsItem b = new NewsItem();
        // Only the scheme and host differ in case here; the path is identical, so this test does
        // not show whether the path is compared case-blind.
        b.setLink("HTTP://NEWS.MILLI.AZ/news/1.html");
        b.setTitle("two");
        NewsItem c = new NewsItem();
        c.setLink("http://news.milli.az/news/2.html");
        // The titles differ, so equality ignores every field but the link.
        assertEquals(a, b);
        assertNotEquals(a, c);
        // A bare string holding the same link is not equal, so equals also checks the other
        // object's type.
        assertNotEquals(a, "http://news.milli.az/news/1.html");
    }
}
