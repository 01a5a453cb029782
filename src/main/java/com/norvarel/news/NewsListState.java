/*
 * Written by NewsListFragment after each load and read by NewsListAdapter, which counts a footer
 * row while hasMore is true and shows the footer's error layout while hasError is true.
 */
package com.norvarel.news;

import java.util.ArrayList;

/**
 * Holds the state of news list within a category.
 */
public class NewsListState {

    /**
     * Null until setItems is called.
     */
    private ArrayList<NewsItem> items;
    private boolean hasMore;
    private boolean hasError;

    public NewsListState(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public ArrayList<NewsItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<NewsItem> items) {
        this.items = items;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasError(boolean hasError) {
        this.hasError = hasError;
    }

    public boolean isHasError() {
        return hasError;
    }
}
