package com.norvarel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.norvarel.news.NewsItem;
import com.norvarel.newsdetail.NewsPageActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.server.NewsSite;

/**
 * Starts the news site stand-in once and points the app at it, as the host does for a run; waits
 * for the app's background work by running the main looper.
 */
public class Site {

    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server == null)
            server = NewsSite.start(0);
        String port = String.valueOf(server.getAddress().getPort());
        System.setProperty("norvarel.api", "http://127.0.0.1:" + port);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
    }

    public static void waitUntil(BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Opens the article page of the stand-in's item with this id, as a list row does. */
    public static NewsPageActivity openArticle(String id) {
        return openArticle(articleIntent(id));
    }

    public static Intent articleIntent(String id) {
        NewsItem item = new NewsItem();
        item.setLink("http://news.milli.az/news/" + id + ".html");
        return new Intent(RuntimeEnvironment.getApplication(), NewsPageActivity.class).putExtra("news", item);
    }

    public static NewsPageActivity openArticle(Intent intent) {
        NewsPageActivity page = Robolectric.buildActivity(NewsPageActivity.class, intent).setup().get();
        View content = page.findViewById(R.id.news_page_content);
        waitUntil(() -> content.getVisibility() == View.VISIBLE);
        return page;
    }
}
