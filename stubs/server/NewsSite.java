// Stand-in for the news sites and their JSON API, which cannot be reached from here. A single-file
// program with no Android classes: `java stubs/server/NewsSite.java PORT` from the project root,
// or NewsSite.start(port) in-process. It answers by path whatever the host, so it serves both as
// the API endpoint ("norvarel.api") and as the HTTP proxy (http.proxyHost/http.proxyPort) for
// article, comment, image and video addresses. Items come from news.tsv beside it.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Answers every request from one in-memory list of items, read at start from the tab-separated
 * file under stubs/server (relative to the working directory) and sorted newest first; nothing is
 * fetched from the hosts the requests name. Each request is routed by its path alone. The JSON API
 * pages through items by category or by title search. Paths ending in a known item id plus .html
 * get that item's page with its nested comments. Image paths get a generated solid PNG, and the
 * remaining paths get small video, embed or XML pages built from the path. Comment posting,
 * comment rendering and the API lock the site object, because the cached thread pool runs requests
 * in parallel and they share the items' comment lists and the comment id counter. Posted comments
 * are kept only in memory, so each start begins again from the seeded ones. Any exception while
 * handling a request answers 500 with the text "error".
 */
public class NewsSite {

    static class Item {
        String id, date, views, title, text, video;
        List<String> categories;
        int gallery;
        boolean commentsOpen;
        final List<String[]> comments = new ArrayList<>(); // id, parent id, author, text, date
    }

    private final List<Item> items = new ArrayList<>();
    private int lastCommentId;

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("News site stand-in on port " + args[0]);
    }

    /** Starts the site on the port (0 picks a free one); server.getAddress() tells which. */
    public static HttpServer start(int port) throws IOException {
        NewsSite site = new NewsSite();
        site.load(Paths.get("stubs", "server", "news.tsv").toString());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                site.handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", "error".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    private void load(String path) throws IOException {
        for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
            if (line.startsWith("#") || line.trim().isEmpty())
                continue;
            String[] f = line.split("\t", -1);
            Item item = new Item();
            item.id = f[0];
            item.categories = Arrays.asList(f[1].split(","));
            item.date = f[2];
            item.views = f[3];
            item.title = f[4];
            item.text = f[5];
            item.gallery = Integer.parseInt(f[6]);
            item.video = f[7].equals("-") ? null : f[7];
            item.commentsOpen = !f[8].equals("-");
            if (f[8].contains("|")) {
                for (String seed : f[8].split(";")) {
                    String[] c = seed.split("\\|", 2);
                    item.comments.add(new String[]{String.valueOf(++lastCommentId), "0", c[0], c[1], "15.12.2026 10:00"});
                }
            }
            items.add(item);
        }
        // Newest first: dd.MM.yyyy HH:mm compared as yyyyMMddHHmm.
        items.sort(Comparator.comparing((Item i) -> i.date.substring(6, 10) + i.date.substring(3, 5)
                + i.date.substring(0, 2) + i.date.substring(11)).reversed());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Matcher article = Pattern.compile("/(\\d+)\\.html$").matcher(path);

        if (path.endsWith("/exports/crutch_api.php")) {
            send(exchange, 200, "application/json", api(body).getBytes(StandardCharsets.UTF_8));
        } else if (path.endsWith("/comments_post.php")) {
            boolean posted = postComment(form(body));
            send(exchange, posted ? 200 : 400, "text/html", html(posted ? "ok" : "refused"));
        } else if (path.startsWith("/images/")) {
            send(exchange, 200, "image/png", png(path));
        } else if (path.startsWith("/embed/")) {
            // A daytube embed page: the player script names an advert clip, then the file address.
            send(exchange, 200, "text/html", html("<script>player.setup({preroll: \"http://daytube.az/promo/intro.mp4\", file: \"http://daytube.az/get_file/1"
                    + path.substring("/embed".length()) + ".mp4\"});</script>"));
        } else if (path.startsWith("/service/episode_player/")) {
            String id = query == null ? "" : query.replaceAll(".*video_id=([^&]*).*", "$1");
            send(exchange, 200, "text/html", html("<video><source src=\"http://video.day.az/media/" + id + ".mp4\"></video>"));
        } else if (path.endsWith(".xml")) {
            String name = path.substring(path.lastIndexOf('/') + 1, path.length() - 4);
            send(exchange, 200, "text/xml", ("<?xml version=\"1.0\"?><content><media path=\"http://videogaleri.gazetevatan.com/media/"
                    + name + ".mp4\"/></content>").getBytes(StandardCharsets.UTF_8));
        } else if (article.find() && find(article.group(1)) != null) {
            send(exchange, 200, "text/html", html(articlePage(find(article.group(1)))));
        } else {
            // Any other page is a video page offering its clip in several sizes, largest first.
            String name = path.replaceAll(".*/", "").replaceAll("\\..*", "");
            StringBuilder sb = new StringBuilder("<video>");
            for (String size : new String[]{"720", "480", "360"})
                sb.append("<source src=\"http://media.portal-one.example/video/").append(name).append('_').append(size).append(".mp4\">");
            send(exchange, 200, "text/html", html(sb.append("</video>").toString()));
        }
    }

    private Item find(String id) {
        for (Item item : items)
            if (item.id.equals(id))
                return item;
        return null;
    }

    /** The JSON-RPC methods "categories/news" and "search", one page of "limit" items at a time. */
    private synchronized String api(String body) {
        String method = field(body, "method");
        int page = Integer.parseInt(field(body, "page"));
        int limit = Integer.parseInt(field(body, "limit"));
        List<Item> found = new ArrayList<>();
        if ("categories/news".equals(method)) {
            String category = field(body, "cat_id");
            for (Item item : items)
                if (category.equals("1008") || item.categories.contains(category))
                    found.add(item);
        } else if ("search".equals(method)) {
            Pattern term = Pattern.compile(Pattern.quote(field(body, "search")), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            for (Item item : items)
                if (term.matcher(item.title).find())
                    found.add(item);
        } else {
            return "{\"error\":\"unknown method\"}";
        }
        StringBuilder sb = new StringBuilder("{\"result\":[");
        for (int i = (page - 1) * limit; i >= 0 && i < Math.min(found.size(), page * limit); i++) {
            Item item = found.get(i);
            if (sb.charAt(sb.length() - 1) == '}')
                sb.append(',');
            sb.append("{\"id\":\"").append(item.id).append("\",\"views_count\":\"").append(item.views)
                    .append("\",\"title\":\"").append(json(item.title))
                    .append("\",\"image_small\":\"http://img.milli.az/images/300x200/").append(item.id)
                    .append(".png\",\"date\":\"").append(item.date).append("\"}");
        }
        return sb.append("]}").toString();
    }

    private String articlePage(Item item) {
        StringBuilder sb = new StringBuilder();
        sb.append("<h1 class=\"news-title\">").append(escape(item.title)).append("</h1>")
                .append("<span class=\"news-date\">").append(item.date).append("</span>")
                .append("<img class=\"news-image\" src=\"http://img.milli.az/images/600x400/").append(item.id).append(".png\">")
                .append("<div class=\"news-text\"><p>").append(escape(item.text)).append("</p></div>");
        if (item.gallery > 0) {
            sb.append("<div class=\"news-gallery\">");
            for (int i = 1; i <= item.gallery; i++)
                sb.append("<a href=\"http://img.milli.az/images/gallery/").append(item.id).append('-').append(i).append(".png\"></a>");
            sb.append("</div>");
        }
        if (item.video != null)
            sb.append("<iframe class=\"news-video\" src=\"").append(item.video).append("\"></iframe>");
        if (item.commentsOpen)
            sb.append("<ul class=\"comments\">").append(commentRows(item, "0")).append("</ul>");
        return sb.toString();
    }

    /** Rows in the form the app's comment parser reads; replies nest under their parent. */
    private synchronized String commentRows(Item item, String parent) {
        StringBuilder sb = new StringBuilder();
        for (String[] c : item.comments) {
            if (!c[1].equals(parent))
                continue;
            sb.append("<li data-id=\"").append(c[0]).append("\"><span class=\"name\">").append(escape(c[2]))
                    .append("</span><p>").append(escape(c[3])).append("</p><span class=\"date\">").append(c[4]).append("</span>");
            String replies = commentRows(item, c[0]);
            if (!replies.isEmpty())
                sb.append("<ul>").append(replies).append("</ul>");
            sb.append("</li>");
        }
        return sb.toString();
    }

    private synchronized boolean postComment(Map<String, String> form) {
        Item item = find(form.getOrDefault("news_id", ""));
        String author = form.getOrDefault("author", "").trim();
        String text = form.getOrDefault("text", "").trim();
        if (item == null || !item.commentsOpen || author.isEmpty() || text.isEmpty())
            return false;
        String parent = form.getOrDefault("pid", "0");
        item.comments.add(new String[]{String.valueOf(++lastCommentId), parent, author, text,
                new SimpleDateFormat("HH:mm").format(new Date())});
        return true;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2)
                map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return map;
    }

    /** A string or number member of the request, wherever it stands in the JSON text. */
    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|(-?\\d+))").matcher(json);
        if (!m.find())
            return "";
        if (m.group(2) != null)
            return m.group(2);
        StringBuilder sb = new StringBuilder();
        String s = m.group(1);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != '\\') {
                sb.append(c);
                continue;
            }
            char e = s.charAt(++i);
            if (e == 'u') {
                sb.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                i += 4;
            } else {
                sb.append(e == 'n' ? '\n' : e == 't' ? '\t' : e);
            }
        }
        return sb.toString();
    }

    private static String json(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static byte[] html(String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>")
                .getBytes(StandardCharsets.UTF_8);
    }

    /** A small solid PNG whose colour follows the path, so that different images look different. */
    private static byte[] png(String path) throws IOException {
        BufferedImage image = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int x = 0; x < 120; x++)
            for (int y = 0; y < 80; y++)
                image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
