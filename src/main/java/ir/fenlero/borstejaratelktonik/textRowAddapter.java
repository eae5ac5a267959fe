/*
 * Shows a page's paragraphs, optionally only those holding the search text, and marks each
 * occurrence of that text with a background color.
 */
package ir.fenlero.borstejaratelktonik;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class textRowAddapter extends ArrayAdapter<String> {

	String search;
	boolean onlySearch;

	public textRowAddapter(Context context, List<String> paragraphs, String search, boolean onlySearch) {
		super(context, R.layout.row, new ArrayList<String>());
		this.search = search;
		this.onlySearch = onlySearch;
		for (String p : paragraphs)
			if (!onlySearch || !marked() || p.contains(search))
				add(p);
	}

	boolean marked() {
		return search != null && search.length() > 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) super.getView(position, convertView, parent);
		String text = getItem(position);
		SpannableString marks = new SpannableString(text);
		// Each search starts after the previous match, so matches never overlap: in aaa, aa is
		// marked once.
		for (int i = marked() ? text.indexOf(search) : -1; i >= 0; i = text.indexOf(search, i + search.length()))
			marks.setSpan(new BackgroundColorSpan(0xFFFFEB3B), i, i + search.length(), 0);
		row.setText(marks);
		return row;
	}
}
