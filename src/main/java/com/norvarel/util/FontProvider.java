package com.norvarel.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's two Dosis typefaces, loaded once from assets/fonts. Bold serves titles and headlines,
 * regular serves body text and dates.
 */
public class FontProvider {

    private static Typeface regular;
    private static Typeface bold;

    public static synchronized Typeface getRegularTypeface(Context context) {
        if (regular == null)
            regular = Typeface.createFromAsset(context.getAssets(), "fonts/Dosis-Regular.ttf");
        return regular;
    }

    public static synchronized Typeface getBoldTypeface(Context context) {
        if (bold == null)
            bold = Typeface.createFromAsset(context.getAssets(), "fonts/Dosis-Bold.ttf");
        return bold;
    }
}
