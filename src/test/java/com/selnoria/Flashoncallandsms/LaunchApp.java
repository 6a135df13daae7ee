/*
 * Renders the launcher screen off-device. The activity is built through its full setup, and its
 * decor view is drawn into an ARGB bitmap of the window's size and saved as a PNG. Each button's
 * label is then printed, in the order of buttons.
 */
package com.selnoria.Flashoncallandsms;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start here: `mvn -B test -Dtest=LaunchApp` opens the launcher screen, draws it into
 * target/main-screen.png and prints the labels of its buttons.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
	@Test
	public void launch() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View window = activity.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screen));
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			// PNG is lossless, so the quality of 100 does not change the output.
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		for (int id : activity.buttons) {
			System.out.println(((Button) activity.findViewById(id)).getText());
		}
	}
}
