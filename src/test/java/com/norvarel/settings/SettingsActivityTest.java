/*
 * Checks SettingsActivity's preference screen. The fragment in the settings frame shows the
 * version summary and the link titles. The notification switch opens the system's per-app
 * notification settings. Each link preference starts an ACTION_VIEW intent whose data string
 * click() returns. Listeners are called directly, so each step sees exactly the intent its
 * listener started.
 */
package com.norvarel.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.provider.Settings;

import com.norvarel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void eachEntryOpensItsPage() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.settings_frame);

        Preference version = fragment.findPreference("version");
        assertEquals("Versiya 1.0.0", version.getSummary().toString());
        assertEquals("Facebook səhifəmiz", fragment.findPreference("fb_page").getTitle().toString());

        Preference notification = fragment.findPreference("show_notification");
        // Switching notifications to false does more than store a value: the listener starts the
        // system notification settings for this package.
        notification.getOnPreferenceChangeListener().onPreferenceChange(notification, false);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.getAction());
        assertEquals("com.norvarel", intent.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        assertEquals("https://www.facebook.com/norvarel", click(activity, fragment, "fb_page"));
        assertEquals("market://search?q=pub:Norvarel", click(activity, fragment, "app_store"));
        assertEquals("market://details?id=com.norvarel", click(activity, fragment, "rate_us"));
    }

    /**
     * Checks that the started intent is a VIEW action, then returns its data.
     * getNextStartedActivity takes each intent off the queue, so the next call sees only the next
     * preference's intent.
     */
    private static String click(SettingsActivity activity, PreferenceFragment fragment, String key) {
        Preference preference = fragment.findPreference(key);
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }
}
