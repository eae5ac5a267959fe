/*
 * Shows the text of the static model M as a paragraph list, optionally highlighting a search term.
 * On first creation, the term and an only-search flag come from intent extras. After recreation
 * they come from saved state, and onSaveInstanceState writes them back from the adapter. A new
 * instance finishes the previous one held in the static context.
 */
package ir.fenlero.borstejaratelktonik;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.SDTCOStyle.Layers.Model;

public class PageActivity extends SDTCOActivity {

	static boolean animRight = false;
	static Context context = null;
	ListView listView;
	public static Model M;

	
static	String BUNDLE_COLOR_SEARCH="search_bundle";
static	String BUNDLE_ONLY_SEARCH="search_parag_bundle";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		SetLayout(R.layout.activity_page);
		if (context != null)
			((Activity) context).finish();
		context = this;
		
		
		// The flag passed to the base class is true only when M is not already bookmarked.
		super.onCreate(savedInstanceState, !Config.CheckExistBookmark(this,M));
		
		setTitleSDTCO(getTitleSDTCO());

		String ColorSearch = "";

		boolean OnlySearch = false;

		// On first creation the search options come from the intent; after recreation they are
		// restored from saved state.
		if (savedInstanceState == null) {
			Bundle extras = getIntent().getExtras();
			if (extras == null) {
				ColorSearch = "";
			} else {
				
				// getString yields null when the extra is absent, and that value reaches the
				// adapter unchanged.
				ColorSearch = extras.getString(BUNDLE_COLOR_SEARCH);

				if (extras.containsKey(BUNDLE_ONLY_SEARCH))
					OnlySearch = extras.getBoolean(BUNDLE_ONLY_SEARCH);

			}
		} else {
			ColorSearch = savedInstanceState.getString(BUNDLE_COLOR_SEARCH);
			OnlySearch = savedInstanceState.getBoolean(BUNDLE_ONLY_SEARCH);
		}


		listView = findViewById(R.id.About_mainListView);
		setTitleSDTCO(M.Text);
		textRowAddapter adap = new textRowAddapter(this, M.e.Page, ColorSearch, OnlySearch);
		listView.setAdapter(adap);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(BUNDLE_COLOR_SEARCH, ((textRowAddapter) listView.getAdapter()).search);
		outState.putBoolean(BUNDLE_ONLY_SEARCH, ((textRowAddapter) listView.getAdapter()).onlySearch);
	}

	@Override
	public void finish() {

		super.finish();
	}

}
