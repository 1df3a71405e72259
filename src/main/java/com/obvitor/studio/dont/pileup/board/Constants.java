/*
 * One shared rectangle that every new Shape copies into its own bounds, so it must be sized before
 * any Shape is built.
 */
package com.obvitor.studio.dont.pileup.board;

import com.badlogic.gdx.math.Rectangle;

public final class Constants {
    /**
     * The hit area of one piece cell: a cell wide and a row pitch tall, the size of a board cell's
     * bounds. GameScreen sizes it once the board has computed the cell size.
     */
    public static final Rectangle DEFAULT_BOUNDS = new Rectangle();
}
