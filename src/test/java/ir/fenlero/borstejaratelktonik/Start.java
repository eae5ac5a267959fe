/*
 * open is shared with MainActivityTest, which calls it after clearing the statics; start prints
 * the title, then every row, menu title and header entry, so a run shows what the main screen
 * holds.
 */
package ir.fenlero.borstejaratelktonik;

import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.SDTCOStyle.Layers.Model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The host's part of starting the app under Robolectric: opens MainActivity, lets the parse
 * finish and prints what the main screen shows. Run by README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	static MainActivity open() {
		// AsyncTasks run inline so the data parse ends inside setupActivity.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// the device's media engine
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		// Runs work posted to the main looper during setup.
		shadowOf(main.getMainLooper()).idle();
		return main;
	}

	@Test
	public void start() {
		MainActivity main = open();
		System.out.println("title: " + main.getTitle());
		ListAdapter rows = ((ListView) main.findViewById(R.id.listView1)).getAdapter();
		for (int i = 0; i < rows.getCount(); i++)
			System.out.println("row: " + ((Model) rows.getItem(i)).Text);
		Menu menu = shadowOf(main).getOptionsMenu();
		for (int i = 0; i < menu.size(); i++)
			System.out.println("menu: " + menu.getItem(i).getTitle());
		ViewGroup header = main.findViewById(R.id.header);
		for (int i = 0; i < header.getChildCount(); i++)
			System.out.println("header: " + ((TextView) header.getChildAt(i)).getText());
	}
}
