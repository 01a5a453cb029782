/*
 * Hosts the settings screen: onCreate inflates the layout, enables the action-bar up arrow, logs a
 * screen event, restyles the title, then fills the settings_frame container with a preference
 * fragment chosen by API level. SettingsFragment serves API 11 and above through the framework
 * fragment manager, and SettingsFragmentCompat serves older releases through the support manager.
 * The up arrow enabled here produces the android.R.id.home item that onOptionsItemSelected turns
 * into a back press.
 */
package com.norvarel.settings;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.norvarel.R;
import com.norvarel.base.LanguageBundles;
import com.norvarel.util.TextFormatter;

/**
 * Settings
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before findViewById below, otherwise settings_frame is not yet in the hierarchy
        // and containerLayout is null.
        setContentView(R.layout.activity_settings);

        // Configure action bar
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        FirebaseAnalytics.getInstance(this).logEvent("screen_settings", LanguageBundles.createLanguageBundle(this));

        // Set text font
        setTitle(TextFormatter.applyDosisFont(this, getTitle()));

        // Get the container layout
        FrameLayout containerLayout = (FrameLayout) findViewById(R.id.settings_frame);

        // Use appropriate fragment depending on SDK version
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){

            // Instantiate the fragment
            SettingsFragment fragment = new SettingsFragment();

            // Insert the fragment
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // replace rather than add leaves one fragment in the container, even when the system
            // has already restored one from savedInstanceState.
            transaction.replace(containerLayout.getId(), fragment);
            transaction.commit();
        } else {

            // Instantiate the old fragment
            SettingsFragmentCompat fragment = new SettingsFragmentCompat();

            // Insert the old fragment
            android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
            // The v4 fragment must go through the support manager; the framework manager above
            // cannot hold it.
            android.support.v4.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(containerLayout.getId(), fragment);
            transaction.commit();
        }
    }

    /**
     * onOptionsItemSelected
     *
     * Handles Options Items
     *
     * @param item selected item
     * @return true or false
     *
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Goes back
            case android.R.id.home:
                // Returning true marks the up arrow as consumed, so the screen closes the same way
                // as the system back button.
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
