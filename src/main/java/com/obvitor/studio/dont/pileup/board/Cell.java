/*
 * A plain mutable record with no logic: Shape fills x, y and colorIndex for piece cells, and Piece
 * draws from them.
 */
package com.obvitor.studio.dont.pileup.board;

import com.badlogic.gdx.math.Rectangle;

/**
 * A board cell, or a piece cell whose x and y are offsets from its shape's bounds.
 */
public final class Cell {
    public float x;
    public float y;
    public float centerX;
    public float centerY;
    public int index;
    public int line;
    public Rectangle bounds;
    public boolean filled;
    public boolean highlighted;
    public int colorIndex;
}
