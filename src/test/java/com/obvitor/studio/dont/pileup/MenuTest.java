/*
 * Covers the first-run help, the three on-screen buttons tapped in screen pixels on the 720 by
 * 1280 configuration, each side-menu entry and its label, settings that survive a new start, and
 * muting. Taps go through Play.touch, so they pass through GameScreen's y flip and hit tests like
 * a real finger.
 */
package com.obvitor.studio.dont.pileup;

import static com.obvitor.studio.dont.pileup.Play.screen;
import static com.obvitor.studio.dont.pileup.Play.state;
import static com.obvitor.studio.dont.pileup.Play.touch;
import static com.obvitor.studio.dont.pileup.StartExample.frames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.obvitor.studio.dont.pileup.board.Board;
import com.obvitor.studio.dont.pileup.common.GameSettings;
import com.obvitor.studio.dont.pileup.logic.GameState;
import com.obvitor.studio.hex.fever.R;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The side menu, the game's own buttons and the settings they switch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MenuTest {
	private MainActivity activity;

	@Before
	public void start() {
		activity = StartExample.start();
	}

	/** Runs the drawer's animation: it moves while the views are drawn. */
	private void settle() {
		View decor = activity.getWindow().getDecorView();
		// The bitmap matches the screen size, so the whole window is drawn.
		Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		// Sixty steps of 16 ms, about one second, drawing each step so the drawer moves.
		for (int i = 0; i < 60; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			decor.draw(new Canvas(bitmap));
		}
	}

	private void tap(float x, float y) {
		touch(activity, MotionEvent.ACTION_DOWN, x, y);
		touch(activity, MotionEvent.ACTION_UP, x, y);
	}

	private String label(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private String sharedText() {
		// Share starts a chooser wrapping the intent whose text is returned.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void firstRunShowsHelpUntilItsButton() {
		// A fresh install starts with help shown.
		assertTrue(activity.helpDialog.isShowing());
		activity.helpDialog.findViewById(R.id.ok).performClick();
		assertFalse(activity.helpDialog.isShowing());
	}

	@Test
	public void gameButtonsOpenTheMenuShareTheScoreAndShowMore() {
		// Set directly because the game's Share button sends Board.score.
		Board.score = 70;
		// Screen y 50 becomes 1230 in y-up space, and x 90 is within Menu's 20 to 160.
		tap(90, 50);
		settle();
		assertTrue(activity.drawerLayout.isDrawerOpen(Gravity.START));
		// On a 720-wide screen, Share spans x 400 to 540.
		tap(490, 50);
		assertTrue(sharedText().contains("70"));
		// More spans x 560 to 700; it is checked through the log line it writes.
		tap(650, 50);
		assertEquals("showMore YOUR_AD_APP_ID", ShadowLog.getLogsForTag("AppConnect").get(0).msg);
	}

	@Test
	public void menuEntriesWorkAndLabelTheNextTap() {
		// Every cell filled and 90 points, so the restart visibly clears both.
		screen(activity).board.load(state((line, index) -> 1), 90);
		tap(90, 50);
		settle();
		activity.findViewById(R.id.restart).performClick();
		// One frame runs the restart that the menu entry posted.
		frames(1);
		settle();
		assertEquals(Play.EMPTY + "#0", screen(activity).board.serialize().toString());
		assertFalse(activity.drawerLayout.isDrawerOpen(Gravity.START));

		// Each click flips the setting, and the label then names the state the next tap will give.
		activity.findViewById(R.id.mode).performClick();
		assertFalse(GameSettings.dayMode);
		assertEquals(activity.getString(R.string.menu_day_mode), label(R.id.mode));
		activity.findViewById(R.id.mode).performClick();
		assertTrue(GameSettings.dayMode);
		assertEquals(activity.getString(R.string.menu_night_mode), label(R.id.mode));
		activity.findViewById(R.id.voice).performClick();
		assertTrue(GameSettings.isMuted());
		assertEquals(activity.getString(R.string.menu_turn_on_voice), label(R.id.voice));
		activity.findViewById(R.id.snow).performClick();
		assertTrue(GameSettings.snowOff);
		assertEquals(activity.getString(R.string.menu_turn_on_snow), label(R.id.snow));

		// The menu's share sends the best score, while the game's Share button sends the current
		// score.
		GameState.bestScore = 300;
		activity.findViewById(R.id.share).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(sharedText().contains("300"));
		activity.findViewById(R.id.more).performClick();
		// Still one log entry: More is tapped only here in this test.
		assertEquals(1, ShadowLog.getLogsForTag("AppConnect").size());
		// Help is dismissed first, so the check sees the menu entry reopen it.
		activity.helpDialog.dismiss();
		activity.findViewById(R.id.help).performClick();
		assertTrue(activity.helpDialog.isShowing());
	}

	@Test
	public void settingsComeBackOnTheNextStart() {
		activity.findViewById(R.id.mode).performClick();
		activity.findViewById(R.id.voice).performClick();
		activity.findViewById(R.id.snow).performClick();
		// A new process starts from the defaults.
		GameSettings.dayMode = true;
		GameSettings.snowOff = false;
		// muted is private, so reflection resets it.
		ReflectionHelpers.setStaticField(GameSettings.class, "muted", false);
		activity = StartExample.start();
		assertFalse(GameSettings.dayMode);
		assertTrue(GameSettings.isMuted());
		assertTrue(GameSettings.snowOff);
		assertEquals(activity.getString(R.string.menu_day_mode), label(R.id.mode));
		assertEquals(activity.getString(R.string.menu_turn_on_voice), label(R.id.voice));
		assertEquals(activity.getString(R.string.menu_turn_on_snow), label(R.id.snow));
	}

	@Test
	public void mutedGamePlaysNoSound() {
		// libGDX's Android audio plays through a SoundPool, and the Robolectric shadow records
		// each play in playedSounds.
		SoundPool pool = ReflectionHelpers.getField(Gdx.audio, "soundPool");
		List<?> played = ReflectionHelpers.getField(shadowOf(pool), "playedSounds");
		activity.findViewById(R.id.help).performClick();
		assertEquals(1, played.size());
		// Mutes the game; from here on, playSound skips every sound.
		activity.findViewById(R.id.voice).performClick();
		activity.findViewById(R.id.help).performClick();
		assertEquals(2, played.size());
	}
}
