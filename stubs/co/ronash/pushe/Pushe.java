// Stand-in for the push notification service's client library, which no registry here serves:
// it only logs that the app asked for push, and receives nothing.
package co.ronash.pushe;

import android.content.Context;
import android.util.Log;

public class Pushe {

	public static void initialize(Context context, boolean showDialog) {
		Log.i("Pushe", "initialize " + context.getPackageName());
	}
}
