package com.norvarel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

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
}
