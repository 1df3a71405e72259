/*
 * Owns the board, the three pieces and the buttons, and converts touches into the board's y-up
 * space. Button taps send messages, a touch below the board picks a piece by screen third,
 * dragging previews the piece on the board, and touchUp either uses the piece or sends it home.
 * render clears the screen and advances the board, then draws the board, pieces, particles,
 * buttons, scores and snow in that order in one batch. dragged is the only touch state, and only
 * pointer 0 is followed.
 */
package com.obvitor.studio.dont.pileup.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;
import com.obvitor.studio.dont.pileup.board.Board;
import com.obvitor.studio.dont.pileup.board.Constants;
import com.obvitor.studio.dont.pileup.board.Piece;
import com.obvitor.studio.dont.pileup.common.GameSettings;
import com.obvitor.studio.dont.pileup.logic.GameState;

/**
 * The board, the three pieces in their slots below it, the score and the game's buttons. It takes
 * the touches (y grows downwards there, upwards on the board) and draws the particles and the snow.
 */
public final class GameScreen extends InputAdapter {
	private static final String[] BUTTON_WORDS = {"Menu", "Share", "More"};
	public final Board board;
	public final Piece[] pieces = new Piece[3];
	private final GameApplication game;
	private final SpriteBatch batch = new SpriteBatch();
	private final BitmapFont font = new BitmapFont();
	private final Rectangle[] buttons = new Rectangle[3];
	/**
	 * Forty flakes stored as x, y pairs: even slots hold x, odd slots hold y.
	 */
	private final float[] snow = new float[80];
	private final float boardBottom;
	private final float boardTop;
	private Piece dragged;

	public GameScreen(GameApplication game) {
		this.game = game;
		board = new Board(this);
		// This must run after Board's constructor has set the cell size and before dealPieces,
		// because each Shape copies this size when it is created.
		Constants.DEFAULT_BOUNDS.setSize(Board.cellWidth, Board.cellHeight - Board.slantOffset);
		float width = GameApplication.screenWidth, height = GameApplication.screenHeight;
		// The board is centred: its bottom lies four row pitches below the middle of the screen.
		boardBottom = height / 2 - (Board.cellHeight - Board.slantOffset) * 4;
		// Mirrors boardBottom from the top and adds one cell; the score line is drawn 60 above
		// this.
		boardTop = height - boardBottom + Board.cellHeight;
		for (int i = 0; i < pieces.length; i++)
			pieces[i] = new Piece(width * (2 * i + 1) / 6, boardBottom / 3);
		dealPieces();
		// Rectangles in y-up space, each 140 by 60: Menu at the top left, Share and More at the
		// top right, 20 pixels from the edges.
		buttons[0] = new Rectangle(20, height - 80, 140, 60);
		buttons[1] = new Rectangle(width - 320, height - 80, 140, 60);
		buttons[2] = new Rectangle(width - 160, height - 80, 140, 60);
		for (int i = 0; i < snow.length; i++)
			snow[i] = MathUtils.random(i % 2 == 0 ? width : height);
		font.getData().setScale(2);
	}

	/**
	 * Runs once the game-over fade ends: the best score is raised if beaten and the result goes out.
	 */
	public void onFadeComplete() {
		if (Board.score > GameState.bestScore)
			GameState.bestScore = Board.score;
		// Message 1 carries the round's score and the best score, after the best has been raised.
		game.callback.message(1, Board.score, GameState.bestScore, null);
	}

	void restart() {
		board.reset();
		// The drag is dropped before dealing, so a finger still down cannot go on moving a
		// replaced piece.
		dragged = null;
		dealPieces();
	}

	private void dealPieces() {
		for (Piece piece : pieces)
			piece.deal();
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Input is ignored once the game is over, and extra fingers are ignored so that a single
		// drag stays in control.
		if (Board.isGameOver() || pointer > 0)
			return false;
		// Flips y into the y-up space. On a 1280-tall screen, screenY 50 becomes 1230, which lies
		// inside the buttons' 1200 to 1260 band.
		float x = screenX, y = GameApplication.screenHeight - screenY;
		if (buttons[0].contains(x, y)) {
			game.callback.message(4, 0, 0, null);
		} else if (buttons[1].contains(x, y)) {
			game.callback.message(3, Board.score, 0, null);
		} else if (buttons[2].contains(x, y)) {
			game.callback.message(2, 0, 0, null);
		} else if (y < boardBottom) {
			// Screen thirds pick the slot: on a 720-wide screen x 360 gives 1. min stops x at the
			// right edge from giving 3.
			Piece piece = pieces[Math.min(2, (int) (x * 3 / GameApplication.screenWidth))];
			// A used piece is hidden, so touching its empty slot starts no drag.
			if (piece.isVisible()) {
				dragged = piece;
				follow(screenX, screenY);
			}
		}
		// The touch is consumed even when it hits nothing.
		return true;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		if (dragged == null || pointer > 0)
			return false;
		follow(screenX, screenY);
		return true;
	}

	/**
	 * Moves the dragged piece to the finger and previews it; true where it fits.
	 */
	private boolean follow(int screenX, int screenY) {
		// Flips y as touchDown does; drag then lifts the piece one cell above the finger.
		dragged.drag(screenX, GameApplication.screenHeight - screenY);
		return board.place(dragged.shape.bounds.y, dragged);
	}

	/**
	 * A piece dropped where it fits is used up; one that does not fit goes back to its slot. When
	 * all three are used three new ones come, and then the game is over if none of them fits.
	 */
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		if (dragged == null || pointer > 0)
			return false;
		// The fit is judged again at the point of release, not taken from the last touchDragged
		// preview.
		boolean fits = follow(screenX, screenY);
		Piece piece = dragged;
		// Cleared first, so no later touch can move this piece.
		dragged = null;
		piece.home();
		if (fits) {
			// Fills the previewed cells, clears any full lines and adds to Board.score.
			board.resolveLines();
			piece.setVisible(false);
			// A new hand comes only when all three pieces are used.
			if (!pieces[0].isVisible() && !pieces[1].isVisible() && !pieces[2].isVisible())
				dealPieces();
			// Checked after dealing, so a fresh hand is tested rather than an empty one.
			board.checkGameOver(pieces);
		} else {
			// Removes the preview of a drop that did not fit.
			board.clearHighlights();
		}
		return true;
	}

	void render(float delta) {
		float shade = GameSettings.dayMode ? 0.96F : 0.12F;
		Gdx.gl.glClearColor(shade, shade, shade, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// The board advances before drawing, so its animations use this frame's delta.
		board.act(delta);
		batch.begin();
		board.draw(batch, 1);
		for (Piece piece : pieces)
			if (piece.isVisible())
				piece.draw(batch, 1);
		// Loops backwards so that removeIndex does not skip the next particle.
		for (int i = GameSettings.particles.size - 1; i >= 0; i--) {
			float[] p = GameSettings.particles.get(i);
			p[0] += p[2] * delta;
			p[1] += p[3] * delta;
			// Life drops by one per second and also serves as the alpha below.
			p[4] -= delta;
			if (p[4] <= 0) {
				GameSettings.particles.removeIndex(i);
				continue;
			}
			batch.setColor(p[5], p[6], p[7], p[4]);
			batch.draw(GameSettings.cellTexture, p[0], p[1], Board.cellWidth / 4, Board.cellHeight / 4);
		}
		// Resets the tint left by the cell and particle colours, so the buttons draw untinted.
		batch.setColor(Color.WHITE);
		font.setColor(Color.WHITE);
		for (int i = 0; i < buttons.length; i++) {
			Rectangle r = buttons[i];
			batch.draw(GameSettings.buttonTexture, r.x, r.y, r.width, r.height);
			// BitmapFont draws downwards from y, so the text sits at 70% of the button's height,
			// centred across its width.
			font.draw(batch, BUTTON_WORDS[i], r.x, r.y + r.height * 0.7F, r.width, Align.center, false);
		}
		font.setColor(GameSettings.dayMode ? Color.DARK_GRAY : Color.WHITE);
		font.draw(batch, "Score: " + Board.score, 40, boardTop + 60);
		// Right-aligned within the right half of the screen, 40 pixels in from the edge.
		font.draw(batch, "Best: " + GameState.bestScore, GameApplication.screenWidth / 2, boardTop + 60, GameApplication.screenWidth / 2 - 40, Align.right, false);
		if (!GameSettings.snowOff) {
			for (int i = 0; i < snow.length; i += 2) {
				// Flakes fall 80 pixels per second and wrap to the top; x never changes.
				snow[i + 1] -= 80 * delta;
				if (snow[i + 1] < 0)
					snow[i + 1] = GameApplication.screenHeight;
				batch.draw(GameSettings.snowTexture, snow[i], snow[i + 1], 12, 12);
			}
		}
		batch.end();
	}
}
