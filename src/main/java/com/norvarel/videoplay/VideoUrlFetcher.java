package com.norvarel.videoplay;

import android.os.AsyncTask;

import java.util.Arrays;
import java.util.Collections;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

/**
 * VideoUrlFetcher
 *
 * Resolves video url
 *
 */
public class VideoUrlFetcher extends AsyncTask<String, Void, String> {

    /**
     * Results pass through fields rather than the task result. doInBackground always returns null,
     * and onPostExecute reads urls, qualityNames and document on the main thread.
     */
    private String[] urls;
    private String[] qualityNames;
    /**
     * Must be set before execute, because deliverResult calls it without a null check.
     */
    private Callback callback;
    /**
     * Non-null only if a page download completed. deliverResult uses it to tell "no source" from
     * "failed".
     */
    private Document document;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        String source = params[0];
        return resolveUrl(source);
    }

    @Override
    protected void onPostExecute(String result) {
        deliverResult(result);
    }

    /**
     * Dispatch by url prefix; only the first argument is used. Day.az and Daytube links containing
     * "view=" go to the episode player, the others to the embed page. Anything unmatched is read
     * as a page of source tags.
     */
    protected String resolveUrl(String... sources) {

        // Single source
        String source = sources[0];

        // Daytube.az or Day.az
        if (source.startsWith("http://video.day.az/")
                || source.startsWith("http://daytube.az/")
                || source.startsWith("http://az.daytube.az/")
                || source.startsWith("https://video.day.az/")
                || source.startsWith("https://daytube.az/")
                || source.startsWith("https://az.daytube.az/")) {

            // Not <day.az> link
            if(!source.contains("view=")){
                extractDaytubeUrl(source);
            }
            // <day.az> link
            else{
                extractDayAzUrl(source);
            }
        }

        // Azadliq RFE/RL
        else if (source.startsWith("http://azadliq.share.rferl.org/")
                ||source.startsWith("https://azadliq.share.rferl.org/")) {
            extractSingleSource(source);
        }

        // Gazetevatan Video Galeri
        else if (source.startsWith("http://videogaleri.gazetevatan.com/")){
            extractContentPath(source);
        }

        // Default: Expect sources list
        else {
            extractSources(source);
        }
        return null;
    }

    public void setCallback(Callback callback){
        this.callback = callback;
    }

    protected void deliverResult(String data) {

        // If the first url is missing or empty, onNoSource is called when a page was loaded and
        // onFailed when nothing was downloaded. For example, a Gazetevatan page with no media path
        // leaves urls null with document set, which gives onNoSource.
        if(urls == null || urls.length == 0 || urls[0] == null || urls[0].length() == 0){
            // We know for sure, that there is no source
            if(document != null){
                callback.onNoSource();
            }
            // It is not a server problem, but we don't know
            else{
                callback.onFailed();
            }
        }else{
            // Notify
            callback.onSourcesReady(urls, qualityNames);
        }
    }

    /**
     * extractDaytubeUrl
     *
     * Extracts video url from the page
     *
     * @param url video url
     *
     */
    private void extractDaytubeUrl(String url){
        urls = new String[1];

        // replace changes every occurrence of "videos" in the url, not only the path segment.
        try {

            // Morph
            url = url.replace("videos", "embed");

            document = Jsoup.connect(url)
                    .timeout(15000)
                    .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                    .referrer("http://www.google.com")
                    .get();

            String html = document.toString();
            String search = "http://daytube.az/get_file/";

            // Each else-if reassigns search inside its condition. The != null test is always true
            // and only makes the matched prefix available to that branch.
            if(html.contains(search)){
                // The end is the first ".mp4" after the prefix, and +4 keeps the extension. For
                // example, a prefix at 100 and ".mp4" at 140 give substring(100, 144). With no
                // ".mp4" after it, substring throws and urls[0] stays null.
                urls[0] = html.substring(html.indexOf(search), html.indexOf(".mp4", html.indexOf(search)) + 4);
            }else if((search = "https://daytube.az/get_file/") != null && html.contains(search)){
                urls[0] = html.substring(html.indexOf(search), html.indexOf(".mp4", html.indexOf(search)) + 4);
            }else if((search = "http://daytube.az/az/get_file/") != null && html.contains(search)){
                urls[0] = html.substring(html.indexOf(search), html.indexOf(".mp4", html.indexOf(search)) + 4);
            }else if((search = "https://daytube.az/az/get_file/") != null && html.contains(search)){
                urls[0] = html.substring(html.indexOf(search), html.indexOf(".mp4", html.indexOf(search)) + 4);
            }else if((search = "http://az.daytube.az/get_file/") != null && html.contains(search)){
                urls[0] = html.substring(html.indexOf(search), html.indexOf(".mp4", html.indexOf(search)) + 4);
            }else if((search = "https://az.daytube.az/get_file/") != null && html.contains(search)){
                urls[0] = html.substring(html.indexOf(search), html.indexOf(".mp4", html.indexOf(search)) + 4);
            }else{
                // Cause exception
                urls[0] = html.substring(html.indexOf("asjkbdakjsdbakjsdbjasd"));
            }

        }catch (Exception e){
            // Any failure leaves urls[0] null. Whether document was set decides between onNoSource
            // and onFailed.
            e.printStackTrace();
        }

    }

    /**
     * extractDayAzUrl
     *
     * Extracts video url of<day.az> link
     *
     * @param url video url
     *
     */
    private void extractDayAzUrl(String url){

        urls = new String[1];

        try {
            // Takes everything after "view=": "...?view=123" gives video_id=123. Any parameters
            // after it are carried along.
            String newUrl = "http://video.day.az/service/episode_player/?video_id="
                    + url.substring(url.indexOf("view=")+5)
                    + "&embed=1&autoplay=1&";
            document = Jsoup.connect(newUrl).timeout(15000).get();
            System.out.println(document);
            urls[0] = document.select("source").attr("src");

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * extractContentPath
     *
     * Extracts the path of the first media from an XML document
     *
     * @param url page url
     *
     */
    private void extractContentPath(String url){

        try {

            document = Jsoup.connect(url)
                    .timeout(15000)
                    .parser(Parser.xmlParser())
                    .get();

            // Get first media
            Elements elements = document.select("content media[path]");

            // urls is assigned only for a non-empty path. Otherwise it stays null and
            // deliverResult reports no source.
            if(elements != null && elements.size() > 0){
                String link = elements.first().attr("path");

                // Is content path correct?
                if(link != null && link.length() > 0){
                    urls = new String[1];
                    urls[0] = link;
                }

            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void extractSources(String url){

        try {

            document = Jsoup.connect(url).timeout(15000).get();
            Elements elements = document.select("source[src]");

            // Create urls array
            urls = new String[elements.size()];
            // Zero matches give an empty array, which deliverResult reports as no source.
            for (int i = 0; i < elements.size(); i++) {
                urls[i] = elements.get(i).attr("src");
            }

            // Change the order
            Collections.reverse(Arrays.asList(urls));

            // Fill in quality names based on file names
            qualityNames = new String[urls.length];
            // Arrays.asList writes through, so the reverse above reorders urls itself.
            // VideoPlayActivity treats index 0 as the lowest quality and the last index as the
            // highest.
            for (int i = 0; i < urls.length; i++) {
                // Takes the three characters before ".mp4": "clip_720.mp4" gives "720p". A src
                // without "mp4" makes substring throw; urls stays filled and qualityNames is
                // dropped, which keeps the quality menu hidden.
                qualityNames[i] = urls[i].substring(urls[i].indexOf("mp4")-4, urls[i].indexOf("mp4")-1) + "p";
            }

        }catch (Exception e){
            qualityNames = null;
            e.printStackTrace();
        }
    }

    /**
     * Uses the src of the first source tag only and sets no quality names, so the quality menu
     * stays hidden.
     */
    private void extractSingleSource(String url){

        urls = new String[1];

        try {

            // Get document
            document = Jsoup.connect(url).timeout(15000).get();

            // Set array
            urls[0] = document.select("source[src]").attr("src");

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Exactly one method is called per execution, on the main thread from onPostExecute.
     */
    public interface Callback {
        public void onSourcesReady(String[] urls, String[] names);
        public void onNoSource();
        public void onFailed();
    }

}
