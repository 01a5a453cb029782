/*
 * Binds a NewsListState to a RecyclerView: one card row per item, plus a footer row after the last
 * item while the state says more pages remain. Rows show the title, the date, an optional view
 * count and an image loaded with Picasso, all sized to 30% of the screen; tapping a row opens
 * NewsPageActivity with the item. The footer shows a loading layout or, when the state has an
 * error, an error layout whose tap calls the shared retry listener. The owner changes the state
 * and calls notifyDataSetChanged; the adapter only reads it.
 */
package com.norvarel.news;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.norvarel.R;
import com.norvarel.main.LocalizedStrings;
import com.norvarel.newsdetail.NewsPageActivity;
import com.norvarel.util.FontProvider;

public class NewsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so every adapter instance and every footer shares the listener most recently set
     * through any adapter.
     */
    private static OnRetryListener retryListener;

    /**
     * Highest position that has played the slide-in animation; -1 means none yet.
     */
    private int lastAnimatedPosition = -1;

    private Activity activity;
    private Fragment fragment;
    private Typeface headlineFont;
    private Typeface dateFont;
    private NewsListState state;

    public NewsListAdapter(Activity activity, Fragment fragment, NewsListState state) {
        this.activity = activity;
        this.fragment = fragment;
        this.state = state;
        headlineFont = FontProvider.getBoldTypeface(activity);
        dateFont = FontProvider.getRegularTypeface(activity);
    }

    /**
     * E.g. once positions 0 to 7 have appeared, scrolling back up to 3 plays nothing, while
     * reaching 8 slides that card in.
     */
    private void animateItem(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastAnimatedPosition) {
            viewToAnimate.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_in_right));
            lastAnimatedPosition = position;
        }
    }

    /**
     * Multiplies before dividing, so integer math keeps precision: a 1920 px portrait height gives
     * 1920 * 30 / 100 = 576. In landscape the screen width is used instead.
     */
    private int computeImageHeight() {
        int height;
        boolean portrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        if (portrait) {
            height = activity.getResources().getDisplayMetrics().heightPixels * 30 / 100;
        } else {
            height = activity.getResources().getDisplayMetrics().widthPixels * 30 / 100;
        }
        return height;
    }

    public void setRetryListener(OnRetryListener listener) {
        retryListener = listener;
    }

    /**
     * One extra position is counted for the footer while hasMore is true, e.g. 20 items give 21
     * positions. Once hasMore turns false the footer position disappears.
     */
    @Override
    public int getItemCount() {
        return state.isHasMore() ? state.getItems().size() + 1 : state.getItems().size();
    }

    /**
     * Type 1 is the footer at position items.size() and type 0 a news row; onCreateViewHolder and
     * onBindViewHolder both switch on these values.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == state.getItems().size()) {
            return 1;
        } else if (position >= 0 && position < state.getItems().size()) {
            return 0;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            NewsViewHolder newsHolder = (NewsViewHolder) holder;

            // Heights are applied on every bind, since a recycled holder may carry a height set
            // earlier.
            int height = computeImageHeight();
            newsHolder.button.getLayoutParams().height = height;
            newsHolder.button.requestLayout();

            newsHolder.card.getLayoutParams().height = height;
            newsHolder.card.requestLayout();

            newsHolder.headerText.setText(state.getItems().get(position).getTitle());
            newsHolder.dateText.setText(state.getItems().get(position).getDate());

            newsHolder.headerText.setTypeface(headlineFont);
            newsHolder.dateText.setTypeface(dateFont);

            String views = state.getItems().get(position).getViews();
            // The views icon and text are filled only for a non-empty views string, and cleared
            // otherwise, since the row may be recycled.
            if (views != null && views.length() > 0) {
                newsHolder.viewsIcon.setVisibility(View.VISIBLE);
                newsHolder.viewsText.setText(state.getItems().get(position).getViews());
                newsHolder.viewsText.setTypeface(dateFont);
            } else {
                newsHolder.viewsIcon.setVisibility(View.GONE);
                newsHolder.viewsText.setText("");
            }
            // The image load starts only for a non-empty image string. Otherwise a pending load is
            // cancelled and the recycled row's picture cleared.
            if (state.getItems().get(position).getImage() != null && state.getItems().get(position).getImage().length() != 0) {
                Picasso.with(activity).load(state.getItems().get(position).getImage()).into(newsHolder.image);
            } else {
                Picasso.with(activity).cancelRequest(newsHolder.image);
                newsHolder.image.setImageDrawable(null);
            }

            animateItem(newsHolder.card, position);
        } else {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;

            LocalizedStrings.setConnectionErrorViews(activity, footerHolder.errorText1, footerHolder.errorText2, headlineFont, dateFont);

            // The footer shows the error layout while hasError is set and the loading layout
            // otherwise; the fragment's loadMore sets and clears the flag.
            if (state.isHasError()) {
                footerHolder.loadingLayout.setVisibility(View.GONE);
                footerHolder.errorLayout.setVisibility(View.VISIBLE);
            } else {
                footerHolder.loadingLayout.setVisibility(View.VISIBLE);
                footerHolder.errorLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;

        if (viewType == 0) {
            final View view = inflater.inflate(R.layout.news_list_row, parent, false);
            holder = new NewsViewHolder(view, new NewsViewHolder.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // getAdapterPosition can fall outside the list, such as -1 while the row is
                    // being removed, so such taps are ignored.
                    if (position < 0 || position >= state.getItems().size())
                        return;
                    Intent intent = new Intent(activity, NewsPageActivity.class);
                    intent.putExtra("news", state.getItems().get(position));
                    intent.putExtra("news_position", position);
                    // With a fragment, request code 1533 routes the result back to that fragment's
                    // onActivityResult. NewsListFragment passes null, so its rows use
                    // startActivity.
                    if (fragment != null)
                        fragment.startActivityForResult(intent, 1533);
                    else
                        activity.startActivity(intent);
                }
            });
        } else {
            View view = inflater.inflate(R.layout.news_list_footer, parent, false);
            holder = new FooterViewHolder(view);
        }

        return holder;
    }

    /**
     * Clears a running slide-in, so a card that leaves the screen mid-animation is not reattached
     * still sliding.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder.getItemViewType() == 0) {
            ((NewsViewHolder) holder).card.clearAnimation();
        }
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Holds one row's views and turns taps on the full-row button into onItemClick calls with the
     * current adapter position.
     */
    private static class NewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private CardView card;
        private TextView headerText;
        private TextView dateText;
        private ImageView viewsIcon;
        private TextView viewsText;
        private ImageView image;
        private ImageButton button;

        /**
         * Starts at creation time, so a tap within 300 ms of the holder being created is dropped
         * as well.
         */
        private long lastClickTime = System.currentTimeMillis();

        private OnItemClickListener listener;

        private interface OnItemClickListener {
            void onItemClick(View view, int position);
        }

        private NewsViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            card = (CardView) itemView.findViewById(R.id.news_list_row_card);
            headerText = (TextView) itemView.findViewById(R.id.news_list_row_header);
            dateText = (TextView) itemView.findViewById(R.id.news_list_row_date);
            viewsIcon = (ImageView) itemView.findViewById(R.id.news_list_row_views_icon);
            viewsText = (TextView) itemView.findViewById(R.id.news_list_row_views);
            image = (ImageView) itemView.findViewById(R.id.news_list_row_image);
            button = (ImageButton) itemView.findViewById(R.id.news_list_row_button);
            button.setOnClickListener(this);
        }

        /**
         * Drops taps closer than 300 ms to the last accepted one, e.g. taps at 0, 200 and 350 ms
         * fire only at 0 and 350. This keeps a double tap from opening the article twice.
         */
        @Override
        public void onClick(View view) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastClickTime >= 300) {
                lastClickTime = currentTime;
                listener.onItemClick(view, getAdapterPosition());
            }
        }

    }

    private static class FooterViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout loadingLayout; // Loading
        private LinearLayout errorLayout; // Connection Error
        private TextView errorText1;
        private TextView errorText2;

        private FooterViewHolder(View view) {
            super(view);
            loadingLayout = (LinearLayout) view.findViewById(R.id.news_list_footer_loading);
            errorLayout = (LinearLayout) view.findViewById(R.id.news_list_footer_error);
            errorText1 = (TextView) view.findViewById(R.id.include_connection_error_text1);
            errorText2 = (TextView) view.findViewById(R.id.include_connection_error_text2);
            // Switches to the loading layout at once, before the retry result arrives; the next
            // bind after loadMore finishes sets both layouts from the state again.
            errorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadingLayout.setVisibility(View.VISIBLE);
                    errorLayout.setVisibility(View.GONE);
                    if (retryListener != null)
                        retryListener.onRetry();
                }
            });
        }

    }

    /**
     * Implemented by the owner to request the next page again after the footer's error layout is
     * tapped.
     */
    public interface OnRetryListener {
        void onRetry();
    }

}
