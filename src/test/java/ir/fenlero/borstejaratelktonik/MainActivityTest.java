/*
 * Robolectric tests of the main screen as it starts from the bundled data. Each test first clears
 * the static lists and splash flag, which outlive a single activity, then opens the app through
 * Start.open. The expectations rest on that data: five rows in the file with one hidden, the shown
 * ones being page, list, html and image rows in that order, a menu whose second entry opens the
 * pay screen and a header whose first entry opens an about page.
 */
package ir.fenlero.borstejaratelktonik;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.SDTCOStyle.Layers.Parser;

import java.io.File;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	MainActivity main;

	@Before
	public void open() {
		MainActivity.listModel.clear();
		SDTCOActivity.listMenu.clear();
		SDTCOActivity.listHeader.clear();
		MainActivity.showedSplash = false;
		main = Start.open();
	}

	/**
	 * Builds the row's view straight from the adapter and clicks it, so RowAdapter's click code
	 * runs without a layout pass; returns the started intent, or null if none started.
	 */
	static Intent click(SDTCOActivity screen, int row) {
		ListView list = screen.findViewById(R.id.listView1);
		list.getAdapter().getView(row, null, list).performClick();
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void startShowsRowsNotHiddenClosesSplashAndStartsPush() {
		ListView list = main.findViewById(R.id.listView1);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("تجارت الکترونیک", main.getTitle());
		// The splash dialog has been closed by the time setup and idling finish.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(ShadowLog.getLogsForTag("Pushe").isEmpty());
	}

	@Test
	public void rowsOpenByTypeAndListShowsRowsNotHidden() {
		assertEquals(PageActivity.class.getName(), click(main, 0).getComponent().getClassName());
		assertEquals("بورس چیست", PageActivity.M.Text);
		// ListActivity reads its row from the static field the click set, so building it from the
		// returned intent is enough.
		ListActivity list = Robolectric.buildActivity(ListActivity.class, click(main, 1)).setup().get();
		assertEquals("آموزش‌ها", list.getTitle());
		assertEquals(2, ((ListView) list.findViewById(R.id.listView1)).getAdapter().getCount());
		assertEquals(ImageViewActivity.class.getName(), click(list, 1).getComponent().getClassName());
	}

	@Test
	public void menuAndHeaderOpenTheirEntriesInTextDirectionOrder() {
		shadowOf(main).clickMenuItem(1);
		assertEquals(PayActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		ViewGroup header = main.findViewById(R.id.header);
		assertEquals("درباره", ((TextView) header.getChildAt(0)).getText());
		header.getChildAt(0).performClick();
		assertEquals("about", HtmlActivity.model.e.URL);
		// A right-to-left locale reverses the header, so the list entry comes first.
		Locale.setDefault(new Locale("fa"));
		open();
		header = main.findViewById(R.id.header);
		assertEquals("آموزش‌ها", ((TextView) header.getChildAt(0)).getText());
	}

	@Test
	public void musicPlaysAndRepeats() {
		android.media.MediaPlayer first = MainActivity.player;
		assertTrue(MainActivity.IsPlayingPlayer());
		// Completion swaps in a new player that is playing again, which is how repeat shows here.
		shadowOf(first).invokeCompletionListener();
		assertNotSame(first, MainActivity.player);
		assertTrue(MainActivity.IsPlayingPlayer());
	}

	@Test
	public void exitAsksFirst() {
		main.finish();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertFalse(main.isFinishing());
		main.finish();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work posted on confirm before checking that music stopped and the statics were
		// cleared.
		shadowOf(main.getMainLooper()).idle();
		assertTrue(main.isFinishing());
		assertFalse(MainActivity.IsPlayingPlayer());
		assertTrue(MainActivity.listModel.isEmpty() && SDTCOActivity.listHeader.isEmpty());
		assertFalse(MainActivity.showedSplash);
	}

	@Test
	public void parserRefusesBadRows() throws JSONException {
		Parser parser = new Parser(main, "datas/data.json");
		assertEquals(5, parser.getCountRows());
		// A non-object element and an unknown type both end in JSONException.
		assertThrows(JSONException.class, () -> parser.getRow(0, new JSONArray("[1]")));
		assertThrows(JSONException.class, () -> parser.getRow(0, new JSONArray("[{\"text\":\"a\",\"type\":\"video\"}]")));
	}

	@Test
	public void htmlRowLoadsBundledPageAndHandlesCancelAndErrors() {
		HtmlActivity html = Robolectric.buildActivity(HtmlActivity.class, click(main, 2)).setup().get();
		// The html row's url names a folder under the html assets whose index.html is loaded.
		assertEquals("file:///android_asset/html/about/index.html", shadowOf(html.webView).getLastLoadedUrl());
		html.progressDialog.cancel();
		shadowOf(html.getMainLooper()).idle();
		assertEquals(html.getString(R.string.stop), ShadowToast.getTextOfLatestToast());
		// -10 is the unsupported-scheme code; the toast shows code and description, and the URL is
		// handed on to another activity as its data.
		html.client.onReceivedError(html.webView, WebViewClient.ERROR_UNSUPPORTED_SCHEME, "scheme", "tel:1");
		assertEquals("Err -10: scheme", ShadowToast.getTextOfLatestToast());
		assertEquals(Uri.parse("tel:1"), shadowOf(html).getNextStartedActivity().getData());
	}

	@Test
	public void imageRowShowsImageAndSharesACopy() {
		ImageViewActivity image = Robolectric.buildActivity(ImageViewActivity.class, click(main, 3)).setup().get();
		View share = image.findViewById(R.id.ImageView_shareBTN);
		assertEquals(View.VISIBLE, share.getVisibility());
		share.performClick();
		// The started intent is a chooser wrapping ACTION_SEND, whose stream points at a non-empty
		// copy of the image.
		Intent send = shadowOf(image).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri copy = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(new File(copy.getPath()).length() > 0);
		Extensions.AlowShare = false;
		image = Robolectric.buildActivity(ImageViewActivity.class, click(main, 3)).setup().get();
		// Restored before the assertion so a failure can't leave sharing off for later tests; the
		// click already ran with it off.
		Extensions.AlowShare = true;
		assertEquals(View.GONE, image.findViewById(R.id.ImageView_shareBTN).getVisibility());
	}
}
