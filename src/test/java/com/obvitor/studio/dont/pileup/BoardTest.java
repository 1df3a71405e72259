/*
 * Drives Board directly on a started game. It places a shape by putting the shape's first cell on
 * a chosen board cell, then compares serialize output with states built by Play.state. Each test
 * covers one rule: fitting and refusal, clears in all three line directions, crossing clears, the
 * game-over search for every type, and a serialize round trip.
 */
package com.obvitor.studio.dont.pileup;

import static com.obvitor.studio.dont.pileup.Play.EMPTY;
import static com.obvitor.studio.dont.pileup.Play.LENGTHS;
import static com.obvitor.studio.dont.pileup.Play.cellAt;
import static com.obvitor.studio.dont.pileup.Play.screen;
import static com.obvitor.studio.dont.pileup.Play.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obvitor.studio.dont.pileup.board.Board;
import com.obvitor.studio.dont.pileup.board.Piece;
import com.obvitor.studio.dont.pileup.board.Shape;

import java.util.function.IntBinaryOperator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Board's rules, on the board and a piece of the running game.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BoardTest {
	private Board board;
	private Piece piece;

	@Before
	public void start() {
		MainActivity activity = StartExample.start();
		board = screen(activity).board;
		piece = screen(activity).pieces[0];
	}

	/** Previews the shape with its first cell on the board cell. */
	private boolean place(Shape shape, int line, int index) {
		piece.shape = shape;
		float[] cell = cellAt(line, index);
		// Subtracting the first cell's x puts that cell, not the bounds' corner, on the target. y
		// needs no offset because every layout's first cell is on row 0.
		shape.bounds.setPosition(cell[0] - shape.cells[0].x, cell[1]);
		return board.place(shape.bounds.y, piece);
	}

	@Test
	public void placeAcceptsAFitAndRejectsFilledCellsTheEdgeAndTheBand() {
		assertTrue(place(new Shape(2, 4), 4, 0));
		board.resolveLines();
		// 30 points: ten for each cell placed, with no line cleared.
		String placed = state((line, index) -> line == 4 && index < 3 ? 4 : -1) + "#30";
		assertEquals(placed, board.serialize().toString());
		// This overlaps the cell filled at index 2.
		assertFalse(place(new Shape(1, 0), 4, 2));
		assertFalse(place(new Shape(2, 0), 4, 7));
		// Moves the bounds to y 1200, beyond the board, where place must refuse the piece.
		piece.shape.bounds.y = 1200;
		assertFalse(board.place(piece.shape.bounds.y, piece));
		// resolveLines after a refused place must change nothing.
		board.resolveLines();
		assertEquals(placed, board.serialize().toString());
	}

	@Test
	public void everyRowAndDiagonalOfBothDirectionsClears() {
		// For each of the three directions, d picks one of the nine lines; LENGTHS gives each
		// line's cell count.
		for (int d = 0; d < 9; d++) {
			int n = d;
			IntBinaryOperator[] lines = {
				(line, index) -> line == n ? 1 : 0,
				(line, index) -> index == (line >= 4 ? n : n - 4 + line) ? 1 : 0,
				(line, index) -> index == (line <= 4 ? n : n + 4 - line) ? 1 : 0};
			for (IntBinaryOperator on : lines) {
				int size = 0, last = 0;
				for (int line = 0; line < 9; line++)
					for (int index = 0; index < LENGTHS[line]; index++)
						if (on.applyAsInt(line, index) == 1) {
							size++;
							last = line * 10 + index;
						}
				int lastCell = last;
				// The line is full except for its last cell, so a single cell placed there
				// completes it.
				board.load(state((line, index) -> on.applyAsInt(line, index) == 1 && line * 10 + index != lastCell ? 2 : -1), 0);
				assertTrue(place(new Shape(0, 2), last / 10, last % 10));
				board.resolveLines();
				// Ten for the cell plus twenty per cleared cell: a 9-cell line gives 190.
				assertEquals(EMPTY + "#" + (10 + size * 20), board.serialize().toString());
			}
		}
	}

	@Test
	public void crossingLinesClearTogether() {
		// Row 4 and the left diagonal through its middle cell, both full but for that cell.
		board.load(state((line, index) -> line == 4 && index != 4 || line != 4 && index == (line > 4 ? 4 : line) ? 0 : -1), 0);
		assertTrue(place(new Shape(0, 0), 4, 4));
		board.resolveLines();
		// Both lines count their shared cell: 9 + 9 = 18 cells, and 10 + 18 × 20 = 370.
		assertEquals(EMPTY + "#" + (10 + 18 * 20), board.serialize().toString());
	}

	@Test
	public void checkGameOverFindsEveryPlaceOfEveryShapeAndNoneOnAFullBoard() {
		Piece[] pieces = {piece};
		for (int type : Shape.TYPES) {
			for (int line = 0; line < 9; line++) {
				for (int index = 0; index < LENGTHS[line]; index++) {
					// Each place is tried on an empty board.
					board.reset();
					// Skips anchors where this type does not fit even on an empty board.
					if (!place(new Shape(type, 0), line, index))
						continue;
					board.resolveLines();
					// Only the cells of this place stay empty.
					String cells = board.serialize().toString().split("#")[0];
					// Inverts the board: the placed cells, colour 0, become empty and all other
					// cells take colour 0. The placeholder stops the two swaps from undoing each
					// other.
					board.load(cells.replace("0", "x").replace("-1", "0").replace("x", "-1"), 0);
					piece.shape = new Shape(type, 0);
					// The only free cells are exactly this place, so the search must find it; the
					// message names the type and anchor that failed.
					assertFalse(type + " at " + line + "," + index, board.checkGameOver(pieces));
				}
			}
			// With every cell filled, no type can be placed.
			board.load(state((line, index) -> 0), 0);
			assertTrue(board.checkGameOver(pieces));
		}
		// reset must also clear the game-over flag and the score.
		board.reset();
		assertFalse(Board.isGameOver());
		assertEquals(EMPTY + "#0", board.serialize().toString());
	}

	@Test
	public void serializeThenLoadGivesTheSameCellsAndScore() {
		// Gives colours -1 to 5, a mix of empty and coloured cells.
		String cells = state((line, index) -> (line * 3 + index) % 7 - 1);
		board.load(cells, 250);
		assertEquals(cells + "#250", board.serialize().toString());
	}
}
