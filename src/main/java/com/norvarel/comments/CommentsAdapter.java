/*
 * Renders Comment rows for the comments list and recycles row views through a holder kept in each
 * view's tag. Rows are disabled, so list taps do nothing. Only the reply label in each row reacts,
 * passing that row's Comment to the OnReplyClickListener supplied by the activity.
 */
package com.norvarel.comments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.R;
import com.norvarel.main.LocalizedStrings;
import com.norvarel.util.FontProvider;

import java.util.List;

public class CommentsAdapter extends ArrayAdapter<Comment> {
    private Activity activity;
    private List<Comment> comments;
    private LayoutInflater inflater;

    private Typeface regularFont, boldFont;
    /**
     * Called on every reply tap without a null check, so it must be non-null.
     */
    public OnReplyClickListener replyListener;

    public CommentsAdapter(Activity activity, List<Comment> comments, OnReplyClickListener replyListener) {
        super(activity, R.layout.comments_row, comments);
        this.activity = activity;
        this.replyListener = replyListener;
        this.comments = comments;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        regularFont = FontProvider.getRegularTypeface(activity);
        boldFont = FontProvider.getBoldTypeface(activity);
    }

    /**
     * Every position returns false, so together with areAllItemsEnabled no row takes list clicks
     * or selection.
     */
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;

        // A new row is inflated and its views are looked up once; fonts are set only here, because
        // a recycled view already carries them.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.comments_row, parent, false);

            holder = new ViewHolder();
            holder.nameView = (TextView) vi.findViewById(R.id.comments_row_name);
            holder.textView = (TextView) vi.findViewById(R.id.comments_row_text);
            holder.dateView = (TextView) vi.findViewById(R.id.comments_row_date);
            holder.replyView = (TextView) vi.findViewById(R.id.comments_row_reply);
            holder.avatar = (ImageView) vi.findViewById(R.id.comments_row_image);
            vi.setTag(holder);

            // Apply custom fonts
            holder.nameView.setTypeface(boldFont);
            holder.textView.setTypeface(regularFont);
            holder.dateView.setTypeface(regularFont);
            holder.replyView.setTypeface(regularFont);
        } else {
            // A recycled row reuses the holder saved in its tag.
            holder = (ViewHolder) vi.getTag();
        }

        // Texts are set on every bind, because a recycled row still shows the previous comment.
        holder.nameView.setText(comments.get(position).getAuthor());
        holder.textView.setText(comments.get(position).getText());
        holder.dateView.setText(comments.get(position).getDate());
        holder.replyView.setText(LocalizedStrings.getReplyLabel(activity));

        // Add listener
        holder.replyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replyListener.onReplyClick(comments.get(position));
            }
        });

        return vi;
    }

    /**
     * Caches a row's child views so each bind avoids findViewById.
     */
    static class ViewHolder {
        public TextView nameView;
        public TextView textView;
        public TextView dateView;
        public TextView replyView;
        public ImageView avatar;
    }

    public interface OnReplyClickListener {
        void onReplyClick(Comment comment);
    }

}
