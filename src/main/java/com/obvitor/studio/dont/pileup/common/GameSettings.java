/*
 * load must run once, after libGDX has started and before any texture or sound is used. It reads
 * the three flags and loads the art and sounds. Each toggle writes all three flags and flushes at
 * once, so a change is kept even if prepareExit never runs. particles is a shared list:
 * spawnParticles fills it, and GameScreen.render moves, fades and removes its entries.
 */
package com.obvitor.studio.dont.pileup.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

/**
 * The player's settings (day mode, voice, snow), kept in the game's preferences, and the art and
 * sounds the game draws and plays. The toggles are called from Android's UI thread and save at once.
 */
public final class GameSettings {
	/**
	 * Indices into sounds, in the order load creates them.
	 */
	public static final int SOUND_CLICK = 0;
	public static final int SOUND_CLEAR = 1;
	public static final int SOUND_GAME_OVER = 2;
	public static boolean dayMode;
	public static boolean snowOff;
	private static boolean muted;
	public static Texture cellTexture, overlayTexture, logoTexture, buttonTexture, snowTexture;
	private static Sound[] sounds;
	private static Preferences preferences;
	/** Each particle is x, y, x speed, y speed, life (1 to 0, also its alpha), red, green, blue. */
	public static final Array<float[]> particles = new Array<float[]>();

	public static void load(Preferences preferences) {
		GameSettings.preferences = preferences;
		// Day mode defaults to on; snow-off and muted default to false when the keys are absent.
		dayMode = preferences.getBoolean("dayMode", true);
		snowOff = preferences.getBoolean("snowOff");
		muted = preferences.getBoolean("muted");
		cellTexture = new Texture("cell.png");
		overlayTexture = new Texture("overlay.png");
		logoTexture = new Texture("logo.png");
		buttonTexture = new Texture("button.png");
		snowTexture = new Texture("snow.png");
		sounds = new Sound[] {Gdx.audio.newSound(Gdx.files.internal("click.wav")),
				Gdx.audio.newSound(Gdx.files.internal("clear.wav")), Gdx.audio.newSound(Gdx.files.internal("gameover.wav"))};
	}

	/**
	 * Writes the settings and flushes the preferences, with whatever else was put in them.
	 */
	public static void save() {
		preferences.putBoolean("dayMode", dayMode);
		preferences.putBoolean("snowOff", snowOff);
		preferences.putBoolean("muted", muted);
		preferences.flush();
	}

	public static void playSound(int id) {
		// Muting only skips new plays; it does not stop a sound already playing.
		if (!muted)
			sounds[id].play();
	}

	public static boolean isMuted() {
		return muted;
	}

	public static void mute() {
		muted = true;
		// Each change is saved immediately rather than waiting for the app to exit.
		save();
	}

	public static void unmute() {
		muted = false;
		save();
	}

	public static boolean toggleDayMode() {
		dayMode = !dayMode;
		save();
		// The new value is returned so that the caller can relabel its menu entry.
		return dayMode;
	}

	public static boolean toggleSnow() {
		snowOff = !snowOff;
		save();
		return snowOff;
	}

	public static void spawnParticles(float x, float y, Color color) {
		// Six particles per call, each in a random direction at 100 to 300 pixels per second. Life
		// starts at 1 and render subtracts delta each frame, so a particle lasts one second.
		for (int i = 0; i < 6; i++) {
			float angle = MathUtils.random(MathUtils.PI2), speed = MathUtils.random(100f, 300f);
			// Only the colour's channels are stored, so later changes to color do not alter
			// particles already spawned.
			particles.add(new float[] {x, y, MathUtils.cos(angle) * speed, MathUtils.sin(angle) * speed, 1f, color.r, color.g, color.b});
		}
	}
}
