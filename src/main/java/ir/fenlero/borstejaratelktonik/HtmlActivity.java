/*
 * Shows a local HTML page from the app's assets in a WebView. The page comes from the static
 * model, which callers must set before launching this screen. model.Text becomes the title, and
 * model.e.URL picks the asset folder. A cancellable progress dialog shows while a page loads.
 * Cancelling it stops the load, and the client hides it when loading finishes or fails. A new
 * instance finishes any earlier one recorded in the static context, so one HTML screen stays open
 * at a time.
 */
package ir.fenlero.borstejaratelktonik;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.SDTCOStyle.Layers.Model;

public class HtmlActivity extends Activity {

	public static Model model;
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_html);
		// Finishing the previous instance keeps a single HTML screen alive. context then points at
		// this one, and the cancel listener and error handler use it for toasts and opening links.
		if (context != null)
			((Activity) context).finish();
		context = this;
		setTitle(model.Text);
		// The last argument makes the dialog cancelable, so pressing back runs the cancel listener
		// below.
		progressDialog = ProgressDialog.show(this, null, null, false, true);
		progressDialog.setContentView(new ProgressBar(this));
		progressDialog.setOnCancelListener(cancel);
		webView = findViewById(R.id.Web_WebView);
		webView.getSettings().setJavaScriptEnabled(true);

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Config.showToastDefault(HtmlActivity.this, description);

			}
		});
		webView.setWebViewClient(client);
		webView.loadUrl("file:///android_asset/html/" + model.e.URL + "/index.html");
	}

	ProgressDialog progressDialog;

	static Context context = null;

	DialogInterface.OnCancelListener cancel = new DialogInterface.OnCancelListener() {

		@Override
		public void onCancel(DialogInterface dialog) {
			webView.stopLoading();
			Config.showToastDefault(context, getResources().getString(R.string.stop));

		}
	};

	WebViewClient client = new WebViewClient() {
		@Override
		public void onPageFinished(WebView view, String url) {
			progressDialog.dismiss();
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			progressDialog.show();
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Any certificate error aborts the request instead of letting it proceed.
			handler.cancel();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			progressDialog.dismiss();
			Config.showToastDefault(context, "Err " + errorCode + ": " + description);

			// hand the link to another app
			if (errorCode == WebViewClient.ERROR_UNSUPPORTED_SCHEME) {
				try {
					// Failures when handing the URL to another app are ignored; the toast above
					// has already reported the error.
					Config.OpenURL(context, failingUrl);

				} catch (Exception e) {

				}

			}

			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	};

}
