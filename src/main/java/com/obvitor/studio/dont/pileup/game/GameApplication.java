/*
 * create reads the screen size first, then the settings, the best score and the saved board, and
 * only then builds GameScreen and gives it input. render passes each frame's delta to the screen.
 * restart posts its work to the render thread. prepareExit puts the board and best score into the
 * preferences, and GameSettings.save flushes them.
 */
package com.obvitor.studio.dont.pileup.game;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.obvitor.studio.dont.pileup.common.GameSettings;
import com.obvitor.studio.dont.pileup.common.MessageCallback;
import com.obvitor.studio.dont.pileup.logic.GameState;

/**
 * The game that MainActivity hands to libGDX. Its settings, best score and board are kept in the
 * preferences named after the package. restart and prepareExit are called from Android's UI
 * thread.
 */
public final class GameApplication extends ApplicationAdapter {
	/** Set in create, before any Board is built: Board's layout reads them. */
	public static float screenWidth;
	public static float screenHeight;
	final MessageCallback callback;
	private final String packageName;
	private Preferences preferences;
	private GameScreen screen;

	public GameApplication(MessageCallback callback, String packageName) {
		this.callback = callback;
		this.packageName = packageName;
	}

	@Override
	public void create() {
		// These must be set before new GameScreen, whose constructor and Board's layout read them.
		screenWidth = Gdx.graphics.getWidth();
		screenHeight = Gdx.graphics.getHeight();
		preferences = Gdx.app.getPreferences(packageName);
		GameSettings.load(preferences);
		// getInteger returns 0 when no best score has been saved.
		GameState.bestScore = preferences.getInteger("bestScore");
		screen = new GameScreen(this);
		// The board is saved as serialize writes it: the cells, then "#score".
		String[] saved = preferences.getString("board").split("#");
		// Anything other than exactly two parts starts a fresh board.
		if (saved.length == 2) {
			// parseInt throws if the part after '#' is not an integer.
			screen.board.load(saved[0], Integer.parseInt(saved[1]));
			// The saved board may leave the current pieces no place to go, so game over is checked
			// again after loading.
			screen.board.checkGameOver(screen.pieces);
		} else {
			screen.board.reset();
		}
		Gdx.input.setInputProcessor(screen);
		// Sent last, once the screen is already taking input.
		callback.message(5, 0, 0, null);
	}

	@Override
	public void render() {
		screen.render(Gdx.graphics.getDeltaTime());
	}

	public GameScreen getScreen() {
		return screen;
	}

	public void restart() {
		// postRunnable runs the reset on the render thread before a later frame, not on the
		// calling thread.
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				screen.restart();
			}
		});
	}

	public void prepareExit() {
		// This must come before GameSettings.save, whose flush also writes the board and the best
		// score.
		preferences.putString("board", screen.board.serialize().toString());
		preferences.putInteger("bestScore", GameState.bestScore);
		GameSettings.save();
	}
}
