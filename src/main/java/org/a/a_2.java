package org.a;

import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.net.URL;
import java.util.Collection;
import java.util.Map;

import org.a.b.g;
import org.jsoup.nodes.f;

public interface a_2 {

    /**
     * These are HTTP methods. The flag says whether a request with that method carries a body, and
     * it is true only for POST, PUT and PATCH.
     */
    public enum c {
        GET(false),
        POST(true),
        PUT(true),
        DELETE(false),
        PATCH(true),
        HEAD(false),
        OPTIONS(false),
        TRACE(false);

        // whether requests with this method carry a body
        private final boolean hasBody;

        c(boolean hasBody) {
            this.hasBody = hasBody;
        }

        public final boolean a() {
            return hasBody;
        }
    }

    public a_2 a(String url);

    public a_2 b(String userAgent);

    public a_2 a(int millis);

    public a_2 a(String key, String value);

    public a_2 a(g parser);

    public f a() throws IOException;

    public f b() throws IOException;

    public a_2 c(String referrer);

    /**
     * It is self-typed so setters return the implementing type, letting calls on d or e chain
     * without casts.
     */
    interface a<T extends a> {
        URL a();

        T a(URL url);

        T a(String name, String value);

        boolean a(String name);

        T b(String name, String value);

        Map<String, String> c();

        Map<String, String> d();

        c b();

        T a(c method);
    }

    public interface d extends a<d> {
        int f();

        d a(int millis);

        public g n();

        String o();

        Proxy e();

        int g();

        boolean h();

        boolean i();

        boolean j();

        d a(b keyval);

        boolean k();

        d a(g request);

        Collection<b> l();

        String m();

    }

    public interface e extends a<e> {
        f e();
    }

    public interface b {

        String a();

        String b();

        InputStream c();

        public boolean d();
    }
}
