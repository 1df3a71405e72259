/*
 * Player actions for tests: touch sends one MotionEvent and then runs a frame, drop chains three
 * touches from a piece's slot to a cellAt point, and state builds board strings over LENGTHS.
 */
package com.obvitor.studio.dont.pileup;

import static com.obvitor.studio.dont.pileup.StartExample.frames;

import android.view.MotionEvent;
import android.view.ViewGroup;

import com.obvitor.studio.dont.pileup.board.Board;
import com.obvitor.studio.dont.pileup.board.Shape;
import com.obvitor.studio.dont.pileup.game.GameScreen;
import com.obvitor.studio.hex.fever.R;

import java.util.function.IntBinaryOperator;

/**
 * What the tests do as a player: touches on the game view, drops of pieces on board cells, and
 * board states written as Board.serialize writes its cells.
 */
final class Play {
	static final int[] LENGTHS = {5, 6, 7, 8, 9, 8, 7, 6, 5};
	static final String EMPTY = state((line, index) -> -1);

	static GameScreen screen(MainActivity activity) {
		return activity.game.getScreen();
	}

	/** A touch at x and y of the screen (y grows downwards), delivered in the next frame. */
	static void touch(MainActivity activity, int action, float x, float y) {
		ViewGroup content = activity.findViewById(R.id.content_layout);
		content.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		frames(1);
	}

	/** The corner of a board cell, as Board lays it out on the 720x1280 screen (y grows upwards). */
	static float[] cellAt(int line, int index) {
		float pitch = Board.cellHeight - Board.slantOffset;
		return new float[] {40 + Math.abs(line - 4) * Board.cellWidth / 2 + index * Board.cellWidth, 640 + (line - 4) * pitch};
	}

	/** Drags a piece from its slot until its first cell lies on the board cell, and drops it. */
	static void drop(MainActivity activity, int piece, int line, int index) {
		Shape shape = screen(activity).pieces[piece].shape;
		float[] cell = cellAt(line, index);
		// y turns the board's upward coordinate into the screen's downward one, then adds a cell
		// height.
		float x = cell[0] - shape.cells[0].x + shape.width / 2, y = 1280 - cell[1] + Board.cellHeight;
		// Slots split the width in thirds, so pieces 0, 1 and 2 are picked up at x 120, 360 and
		// 600, 30 pixels above the bottom.
		touch(activity, MotionEvent.ACTION_DOWN, 720 * (2 * piece + 1) / 6F, 1250);
		touch(activity, MotionEvent.ACTION_MOVE, x, y);
		touch(activity, MotionEvent.ACTION_UP, x, y);
	}

	/** The cells' entries, line by line: a colour index, or -1 for an empty cell. */
	static String state(IntBinaryOperator entry) {
		StringBuilder state = new StringBuilder();
		for (int line = 0; line < LENGTHS.length; line++)
			for (int index = 0; index < LENGTHS[line]; index++)
				state.append(state.length() == 0 ? "" : ",").append(entry.applyAsInt(line, index));
		return state.toString();
	}
}
