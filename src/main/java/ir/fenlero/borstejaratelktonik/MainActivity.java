/*
 * Runs the home screen. On first creation, a background task parses JSON assets for the main rows,
 * menu and header. It then fills the list, starts background music, and shows the menu, header and
 * splash. Parsed models live in static lists, so a later instance reuses them instead of parsing
 * again. Music plays from an asset through a shared static MediaPlayer, which other screens can
 * stop or query through the static helpers. Leaving goes through an exit confirmation, which
 * clears the shared state so the next launch parses again.
 */
package ir.fenlero.borstejaratelktonik;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import co.ronash.pushe.Pushe;

import com.SDTCOStyle.Layers.Model;
import com.SDTCOStyle.Layers.Parser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MainActivity extends SDTCOActivity {

	public static Context context = null;

	public static List<Model> listModel = new ArrayList<Model>();
	public static Parser parser;
	public static boolean showedSplash = false;

	@Override
	protected void onStart() {
		// context already refers to this activity here, because onCreate runs before onStart.
		if (Extensions.UsingPushNotification())
			Pushe.initialize(context, true);
		super.onStart();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		SetLayout(R.layout.activity_main);
		super.onCreate(savedInstanceState, true);
		context = this;
		// showedSplash is static, so the splash shows once per run until the confirmed exit resets
		// it.
		if (!showedSplash) {
			showedSplash = true;
			Config.Splash(context);
		}
		setTitle(getTitleSDTCO());
		// An empty list means nothing is cached yet. Otherwise the cached lists are shown without
		// parsing, and music is not restarted.
		if (listModel.size() == 0) {
			new ParseTask().execute();
		} else {
			RowAdapter rowAddAdapter = new RowAdapter(this, Config.getUnHides(listModel), "");
			ListView listView = findViewById(R.id.listView1);
			listView.setAdapter(rowAddAdapter);
			SetMenu();
			SetHeader();
			Config.startSplash(this);

		}

	}

	static MediaPlayer player = null;

	public static void StopPlayer() {
		if (player != null && player.isPlaying())
			player.stop();
	}

	public static boolean IsPlayingPlayer() {
		return (player != null && player.isPlaying());
	}

	void Play() {
		// Any previous player is released first. This first player is released and replaced a few
		// lines below before it is used, so the looping flag set here is lost.
		if (player != null)
			player.release();
		player = new MediaPlayer();
		player.setLooping(Extensions.MusicRepeat());
		try {
			AssetFileDescriptor afd = getAssets().openFd("medias/" + Extensions.Music());
			player.release();
			player = new MediaPlayer();
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer arg0) {
					// With repeat on, each completion builds a fresh player through Play.
					if (Extensions.MusicRepeat())
						Play();
					else
						StopPlayer();
				}
			});
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			player.prepare();
			player.start();

		} catch (IOException e) {
			// A missing or unreadable music asset releases the player and leaves player null, which
			// StopPlayer and IsPlayingPlayer accept.
			player.release();
			player = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private class ParseTask extends AsyncTask<String, Void, Object> {

		@Override
		protected Object doInBackground(String... args) {

			listModel.clear();

			parser = new Parser(MainActivity.this, "datas/data.json");

			// Rows that fail to parse are skipped, so listModel can hold fewer entries than the
			// file has rows.
			for (int i = 0; i < parser.getCountRows(); i++) {
				try {
					listModel.add(parser.getRow(i, null));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			parser = new Parser(MainActivity.this, "menu/menu.json");

			for (int i = 0; i < parser.getCountRows(); i++) {
				try {
					listMenu.add(parser.getRow(i, null));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			parser = new Parser(MainActivity.this, "title/title.json");

			// header order follows the text direction
			for (int i = Config.DirRTL() ? 0 : parser.getCountRows() - 1; Config.DirRTL() ? i < parser
					.getCountRows() : i >= 0; i += (Config.DirRTL() ? 1 : -1)) {
				// For three rows, right-to-left adds indexes 0, 1, 2 and left-to-right adds 2, 1,
				// 0. A row that fails to parse gets an empty html Model, so header positions stay
				// aligned.
				try {
					listHeader.add(parser.getRow(i, null));
				} catch (JSONException e) {

					Model m = new Model("", false, "", Model.eventType.html, null);
					listHeader.add(m);
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// Runs on the UI thread after parsing; music starts only on this path.
			RowAdapter rowAddAdapter = new RowAdapter(MainActivity.this, Config.getUnHides(listModel), "");
			ListView listView = findViewById(R.id.listView1);
			listView.setAdapter(rowAddAdapter);
			Play();
			SetMenu();
			SetHeader();
			Config.startSplash(MainActivity.this);
		}
	}

	@Override
	public void finish() {

		// The activity closes only after the user confirms. The listener stops both players,
		// empties the static lists and resets the splash flag, then finishOK does the real finish.
		Extensions.ConfirmExit(this, MainActivity.this, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				StopPlayer();
				listModel.clear();
				listMenu.clear();
				listHeader.clear();
				if (mediaPlayer != null && mediaPlayer.isPlaying())
					mediaPlayer.stop();
				showedSplash = false;
				finishOK();

			}
		});

	}

	/**
	 * Skips the confirmation by calling the base finish directly.
	 */
	public void finishOK() {

		super.finish();
	}

}
