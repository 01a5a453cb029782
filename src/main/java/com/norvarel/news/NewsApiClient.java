/*
 * Posts a JSON request body to the news export endpoint and turns the response's "result" array
 * into NewsItem objects. fetchNews picks the endpoint and the article link pattern by
 * LocalizedStrings.isAzeri. It sends the body through postJson, which returns the whole response
 * text, and then parses each entry into an item. Both calls block on the network, so they run
 * inside NewsLoadTask's doInBackground.
 */
package com.norvarel.news;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import com.norvarel.main.LocalizedStrings;
import com.norvarel.util.DensityUrlHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsApiClient {

    /**
     * Response lines are joined without their line breaks, which JSON parsing does not need. An
     * HTTP error status makes getInputStream throw an IOException, which reaches the caller after
     * the disconnect.
     */
    private String postJson(String url, String json) throws IOException {
        URL requestUrl = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) requestUrl.openConnection();
        // The request fails with a timeout exception after 20 s without a connection, or after 15
        // s without data on a read.
        conn.setReadTimeout(15000);
        conn.setConnectTimeout(20000);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("User-Agent", "gzip");
        conn.setRequestProperty("Content-Type", "application/json");
        conn.setDoInput(true);
        conn.setDoOutput(true);

        OutputStream os = conn.getOutputStream();
        BufferedWriter wr = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
        wr.write(json);
        wr.flush();

        // Closing the writer ends the request body before the response is read.
        wr.close();
        os.close();

        conn.connect();

        // The connection, and with it the response stream, is released on success and on error.
        try {
            InputStream is = conn.getInputStream();
            StringBuilder sb = new StringBuilder("");
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = rd.readLine()) != null)
                sb.append(line);
            return sb.toString();
        } finally {
            conn.disconnect();
        }
    }

    public ArrayList<NewsItem> fetchNews(Context context, String json, boolean noImageProxy)
            throws IOException, JSONException {
        ArrayList<NewsItem> newsArray = new ArrayList<>();

        String result;
        String newsUrlFormat;
        // The "norvarel.api" system property, when set, sends both languages' requests to that
        // server instead, e.g. http://127.0.0.1:8080.
        String apiBase = System.getProperty("norvarel.api");
        if (LocalizedStrings.isAzeri(context)) {
            result = postJson(apiBase != null ? apiBase + "/exports/crutch_api.php" : "https://news.portal-one.example/exports/crutch_api.php", json);
            newsUrlFormat = "http://news.portal-one.example/news/%s.html";
        } else {
            result = postJson(apiBase != null ? apiBase + "/exports/crutch_api.php" : "https://news.portal-two.example/exports/crutch_api.php", json);
            newsUrlFormat = "http://news.portal-two.example/news/%s.html";
        }

        // A response without a "result" array, or an entry missing any key read below, throws
        // JSONException and drops the whole page. NewsLoadTask reports that as an error.
        JSONObject jsonObject = new JSONObject(result);
        JSONArray jsonArray = jsonObject.getJSONArray("result");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject o = jsonArray.getJSONObject(i);

            NewsItem item = new NewsItem();

            // E.g. id 123 gives a link ending in /news/123.html.
            item.setLink(String.format(newsUrlFormat, o.getString("id")));
            item.setViews(o.getString("views_count"));
            item.setTitle(o.getString("title"));

            String image = o.getString("image_small");
            if (image != null && image.startsWith("//")) { // render protocol-less images
                image = "https:" + image;
            }
            // Non-empty images go through DensityUrlHelper.resolveDensityUrl unless noImageProxy
            // is set; an empty string is stored as is.
            if (!noImageProxy && image != null && image.length() > 0) {
                image = DensityUrlHelper.resolveDensityUrl(context, image);
            }
            item.setImage(image);

            item.setDate(o.getString("date"));
            newsArray.add(item);
        }

        return newsArray;
    }

}
