/*
 * Checks the request bodies JsonRequests builds: a category id and page become a "categories/news"
 * call, while one special category id and free search terms become "search" calls. Each test
 * parses the returned string back with org.json and reads the method, the id and the params.
 */
package com.norvarel.newsurl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

public class JsonRequestsTest {

    @Test
    public void aCategoryAsksForOnePageOfItsNews() throws Exception {
        String body = JsonRequests.buildCategoryRequest("3", 2);
        // The raw text is checked before parsing because the body carries the slash escaped as
        // "\/", and parsing turns it back into a plain slash, which would hide the escaping.
        assertTrue(body, body.contains("\"method\":\"categories\\/news\""));
        JSONObject request = new JSONObject(body);
        assertEquals("categories/news", request.getString("method"));
        assertEquals(2, request.getInt("id"));
        JSONObject params = request.getJSONObject("params");
        assertEquals("3", params.getString("cat_id"));
        // The page is compared as the int 2 but the limit as the string "30", so the two params
        // keep different JSON types in the body.
        assertEquals(2, params.get("page"));
        assertEquals("30", params.get("limit"));
    }

    @Test
    public void videoNewsAndSearchesAreSearchRequests() throws Exception {
        // The id "11111111" does not ask for a category page; it becomes a search for a fixed term
        // and gets request id 5.
        JSONObject video = new JSONObject(JsonRequests.buildCategoryRequest("11111111", 1));
        assertEquals("search", video.getString("method"));
        assertEquals("ВИДЕО", video.getJSONObject("params").getString("search"));
        assertEquals(5, video.getInt("id"));

        // The quotes inside the term come back intact after parsing, and the page passes through
        // as given.
        JSONObject search = new JSONObject(JsonRequests.buildSearchRequest("\"metro\"", 3));
        assertEquals("\"metro\"", search.getJSONObject("params").getString("search"));
        assertEquals(3, search.getJSONObject("params").get("page"));
    }
}
