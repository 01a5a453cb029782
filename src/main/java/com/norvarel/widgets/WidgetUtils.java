/*
 * Shared view helpers: a snackbar with the app's regular typeface, and card margins that depend on
 * screen width. The width is compared with 320 dp, converted to pixels with the display density.
 */
package com.norvarel.widgets;

import android.content.res.Resources;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarel.R;
import com.norvarel.util.FontProvider;

public class WidgetUtils {

    private static int getThresholdPx(final Resources res) {
        return dpToPx(res, 320);
    }

    private static int dpToPx(final Resources res, final int dp) {
        // Multiplies by density and truncates, so at density 1.5, 320 dp gives 480 px.
        return (int) (dp * res.getDisplayMetrics().density);
    }

    public static Snackbar makeStyledSnackbar(final View parentView, final CharSequence text,
                                              final int duration) {
        // The snackbar is returned unshown; the caller must call show().
        Snackbar sb = Snackbar.make(parentView, text, duration);
        // Add font to the snack bar.
        TextView snackBarTextView = (TextView) sb.getView().findViewById(
                R.id.snackbar_text);
        snackBarTextView.setTypeface(FontProvider.getRegularTypeface(parentView.getContext()));
        return sb;
    }

    public static RelativeLayout.LayoutParams getCardLayoutParams(Resources res, CardView card) {
        // The cast requires the card to sit in a RelativeLayout, or a ClassCastException is
        // thrown. The params object is the card's own, so setMargins changes it in place.
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams)card.getLayoutParams();

        int margin;
        // Only a width strictly above the threshold gets card_margin; a width of exactly 480 px at
        // density 1.5 uses card_margin_ad.
        if (res.getDisplayMetrics().widthPixels > getThresholdPx(res)) {
            margin = (int)res.getDimension(R.dimen.card_margin);
        } else {
            margin = (int)res.getDimension(R.dimen.card_margin_ad);
        }
        // Left, right and bottom share the chosen margin, and the top is always 0.
        relativeParams.setMargins(margin, 0, margin, margin);

        return relativeParams;
    }
}
