/*
 * Starts the app in Robolectric and saves what it draws as target/screen.png, then prints the file
 * path and the action bar title. The looper is drained before drawing so that posted work, such as
 * the drawer's first selection, is already on screen. The window's decor view is rendered into an
 * ARGB bitmap, and the bitmap is compressed to PNG.
 */
package ru.drarorix.latinphrases;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in Robolectric, saves the screen to target/screen.png and prints its title.
 * Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class)
				.setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		View screen = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; a zero width or height would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(),
				screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// FileOutputStream throws if the target directory does not exist, so the run expects
		// target/ to be there.
		File file = new File("target/screen.png").getAbsoluteFile();
		FileOutputStream output = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
		output.close();

		System.out.println("Screen: " + file);
		System.out.println("Title: " + activity.getActionBar().getTitle());
	}

}
