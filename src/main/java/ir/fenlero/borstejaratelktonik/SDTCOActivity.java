/*
 * Base for the app's screens: a subclass calls SetLayout, then the two-argument onCreate, which
 * shows that layout under the app name. The options menu lists the static listMenu, each item's id
 * being its index, plus a bookmark item on page screens; menu and header entries open through
 * RowAdapter.Open.
 */
package ir.fenlero.borstejaratelktonik;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SDTCOStyle.Layers.Model;

import java.util.ArrayList;
import java.util.List;

public class SDTCOActivity extends Activity {

	/**
	 * Static, so every screen shows the same menu and header; the tests clear them between runs.
	 */
	public static List<Model> listMenu = new ArrayList<Model>();
	public static List<Model> listHeader = new ArrayList<Model>();
	public static MediaPlayer mediaPlayer = null;

	int layout;
	String title;
	boolean bookmark;

	protected void SetLayout(int layout) {
		this.layout = layout;
	}

	/**
	 * bookmark: the screen offers to bookmark its page.
	 */
	protected void onCreate(Bundle savedInstanceState, boolean bookmark) {
		super.onCreate(savedInstanceState);
		this.bookmark = bookmark;
		title = getString(R.string.app_name);
		// layout must have been set by SetLayout before this call.
		setContentView(layout);
	}

	public String getTitleSDTCO() {
		return title;
	}

	public void setTitleSDTCO(String title) {
		this.title = title;
		setTitle(title);
	}

	public void SetMenu() {
		invalidateOptionsMenu();
	}

	public void SetHeader() {
		// The layout must hold R.id.header; each call appends, so a second call doubles the
		// entries.
		LinearLayout header = findViewById(R.id.header);
		for (final Model m : listHeader) {
			TextView item = (TextView) LayoutInflater.from(this).inflate(R.layout.row, header, false);
			item.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			item.setTextColor(Color.WHITE);
			item.setText(m.Text);
			item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					RowAdapter.Open(SDTCOActivity.this, m, "");
				}
			});
			header.addView(item);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The item id is a string resource id, which doesn't collide with the small index ids
		// below.
		if (bookmark && this instanceof PageActivity)
			menu.add(0, R.string.bookmark, 0, R.string.bookmark);
		for (int i = 0; i < listMenu.size(); i++)
			menu.add(0, i, 0, listMenu.get(i).Text);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.string.bookmark) {
			Config.SetBookmark(this, PageActivity.M);
			bookmark = false;
			invalidateOptionsMenu();
		} else
			RowAdapter.Open(this, listMenu.get(item.getItemId()), "");
		return true;
	}
}
