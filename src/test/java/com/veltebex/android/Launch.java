/*
 * Starts one activity of the app under Robolectric the way Android would, then saves its window as
 * a PNG, with every choice taken from system properties. launch builds an ACTION_MAIN intent for
 * the class named by the activity property and adds optional data and string extras. It drives the
 * activity through setup and drains the main looper. Finally it draws the decor view into a bitmap
 * and writes it to the shot file.
 */
package com.veltebex.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts an activity of the app as Android would and writes a PNG of its window:
 * mvn test -Dtest=Launch [-Dactivity=class] [-Ddata=uri] [-Dextras=key=value,...] [-Dshot=file.png]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	@Test
	@SuppressWarnings("unchecked")
	public void launch() throws Exception {
		String name = System.getProperty("activity", "com.veltebex.android.neomemofree.MainActivity");
		Intent intent = new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(), name);
		if (System.getProperty("data") != null) {
			intent.setData(Uri.parse(System.getProperty("data")));
		}
		// Each comma-separated entry is split at its first '=', so "a=b=c" gives key a and value
		// "b=c". Entries without '=' are skipped, including the single empty entry produced when
		// extras is unset.
		for (String extra : System.getProperty("extras", "").split(",")) {
			if (extra.contains("=")) {
				intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
			}
		}
		Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(name), intent).setup().get();
		// Idling runs the tasks posted to the main looper during setup, so the window is drawn
		// only after them.
		shadowOf(Looper.getMainLooper()).idle();
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(System.getProperty("shot", "target/launch.png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Started " + name + "; window written to " + System.getProperty("shot", "target/launch.png"));
	}
}
