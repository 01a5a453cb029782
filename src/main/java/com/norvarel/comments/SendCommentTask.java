/*
 * Posts one comment to the endpoint from LocalizedStrings on a background thread while a
 * non-cancelable progress dialog covers the screen. onPreExecute shows the dialog, and
 * doInBackground saves the author name and sends the form. onPostExecute then dismisses the dialog
 * and reports the boolean outcome to CommentPostListener. All request values come from the
 * constructor, so execute needs no parameters.
 */
package com.norvarel.comments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.norvarel.R;
import com.norvarel.main.LocalizedStrings;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class SendCommentTask extends AsyncTask<String, String, Boolean> {
    private ProgressDialog progressDialog;

    private CommentPostListener listener;
    private Activity activity;
    private String newsUrl;
    private String author;
    private String text;
    private String replyId;

    public SendCommentTask(Activity activity, String newsUrl, String author, String text, String replyId, CommentPostListener commentPostListener) {
        this.activity = activity;
        this.newsUrl = newsUrl;
        this.author = author;
        this.text = text;
        this.replyId = replyId;
        this.listener = commentPostListener;

        progressDialog = new ProgressDialog(activity);
    }

    /**
     * Stored under the comments_sharedpref_author key in the given activity's own preferences;
     * apply writes in the background.
     */
    private void saveAuthor(String author) {
        SharedPreferences sharedPref = activity.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(activity.getString(R.string.comments_sharedpref_author), author);
        editor.apply();
    }

    /**
     * The author is saved before the request, so the name is kept even when the post then fails.
     */
    protected Boolean sendComment(String... params) {
        Boolean success = false;
        try {
            // Save author name to shared preferences
            saveAuthor(this.author);

            // The news id is the text between the last "/" and ".html", so ".../news/12345.html"
            // gives "12345". Without ".html", end is -1, substring throws and the result stays
            // false.
            int start = this.newsUrl.lastIndexOf("/");
            int end = this.newsUrl.indexOf(".html");
            String newsID = this.newsUrl.substring(start + 1, end);

            // Prints the request values to standard output.
            System.out.println("ASDFG: id: " + newsID);
            System.out.println("ASDFG: newsURL: " + newsUrl);
            System.out.println("ASDFG: author: " + this.author);
            System.out.println("ASDFG: text: " + this.text);
            System.out.println("ASDFG: replyID: " + this.replyId);

            // Form POST with a 7000 ms timeout; pid carries the reply target, which
            // CommentsActivity sets to "0" when no comment was chosen.
            Document doc = Jsoup.connect(LocalizedStrings.getCommentsPostUrl(activity))
                    .timeout(7000)
                    .data("news_id", newsID)
                    .data("url", this.newsUrl)
                    .data("author", this.author)
                    .data("text", this.text)
                    .data("pid", this.replyId)
                    .post();
            System.out.println("ASDFG: doc: " + doc.toString());
            // Success means only that the post returned without an exception; the response is
            // printed, not inspected.
            success = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Dismisses first, so the dialog is gone before the listener shows its toast.
     */
    protected void deliverResult(Boolean result) {
        progressDialog.dismiss();
        this.listener.onPosted(result, author, text);
    }

    @Override
    protected void onPreExecute() {
        this.progressDialog.setMessage(LocalizedStrings.getCommentsLoadingText(activity));
        // Neither Back nor an outside tap can cancel the dialog, so the user waits until
        // deliverResult dismisses it.
        this.progressDialog.setCancelable(false);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.show();
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return sendComment(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        deliverResult(result);
    }
}
