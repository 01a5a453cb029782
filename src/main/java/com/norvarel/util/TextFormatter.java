/*
 * Text helpers that wrap a whole CharSequence in a TypefaceSpan using the bold or regular font
 * from FontProvider. They also convert HTML with the API available on the running Android version
 * and read the app's version name.
 */
package com.norvarel.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;

import com.norvarel.widgets.TypefaceSpan;

public class TextFormatter {

    public static SpannableString applyDosisFont(Context context, CharSequence input) {
        Typeface font = FontProvider.getBoldTypeface(context);
        SpannableString styledText = new SpannableString(input);
        // The span runs from index 0 to the full length, so the whole text uses the font;
        // EXCLUSIVE_EXCLUSIVE leaves text later inserted at either edge unstyled.
        styledText.setSpan(new TypefaceSpan("Dosis", font), 0, styledText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styledText;
    }

    public static SpannableString applyDosisFontSecondary(Context context, CharSequence input) {
        Typeface font = FontProvider.getRegularTypeface(context);
        SpannableString styledText = new SpannableString(input);
        styledText.setSpan(new TypefaceSpan("Dosis", font), 0, styledText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styledText;
    }

    public static Spanned fromHtmlCompat(String input) {
        // The two-argument fromHtml exists from API 24 (N) on; older devices use the one-argument
        // form, whose behavior the legacy mode matches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(input, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(input);
        }
    }

    public static String getAppVersion(Context context) {
        // Returned only when the package lookup throws.
        String result = "1.0.0";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            result = pInfo.versionName;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
