/*
 * Shows one category's news as a paged list. onCreateView reads the category request url and the
 * subtitle from the arguments, opens a deep-linked article if one was passed, and calls
 * loadFirstPage. loadFirstPage fetches the current page through NewsLoadTask and only then builds
 * the adapter over a fresh NewsListState. Scrolling to the end calls loadMore for the next page,
 * the footer's retry calls loadMore again after an error, and pull-to-refresh calls reload, which
 * fetches page 1 and puts new items on top. loadMore and reload merge by NewsItem equality, so the
 * overlap with items already shown is skipped.
 */
package com.norvarel.news;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.norvarel.R;
import com.norvarel.main.LocalizedStrings;
import com.norvarel.newsdetail.NewsPageActivity;
import com.norvarel.newsurl.JsonRequests;
import com.norvarel.util.AdFrequencyCounter;
import com.norvarel.util.AdRequestFactory;
import com.norvarel.util.FontProvider;
import com.norvarel.util.TextFormatter;
import com.norvarel.widgets.WidgetUtils;

import java.util.ArrayList;

public class NewsListFragment extends Fragment {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private NewsListAdapter adapter;

    private LinearLayoutManager layoutManager;
    private AppCompatActivity activity;
    private LinearLayout loadingLayout;
    private LinearLayout errorLayout;
    private String url;
    private String subtitle;
    private String newsLink; // used for deeplinks

    /**
     * Last page loaded successfully. loadMore advances it only when a page arrives, so a retry
     * after an error requests the same page again.
     */
    private int page;
    private AdView adView;

    /**
     * Shared with the adapter, which reads items, hasMore and hasError on every bind; each
     * loadFirstPage replaces it with a new instance.
     */
    private NewsListState state;
    /**
     * True while a loadMore task is running, so further scroll events do not start a second
     * request for the same page.
     */
    private boolean loadingMore;

    /**
     * Refresh stays disabled until the first page has loaded, because reload reads the first shown
     * item and needs the list to exist.
     */
    private void setupRefresh() {
        refreshLayout.setColorSchemeResources(R.color.colorPrimary100,
                R.color.colorPrimary500, R.color.colorPrimary700);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        refreshLayout.setEnabled(false);
    }

    /**
     * The ad card stays hidden until an ad loads, so a failed or slow request leaves no empty card
     * behind.
     */
    private void setupAd(View view) {
        final CardView adCard = (CardView) view.findViewById(R.id.news_list_ad_card);
        adCard.setLayoutParams(WidgetUtils.getCardLayoutParams(getResources(), adCard));

        adView = (AdView) view.findViewById(R.id.news_list_ad);

        adCard.setVisibility(View.GONE);
        adView.loadAd(AdRequestFactory.createAdRequest());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adCard.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Inserts items 0 to endIndex-1 at the top in their original order; a negative endIndex
     * inserts the whole list. E.g. endIndex 2 puts items[0] at 0 and items[1] at 1, above the old
     * first item.
     */
    private void prependItems(ArrayList<NewsItem> items, int endIndex) {
        if (endIndex < 0)
            endIndex = items.size();
        for (int i = 0; i < endIndex; i++) {
            state.getItems().add(i, items.get(i));
        }
    }

    private void reload() {
        NewsLoadTask task = new NewsLoadTask(activity, JsonRequests.buildCategoryRequest(url, 1));
        task.setCallback(new NewsLoadTask.NewsLoadCallback() {
            @Override
            public void onLoaded(ArrayList<NewsItem> items) {
                refreshLayout.setRefreshing(false);
                // Position, in the fresh page 1, of the item currently shown first; everything
                // before it is new. If it isn't found, indexOf gives -1 and the whole page is
                // prepended.
                int endIndex = items.indexOf(state.getItems().get(0));
                prependItems(items, endIndex);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onEmpty() {
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError() {
                refreshLayout.setRefreshing(false);
                Toast.makeText(activity, LocalizedStrings.getConnectionToastMessage(activity), Toast.LENGTH_LONG).show();
            }
        });
        task.execute(new String[0]);
    }

    /**
     * Appends the items after startIndex; with startIndex -1 the loop starts at 0 and appends the
     * whole page. E.g. startIndex 3 on a 10-item page appends items 4 to 9.
     */
    private void appendItems(ArrayList<NewsItem> items, int startIndex) {
        for (int i = startIndex + 1; i < items.size(); i++) {
            state.getItems().add(items.get(i));
        }
    }

    private void loadFirstPage() {
        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);

        // hasMore starts true, so the adapter shows the footer and the scroll listener may request
        // the next page as soon as the end is reached.
        state = new NewsListState(true);

        NewsLoadTask task = new NewsLoadTask(activity, JsonRequests.buildCategoryRequest(url, page));
        task.setCallback(new NewsLoadTask.NewsLoadCallback() {
            @Override
            public void onLoaded(ArrayList<NewsItem> items) {
                refreshLayout.setEnabled(true);
                loadingLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                state.setItems(items);

                // The layout manager and adapter are created only once data exists; the scroll
                // listener reads layoutManager.
                layoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setHasFixedSize(true);
                adapter = new NewsListAdapter(activity, null, state);
                adapter.setRetryListener(new NewsListAdapter.OnRetryListener() {
                    @Override
                    public void onRetry() {
                        loadMore();
                    }
                });
                recyclerView.setAdapter(adapter);

                recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                        super.onDraw(c, parent, state);
                    }
                });
                recyclerView.setItemAnimator(new DefaultItemAnimator());
            }

            @Override
            public void onEmpty() {
                // A first page with no news offers the same retry as a failed one.
                onError();
            }

            @Override
            public void onError() {
                // A failed first page hides the list and disables refresh; tapping the error
                // layout runs loadFirstPage again.
                refreshLayout.setEnabled(false);
                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }
        });
        task.execute(new String[0]);


        // Calls loadMore when the last adapter position is on screen, that is, when visible
        // children plus the first visible position equal the item count. E.g. 20 items plus the
        // footer make 21, and a first visible position of 16 with 5 children also gives 21.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = recyclerView.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                //TODO wrong way when last row height is larger than parent view
                if (visibleItemCount + pastVisibleItems == totalItemCount && totalItemCount != 0) {

                    // Skipped while a load is running, after the last page, and after an error.
                    // After an error only the footer's retry calls loadMore.
                    if (!loadingMore && state.isHasMore() && !state.isHasError())
                        loadMore();
                }
            }
        });
    }

    private void loadMore() {
        Log.i("NewsListFragment", "method loadMore() is called");
        loadingMore = true;
        // Computed once, so the callback advances page to exactly the page that was requested.
        final int nextPage = page + 1;
        NewsLoadTask task = new NewsLoadTask(activity, JsonRequests.buildCategoryRequest(url, nextPage));
        task.setCallback(new NewsLoadTask.NewsLoadCallback() {
            @Override
            public void onLoaded(ArrayList<NewsItem> items) {

                loadingMore = false;
                state.setHasError(false);
                page = nextPage;
                // Finds the current last item in the new page, so only entries after it are
                // appended.
                int startIndex = items.indexOf(state.getItems().get(state.getItems().size() - 1));
                appendItems(items, startIndex);

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onEmpty() {
                loadingMore = false;
                state.setHasError(false);
                // An empty page ends paging: setting hasMore to false removes the footer, and the
                // scroll listener stops calling loadMore.
                state.setHasMore(false);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError() {
                loadingMore = false;
                // The footer switches to its error layout on the next bind.
                state.setHasError(true);
                adapter.notifyDataSetChanged();
            }
        });
        task.execute(new String[0]);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a container there is nowhere to attach the view, so none is created and nothing
        // loads.
        if (container == null)
            return null;

        activity = (AppCompatActivity) getActivity();

        Bundle bundle = getArguments();
        // page is set to 1 only here, before loadFirstPage reads it.
        if (bundle != null) {
            url = bundle.getString("url");
            page = 1;
            subtitle = bundle.getString("subtitle");
            newsLink = bundle.getString("intent_news_link");
        }

        if (activity.getSupportActionBar() != null)
            activity.getSupportActionBar().setSubtitle(
                    TextFormatter.applyDosisFontSecondary(activity, subtitle));

        View view = inflater.inflate(R.layout.news_list, container, false);

        // A deep link opens the article at once with an item that holds only the link; the list
        // still loads behind it. The link leaves the arguments, so a rebuilt view does not open
        // it again.
        if (newsLink != null) {
            Intent intent = new Intent(activity, NewsPageActivity.class);
            NewsItem item = new NewsItem();
            item.setLink(newsLink);
            intent.putExtra("news", item);
            startActivity(intent);
            bundle.remove("intent_news_link");
        }

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.news_list_swipe_refresh_layout);
        setupRefresh();

        recyclerView = (RecyclerView) view.findViewById(R.id.news_list_recycler_view);
        loadingLayout = (LinearLayout) view.findViewById(R.id.news_list_loading_layout);
        errorLayout = (LinearLayout) view.findViewById(R.id.news_list_connection_error);
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadFirstPage();
            }
        });

        Typeface headlineFont = FontProvider.getBoldTypeface(activity);
        Typeface dateFont = FontProvider.getRegularTypeface(activity);

        TextView errorText1 = (TextView) view.findViewById(R.id.include_connection_error_text1);
        TextView errorText2 = (TextView) view.findViewById(R.id.include_connection_error_text2);

        LocalizedStrings.setConnectionErrorViews(activity, errorText1, errorText2, headlineFont, dateFont);

        loadFirstPage();

        // The banner is set up only when AdFrequencyCounter.isBannerLimitReached returns true;
        // otherwise adView stays null and the lifecycle methods below skip it.
        if (AdFrequencyCounter.isBannerLimitReached(activity)) {
            setupAd(view);
        }

        return view;
    }

    /**
     * Releases the banner when the fragment is destroyed; adView is null if setupAd never ran.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.removeAllViews();
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Pause and resume are forwarded to the banner, so it stops its work while the fragment is not
     * shown.
     */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }

}
