package com.norvarel.search;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.norvarel.R;
import com.norvarel.base.LanguageBundles;
import com.norvarel.main.LocalizedStrings;
import com.norvarel.news.NewsItem;
import com.norvarel.news.NewsListAdapter;
import com.norvarel.news.NewsListState;
import com.norvarel.news.NewsLoadTask;
import com.norvarel.newsurl.JsonRequests;
import com.norvarel.util.FontProvider;
import com.norvarel.util.TextFormatter;

import java.util.ArrayList;

/**
 * Searches the news by a term. Results page like a category list: the next page loads on
 * scrolling to the end, an empty page ends paging and an error turns the footer into retry.
 */
public class SearchActivity extends AppCompatActivity {

    private EditText input;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private View loadingLayout;
    private View errorLayout;
    private TextView noResultText;

    private String query;
    private int page;
    private NewsListState state;
    private NewsListAdapter adapter;
    private boolean loadingMore;

    private void search(String term) {
        if (term.trim().length() == 0)
            return;
        query = term.trim();
        page = 1;
        state = new NewsListState(true);

        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        noResultText.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);

        NewsLoadTask task = new NewsLoadTask(this, JsonRequests.buildSearchRequest(query, page));
        task.setCallback(new NewsLoadTask.NewsLoadCallback() {
            @Override
            public void onLoaded(ArrayList<NewsItem> items) {
                loadingLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                state.setItems(items);
                adapter = new NewsListAdapter(SearchActivity.this, null, state);
                adapter.setRetryListener(new NewsListAdapter.OnRetryListener() {
                    @Override
                    public void onRetry() {
                        loadMore();
                    }
                });
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onEmpty() {
                loadingLayout.setVisibility(View.GONE);
                noResultText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {
                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }
        });
        task.execute(new String[0]);
    }

    private void loadMore() {
        loadingMore = true;
        final int nextPage = page + 1;
        NewsLoadTask task = new NewsLoadTask(this, JsonRequests.buildSearchRequest(query, nextPage));
        task.setCallback(new NewsLoadTask.NewsLoadCallback() {
            @Override
            public void onLoaded(ArrayList<NewsItem> items) {
                loadingMore = false;
                state.setHasError(false);
                page = nextPage;
                // Items already listed, pushed onto this page by newer ones, are not added twice.
                int startIndex = items.indexOf(state.getItems().get(state.getItems().size() - 1));
                for (int i = startIndex + 1; i < items.size(); i++)
                    state.getItems().add(items.get(i));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onEmpty() {
                loadingMore = false;
                state.setHasError(false);
                state.setHasMore(false);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError() {
                loadingMore = false;
                state.setHasError(true);
                adapter.notifyDataSetChanged();
            }
        });
        task.execute(new String[0]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(TextFormatter.applyDosisFont(this, getTitle()));

        FirebaseAnalytics.getInstance(this).logEvent("screen_search", LanguageBundles.createLanguageBundle(this));

        input = (EditText) findViewById(R.id.search_input);
        recyclerView = (RecyclerView) findViewById(R.id.search_recycler_view);
        loadingLayout = findViewById(R.id.search_loading_layout);
        errorLayout = findViewById(R.id.search_connection_error);
        noResultText = (TextView) findViewById(R.id.search_no_result);

        input.setTypeface(FontProvider.getRegularTypeface(this));
        input.setHint(LocalizedStrings.getSearchMenuHint(this));
        noResultText.setTypeface(FontProvider.getRegularTypeface(this));
        noResultText.setText(LocalizedStrings.getSearchNoResultText(this));
        LocalizedStrings.setConnectionErrorViews(this,
                (TextView) findViewById(R.id.include_connection_error_text1),
                (TextView) findViewById(R.id.include_connection_error_text2),
                FontProvider.getBoldTypeface(this), FontProvider.getRegularTypeface(this));

        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    search(input.getText().toString());
                    return true;
                }
                return false;
            }
        });
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(query);
            }
        });

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = recyclerView.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();
                if (visibleItemCount + pastVisibleItems == totalItemCount && totalItemCount != 0
                        && !loadingMore && state.isHasMore() && !state.isHasError())
                    loadMore();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }
}
