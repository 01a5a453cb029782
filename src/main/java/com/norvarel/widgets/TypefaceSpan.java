package com.norvarel.widgets;

import android.graphics.Typeface;
import android.text.TextPaint;

/**
 * Draws and measures the spanned text in the given typeface, which need not be a system family.
 */
public class TypefaceSpan extends android.text.style.TypefaceSpan {

    private final Typeface typeface;

    public TypefaceSpan(String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTypeface(typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(typeface);
    }
}
