/*
 * Each test starts a game, drops one piece and presses Back, so the exit dialog opens over a board
 * with one move on it. The tests then press OK or Cancel, or check which key events on the result
 * dialog open the exit dialog.
 */
package com.obvitor.studio.dont.pileup;

import static com.obvitor.studio.dont.pileup.Play.drop;
import static com.obvitor.studio.dont.pileup.Play.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.TextView;

import com.obvitor.studio.dont.pileup.board.Board;
import com.obvitor.studio.dont.pileup.board.Shape;
import com.obvitor.studio.hex.fever.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

/**
 * Back, the exit dialog, and the board that comes back on the next start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ExitTest {
	/**
	 * A Back key-down; key-up events and other keys are checked separately.
	 */
	private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
	private MainActivity activity;
	private String played;

	@Before
	public void playADrop() {
		activity = StartExample.start();
		// Type 13 has four cells, which is where the 40 points later come from.
		screen(activity).pieces[0].shape = new Shape(13, 5);
		// The arguments are the piece slot, then the line and index of the anchor.
		drop(activity, 0, 2, 3);
		played = screen(activity).board.serialize().toString();
		activity.dispatchKeyEvent(BACK);
		assertTrue(activity.exitDialog.isShowing());
		assertEquals(activity.getString(R.string.question), ((TextView) activity.exitDialog.findViewById(R.id.message)).getText().toString());
	}

	@Test
	public void boardLeftWithOkComesBackOnTheNextStart() {
		activity.exitDialog.findViewById(R.id.ok).performClick();
		// Runs the work that the click posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		// A new process starts with no score.
		Board.score = 0;
		activity = StartExample.start();
		assertEquals(played, screen(activity).board.serialize().toString());
		// 40 points, read back from the saved "#score" part.
		assertEquals(40, Board.score);
	}

	@Test
	public void cancelOnlyClosesTheExitDialog() {
		activity.exitDialog.findViewById(R.id.cancel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.exitDialog.isShowing());
		assertFalse(activity.isFinishing());
		// The board is left exactly as it was played.
		assertEquals(played, screen(activity).board.serialize().toString());
	}

	@Test
	public void onlyBackOnTheResultDialogOpensTheExitDialog() {
		activity.exitDialog.dismiss();
		activity.resultDialog.show();
		// A volume key and a Back key-up must both leave the exit dialog closed.
		activity.resultDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		activity.resultDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(activity.exitDialog.isShowing());
		// Only a Back key-down opens the exit dialog, and the result dialog stays open beneath it.
		activity.resultDialog.dispatchKeyEvent(BACK);
		assertTrue(activity.resultDialog.isShowing());
		assertTrue(activity.exitDialog.isShowing());
	}
}
