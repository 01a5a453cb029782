/*
 * Builds the support-library settings list used below API 11, with the same keys, localized titles
 * and listeners as SettingsFragment, so a change to one must be copied to the other to keep both
 * API paths alike. The support library calls onCreatePreferences during fragment creation. It
 * inflates R.xml.preferences, then looks up each preference by key and gives it LocalizedStrings
 * text styled by TextFormatter, and the interactive entries forward to ExternalLinks with the
 * hosting activity. A key missing from the XML makes findPreference return null and the next
 * setter throw, and a wrong element type throws ClassCastException.
 */
package com.norvarel.settings;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceCategory;
import android.support.v7.preference.PreferenceFragmentCompat;

import com.norvarel.R;
import com.norvarel.main.LocalizedStrings;
import com.norvarel.util.TextFormatter;

/**
 * Old SettingsFragment
 *
 *  Support for SDK < 11
 *
 */
public class SettingsFragmentCompat extends PreferenceFragmentCompat {


    /**
     * onCreatePreferences is abstract in PreferenceFragmentCompat, so no super call is needed
     * here, unlike onCreate in SettingsFragment.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Load the preferences from an XML resource
        setPreferencesFromResource(R.xml.preferences, rootKey);

        // Get context
        final Activity activity = getActivity();

        // Notification Category
        PreferenceCategory notificationCategory = (PreferenceCategory) findPreference("notifications");
        // setPreferencesFromResource with a null rootKey inflates the whole hierarchy; a non-null
        // rootKey roots it at the screen with that key, and lookups for keys outside it return
        // null.
        notificationCategory.setTitle(TextFormatter.applyDosisFontSecondary(getActivity(), LocalizedStrings.getNotificationCategoryTitle(activity)));

        // Notification Preference
        final CheckBoxPreference notificationPreference = (CheckBoxPreference) findPreference("show_notification");
        notificationPreference.setTitle(TextFormatter.applyDosisFontSecondary(getActivity(), LocalizedStrings.getNotificationTitle(activity)));
        notificationPreference.setSummary(TextFormatter.applyDosisFontSecondary(getActivity(), LocalizedStrings.getNotificationSummary(activity)));
        // Runs before the checkbox saves the new value, and opens the notification settings
        // whichever way the box is toggled.
        notificationPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Open Notification Settings
                ExternalLinks.openNotificationSettings(activity);
                // true accepts the toggle, so the checkbox state is persisted.
                return true;
            }
        });

        // About Category
        PreferenceCategory aboutCategory = (PreferenceCategory) findPreference("about");
        aboutCategory.setTitle(TextFormatter.applyDosisFontSecondary(getActivity(), LocalizedStrings.getAboutCategoryTitle(activity)));

        // Facebook Page Preference
        Preference fbPagePreference = findPreference("fb_page");
        fbPagePreference.setTitle(TextFormatter.applyDosisFontSecondary(getActivity(), LocalizedStrings.getAboutFacebookTitle(activity)));
        fbPagePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Open facebook page
                ExternalLinks.openFacebookPage(activity);
                // false leaves the click unhandled, so the preference's default click handling
                // runs after ExternalLinks.
                return false;
            }
        });

        // App Store Preference
        Preference appStorePreference = findPreference("app_store");
        appStorePreference.setTitle(TextFormatter.applyDosisFontSecondary(getActivity(), LocalizedStrings.getAppStoreTitle(activity)));
        appStorePreference.setSummary(TextFormatter.applyDosisFontSecondary(getActivity(), LocalizedStrings.getAppStoreSummary(activity)));
        appStorePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Open app store
                ExternalLinks.openAppStore(activity);
                return false;
            }
        });

        // Rate Us Preference
        Preference rateUsPreference = findPreference("rate_us");
        rateUsPreference.setTitle(TextFormatter.applyDosisFontSecondary(getActivity(), LocalizedStrings.getRateUsTitle(activity)));
        rateUsPreference.setSummary(TextFormatter.applyDosisFontSecondary(getActivity(), LocalizedStrings.getRateUsSummary(activity)));
        rateUsPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Rate the app
                ExternalLinks.openRateUs(activity);
                return false;
            }
        });

        // Version Preference
        Preference versionPreference = findPreference("version");
        // The version row gets text only; it has no listener.
        versionPreference.setTitle(TextFormatter.applyDosisFontSecondary(getActivity(), LocalizedStrings.getAboutTitle(activity)));
        versionPreference.setSummary(TextFormatter.applyDosisFontSecondary(getActivity(), LocalizedStrings.getAboutSummary(activity)));
    }

}
