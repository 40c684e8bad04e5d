/*
 * Opens one content screen in a single fragment slot, choosing the fragment from a source-type
 * string. onCreate takes the URL, title, type strings and a URL list from the intent extras, else
 * from saved state, else takes the URL from the intent's data URI. It then resolves a relative URL
 * against the "base" row of the config provider, sets up the toolbar, and commits the chosen
 * fragment into fragment_placeholder. Back and the toolbar home button both close it with a
 * slide-to-right animation.
 */
package elnevo.zennebex.de.apppublishing;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import elnevo.zennebex.de.apppublishing.fragments.FeedbackFragment;
import elnevo.zennebex.de.apppublishing.fragments.ListContentFragment;
import elnevo.zennebex.de.apppublishing.fragments.MyDownloadsRefactored;
import elnevo.zennebex.de.apppublishing.fragments.PremiumFragment;
import elnevo.zennebex.de.apppublishing.fragments.RatingFragment;
import elnevo.zennebex.de.apppublishing.fragments.ScannerFragment;
import elnevo.zennebex.de.apppublishing.fragments.WebViewFragment;
import elnevo.zennebex.de.apppublishing.utils.AppUtils;
import elnevo.zennebex.de.apppublishing.utils.NetworkUtils;
import elnevo.zennebex.de.apppublishing.utils.TrackingManager;
import elnevo.zennebex.de.apppublishing.utils.contracts.ConfigContract;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Hosts a single content fragment, chosen by the source type passed in the intent.
 */
public class ContentActivity extends BaseActivity {

	private static final String TAG = "ContentActivity";

	/**
	 * These are extra URLs handed to WebViewFragment; fixUrls makes them absolute before use.
	 */
	private ArrayList<String> shownUrls = new ArrayList<>();
	private String srcType, type;
	private String title;
	private String urlToData;
	/**
	 * Cached base URL for fixUrls; the empty string means it has not been found yet.
	 */
	private String baseUrl = "";

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Phones are locked to portrait, while tablets keep the system orientation.
		if (!AppUtils.INSTANCE.isTablet(getApplicationContext())) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		final Intent startIntent = getIntent();
		setContentView(R.layout.activity_content);
		final Bundle bundle = startIntent.getExtras();

		// Intent extras take priority, so the saved-state branch only runs when the intent carries
		// no extras at all.
		if (bundle != null) {
			urlToData = bundle.getString("URL");
			title = bundle.getString("title", "");
			srcType = bundle.getString("SOURCE_TYPE", null);
			type = bundle.getString("type", null);

			final Serializable listSerializable = bundle.getSerializable("urls_list");
			// The list is copied item by item and only String entries are kept, so a missing key
			// or a list of other types leaves shownUrls empty.
			if (listSerializable instanceof ArrayList) {
				for (final Object listItem : (ArrayList) listSerializable) {
					if (listItem instanceof String) {
						shownUrls.add((String) listItem);
					}
				}
			}
		} else if (savedInstanceState != null) {
			urlToData = savedInstanceState.getString("URL");
			title = savedInstanceState.getString("title", "");
			srcType = savedInstanceState.getString("SOURCE_TYPE");
			type = savedInstanceState.getString("type", null);

			final Serializable listSerializable = savedInstanceState.getSerializable("urls_list");
			if (listSerializable instanceof ArrayList) {
				for (final Object listItem : (ArrayList) listSerializable) {
					if (listItem instanceof String) {
						shownUrls.add((String) listItem);
					}
				}
			}
		}

		// Falls back to the intent's data URI when no URL was found in either bundle.
		if (urlToData == null) {
			final Uri paramUrl = startIntent.getData();
			if (paramUrl != null) {
				urlToData = paramUrl.toString();
			}
		}

		// Relative URLs are resolved against the configured base URL
		if (urlToData != null && !urlToData.startsWith("http")) {
			// This local variable shadows the field, so the field stays empty here and fixUrls
			// runs its own query.
			String baseUrl = null;
			Cursor cursor = getContentResolver().query(ConfigContract.UrlEntry.CONTENT_URI,
					new String[]{"VALUE"},
					"KEY= ?",
					new String[]{"base"},
					null);

			if (cursor != null) {
				// With no "base" row, baseUrl stays null and the relative URL is kept unchanged.
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					baseUrl = cursor.getString(cursor.getColumnIndex("VALUE"));
				}
				cursor.close();
			}

			if (baseUrl != null) {
				// For example, a stored value like issues/12 is combined with the base by
				// buildNetworkUri, while any value starting with http, https included, skips this
				// step.
				urlToData = NetworkUtils.INSTANCE.buildNetworkUri(baseUrl, urlToData).toString();
			}
		}

		final Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		final Drawable drawable = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
		drawable.setColorFilter(getResources().getColor(R.color.toolbar_icon_color), PorterDuff.Mode.SRC_ATOP);
		getSupportActionBar().setHomeAsUpIndicator(drawable);
		AppUtils.INSTANCE.colorizeToolbar(toolbar, R.color.toolbar_icon_color, this, null);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		Fragment fragmentToShow = null;

		// Type index 0 is matched against both srcType and type; because equals is called on the
		// constant, a null srcType or type simply fails the test.
		if (Constants.NAVIGATION_ITEM_TYPES[0].equals(srcType) ||
				Constants.NAVIGATION_ITEM_TYPES[0].equals(type)) {
			shownUrls = fixUrls(shownUrls);
			fragmentToShow = WebViewFragment.newInstance(urlToData, shownUrls);
		} else if (srcType != null && srcType.equals(Constants.NAVIGATION_ITEM_TYPES[2])) {
			fragmentToShow = PremiumFragment.newInstance();
		} else if (srcType != null && srcType.equals(Constants.NAVIGATION_ITEM_TYPES[6])) {
			fragmentToShow = ScannerFragment.newInstance();
		} else if (srcType != null && srcType.equals(Constants.NAVIGATION_ITEM_TYPES[3])) {
			fragmentToShow = FeedbackFragment.newInstance();
		} else if (srcType != null && srcType.equals(Constants.NAVIGATION_ITEM_TYPES[4])) {
			fragmentToShow = RatingFragment.newInstance();
		} else if (srcType != null && srcType.equals(Constants.NAVIGATION_ITEM_TYPES[18])) {
            fragmentToShow = new MyDownloadsRefactored();
        } else {
			// Any other or missing source type falls back to a list fragment built from the title
			// and the URL.
			fragmentToShow = ListContentFragment.newInstance(title, urlToData, false);
		}

		// replace removes whatever is already in fragment_placeholder, including a fragment the
		// system restored on recreation.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragment_placeholder, fragmentToShow).commit();

		setToolbarTitle(title);

		setDateToToolbar();
	}

	/**
	 * Returns a new list in the same order, where each entry not beginning with http is resolved
	 * against the base URL and absolute entries are copied unchanged.
	 */
	private ArrayList<String> fixUrls(final ArrayList<String> shownUrls) {
		final ArrayList<String> arrayList = new ArrayList<>();

		// The provider is queried only while the cache is empty, so a missing row means the query
		// is repeated on the next call.
		if (baseUrl.equals("")) {
			Cursor cursor = this.getContentResolver().query(ConfigContract.UrlEntry.CONTENT_URI,
					new String[]{"VALUE"},
					"KEY = ?",
					new String[]{"base"},
					null);

			if (cursor != null) {
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					baseUrl = cursor.getString(cursor.getColumnIndex("VALUE"));
				}
				cursor.close();
			}
		}

		for (String link : shownUrls) {
			if (!link.startsWith("http")) {
				link = NetworkUtils.INSTANCE.buildNetworkUri(baseUrl, link).toString();
			}
			arrayList.add(link);
		}

		return arrayList;
	}

	@Override
	public void onBackPressed() {
		// overridePendingTransition runs after finish so that the slide applies to this activity's
		// exit.
		finish();
		overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
		super.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == android.R.id.home) {
			TrackingManager.getInstance().trackEventNew(this, "navbar",
					"click_left_item",
					"navbar_back",
					0);
			finish();

			overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		outState.putString("URL", urlToData);
		outState.putString("title", title);
		// The source type is stored with putSerializable and read back in onCreate with getString.
		// type is not saved, so it is null after a restore from this bundle.
		outState.putSerializable("SOURCE_TYPE", srcType);
		// After the web view branch this list has already been through fixUrls, so its restored
		// entries are absolute.
		outState.putSerializable("urls_list", shownUrls);
		super.onSaveInstanceState(outState);
	}

}
