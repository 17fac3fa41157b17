/*
 * Rather than a check, a runner: it builds the online viewer under Robolectric against the local
 * server, prints the shown image id and address, and draws the window's decor view into a PNG
 * under target.
 */
package com.qualelin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as a launcher would, hosted by Robolectric, against the image server stand-in:
 * mvn -q test -Dtest=StartViewer
 */
public class StartViewer extends AppTest {
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void start() throws Exception {
		LDTVOnlineActivity activity = Robolectric.buildActivity(LDTVOnlineActivity.class).setup().get();
		idle(0);
		System.out.println("shown image: " + activity.ldTV.getImageID() + ", "
				+ activity.ldTV.getCurrentStation().getAddress());
		View decor = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size. PNG is lossless, so compress ignores
		// the quality value of 100.
		Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(screen));
		try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/screenshot.png");
	}
}
