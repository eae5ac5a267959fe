/*
 * Opens PageActivity on the first row of the bundled data with search extras and checks the
 * paragraph list: three paragraphs, the third holding the search word twice and the second not at
 * all, so filtering leaves two. Recreation and the bookmark option are covered too.
 */
package ir.fenlero.borstejaratelktonik;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.widget.ListView;
import android.widget.TextView;

import com.SDTCOStyle.Layers.Parser;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PageActivityTest {

	ActivityController<PageActivity> open(String search, boolean only) throws JSONException {
		// The screen reads its row from this static field, not from the intent.
		PageActivity.M = new Parser(RuntimeEnvironment.getApplication(), "datas/data.json").getRow(0, null);
		Intent intent = new Intent().putExtra(PageActivity.BUNDLE_COLOR_SEARCH, search);
		if (only)
			intent.putExtra(PageActivity.BUNDLE_ONLY_SEARCH, true);
		return Robolectric.buildActivity(PageActivity.class, intent).setup();
	}

	static Spanned paragraph(PageActivity page, int i) {
		ListView list = page.findViewById(R.id.About_mainListView);
		// Builds the paragraph's view through the adapter to read its spanned text.
		return (Spanned) ((TextView) list.getAdapter().getView(i, null, list)).getText();
	}

	static int marks(Spanned text) {
		return text.getSpans(0, text.length(), BackgroundColorSpan.class).length;
	}

	@Test
	public void paragraphsShowWithoutMarks() throws JSONException {
		PageActivity page = open(null, false).get();
		assertEquals("بورس چیست", page.getTitle());
		assertEquals(3, page.listView.getAdapter().getCount());
		assertEquals(0, marks(paragraph(page, 2)));
	}

	@Test
	public void eachOccurrenceOfSearchIsMarked() throws JSONException {
		PageActivity page = open("سهام", false).get();
		assertEquals(3, page.listView.getAdapter().getCount());
		Spanned text = paragraph(page, 2);
		BackgroundColorSpan[] spans = text.getSpans(0, text.length(), BackgroundColorSpan.class);
		assertEquals(2, spans.length);
		// The second span starts at the last occurrence, so both matches are marked, not the first
		// one twice.
		assertEquals(text.toString().lastIndexOf("سهام"), text.getSpanStart(spans[1]));
		assertEquals(0, marks(paragraph(page, 1)));
	}

	@Test
	public void onlyParagraphsHoldingSearchShow() throws JSONException {
		PageActivity page = open("سهام", true).get();
		assertEquals(2, page.listView.getAdapter().getCount());
	}

	@Test
	public void marksSurviveRecreation() throws JSONException {
		// recreate runs onCreate again with the same intent, so the marks come back from the
		// extras.
		PageActivity page = open("سهام", false).recreate().get();
		assertEquals(2, marks(paragraph(page, 2)));
	}

	@Test
	public void bookmarkedPageOpensWithoutTheOption() throws JSONException {
		PageActivity page = open("", false).get();
		// The click stores the bookmark; a new page on the same row then builds its menu without
		// the option.
		assertTrue(shadowOf(page).clickMenuItem(R.string.bookmark));
		assertTrue(Config.CheckExistBookmark(page, PageActivity.M));
		page = open("", false).get();
		assertNull(shadowOf(page).getOptionsMenu().findItem(R.string.bookmark));
	}
}
