/*
 * Static helpers shared by the screens: the splash dialog, text direction, hiding rows, toasts,
 * links, asset images, and a private preferences file named config that keeps the paid flag and
 * the bookmarks.
 */
package ir.fenlero.borstejaratelktonik;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.SDTCOStyle.Layers.Model;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Config {

	/**
	 * Held statically so startSplash, called separately, can close it; Splash overwrites the
	 * reference without closing an earlier dialog.
	 */
	static Dialog splash = null;

	public static void Splash(Context context) {
		splash = new Dialog(context, android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
		TextView name = new TextView(context);
		name.setGravity(Gravity.CENTER);
		name.setTextSize(32);
		name.setText(R.string.app_name);
		splash.setContentView(name);
		// Not cancellable, so back can't close it; only startSplash does.
		splash.setCancelable(false);
		splash.show();
	}

	public static void startSplash(Activity activity) {
		if (splash != null)
			splash.dismiss();
		splash = null;
	}

	public static boolean DirRTL() {
		// True for a right-to-left default locale such as fa.
		return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
	}

	public static List<Model> getUnHides(List<Model> list) {
		// A new list in the same order; the input is left unchanged and an empty input gives an
		// empty list.
		List<Model> shown = new ArrayList<Model>();
		for (Model m : list)
			if (!m.Hide)
				shown.add(m);
		return shown;
	}

	public static void showToastDefault(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	public static void OpenURL(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static String GetText(Context context, int id) {
		return context.getString(id);
	}

	public static String getPackageName() {
		return "ir.fenlero.borstejaratelktonik";
	}

	public static Bitmap getBitmapFromAsset(Context context, String path) throws IOException {
		InputStream in = context.getAssets().open(path);
		// decodeStream returns null for data it can't decode; a missing asset makes open throw
		// IOException.
		Bitmap bitmap = BitmapFactory.decodeStream(in);
		in.close();
		return bitmap;
	}

	static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	public static void setPayOK(Context context) {
		// commit writes before returning, so a check right after sees the flag.
		prefs(context).edit().putBoolean("pay", true).commit();
	}

	public static boolean CheckExistBookmark(Context context, Model m) {
		// Keyed by the row's Id, so rows sharing an Id share one bookmark; nothing here clears it.
		return prefs(context).getBoolean("bookmark_" + m.Id, false);
	}

	public static void SetBookmark(Context context, Model m) {
		prefs(context).edit().putBoolean("bookmark_" + m.Id, true).commit();
	}
}
