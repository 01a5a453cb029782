/*
 * Shows images from a list of paths passed in the starting intent as a full-screen, swipeable
 * pager, opening at the requested position. Page changes and the previous/next buttons move
 * through the pager. Each change updates a 1-based "n of total" count and disables whichever
 * button sits at an end of the list. On creation it logs a screen event and starts loading an
 * interstitial ad. That ad may be shown when the activity is destroyed, subject to a frequency
 * counter.
 */
package com.norvarel.imageshow;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.norvarel.R;
import com.norvarel.base.LanguageBundles;
import com.norvarel.util.AdFrequencyCounter;
import com.norvarel.util.FontProvider;
import com.norvarel.util.TextFormatter;
import com.norvarel.widgets.DisableViewPager;

import java.util.List;

public class FullViewActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * Read from the intent in onCreate; its size drives both the count text and the end-of-list
	 * button states.
	 */
	private List<String> imagePaths;
	private TextView countText;
	private ImageButton leftButton, rightButton;
	private DisableViewPager pager;
	private com.google.android.gms.ads.InterstitialAd interstitialAd;

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// Reverses the left-in/left-out transition applied in onCreate, so leaving slides the
		// opposite way.
		overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
	}

	@Override
	public void onClick(View v) {
		// Buttons only step the pager by one page; the resulting page change reaches
		// onPageSelected, which updates the count and button states.
		if (v.getId() == R.id.image_pager_left) {
			pager.setCurrentItem(pager.getCurrentItem() - 1);

		} else if (v.getId() == R.id.image_pager_right) {
			pager.setCurrentItem(pager.getCurrentItem() + 1);

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_pager);
		overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		setTitle(TextFormatter.applyDosisFont(this, getTitle()));

		// Analytics
		FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
		Bundle analyticsBundle = LanguageBundles.createLanguageBundle(this);
		firebaseAnalytics.logEvent("screen_gallery_full", analyticsBundle);

		this.pager = (DisableViewPager) findViewById(R.id.image_fullview_pager);
		RelativeLayout pagerBottom = (RelativeLayout) findViewById(R.id.image_pager_bottom);
		this.countText = (TextView) findViewById(R.id.image_pager_text);
		Typeface tf = FontProvider.getBoldTypeface(this);
		this.countText.setTypeface(tf);
		this.leftButton = (ImageButton) findViewById(R.id.image_pager_left);
		this.rightButton = (ImageButton) findViewById(R.id.image_pager_right);
		this.leftButton.setOnClickListener(this);
		this.rightButton.setOnClickListener(this);

		Intent i = getIntent();
		// Defaults to the first image when the intent has no position extra.
		int position = i.getIntExtra("position", 0);
		this.imagePaths = i.getStringArrayListExtra("fullViewImagePath");

		ImagePagerAdapter adapter = new ImagePagerAdapter(this, this.imagePaths, pagerBottom);

		this.pager.setAdapter(adapter);
		// The listener is added only after the initial page is set, so onPageSelected does not run
		// for it; the count and button states below are therefore set by hand.
		this.pager.setCurrentItem(position);
		this.pager.addOnPageChangeListener(this);

		// The count is 1-based: position 2 in a list of 5 paths is shown through the string
		// resource as 3 of 5.
		this.countText.setText(getString(R.string.full_image_view_count, position + 1, this.imagePaths.size()));

		if (position == 0) {
			this.leftButton.setEnabled(false);
			this.leftButton.setImageResource(R.drawable.ic_action_previous_item_dis);
		}
		// With a single image, position 0 meets both checks and both buttons start disabled.
		if (position + 1 == this.imagePaths.size()) {
			this.rightButton.setEnabled(false);
			this.rightButton.setImageResource(R.drawable.ic_action_next_item_dis);
		}

		interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.admob_photo_interstitial));

		// Registers two test devices so that those devices are served test ads by this request.
		com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().addTestDevice("1D2AB6D90B31BF543F87A2609F89C6B6").addTestDevice("404612C2B3275E56DEE06254820DBCA8").build();
		interstitialAd.loadAd(adRequest);

	}

	@Override
	protected void onDestroy() {
		// The interstitial is offered as the screen is torn down, not while images are being
		// browsed.
		showInterstitialAd();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;

		switch (item.getItemId()) {
		// The Up arrow behaves exactly like back, including the reverse slide.
		case android.R.id.home:
			onBackPressed();
			result = true;
			break;

		default:
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageSelected(int position) {
		// Same 1-based count as in onCreate; selecting index 4 of 5 shows 5 of 5 and disables the
		// next button.
		this.countText.setText(getString(R.string.full_image_view_count, position + 1, this.imagePaths.size()));

		if (position + 1 == this.imagePaths.size()) {
			this.rightButton.setEnabled(false);
			this.rightButton.setImageResource(R.drawable.ic_action_next_item_dis);
		} else {
			this.rightButton.setEnabled(true);
			this.rightButton.setImageResource(R.drawable.ic_action_next_item);
		}
		if (position == 0) {
			this.leftButton.setEnabled(false);
			this.leftButton.setImageResource(R.drawable.ic_action_previous_item_dis);
		} else {
			this.leftButton.setEnabled(true);
			this.leftButton.setImageResource(R.drawable.ic_action_previous_item);
		}
	}

	/**
	 * Nothing is shown unless the ad has finished loading, and the frequency counter is consulted
	 * only once an ad is ready.
	 */
	public void showInterstitialAd() {
		if (interstitialAd != null && interstitialAd.isLoaded()) {
			if (AdFrequencyCounter.isEveryFifthInterstitial(this)) {
				interstitialAd.show();
			}
		}
	}
}
