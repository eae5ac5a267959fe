/*
 * Static switches and texts read by other screens: the store key, the pay product and its message,
 * image sharing, push and music, and a confirm-before-exit dialog.
 */
package ir.fenlero.borstejaratelktonik;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * The app's settings.
 */
public class Extensions {

	// The store's public key for this app (base64); the pay screen closes while it is empty.
	public static String RSA = "";
	public static String PayMessage = "با خرید نسخه کامل به همه بخش‌های برنامه دسترسی خواهید داشت.";
	public static String PayName = "full_version";
	/**
	 * Copied into ImageViewActivity each time an image row opens, so a change affects only later
	 * openings.
	 */
	static boolean AlowShare = true;

	public static boolean UsingPushNotification() {
		return true;
	}

	public static String Music() {
		return "music.wav";
	}

	public static boolean MusicRepeat() {
		return true;
	}

	public static void ConfirmExit(Context context, Activity activity, final View.OnClickListener yes) {
		new AlertDialog.Builder(activity).setMessage(R.string.exit)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// yes gets a null view; the negative button only closes the dialog.
						yes.onClick(null);
					}
				}).setNegativeButton(R.string.no, null).show();
	}
}
