/*
 * Plays through touches and drops on a started activity, checking the board via serialize along
 * with the pieces' visibility and the score. It covers the start layout, dealing a new hand, a
 * drop off the board, a row clear with its particles, and a game over through the result dialog to
 * a new round.
 */
package com.obvitor.studio.dont.pileup;

import static com.obvitor.studio.dont.pileup.Play.EMPTY;
import static com.obvitor.studio.dont.pileup.Play.drop;
import static com.obvitor.studio.dont.pileup.Play.screen;
import static com.obvitor.studio.dont.pileup.Play.state;
import static com.obvitor.studio.dont.pileup.Play.touch;
import static com.obvitor.studio.dont.pileup.StartExample.frames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.obvitor.studio.dont.pileup.board.Board;
import com.obvitor.studio.dont.pileup.board.Piece;
import com.obvitor.studio.dont.pileup.board.Shape;
import com.obvitor.studio.dont.pileup.common.GameSettings;
import com.obvitor.studio.dont.pileup.logic.GameState;
import com.obvitor.studio.hex.fever.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A round as the player plays it: the start, drops, clears, game over and a new round.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GameTest {
	private MainActivity activity;
	private Board board;
	private Piece[] pieces;

	@Before
	public void start() {
		activity = StartExample.start();
		board = screen(activity).board;
		pieces = screen(activity).pieces;
	}

	@Test
	public void startShowsTheGameUnderTheMenu() {
		ViewGroup content = activity.findViewById(R.id.content_layout);
		// The libGDX view is the content layout's first child, so the menu lies over it.
		assertSame(((AndroidGraphics) Gdx.graphics).getView(), content.getChildAt(0));
		// The drawer's width in pixels on this 720 by 1280 configuration.
		assertEquals(432, activity.findViewById(R.id.home_left_menu).getLayoutParams().width);
		assertEquals(EMPTY + "#0", board.serialize().toString());
		for (Piece piece : pieces)
			assertTrue(piece.isVisible());
	}

	@Test
	public void droppedPiecesFillTheirCellsAndThreeNewOnesCome() {
		pieces[0].shape = new Shape(2, 3);
		drop(activity, 0, 4, 0);
		assertEquals(state((line, index) -> line == 4 && index < 3 ? 3 : -1) + "#30", board.serialize().toString());
		assertFalse(pieces[0].isVisible());
		pieces[1].shape = new Shape(0, 1);
		pieces[2].shape = new Shape(0, 1);
		drop(activity, 1, 0, 0);
		// Two single cells add 10 each, 30 + 10 + 10 = 50, and the used hand is replaced by three
		// visible pieces.
		drop(activity, 2, 8, 0);
		assertEquals(50, Board.score);
		for (Piece piece : pieces)
			assertTrue(piece.isVisible());
	}

	@Test
	public void pieceDroppedOffTheBoardGoesBack() {
		// x 360 is the middle third, so this grabs piece 1 near the bottom of the screen and lets
		// go near the top, where it does not fit.
		touch(activity, MotionEvent.ACTION_DOWN, 360, 1250);
		touch(activity, MotionEvent.ACTION_MOVE, 360, 100);
		touch(activity, MotionEvent.ACTION_UP, 360, 100);
		assertEquals(EMPTY + "#0", board.serialize().toString());
		assertTrue(pieces[1].isVisible());
	}

	@Test
	public void dropThatCompletesARowClearsIt() {
		board.load(state((line, index) -> line == 4 && index < 8 ? 0 : -1), 0);
		pieces[0].shape = new Shape(0, 1);
		// Cleared so that only this drop's particles are counted.
		GameSettings.particles.clear();
		drop(activity, 0, 4, 8);
		assertEquals(EMPTY + "#" + (10 + 9 * 20), board.serialize().toString());
		// Six particles for each of the nine cleared cells.
		assertEquals(9 * 6, GameSettings.particles.size);
	}

	@Test
	public void boardWithNoMoveEndsInTheResultAndPlayAgainStartsANewRound() {
		// Every other cell is empty: no two empty cells side by side, and each line through the
		// corner cell of line 4 keeps another empty cell, so filling it clears nothing.
		board.load(state((line, index) -> index % 2 == 0 ? -1 : 2), 100);
		// One single cell and two pairs; no two empty cells on this board are side by side.
		pieces[0].shape = new Shape(0, 2);
		pieces[1].shape = new Shape(1, 2);
		pieces[2].shape = new Shape(1, 2);
		// Once the single cell is filled, neither pair fits, so the game is over.
		drop(activity, 0, 4, 0);
		assertTrue(Board.isGameOver());
		// touchDown ignores input once the game is over, so the score stays at 100 + 10.
		drop(activity, 1, 3, 0);
		assertEquals(110, Board.score);
		// Runs enough frames for the game-over fade to end and onFadeComplete to send the result.
		frames(260);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		GameResultDialog result = activity.resultDialog;
		assertTrue(result.isShowing());
		assertEquals("110", ((TextView) result.findViewById(R.id.message)).getText().toString());
		// The best score was raised from the 110 just scored.
		assertEquals("最高纪录:110", ((TextView) result.findViewById(R.id.message2)).getText().toString());
		assertEquals(110, GameState.bestScore);
		result.findViewById(R.id.ok).performClick();
		// One frame lets the restart posted by OK run.
		frames(1);
		assertFalse(result.isShowing());
		assertEquals(EMPTY + "#0", board.serialize().toString());
		assertFalse(Board.isGameOver());
	}
}
