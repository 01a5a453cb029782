package org.a;

import org.a.a.b;
import org.a.b.g;
import org.jsoup.nodes.f;

public class c_2 {

    public static f a(String url) {

        return g.b(url, "");
    }

    /**
     * Both strings are forwarded unchanged, and no parsing of the timeout happens here.
     */
    public static f a(String url, String timeoutMillis, g request) {

        return request.a(url, timeoutMillis);
    }

    public static a_2 b(String url) {
        return b.d(url);
    }
}
