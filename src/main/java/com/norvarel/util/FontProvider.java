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

    public static Typeface getPrimaryTypeface(Context context) {
        return getRegularTypeface(context);
    }

    public static Typeface getSecondaryTypeface(Context context) {
        return getBoldTypeface(context);
    }

    public static Typeface getHeadlineFont(Context context) {
        return getBoldTypeface(context);
    }

    public static Typeface getDateFont(Context context) {
        return getRegularTypeface(context);
    }

    public static Typeface getPrimaryFont(Context context) {
        return getRegularTypeface(context);
    }

    public static Typeface getSecondaryFont(Context context) {
        return getBoldTypeface(context);
    }

    public static Typeface getTypeface(Context context) {
        return getRegularTypeface(context);
    }
}
