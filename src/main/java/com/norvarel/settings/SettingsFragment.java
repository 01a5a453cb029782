/*
 * Builds the framework-based settings list used on API 11 and above. It inflates
 * R.xml.preferences, then looks up each preference by key and replaces its title and summary with
 * text from LocalizedStrings styled by TextFormatter, overriding any text set in the XML. The
 * notification checkbox, Facebook page, app store and rate-us entries forward changes or clicks to
 * ExternalLinks with the hosting activity, and the version entry is display only. Keys and casts
 * must match the XML resource: a missing key makes findPreference return null and the next call
 * throw, and a different element type throws ClassCastException.
 */
package com.norvarel.settings;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;

import com.norvarel.R;
import com.norvarel.main.LocalizedStrings;
import com.norvarel.util.TextFormatter;

/**
 * SettingsFragment
 *
 * SDK Version >= 11
 *
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SettingsFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Needs to be called first
        super.onCreate(savedInstanceState);

        // Load the preferences from an XML resource
        addPreferencesFromResource(R.xml.preferences);

        // Get context
        final Activity activity = getActivity();

        // Notification Category
        PreferenceCategory notificationCategory = (PreferenceCategory) findPreference("notifications");
        // findPreference only sees preferences once the resource above has been inflated, so these
        // lookups must stay after addPreferencesFromResource.
        notificationCategory.setTitle(TextFormatter.applyDosisFontSecondary(getActivity(), LocalizedStrings.getNotificationCategoryTitle(activity)));

        // Notification Preference
        final CheckBoxPreference notificationPreference = (CheckBoxPreference) findPreference("show_notification");
        notificationPreference.setTitle(TextFormatter.applyDosisFontSecondary(getActivity(), LocalizedStrings.getNotificationTitle(activity)));
        notificationPreference.setSummary(TextFormatter.applyDosisFontSecondary(getActivity(), LocalizedStrings.getNotificationSummary(activity)));
        // A change listener, not a click listener: it runs when the box is toggled, before the new
        // value is saved, and opens the notification settings in either direction.
        notificationPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Open Notification Settings
                ExternalLinks.openNotificationSettings(activity);
                // true lets the checkbox store newValue; returning false would keep the old
                // checked state.
                return true;
            }
        });

        // About Category
        PreferenceCategory aboutCategory = (PreferenceCategory) findPreference("about");
        aboutCategory.setTitle(TextFormatter.applyDosisFontSecondary(getActivity(), LocalizedStrings.getAboutCategoryTitle(activity)));

        // Facebook Page Preference
        Preference fbPagePreference = findPreference("fb_page");
        fbPagePreference.setTitle(TextFormatter.applyDosisFontSecondary(getActivity(), LocalizedStrings.getAboutFacebookTitle(activity)));
        // Each listener uses the final activity reference taken in onCreate, not a fresh
        // getActivity() call at click time.
        fbPagePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Open facebook page
                ExternalLinks.openFacebookPage(activity);
                // false reports the click as not handled, so after ExternalLinks runs the
                // framework still starts any intent the XML attaches to this preference.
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
        // No listener is set, so tapping the version row does nothing beyond default handling.
        versionPreference.setTitle(TextFormatter.applyDosisFontSecondary(getActivity(), LocalizedStrings.getAboutTitle(activity)));
        versionPreference.setSummary(TextFormatter.applyDosisFontSecondary(getActivity(), LocalizedStrings.getAboutSummary(activity)));

    }
}
