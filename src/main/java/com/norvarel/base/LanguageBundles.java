/*
 * Builds the analytics parameter bundle: key sys_lang is set to "AZE" when LocalizedStrings
 * reports Azeri, and to "RUS" otherwise.
 */
package com.norvarel.base;

import android.app.Activity;
import android.os.Bundle;

import com.norvarel.main.LocalizedStrings;

public class LanguageBundles {

    public static Bundle createLanguageBundle(Activity activity) {
        String language = LocalizedStrings.isAzeri(activity) ? "AZE" : "RUS";
        Bundle bundle = new Bundle();
        bundle.putString("sys_lang", language);
        return bundle;
    }
}
