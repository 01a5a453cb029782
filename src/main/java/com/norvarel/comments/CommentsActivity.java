/*
 * Shows the comments of one news item and lets the user post a new comment or a reply. The item's
 * URL and its comments HTML arrive as intent extras. FetchCommentsTask parses the HTML, and its
 * callback installs a CommentsAdapter whose reply taps set replyToId and the reply label. The send
 * button validates both inputs and starts SendCommentTask, whose result comes back through
 * onCommentSent. That task saves the last sent author name in this activity's preferences, and the
 * name is prefilled on the next start.
 */
package com.norvarel.comments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.norvarel.R;
import com.norvarel.base.LanguageBundles;
import com.norvarel.main.LocalizedStrings;
import com.norvarel.util.FontProvider;
import com.norvarel.util.TextFormatter;

import java.util.List;

public class CommentsActivity extends AppCompatActivity {

    private Activity hostActivity;
    private String newsUrl;

    private EditText authorInput;
    private EditText textInput;
    private ListView commentsList;

    private TextView replyToView;
    private String replyToId;
    private FirebaseAnalytics analytics;

    /**
     * Treats the action bar home button as Back, so it gets the same slide-out transition as
     * onBackPressed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * Reads both fields, fills in the reply target, and either starts SendCommentTask or marks the
     * first invalid field; the result arrives later in onCommentSent on the main thread.
     */
    private void sendComment() {
        String author = authorInput.getText().toString();
        String text = textInput.getText().toString();

        // Avoid null pointer
        if (replyToId == null || replyToId.length() == 0)
            replyToId = "0";

        // A value counts only if it has a non-whitespace character, so an author of "  " fails. By
        // this point replyToId is "0" whenever no comment was chosen, both at start (null) and
        // after the reply label is tapped (empty).
        if (!author.isEmpty() && author.trim().length() != 0 && !text.isEmpty() && text.trim().length() != 0) {
            // Run AsyncTask
            CommentPostListener callback = new CommentPostListener() {
                @Override
                public void onPosted(boolean success, String name, String comment) {
                    onCommentSent(success);
                }
            };

            // The task reads every value from its constructor, so execute takes no arguments; it
            // also stores the author in this activity's preferences, which getSavedAuthor reads
            // later.
            SendCommentTask task = new SendCommentTask(this, newsUrl, author, text, replyToId, callback);
            task.execute();
        } else {
            // Show error
            if (author.isEmpty() || author.trim().length() == 0) {
                // The author is checked before the text, so only one field shows an error at a
                // time even when both are blank.
                authorInput.setError(LocalizedStrings.getFillUsernameText(hostActivity));
                authorInput.requestFocus();
            } else if (text.isEmpty() || text.trim().length() == 0) {
                textInput.setError(LocalizedStrings.getFillCommentText(hostActivity));
                textInput.requestFocus();
            }
        }
    }

    /**
     * On success the comment text is cleared but the author stays, so the next comment needs only
     * new text; on failure both fields are kept for a retry.
     */
    private void onCommentSent(boolean success) {

        if (success) {
            analytics.logEvent("send_comment", LanguageBundles.createLanguageBundle(hostActivity));

            // Show success toast
            Toast.makeText(hostActivity, LocalizedStrings.getCommentsSuccessText(hostActivity), Toast.LENGTH_LONG).show();

            // Clear text input
            textInput.setText("");
            textInput.clearFocus();

            // Hide keyboard
            InputMethodManager imm = (InputMethodManager) hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // hideSoftInputFromWindow needs a window token from this window; textInput supplies it
            // even after its focus is cleared.
            imm.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
        } else {
            Toast.makeText(hostActivity, LocalizedStrings.getCommentsFailText(hostActivity), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Both this method and SendCommentTask call getPreferences on this activity, so they share one
     * preference file; "" means no name has been sent yet.
     */
    private String getSavedAuthor() {
        SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE);
        return sharedPref.getString(getString(R.string.comments_sharedpref_author), "");
    }

    /**
     * With no stored name the cursor starts in the author field, otherwise it goes straight to the
     * comment field.
     */
    private void focusInput() {
        if (getSavedAuthor().isEmpty())
            authorInput.requestFocus();
        else
            textInput.requestFocus();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super so this exit animation replaces the default one for the finishing
        // activity.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.comments_list);

        // Enter animation, mirrored by the exit animation in onBackPressed.
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Apply custom font
        setTitle(TextFormatter.applyDosisFont(this, getTitle()));

        // Kept so the anonymous listeners and callbacks below can reach the activity.
        hostActivity = this;

        analytics = FirebaseAnalytics.getInstance(this);
        analytics.logEvent("screen_comments", LanguageBundles.createLanguageBundle(this));

        // Read intent data
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry the news_url and comments_html extras; with no extras at
        // all, getExtras returns null and this line throws.
        newsUrl = extras.getString("news_url");
        String html = extras.getString("comments_html");

        commentsList = (ListView) findViewById(R.id.comments_list_view);
        CardView emptyView = (CardView) findViewById(R.id.comments_list_empty);
        // The ListView shows this card while it has no adapter or an empty one; since onEmpty does
        // nothing, the card stays when no comments are parsed.
        commentsList.setEmptyView(emptyView);
        Typeface regularFont = FontProvider.getRegularTypeface(this);

        TextView emptyText = (TextView) findViewById(R.id.comments_list_empty_text);
        emptyText.setText(LocalizedStrings.getCommentsEmptyMessage(hostActivity));
        emptyText.setTypeface(regularFont);

        // Set up inputs
        authorInput = (EditText) findViewById(R.id.comments_bottom_author);
        textInput = (EditText) findViewById(R.id.comments_bottom_text);
        authorInput.setTypeface(regularFont);
        textInput.setTypeface(regularFont);

        authorInput.setHint(LocalizedStrings.getAuthorHint(hostActivity));
        textInput.setHint(LocalizedStrings.getTextHint(hostActivity));

        replyToView = (TextView) findViewById(R.id.comments_bottom_replyto);
        replyToView.setTypeface(regularFont);
        ImageButton sendButton = (ImageButton) findViewById(R.id.comments_bottom_send);

        // Make the reply-to label the same height as text input
        textInput.post(new Runnable() {
            @Override
            public void run() {
                replyToView.setHeight(textInput.getHeight());
            }
        });

        // Focus needed input
        focusInput();

        // Autocomplete author field on start
        authorInput.setText(getSavedAuthor());

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });

        // Tapping the reply label cancels the reply; the empty id it leaves is turned into "0" by
        // sendComment.
        replyToView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replyToView.setText("");
                replyToId = "";
                replyToView.setVisibility(View.GONE);
            }
        });

        // Fetch comments & update list
        FetchCommentsTask task = new FetchCommentsTask();

        // Runs on the main thread after parsing: onLoaded gets a non-empty list, and onEmpty
        // leaves the empty card showing.
        FetchCommentsTask.FetchCommentsCallback callback = new FetchCommentsTask.FetchCommentsCallback() {
            @Override
            public void onLoaded(List<Comment> comments) {

                // Replying stores the chosen comment's id, shows its author in the label, moves
                // focus to the right input and asks for the keyboard on the focused view.
                CommentsAdapter.OnReplyClickListener replyListener = new CommentsAdapter.OnReplyClickListener() {
                    @Override
                    public void onReplyClick(Comment comment) {
                        replyToView.setText(comment.getAuthor());
                        replyToId = comment.getId();
                        replyToView.setVisibility(View.VISIBLE);
                        focusInput();

                        InputMethodManager imm = (InputMethodManager) hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(hostActivity.getCurrentFocus(), InputMethodManager.SHOW_IMPLICIT);
                    }
                };

                CommentsAdapter adapter = new CommentsAdapter(hostActivity, comments, replyListener);
                commentsList.setAdapter(adapter);
            }

            @Override
            public void onEmpty() {

            }
        };

        // The callback must be set before execute, because the task calls it without a null check.
        task.setCallback(callback);
        // The raw HTML from the intent is parsed off the main thread.
        task.execute(html);
    }
}
