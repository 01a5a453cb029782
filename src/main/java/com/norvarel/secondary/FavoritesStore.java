package com.norvarel.secondary;

import android.content.Context;
import android.content.SharedPreferences;

import com.norvarel.news.NewsItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The favorites ("Sonra Oxu"), newest first and one per link, kept as a JSON list in their own
 * preferences file so that they outlast the app.
 */
public class FavoritesStore {

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("com.norvarel.favorites", Context.MODE_PRIVATE);
    }

    public static ArrayList<NewsItem> getAll(Context context) {
        ArrayList<NewsItem> items = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(getPrefs(context).getString("items", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                NewsItem item = new NewsItem();
                item.setLink(o.getString("link"));
                item.setTitle(o.optString("title"));
                item.setDate(o.optString("date"));
                item.setImage(o.optString("image"));
                item.setViews(o.optString("views"));
                items.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    public static boolean contains(Context context, NewsItem item) {
        return getAll(context).contains(item);
    }

    public static void add(Context context, NewsItem item) {
        ArrayList<NewsItem> items = getAll(context);
        items.remove(item);
        items.add(0, item);
        save(context, items);
    }

    public static void remove(Context context, NewsItem item) {
        ArrayList<NewsItem> items = getAll(context);
        items.remove(item);
        save(context, items);
    }

    private static void save(Context context, ArrayList<NewsItem> items) {
        JSONArray array = new JSONArray();
        try {
            for (NewsItem item : items) {
                array.put(new JSONObject().put("link", item.getLink()).put("title", item.getTitle())
                        .put("date", item.getDate()).put("image", item.getImage()).put("views", item.getViews()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getPrefs(context).edit().putString("items", array.toString()).apply();
    }
}
