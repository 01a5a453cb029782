package com.norvarel.secondary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarel.R;
import com.norvarel.main.LocalizedStrings;
import com.norvarel.news.NewsListAdapter;
import com.norvarel.news.NewsListState;
import com.norvarel.util.FontProvider;
import com.norvarel.util.TextFormatter;

/**
 * The favorites category: the saved articles in list rows. An article removed from favorites on
 * its page comes back under request code 1533 with its "news_position", and that row goes.
 */
public class SecondaryCategoryFragment extends Fragment {

    private NewsListState state;
    private NewsListAdapter adapter;
    private TextView emptyText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null)
            return null;

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        String subtitle = getArguments() != null ? getArguments().getString("subtitle") : null;
        if (activity.getSupportActionBar() != null)
            activity.getSupportActionBar().setSubtitle(TextFormatter.applyDosisFontSecondary(activity, subtitle));

        View view = inflater.inflate(R.layout.secondary_category, container, false);
        emptyText = (TextView) view.findViewById(R.id.secondary_category_empty);
        emptyText.setTypeface(FontProvider.getRegularTypeface(activity));
        emptyText.setText(LocalizedStrings.getFavListEmptyText(activity));

        // No footer: every favorite is already here.
        state = new NewsListState(false);
        state.setItems(FavoritesStore.getAll(activity));
        adapter = new NewsListAdapter(activity, this, state);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.secondary_category_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        updateEmptyText();

        return view;
    }

    private void updateEmptyText() {
        emptyText.setVisibility(state.getItems().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 1533 || resultCode != Activity.RESULT_OK || data == null)
            return;
        int position = data.getIntExtra("news_position", -1);
        if (position >= 0 && position < state.getItems().size()) {
            state.getItems().remove(position);
            adapter.notifyItemRemoved(position);
            updateEmptyText();
        }
    }
}
