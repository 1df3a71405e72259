/*
 * Builds a piece's cells from the layout for its type, converting half-cell and row counts into
 * pixel offsets, and measures the shape's width. random picks a type and a colour uniformly.
 * Board.cellWidth, cellHeight and slantOffset must already be set, because every offset and the
 * width are fixed at construction.
 */
package com.obvitor.studio.dont.pileup.board;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;

/**
 * A piece's cells and where the piece lies. Each layout lists its cells as pairs of half cells
 * right and rows up from the bounds' corner. The first pair is the cell that checkGameOver puts on
 * the anchor cell, so its x is where the type's case starts the bounds left of the anchor: 0 for
 * 0, 1, 2, 4, 5, 8, 9, 12 and 13, half a cell for 3, 6, 10 and 14, one cell for 7, one and a half
 * for 11, and half the width less half a cell (centred) for 55. Every drop covers its anchor, so
 * the search finds every place the piece fits.
 */
public final class Shape {
    /**
     * TYPES is in the same order as LAYOUTS; 55 is the only entry that is not its own index, and
     * the constructor maps it to the last layout.
     */
    public static final int[] TYPES = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 55};
    private static final int[][] LAYOUTS = {
        {0, 0},
        {0, 0, 2, 0},
        {0, 0, 2, 0, 4, 0},
        {1, 0, 0, 1},
        {0, 0, 2, 0, 4, 0, 6, 0},
        {0, 0, 1, 1},
        {1, 0, 0, 1, 2, 1},
        {2, 0, 1, 1, 0, 2},
        {0, 0, 1, 1, 2, 2},
        {0, 0, 1, 1, 2, 2, 3, 3},
        {1, 0, 3, 0, 0, 1, 2, 1},
        {3, 0, 2, 1, 1, 2, 0, 3},
        {0, 0, 2, 0, 1, 1},
        {0, 0, 2, 0, 1, 1, 3, 1},
        {1, 0, 0, 1, 1, 2},
        {1, 0, 0, 1, 2, 1, 1, 2}};
    public final int type;
    public final Cell[] cells;
    public final Rectangle bounds = new Rectangle(Constants.DEFAULT_BOUNDS);
    public final float width;

    public Shape(int type, int colorIndex) {
        this.type = type;
        // Type 55 uses index 15; any other value outside 0 to 14 throws
        // ArrayIndexOutOfBoundsException.
        int[] layout = LAYOUTS[type == 55 ? 15 : type];
        this.cells = new Cell[layout.length / 2];
        int halves = 0;
        for (int i = 0; i < this.cells.length; ++i) {
            this.cells[i] = new Cell();
            // x steps by half a cell, so neighbours in a row are 2 apart. y steps by cellHeight
            // less slantOffset, so rows drawn a full cell tall overlap by slantOffset.
            this.cells[i].x = layout[2 * i] * Board.cellWidth / 2.0F;
            this.cells[i].y = layout[2 * i + 1] * (Board.cellHeight - Board.slantOffset);
            this.cells[i].colorIndex = colorIndex;
            halves = Math.max(halves, layout[2 * i]);
        }
        // The width runs from the bounds' left edge to the right edge of the rightmost cell. For
        // layout 2 (x 0, 2, 4) that is (4 + 2) / 2 = 3 cells.
        this.width = (halves + 2) * Board.cellWidth / 2.0F;
    }

    public static Shape random() {
        // MathUtils.random(n) includes n, so the arguments are the last valid indices.
        return new Shape(TYPES[MathUtils.random(TYPES.length - 1)], MathUtils.random(Board.colors.length - 1));
    }
}
