package com.drabelio.rps;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start: Robolectric is the Android host. It launches the launcher activity Main in landscape,
 * registers media for the raw tracks, draws MainView's frames into a bitmap as its thread would
 * (Robolectric's surface gives no canvas) and writes the home screen to target/screens/home.png.
 * Run with: mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class Start {
	@Test
	public void start() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		MainView view = (MainView) main.findViewById(R.id.main_view);

		Bitmap screen = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(screen);
		for (int frame = 0; frame < 20; frame++) view.onDraw(canvas);
		shadowOf(Looper.getMainLooper()).idle();

		File out = new File("target/screens/home.png");
		out.getParentFile().mkdirs();
		try (FileOutputStream file = new FileOutputStream(out)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, file);
		}
		System.out.println("Home screen written to " + out.getAbsolutePath());
	}
}
