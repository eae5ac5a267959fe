/*
 * Shows one image from the app's assets in a zoomable view. When the static AlowShare flag is set,
 * it also offers a share button. Callers set the static Image asset path and AlowShare before
 * launching. Sharing writes the asset as a bitmap to the Download folder on external storage, then
 * sends that file through the system chooser. A new instance finishes the one held in the static
 * context.
 */
package ir.fenlero.borstejaratelktonik;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.io.FileOutputStream;

public class ImageViewActivity extends Activity {

	static Context context = null;

	SubsamplingScaleImageView image;
	ImageSource is;
	static boolean AlowShare = false;
	static String Image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (context != null)
			((Activity) context).finish();
		context = this;
		setContentView(R.layout.activity_imageview);
		SubsamplingScaleImageView imageView = findViewById(R.id.ImageView_image);
		// load the image file from assets
		is = ImageSource.asset(Image);
		imageView.setImage(is);
		ImageButton shareBTN = findViewById(R.id.ImageView_shareBTN);
		// Brings the button in front so it stays above the full-screen image view.
		shareBTN.bringToFront();
		if (!AlowShare) {
			shareBTN.setVisibility(View.GONE);

		}
	}

	public void ShareImage(View view) {
		// Sharing needs both the flag and a non-empty Image. save returns an empty string on
		// failure, and in that case no intent is sent.
		if (AlowShare && !"".equals(Image)) {
			String localPath = save();
			if ("".equals(localPath))
				return;
			Uri bmpUri = Uri.fromFile(new File(localPath));
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.setType("image/jpeg");
			shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
			startActivity(Intent.createChooser(shareIntent, Config.GetText(context, R.string.share_image)));
		}
	}

	String save() {

		String file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download";
		File dir = new File(file_path);
		if (!dir.exists())
			dir.mkdirs();
		// For package name a.b and Image photo.jpg, the file is Download/a.b_photo.jpg.
		File file = new File(dir, Config.getPackageName() + "_" + Image);
		try (FileOutputStream fOut = new FileOutputStream(file)) {

			Bitmap b = Config.getBitmapFromAsset(context, Image);
			b.compress(Bitmap.CompressFormat.PNG, 85, fOut);
			fOut.flush();
			fOut.close();

		} catch (Exception e) {

			e.printStackTrace();
			return "";
		}
		// Rebuilds the same path the file was written to. The empty string returned on failure is
		// the signal ShareImage checks.
		return file_path + "/" + Config.getPackageName() + "_" + Image;

	}
}
