/*
 * Static, so one value is shared by the whole process.
 */
package com.obvitor.studio.dont.pileup.logic;

/**
 * The best score. GameApplication loads it at start and saves it in prepareExit.
 */
public final class GameState {
	public static int bestScore;
}
