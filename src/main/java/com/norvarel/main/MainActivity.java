/*
 * Main news screen, where a navigation drawer lists categories and choosing one swaps the fragment
 * in the main frame. On creation it sets up analytics and ads, restores a saved fragment if one
 * exists, and reads any view intent into a pending news link. It then builds the drawer and shows
 * the first category. A language menu item flips a stored setting and rebuilds the drawer. Search
 * is hidden while the drawer is open or while category 1 is shown.
 */
package com.norvarel.main;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.norvarel.R;
import com.norvarel.news.NewsListFragment;
import com.norvarel.notification.NotificationAction;
import com.norvarel.notification.NotificationHelper;
import com.norvarel.search.SearchActivity;
import com.norvarel.secondary.SecondaryCategoryFragment;
import com.norvarel.settings.SettingsActivity;
import com.norvarel.util.FontProvider;
import com.norvarel.util.TextFormatter;

public class MainActivity extends AppCompatActivity {

	/**
	 * The fragment in the main frame; restored from saved state in onCreate and saved again in
	 * onSaveInstanceState.
	 */
	private Fragment contentFragment;
	/**
	 * Self reference used by the anonymous listeners and by helpers that need a context.
	 */
	private AppCompatActivity activity;

	private DrawerLayout drawerLayout;
	private RelativeLayout categoriesDrawer;
	private ListView categoriesList;
	private TextView categoriesText;
	private ActionBarDrawerToggle drawerToggle;

	private MenuItem searchItem;
	/**
	 * Handed to the first fragment as "intent_news_link" and cleared in onPause, so fragments
	 * created after the activity resumes get null.
	 */
	private String newsLink;
	private FirebaseAnalytics analytics;

	/**
	 * Must run after analytics is assigned, since the notification branch logs through it.
	 */
	private void handleIntent() {
		Intent intent = getIntent();
		String action = intent.getAction();

		if (Intent.ACTION_VIEW.equals(action)) {
			String link = intent.getData().toString();

			// && binds tighter than ||, so each host prefix is paired with its own ".html" suffix
			// check.
			if (link.startsWith("http://news.milli.az/") && link.endsWith(".html") || link.startsWith("http://news.day.az/") && link.endsWith(".html")) {
				this.newsLink = link;
			} else if (link.startsWith("norvarel://")) {
				this.newsLink = link.replace("norvarel://", "http://");
			} else {
				Toast.makeText(this, LocalizedStrings.getUnsupportedNewsIntentMessage(this.activity), Toast.LENGTH_LONG).show();
			}

		} else if ("start_activity_from_notification".equals(action)){
			analytics.logEvent("app_from_notification", new Bundle());
		}
	}

	/**
	 * When fragmentRestored is true, the saved contentFragment is reused with its own arguments
	 * instead of a new one. In either case the frame is replaced and the drawer closed.
	 */
	private void showCategory(final int position, final boolean fragmentRestored) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		if (!fragmentRestored) {
			Bundle bundle = new Bundle();
			// The ID and name arrays share indices with the drawer rows.
			bundle.putString("url", LocalizedStrings.getCategoryIds(this)[position]);
			bundle.putString("subtitle", LocalizedStrings.getCategoryNames(this)[position]);
			bundle.putString("intent_news_link", this.newsLink);

			// Index 1 gets the secondary-category screen; every other index gets a news list.
			if (position == 1) {
				this.contentFragment = new SecondaryCategoryFragment();
			} else {
				this.contentFragment = new NewsListFragment();
			}

			this.contentFragment.setArguments(bundle);
		}

		fragmentTransaction.replace(R.id.news_main_framelayout, this.contentFragment);
		fragmentTransaction.commit();

		this.drawerLayout.closeDrawer(this.categoriesDrawer);
	}

	/**
	 * Wires the drawer, its toggle, the settings row and category clicks, then loads the
	 * categories. The restored flag is passed straight through to the first showCategory call.
	 */
	private void setupViews(final boolean fragmentRestored) {
		this.activity = this;

		this.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		this.categoriesDrawer = (RelativeLayout) findViewById(R.id.categories_menu_drawer_layout);

		this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
		}
		setTitle(TextFormatter.applyDosisFont(this, getTitle()));

		//Set the drawer toggle as the DrawerListener
		this.drawerToggle = new ActionBarDrawerToggle(this, this.drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

			/** Called when a drawer has settled in a completely closed state. */
			@Override
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
				// Rebuilds the menu so onPrepareOptionsMenu can match search visibility to the
				// drawer state.
				supportInvalidateOptionsMenu();
			}

			/** Called when a drawer has settled in a completely open state. */
			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				supportInvalidateOptionsMenu();
			}
		};
		this.drawerLayout.addDrawerListener(this.drawerToggle);

		this.categoriesList = (ListView) findViewById(R.id.categories_list);
		this.categoriesText = (TextView) findViewById(R.id.news_main_categories_text);

		Typeface tf = FontProvider.getRegularTypeface(this);
		this.categoriesText.setTypeface(tf);

		LinearLayout settingsLayout = (LinearLayout) findViewById(R.id.news_main_settings);
		settingsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent settingsActivity = new Intent(activity, SettingsActivity.class);
				startActivity(settingsActivity);

				drawerLayout.closeDrawer(categoriesDrawer);
			}
		});

		this.categoriesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Passing false builds a fresh fragment even when the current category is tapped
				// again.
				showCategory(position, false);

				// Analytics
				Bundle bundle = new Bundle();
				bundle.putString("category_name", LocalizedStrings.getCategoryNames(activity)[position]);
				analytics.logEvent("category_chosen", bundle);
			}
		});

		loadCategories(fragmentRestored);
	}

	private void openSearch() {
		Intent intent = new Intent(this, SearchActivity.class);
		startActivity(intent);
	}

	/**
	 * Runs at startup and after each language switch, so a switch always returns to category 0
	 * with its row checked.
	 */
	private void loadCategories(final boolean fragmentRestored) {
		this.categoriesText.setText(LocalizedStrings.getCategoriesNavTitle(this));

		CategoriesAdapter adapter = new CategoriesAdapter(this.activity, LocalizedStrings.getCategoryNames(this));
		this.categoriesList.setAdapter(adapter);
		this.categoriesList.setItemChecked(0, true);

		showCategory(0, fragmentRestored);
	}

	@Override
	public void onBackPressed() {

		// An open drawer is closed first; back leaves the activity only when the drawer is already
		// closed.
		if (this.drawerLayout.isDrawerOpen(this.categoriesDrawer)) {
			this.drawerLayout.closeDrawer(this.categoriesDrawer);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Pass the configuration change on to the drawer toggle.
		this.drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_main_layout);

		this.activity = this;
		this.analytics = FirebaseAnalytics.getInstance(this.activity);
		MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");

		if (savedInstanceState != null) {
			// Non-null only if a fragment was saved under this key by onSaveInstanceState.
			this.contentFragment = getSupportFragmentManager().getFragment(savedInstanceState, "com.norvarel.main.fragment_state");
		}

		// handleIntent must set newsLink before setupViews creates the first fragment that reads
		// it.
		NotificationAction.onActivityCreated(this);
		handleIntent();
		setupViews(this.contentFragment != null);
		NotificationHelper.onMainScreenReady(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.list_menu, menu);

		// Kept so the language toggle can retitle search without inflating the menu again.
		this.searchItem = menu.findItem(R.id.main_menu_search);

		MenuItem langItem = menu.findItem(R.id.main_menu_lang);
		langItem.setTitle(LocalizedStrings.getMainMenuLangLabel(this));
		langItem.setIcon(LocalizedStrings.getLangIconRes(this));

		this.searchItem.setTitle(LocalizedStrings.getSearchMenuTitle(this));

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		switch (keyCode) {
		// The hardware menu key toggles the drawer, like the home button.
		case KeyEvent.KEYCODE_MENU:
			if (this.drawerLayout.isDrawerOpen(this.categoriesDrawer)) {
				this.drawerLayout.closeDrawer(this.categoriesDrawer);
			} else {
				this.drawerLayout.openDrawer(this.categoriesDrawer);
			}
			result = true;
			break;

		case KeyEvent.KEYCODE_SEARCH:
			openSearch();
			result = true;
			break;

		default:
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;

		switch (item.getItemId()) {
		case android.R.id.home:
			if (this.drawerLayout.isDrawerOpen(this.categoriesDrawer)) {
				this.drawerLayout.closeDrawer(this.categoriesDrawer);
			} else {
				this.drawerLayout.openDrawer(this.categoriesDrawer);
			}
			result = true;
			break;

		case R.id.main_menu_search:
			openSearch();
			result = true;
			break;

		case R.id.main_menu_lang:
			// After the flip, the item shows the label and icon of the language the next tap would
			// switch to.
			if (LocalizedStrings.isAzeri(this)) {
				item.setTitle(getString(R.string.main_menu_lang_aze));
				item.setIcon(R.drawable.ic_lang_az);
				LocalizedStrings.setAzeri(this, false);
			} else {
				item.setTitle(getString(R.string.main_menu_lang_ru));
				item.setIcon(R.drawable.ic_lang_ru);
				LocalizedStrings.setAzeri(this, true);
			}

			this.searchItem.setTitle(LocalizedStrings.getSearchMenuTitle(this));
			// Rebuilds the drawer with names in the new language and shows a fresh category 0.
			loadCategories(false);
			result = true;
			break;

		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	protected void onPause() {
		this.newsLink = null;

		super.onPause();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// Sync the toggle state after onRestoreInstanceState has occurred.
		this.drawerToggle.syncState();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// If the nav drawer is open, hide action items related to the content view
		boolean isDrawerOpen = this.drawerLayout.isDrawerOpen(this.categoriesDrawer);
		if (isDrawerOpen) {
			menu.findItem(R.id.main_menu_search).setVisible(false);

		} else if (getSupportActionBar() != null && getSupportActionBar().getSubtitle() != null) {
			// Search is hidden when the subtitle matches the localized name at index 1, the index
			// showCategory maps to the secondary screen. With a null subtitle and a closed drawer,
			// visibility is left as it was.
			if (getSupportActionBar().getSubtitle().toString().equalsIgnoreCase(LocalizedStrings.getCategoryNames(this)[1])) {
				menu.findItem(R.id.main_menu_search).setVisible(false);
			} else {
				menu.findItem(R.id.main_menu_search).setVisible(true);
			}
		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		super.onResume();

		NotificationAction.onActivityResumed(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Stored under the same key that onCreate reads back.
		getSupportFragmentManager().putFragment(outState, "com.norvarel.main.fragment_state", this.contentFragment);
	}
}
