/*
 * Parses comments HTML into Comment objects on a background thread and hands the list to
 * FetchCommentsCallback on the main thread. doInBackground calls parseComments, and onPostExecute
 * sends an empty list to onEmpty and a non-empty one to onLoaded. setCallback must be called
 * before execute.
 */
package com.norvarel.comments;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class FetchCommentsTask extends AsyncTask<String, Void, List<Comment>> {

    private FetchCommentsCallback callback;

    protected List<Comment> parseComments(String... params) {
        String html = params[0];
        List<Comment> result = new ArrayList<>();

        try {
            Comment comment;

            Document doc = Jsoup.parse(html);
            // Each li element becomes one comment, in document order.
            Elements list = doc.select("li");

            for (Element node : list) {
                comment = new Comment();
                comment.setId(node.attr("data-id"));

                // The choice depends on the whole HTML, not the row: if "media-heading" appears
                // anywhere, every row reads its author from h4.media-heading. A row missing the
                // chosen element makes first() return null, which throws and ends the loop;
                // comments parsed before that row are still returned.
                if (!html.contains("media-heading"))
                    comment.setAuthor(node.select("span.name").first().text());

                else
                    comment.setAuthor(node.select("h4.media-heading").first().text());

                // A row without a <p> or span.date keeps an empty text or a null date, and parsing
                // goes on with the next row.
                Element paragraph = node.select("p").first();
                comment.setText(paragraph != null ? paragraph.text() : "");

                Element date = node.select("span.date").first();
                String time = date != null ? date.text() : null;
                // A value with no space, such as "14:30", is treated as a time alone and gets the
                // prefix; a value holding a day and a time is kept as is.
                if (time != null && !time.contains(" "))
                    time = "Bugün " + time;

                comment.setDate(time);
                result.add(comment);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public void setCallback(FetchCommentsCallback callback) {
        this.callback = callback;
    }

    @Override
    protected List<Comment> doInBackground(String... params) {
        return parseComments(params);
    }

    protected void onCommentsParsed(List<Comment> comments) {
        // An empty list, such as one from a failure on the first row, goes to onEmpty.
        if (comments == null || comments.size() == 0)
            callback.onEmpty();
        else
            callback.onLoaded(comments);
    }

    @Override
    protected void onPostExecute(List<Comment> comments) {
        onCommentsParsed(comments);
    }

    public interface FetchCommentsCallback {
        void onLoaded(List<Comment> comments);

        void onEmpty();
    }

}
