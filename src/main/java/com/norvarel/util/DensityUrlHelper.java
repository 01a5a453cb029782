/*
 * Adjusts image URLs by screen density: on screens with a density of 2.0 or higher, the path
 * segment holding the first "x" is removed.
 */
package com.norvarel.util;

import android.content.Context;

public class DensityUrlHelper {

    public static String resolveDensityUrl(Context context, String url) {
        float density = context.getResources().getDisplayMetrics().density;
        return density >= 2.0 ? removeResolutionSegment(url) : url;
    }

    /**
     * "/img/640x480/a.jpg" gives "/img/a.jpg", because the text from the last "/" before the first
     * "x" up to the next "/" is dropped. With no "x", or no "/" after it, substring throws and the
     * URL comes back unchanged.
     */
    public static String removeResolutionSegment(final String url) {
        String newUrl = url;
        try {
            String partOne = url.substring(0, url.indexOf("x"));
            String partTwo = url.substring(url.indexOf("x"), url.length());
            partOne = partOne.substring(0, partOne.lastIndexOf("/"));
            partTwo = partTwo.substring(partTwo.indexOf("/"), partTwo.length());
            newUrl = partOne + partTwo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newUrl;
    }
}
