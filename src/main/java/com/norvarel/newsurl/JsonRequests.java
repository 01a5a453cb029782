/*
 * Builds JSON-RPC 2.0 request bodies as strings for category listings and text searches, each
 * asking for one page of 30 items. Each builder returns an empty string if building the JSON
 * throws.
 */
package com.norvarel.newsurl;

import org.json.JSONObject;

public class JsonRequests {

	/**
	 * A search with a fixed term, shaped like buildSearchRequest, that stands in for a category
	 * listing.
	 */
	private static String buildDefaultSearchRequest(final int page) {
		String result = "";

		try {
			JSONObject req = new JSONObject();
			req.put("jsonrpc", "2.0");
			req.put("method", "search");

			JSONObject params = new JSONObject();
			params.put("search", "\u0412\u0418\u0414\u0415\u041e");
			params.put("page", page);
			// The limit is sent as the string "30", while page is sent as a number.
			params.put("limit", "30");

			req.put("params", params);
			req.put("id", 5);

			result = req.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public static String buildCategoryRequest(final String categoryId, final int page) {
		String result = "";

		// This sentinel ID switches to the fixed-term search; categoryId must be non-null, since
		// equals is called on it.
		if (categoryId.equals("11111111")) { // Video News
			result = buildDefaultSearchRequest(page);

		} else {
			try {
				JSONObject req = new JSONObject();
				req.put("jsonrpc", "2.0");
				// The literal holds one backslash before the slash; toString turns it into three
				// before the slash, which the replace below reduces back to one.
				req.put("method", "categories\\/news");

				JSONObject params = new JSONObject();
				params.put("cat_id", categoryId);
				params.put("page", page);
				params.put("limit", "30");

				req.put("params", params);
				// The JSON-RPC id is 2 for category requests and 5 for both search builders.
				req.put("id", 2);

				// toString() escapes the method name again; collapse the three backslashes back into one
				result = req.toString().replace("\\\\\\", "\\");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	public static String buildSearchRequest(final String query, final int page) {
		String result = "";

		try {
			JSONObject req = new JSONObject();
			req.put("jsonrpc", "2.0");
			req.put("method", "search");

			JSONObject params = new JSONObject();
			// The query is placed as given; JSONObject escapes it when serialized.
			params.put("search", query);
			params.put("page", page);
			params.put("limit", "30");

			req.put("params", params);
			req.put("id", 5);

			result = req.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

}
