/*
 * Builds MainActivity through Robolectric, then drives libGDX's AndroidGraphics by hand in place
 * of its GL thread; start and frames are static, so Play's helpers share this one GL10 proxy.
 */
package com.obvitor.studio.dont.pileup;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import renderer.StandInGL;

/**
 * Starts the game as Android would, on a 720x1280 screen, and plays the GL host's part: the
 * stand-in renderer, the surface, then frames. The tests start the game through it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {
	static final GL10 gl10 = StandInGL.gl10();

	static MainActivity start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AndroidGraphics graphics = (AndroidGraphics) Gdx.graphics;
		graphics.setGL20(StandInGL.gl20());
		graphics.onSurfaceCreated(gl10, null);
		// Play's coordinates assume this 720x1280 size.
		graphics.onSurfaceChanged(gl10, 720, 1280);
		frames(1);
		return activity;
	}

	/** Each frame runs the game's render, then the UI thread's pending messages. */
	static void frames(int count) {
		for (int i = 0; i < count; i++) {
			((AndroidGraphics) Gdx.graphics).onDrawFrame(gl10);
			// Idling the main looper runs what the frame posted to the UI thread before the next
			// frame begins.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void run() {
		start();
		// Passes if 300 frames run without an exception.
		frames(300);
	}
}
