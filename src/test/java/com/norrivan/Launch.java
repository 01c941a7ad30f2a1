/*
 * A Robolectric run that starts Main and drains the main looper so the posted book load completes.
 * It then prints the displayed panel's name and each chapter list entry, and renders the window's
 * decor view into a PNG. Native graphics mode gives the canvas real pixels.
 */
package com.norrivan;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app (not part of the test run): mvn -B test -Dtest=Launch. Prints the panel shown and
 * the chapter list, and writes the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	/**
	 * Indexed by the InfoView's displayed child, so the order must match the view's child
	 * positions.
	 */
	private static final String[] PANELS = { "loading", "cover", "chapter list", "page", "about" };

	@Test
	public void launch() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// Runs the posted book load; without it the loading panel would still be shown and the
		// list would be empty.
		shadowOf(Looper.getMainLooper()).idle();

		InfoView iv = (InfoView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		System.out.println("Panel shown: " + PANELS[iv.getDisplayedChild()]);
		// Child 1 of the chapter panel is its ListView, below the title at child 0.
		ListView list = (ListView) ((XList) iv.getChildAt(InfoView.LIST_VIEW)).getChildAt(1);
		System.out.println("Chapter list:");
		for (int i = 0; i < list.getCount(); i++) {
			System.out.println("  " + i + ". " + list.getItemAtPosition(i));
		}

		View screen = main.getWindow().getDecorView();
		Bitmap bmp = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bmp));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to target/screen.png");
	}
}
