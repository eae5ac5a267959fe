/*
 * Shows each Model's text as a row and opens a screen by the row's type on click; Open is static
 * and also serves the menu and header. The chosen screen's row is handed over through that
 * screen's static field before it starts, so each open replaces what the previous one set.
 */
package ir.fenlero.borstejaratelktonik;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.SDTCOStyle.Layers.Model;

import java.util.List;

public class RowAdapter extends ArrayAdapter<Model> {

	String search;

	public RowAdapter(Context context, List<Model> list, String search) {
		super(context, R.layout.row, list);
		this.search = search;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base adapter inflates R.layout.row or reuses convertView; the row layout's root must
		// be a TextView.
		TextView row = (TextView) super.getView(position, convertView, parent);
		final Model m = getItem(position);
		row.setText(m.Text);
		row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Open(getContext(), m, search);
			}
		});
		return row;
	}

	/**
	 * Opens a row, a menu entry or a header entry by its type.
	 */
	public static void Open(Context context, Model m, String search) {
		Class<?> screen;
		switch (m.Type) {
		case list:
			ListActivity.ML = m;
			screen = ListActivity.class;
			break;
		case page:
			PageActivity.M = m;
			screen = PageActivity.class;
			break;
		case html:
			HtmlActivity.model = m;
			screen = HtmlActivity.class;
			break;
		case image:
			ImageViewActivity.Image = m.e.URL;
			ImageViewActivity.AlowShare = Extensions.AlowShare;
			screen = ImageViewActivity.class;
			break;
		default:
			screen = PayActivity.class;
		}
		// The search text rides along for PageActivity's highlighting; other screens receive it
		// too.
		context.startActivity(new Intent(context, screen).putExtra(PageActivity.BUNDLE_COLOR_SEARCH, search));
	}
}
