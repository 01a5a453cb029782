/*
 * Runs one NewsApiClient request on a background thread and reports the outcome on the main thread
 * through a NewsLoadCallback: a non-empty list, an empty list or a failure.
 */
package com.norvarel.news;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;

public class NewsLoadTask extends AsyncTask<String, String, ArrayList<NewsItem>> {

    public interface NewsLoadCallback {
        void onLoaded(ArrayList<NewsItem> items);
        void onEmpty();
        void onError();
    }

    private Context context;
    /**
     * Holds the JSON request body built by JsonRequests, which fetchNews sends as is.
     */
    private String url;
    private boolean skipImageProxy;
    private NewsLoadCallback callback;

    public NewsLoadTask(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    /**
     * Any exception, whether network or parse, is logged and turned into null, which deliverResult
     * reports as onError. The request comes from the constructor's body string, not from the
     * execute arguments.
     */
    protected ArrayList<NewsItem> loadNews(String... urls) {
        ArrayList<NewsItem> retval;

        try {
            retval = new NewsApiClient().fetchNews(context, url, skipImageProxy);
        } catch (Exception e) {
            e.printStackTrace();
            retval = null;
        }

        return retval;
    }

    public void setCallback(NewsLoadCallback callback) {
        this.callback = callback;
    }

    /**
     * Runs on the main thread from onPostExecute. The callback must be set before execute, since
     * it is called without a null check.
     */
    protected void deliverResult(ArrayList<NewsItem> result) {
        if (result != null && result.size() != 0) {
            callback.onLoaded(result);
        } else if (result != null && result.size() == 0) {
            callback.onEmpty();
        } else {
            callback.onError();
        }
        super.onPostExecute(result);
    }

    protected void reportProgress(String... progress) {
        super.onProgressUpdate(progress);
    }

    @Override
    protected ArrayList<NewsItem> doInBackground(String... urls) {
        return loadNews(urls);
    }

    @Override
    protected void onPostExecute(ArrayList<NewsItem> result) {
        deliverResult(result);
    }

    @Override
    protected void onProgressUpdate(String... progress) {
        reportProgress(progress);
    }

}
