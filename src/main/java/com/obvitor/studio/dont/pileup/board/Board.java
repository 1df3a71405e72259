/*
 * Models and draws a hexagon-shaped board of 61 cells in nine rows of 5, 6, 7, 8, 9, 8, 7, 6 and 5
 * cells, laid out from the screen size, and tracks each cell's fill state, the score and game
 * over. place previews a piece by highlighting the empty cells under it. resolveLines turns
 * highlighted cells into filled ones, then clears every full row and every full diagonal of either
 * slant and awards points. checkGameOver tries each visible piece against every empty cell; if
 * none fits, it starts a fade that act counts down before notifying the screen. serialize and load
 * convert the fill state to a comma list and back, while score, cell size and the game-over flag
 * live in public static fields.
 */
package com.obvitor.studio.dont.pileup.board;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.obvitor.studio.dont.pileup.game.GameApplication;
import com.obvitor.studio.dont.pileup.game.GameScreen;
import com.obvitor.studio.dont.pileup.common.GameSettings;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Runs as a scene2d Actor, so the stage's per-frame act advances the game-over fade and draw
 * paints the cells and overlay.
 */
public final class Board extends Actor {
    /**
     * Static, so each Board that is built overwrites the size seen by every reader.
     */
    public static float cellWidth;
    public static float cellHeight;
    /**
     * Vertical overlap between neighbouring rows: half a cell width times tan 30 degrees, the
     * height a hexagon's slanted edge adds. Rows are spaced cellHeight minus this.
     */
    public static float slantOffset;
    /**
     * Gains 10 per cell committed in resolveLines and 20 per cell removed by each cleared row or
     * diagonal; reset zeroes it and load sets it.
     */
    public static int score;
    /**
     * Set by checkGameOver when no visible piece fits, and cleared by reset and the constructor;
     * draw shows the overlay while it is true.
     */
    public static boolean gameOver;
    /**
     * Empty-cell tints: draw uses the light one when GameSettings.dayMode is set and the dark one
     * otherwise.
     */
    private Color lightColor;
    private Color darkColor;
    /**
     * Rows as Cell[] arrays, index 0 at the bottom up to 8 at the top, holding 5, 6, 7, 8, 9, 8,
     * 7, 6 and 5 cells. Every traversal, the serialize order and the diagonal index rules in
     * resolveLines depend on this order.
     */
    private ArrayList lines;
    /**
     * Twelve cells placed outside the left slanted edges of the hexagon, with only positions and
     * centres set. They are not in lines, so fill checks, drawing and saving never visit them.
     */
    private ArrayList diagonals;
    /**
     * Scratch lists filled and emptied within one resolveLines call: indices 0 to 8 of full rows
     * and of full diagonals of each slant.
     */
    private ArrayList fullLines;
    private ArrayList rightDiagonals;
    private ArrayList leftDiagonals;
    /**
     * Overlay tints whose alpha draw overwrites with fadeAlpha; Color.valueOf gives this Board its
     * own instances, so changing their alpha affects nothing else.
     */
    private Color blackColor;
    private Color whiteColor;
    /**
     * Opacity of the game-over banner and logo: set to 1 when the game ends, then lowered by act
     * while fading is true until it reaches 0.
     */
    private float fadeAlpha;
    private boolean fading;
    /**
     * Screen notified through onFadeComplete once the game-over fade ends.
     */
    private GameScreen callback;
    /**
     * Left x of each row by line index: 40 + 2w for rows 0 and 8, narrowing by half a cell per row
     * to 40 for row 4. This matches the x the constructor gives the first cell of each row.
     */
    private float[] columnX;
    private float[] offsetX;
    /**
     * Bottom of row 0, the same value as line0Y in the constructor.
     */
    private float startY;
    /**
     * Allowed range for the y passed to canPlace, running from half a row pitch below row 0 to
     * half a pitch above the top of row 8's tile. Outside it a piece never fits.
     */
    private float minDragY;
    private float maxDragY;
    /**
     * Piece colours chosen by Cell.colorIndex, so any stored or loaded index must be 0 to 5.
     */
    public static final Color[] colors = new Color[]{Color.valueOf("cff381ff"), Color.valueOf("ffdc89ff"), Color.valueOf("fb92b9ff"), Color.valueOf("898cffff"), Color.valueOf("71e096ff"), Color.valueOf("5ebaf5ff")};
    /**
     * Indexed in parallel with colors at partial alpha; draw uses the entry for highlighted
     * preview cells, so both arrays must keep the same length and order.
     */
    public static final Color[] fadedColors = new Color[]{Color.valueOf("cff38166"), Color.valueOf("ffdc8966"), Color.valueOf("fb92b966"), Color.valueOf("898cff66"), Color.valueOf("71e09666"), Color.valueOf("5ebaf566")};
    /**
     * Reusable rectangle for canPlace and place, moved onto each piece cell in turn and
     * overwritten on every check.
     */
    private Rectangle tmpRect;
    /**
     * Pixel sizes of the dark banner across the middle of the screen and of the centred logo drawn
     * over it on game over.
     */
    public static float bannerHeight = 120.0F;
    public static float logoWidth = 300.0F;
    public static float logoHeight = 100.0F;

    public static boolean isGameOver() {
        return gameOver;
    }

    /**
     * Builds all 61 cells from GameApplication.screenWidth and screenHeight, so both must hold the
     * real size first. With a 720-pixel-wide screen: cellWidth = 640 / 9 ≈ 71.1, cellHeight = 71.1
     * × 72 / 62 ≈ 82.6, slantOffset ≈ 35.6 × 0.577 ≈ 20.5, so rows sit about 62.1 pixels apart.
     */
    public Board(GameScreen screen) {
        this.lightColor = Color.valueOf("EBEBEBFF");
        this.darkColor = Color.valueOf("444444FF");
        this.fullLines = new ArrayList();
        this.rightDiagonals = new ArrayList();
        this.leftDiagonals = new ArrayList();
        this.blackColor = Color.valueOf("000000ff");
        this.whiteColor = Color.valueOf("ffffffff");
        this.tmpRect = new Rectangle();
        this.callback = screen;
        // A 40-pixel margin on each side and nine cells across the widest row; the height keeps a
        // 62:72 width-to-height ratio.
        cellWidth = (GameApplication.screenWidth - 80.0F) / 9.0F;
        cellHeight = cellWidth * 72.0F / 62.0F;
        this.lines = new ArrayList(9);
        this.diagonals = new ArrayList(12);
        Cell[] line4 = new Cell[9];
        slantOffset = (float)(cellWidth / 2.0F * Math.tan(Math.PI / 6.0D));
        this.columnX = new float[9];
        this.columnX[0] = 40.0F + cellWidth * 2.0F;
        this.columnX[1] = 40.0F + cellWidth * 3.0F / 2.0F;
        this.columnX[2] = 40.0F + cellWidth;
        this.columnX[3] = 40.0F + cellWidth / 2.0F;
        this.columnX[4] = 40.0F;
        this.columnX[5] = 40.0F + cellWidth / 2.0F;
        this.columnX[6] = 40.0F + cellWidth;
        this.columnX[7] = 40.0F + cellWidth * 3.0F / 2.0F;
        this.columnX[8] = 40.0F + cellWidth * 2.0F;
        this.offsetX = new float[9];

        for(float column : this.columnX) {
            this.offsetX[0] = column - cellWidth / 2.0F;
        }

        // Row 4, the middle and widest row, has its bottom at the screen's vertical centre. Every
        // other row steps up or down from it by cellHeight - slantOffset.
        float centerY = GameApplication.screenHeight / 2.0F;
        this.startY = centerY - cellHeight * 4.0F + slantOffset * 4.0F;
        // Half a row pitch of slack on each side lets a y slightly beyond the outer rows still be
        // tested.
        this.minDragY = centerY - cellHeight * 4.0F + slantOffset * 4.0F - (cellHeight - slantOffset) / 2.0F;
        this.maxDragY = centerY + cellHeight * 5.0F - slantOffset * 4.0F + (cellHeight - slantOffset) / 2.0F;

        // Row 4 holds nine cells from x = 40, each one cellWidth apart. Hit bounds are only
        // cellHeight - slantOffset tall, one row step, so stacked bounds tile without overlap
        // while the drawn tiles overlap by slantOffset.
        int i;
        for(i = 0; i < line4.length; ++i) {
            line4[i] = new Cell();
            line4[i].x = 40.0F + i * cellWidth;
            line4[i].y = centerY;
            line4[i].index = i;
            line4[i].line = 4;
            line4[i].bounds = new Rectangle(line4[i].x, line4[i].y, cellWidth, cellHeight - slantOffset);
        }

        // Rows 3 and 5 mirror each other about row 4: eight cells each, starting half a cell right
        // of row 4 so they sit in its gaps.
        Cell[] line5 = new Cell[8];
        Cell[] line3 = new Cell[8];
        float shiftedX = 40.0F + cellWidth / 2.0F;
        float line5Y = GameApplication.screenHeight / 2.0F + cellHeight - slantOffset;
        float line3Y = GameApplication.screenHeight / 2.0F - cellHeight + slantOffset;

        for(int k = 0; k < line5.length; ++k) {
            line5[k] = new Cell();
            line5[k].x = shiftedX + k * cellWidth;
            line5[k].y = line5Y;
            line5[k].index = k;
            line5[k].line = 5;
            line5[k].bounds = new Rectangle(line5[k].x, line5[k].y, cellWidth, cellHeight - slantOffset);
            line3[k] = new Cell();
            line3[k].x = shiftedX + k * cellWidth;
            line3[k].y = line3Y;
            line3[k].index = k;
            line3[k].line = 3;
            line3[k].bounds = new Rectangle(line3[k].x, line3[k].y, cellWidth, cellHeight - slantOffset);
        }

        // Twelve cells one or two positions left of the first cell of rows 0 to 3 and 5 to 8,
        // filling the space beside the hexagon's lower-left and upper-left edges. The first six
        // mirror the last six about row 4. Only x, y and the centre are set, with no bounds, index
        // or line.
        Cell diagonalCell1 = new Cell();
        diagonalCell1.x = shiftedX - cellWidth;
        diagonalCell1.y = GameApplication.screenHeight / 2.0F - cellHeight + slantOffset;
        Cell diagonalCell2 = new Cell();
        diagonalCell2.x = shiftedX - cellWidth / 2.0F;
        diagonalCell2.y = GameApplication.screenHeight / 2.0F - (cellHeight - slantOffset) * 2.0F;
        Cell diagonalCell3 = new Cell();
        diagonalCell3.x = shiftedX - cellWidth;
        diagonalCell3.y = GameApplication.screenHeight / 2.0F - (cellHeight - slantOffset) * 3.0F;
        Cell diagonalCell4 = new Cell();
        diagonalCell4.x = shiftedX;
        diagonalCell4.y = GameApplication.screenHeight / 2.0F - (cellHeight - slantOffset) * 3.0F;
        Cell diagonalCell5 = new Cell();
        diagonalCell5.x = shiftedX - cellWidth / 2.0F;
        diagonalCell5.y = GameApplication.screenHeight / 2.0F - (cellHeight - slantOffset) * 4.0F;
        Cell diagonalCell6 = new Cell();
        diagonalCell6.x = shiftedX + cellWidth / 2.0F;
        diagonalCell6.y = GameApplication.screenHeight / 2.0F - (cellHeight - slantOffset) * 4.0F;
        Cell diagonalCell7 = new Cell();
        diagonalCell7.x = shiftedX - cellWidth;
        diagonalCell7.y = GameApplication.screenHeight / 2.0F + cellHeight - slantOffset;
        Cell diagonalCell8 = new Cell();
        diagonalCell8.x = shiftedX - cellWidth / 2.0F;
        diagonalCell8.y = GameApplication.screenHeight / 2.0F + (cellHeight - slantOffset) * 2.0F;
        Cell diagonalCell9 = new Cell();
        diagonalCell9.x = shiftedX - cellWidth;
        diagonalCell9.y = GameApplication.screenHeight / 2.0F + (cellHeight - slantOffset) * 3.0F;
        Cell diagonalCell10 = new Cell();
        diagonalCell10.x = shiftedX;
        diagonalCell10.y = GameApplication.screenHeight / 2.0F + (cellHeight - slantOffset) * 3.0F;
        Cell diagonalCell11 = new Cell();
        diagonalCell11.x = shiftedX - cellWidth / 2.0F;
        diagonalCell11.y = GameApplication.screenHeight / 2.0F + (cellHeight - slantOffset) * 4.0F;
        Cell diagonalCell12 = new Cell();
        diagonalCell12.x = shiftedX + cellWidth / 2.0F;
        diagonalCell12.y = GameApplication.screenHeight / 2.0F + (cellHeight - slantOffset) * 4.0F;
        this.diagonals.add(diagonalCell1);
        this.diagonals.add(diagonalCell2);
        this.diagonals.add(diagonalCell3);
        this.diagonals.add(diagonalCell4);
        this.diagonals.add(diagonalCell5);
        this.diagonals.add(diagonalCell6);
        this.diagonals.add(diagonalCell7);
        this.diagonals.add(diagonalCell8);
        this.diagonals.add(diagonalCell9);
        this.diagonals.add(diagonalCell10);
        this.diagonals.add(diagonalCell11);
        this.diagonals.add(diagonalCell12);
        Iterator diagonalIterator = this.diagonals.iterator();

        while(diagonalIterator.hasNext()) {
            Cell cell = (Cell)diagonalIterator.next();
            cell.centerX = cell.x + cellWidth / 2.0F;
            cell.centerY = cell.y + cellHeight / 2.0F;
        }

        // Rows 2 and 6 hold seven cells from 40 + cellWidth, two row pitches from row 4.
        Cell[] line6 = new Cell[7];
        Cell[] line2 = new Cell[7];
        float line6X = 40.0F + cellWidth;
        float line6Y = GameApplication.screenHeight / 2.0F + (cellHeight - slantOffset) * 2.0F;
        float line2Y = GameApplication.screenHeight / 2.0F - (cellHeight - slantOffset) * 2.0F;

        for(i = 0; i < line6.length; ++i) {
            line6[i] = new Cell();
            line6[i].x = line6X + i * cellWidth;
            line6[i].y = line6Y;
            line6[i].index = i;
            line6[i].line = 6;
            line6[i].bounds = new Rectangle(line6[i].x, line6[i].y, cellWidth, cellHeight - slantOffset);
            line2[i] = new Cell();
            line2[i].x = line6X + i * cellWidth;
            line2[i].y = line2Y;
            line2[i].index = i;
            line2[i].line = 2;
            line2[i].bounds = new Rectangle(line2[i].x, line2[i].y, cellWidth, cellHeight - slantOffset);
        }

        // Rows 1 and 7 hold six cells from 40 + 1.5 cellWidth, three pitches from row 4.
        Cell[] line7 = new Cell[6];
        Cell[] line1 = new Cell[6];
        float line7X = 40.0F + cellWidth / 2.0F * 3.0F;
        float line7Y = GameApplication.screenHeight / 2.0F + (cellHeight - slantOffset) * 3.0F;
        float line1Y = GameApplication.screenHeight / 2.0F - (cellHeight - slantOffset) * 3.0F;

        for(i = 0; i < line7.length; ++i) {
            line7[i] = new Cell();
            line7[i].x = line7X + i * cellWidth;
            line7[i].y = line7Y;
            line7[i].index = i;
            line7[i].line = 7;
            line7[i].bounds = new Rectangle(line7[i].x, line7[i].y, cellWidth, cellHeight - slantOffset);
            line1[i] = new Cell();
            line1[i].x = line7X + i * cellWidth;
            line1[i].y = line1Y;
            line1[i].index = i;
            line1[i].line = 1;
            line1[i].bounds = new Rectangle(line1[i].x, line1[i].y, cellWidth, cellHeight - slantOffset);
        }

        // Rows 0 and 8, the outermost, hold five cells from 40 + 2 cellWidth, four pitches from
        // row 4.
        Cell[] line8 = new Cell[5];
        Cell[] line0 = new Cell[5];
        float line8X = 40.0F + cellWidth * 2.0F;
        float line8Y = GameApplication.screenHeight / 2.0F + (cellHeight - slantOffset) * 4.0F;
        float line0Y = GameApplication.screenHeight / 2.0F - (cellHeight - slantOffset) * 4.0F;

        for(i = 0; i < line8.length; ++i) {
            line8[i] = new Cell();
            line8[i].x = line8X + i * cellWidth;
            line8[i].y = line8Y;
            line8[i].index = i;
            line8[i].line = 8;
            line8[i].bounds = new Rectangle(line8[i].x, line8[i].y, cellWidth, cellHeight - slantOffset);
            line0[i] = new Cell();
            line0[i].x = line8X + i * cellWidth;
            line0[i].y = line0Y;
            line0[i].index = i;
            line0[i].line = 0;
            line0[i].bounds = new Rectangle(line0[i].x, line0[i].y, cellWidth, cellHeight - slantOffset);
        }

        // Added bottom to top so each list index equals the array's line field; resolveLines and
        // serialize address rows by this index.
        this.lines.add(line0);
        this.lines.add(line1);
        this.lines.add(line2);
        this.lines.add(line3);
        this.lines.add(line4);
        this.lines.add(line5);
        this.lines.add(line6);
        this.lines.add(line7);
        this.lines.add(line8);
        // Centres use the full tile height: y + 0.58w always lies below the bounds top at y +
        // 0.87w, so each centre falls inside its own cell's bounds. findCell matches a rectangle
        // to a cell by its centre alone.
        Iterator lineIterator = this.lines.iterator();

        while(lineIterator.hasNext()) {
            Cell[] lineCells = (Cell[])lineIterator.next();
            int length = lineCells.length;

            for(int k = 0; k < length; ++k) {
                Cell cell = lineCells[k];
                cell.centerX = cell.x + cellWidth / 2.0F;
                cell.centerY = cell.y + cellHeight / 2.0F;
            }
        }

        // Static flag, so a new Board also clears a game over left by an earlier instance.
        gameOver = false;
    }

    /**
     * Returns the first empty cell whose centre lies inside area, scanning rows 0 to 8 and left to
     * right, or null. Highlighted cells are not filled, so a preview does not block itself. If
     * area covers two empty centres, the one in the lower row, or further left, wins.
     */
    private Cell findCell(Rectangle area) {
        Iterator lineIterator = this.lines.iterator();

        while(lineIterator.hasNext()) {
            Cell[] lineCells = (Cell[])lineIterator.next();
            int length = lineCells.length;

            for(int k = 0; k < length; ++k) {
                Cell cell = lineCells[k];
                if (!cell.filled && area.contains(cell.centerX, cell.centerY)) {
                    return cell;
                }
            }
        }

        return null;
    }

    /**
     * True when y lies within minDragY..maxDragY and every cell of the piece lands on an empty
     * board cell. For each piece cell the shape bounds are shifted by that cell's x and y offsets
     * and must hold some empty centre; a single miss rejects the whole piece. The caller positions
     * piece.shape.bounds beforehand.
     */
    private boolean canPlace(float y, Piece piece) {
        // The range test runs before any cell lookup, so a piece held far above or below the board
        // is rejected without scanning.
        if (!(y < this.minDragY) && !(y > this.maxDragY)) {
            Cell[] pieceCells = piece.shape.cells;
            int length = pieceCells.length;

            for(int k = 0; k < length; ++k) {
                Cell pieceCell = pieceCells[k];
                // Copied fresh on each pass because the offsets below are added to tmpRect, not to
                // the shape bounds.
                this.tmpRect.set(piece.shape.bounds);
                this.tmpRect.x += pieceCell.x;
                this.tmpRect.y += pieceCell.y;
                if (this.findCell(this.tmpRect) == null) {
                    return false;
                }
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Empties and unhighlights every cell and zeroes the score. colorIndex is left as it was; draw
     * reads it only for filled or highlighted cells.
     */
    public final void reset() {
        score = 0;
        Iterator lineIterator = this.lines.iterator();

        while(lineIterator.hasNext()) {
            Cell[] lineCells = (Cell[])lineIterator.next();
            int length = lineCells.length;

            for(int k = 0; k < length; ++k) {
                Cell cell = lineCells[k];
                cell.filled = false;
                cell.highlighted = false;
            }
        }

        gameOver = false;
    }

    /**
     * Restores the board from the comma list that serialize writes before its '#', reading one
     * entry per cell in row order 0 to 8. '-1' leaves a cell empty, and any other entry must parse
     * as an int colour index. Fewer than 61 entries throws ArrayIndexOutOfBoundsException, and a
     * non-number throws NumberFormatException. The score arrives separately.
     */
    public final void load(String state, int savedScore) {
        // reset runs first to clear highlights, filled flags and gameOver, because the loop below
        // only ever sets cells filled.
        this.reset();
        score = savedScore;
        String[] values = state.split(",");
        int valueIndex = 0;
        Iterator lineIterator = this.lines.iterator();

        while(lineIterator.hasNext()) {
            Cell[] lineCells = (Cell[])lineIterator.next();
            int length = lineCells.length;

            for(int k = 0; k < length; ++k) {
                Cell cell = lineCells[k];
                if (!values[valueIndex].equals("-1")) {
                    cell.filled = true;
                    cell.colorIndex = Integer.parseInt(values[valueIndex]);
                }

                ++valueIndex;
            }
        }

    }

    /**
     * Previews a piece: it drops any earlier preview, then, if canPlace accepts the piece, marks
     * each target cell highlighted with the piece cell's colour. Nothing is filled here;
     * resolveLines commits highlighted cells. Returns whether the piece fits; on false the board
     * is left with no highlights.
     */
    public final boolean place(float y, Piece piece) {
        this.clearHighlights();
        boolean placeable = this.canPlace(y, piece);
        if (placeable) {
            Cell[] pieceCells = piece.shape.cells;
            int length = pieceCells.length;

            for(int k = 0; k < length; ++k) {
                Cell pieceCell = pieceCells[k];
                this.tmpRect.set(piece.shape.bounds);
                this.tmpRect.x += pieceCell.x;
                this.tmpRect.y += pieceCell.y;
                // canPlace just found a match for each piece cell, and marking highlights does not
                // change what findCell returns, so this lookup finds the same cells.
                Cell target = this.findCell(this.tmpRect);
                if (target != null) {
                    target.highlighted = true;
                    target.colorIndex = pieceCell.colorIndex;
                }
            }
        }

        return placeable;
    }

    /**
     * Returns true, and starts the game-over state, when no visible piece fits anywhere. For each
     * visible piece it moves piece.shape.bounds onto every empty cell and asks canPlace, stopping
     * at the first fit. The piece's bounds are overwritten and left at the last position tried.
     * With no visible pieces the result is true.
     */
    public final boolean checkGameOver(Piece[] pieces) {
        boolean noMoves = true;
        int count = pieces.length;
        int pieceIndex = 0;

        search:
        while(pieceIndex < count) {
            Piece piece = pieces[pieceIndex];
            if (!piece.isVisible()) {
                ++pieceIndex;
            } else {
                Iterator lineIterator = this.lines.iterator();

                while(true) {
                    Cell[] lineCells;
                    int length;
                    do {
                        if (!lineIterator.hasNext()) {
                            ++pieceIndex;
                            continue search;
                        }

                        lineCells = (Cell[])lineIterator.next();
                        length = lineCells.length;
                    } while(length == 0);

                    for(int k = 0; k < length; ++k) {
                        Cell cell = lineCells[k];
                        if (!cell.filled) {
                            // Shape types are grouped by how far their bounds start left of the
                            // cell: not at all, half a cell, a full cell or one and a half cells;
                            // type 55 is centred on the cell using its own width. A type not
                            // listed is never tried, so it never counts as a fit.
                            switch(piece.shape.type) {
                                case 0:
                                case 1:
                                case 2:
                                case 4:
                                case 5:
                                case 8:
                                case 9:
                                case 12:
                                case 13:
                                    // The bounds are reset to the default size on each try, then
                                    // anchored at the cell's bottom-left corner.
                                    piece.shape.bounds.set(Constants.DEFAULT_BOUNDS);
                                    piece.shape.bounds.x = cell.x;
                                    piece.shape.bounds.y = cell.y;
                                    if (this.canPlace(cell.y, piece)) {
                                        noMoves = false;
                                        break search;
                                    }
                                    break;
                                case 3:
                                case 6:
                                case 10:
                                case 14:
                                    piece.shape.bounds.set(Constants.DEFAULT_BOUNDS);
                                    piece.shape.bounds.x = cell.x - cellWidth / 2.0F;
                                    piece.shape.bounds.y = cell.y;
                                    if (this.canPlace(cell.y, piece)) {
                                        noMoves = false;
                                        break search;
                                    }
                                    break;
                                case 7:
                                    piece.shape.bounds.set(Constants.DEFAULT_BOUNDS);
                                    piece.shape.bounds.x = cell.x - cellWidth;
                                    piece.shape.bounds.y = cell.y;
                                    if (this.canPlace(cell.y, piece)) {
                                        noMoves = false;
                                        break search;
                                    }
                                    break;
                                case 11:
                                    piece.shape.bounds.set(Constants.DEFAULT_BOUNDS);
                                    piece.shape.bounds.x = cell.x - cellWidth * 3.0F / 2.0F;
                                    piece.shape.bounds.y = cell.y;
                                    if (this.canPlace(cell.y, piece)) {
                                        noMoves = false;
                                        break search;
                                    }
                                    break;
                                case 55:
                                    piece.shape.bounds.set(Constants.DEFAULT_BOUNDS);
                                    piece.shape.bounds.x = cell.centerX - piece.shape.width / 2.0F;
                                    piece.shape.bounds.y = cell.y;
                                    if (this.canPlace(cell.y, piece)) {
                                        noMoves = false;
                                        break search;
                                    }
                            }
                        }
                    }
                }
            }
        }

        // Starts the fade at full opacity; act lowers it while draw shows the banner as long as
        // gameOver holds.
        if (noMoves) {
            gameOver = true;
            GameSettings.playSound(GameSettings.SOUND_GAME_OVER);
            this.fadeAlpha = 1.0F;
            this.fading = true;
        }

        return noMoves;
    }

    /**
     * Lowers fadeAlpha by a fixed 0.004 per call and ignores delta, so the fade lasts about 250
     * frames (1 / 0.004) at any frame rate. At 0 it clamps, stops fading and calls onFadeComplete
     * once.
     */
    @Override
    public final void act(float delta) {
        if (this.fading) {
            this.fadeAlpha -= 0.004;
            if (this.fadeAlpha <= 0.0F) {
                this.fadeAlpha = 0.0F;
                this.fading = false;
                this.callback.onFadeComplete();
            }
        }

        super.act(delta);
    }

    /**
     * Writes one entry per cell in row order 0 to 8, left to right: the colour index if filled, -1
     * if empty, separated by commas, then '#' and the score. A board whose only filled cell is row
     * 0's first, in colour 3, with score 40 gives '3,-1,...,-1#40' with 61 entries. Highlighted
     * cells are saved as empty.
     */
    public final StringBuffer serialize() {
        StringBuffer buffer = new StringBuffer();
        Iterator lineIterator = this.lines.iterator();

        while(lineIterator.hasNext()) {
            Cell[] lineCells = (Cell[])lineIterator.next();
            int length = lineCells.length;

            for(int k = 0; k < length; ++k) {
                Cell cell = lineCells[k];
                if (cell.filled) {
                    buffer.append(cell.colorIndex).append(",");
                } else {
                    buffer.append(-1).append(",");
                }
            }
        }

        // Removes the comma after the last entry; the board always has cells, so the buffer is
        // never empty here.
        buffer.deleteCharAt(buffer.length() - 1);
        buffer.append("#").append(score);
        return buffer;
    }

    /**
     * Commits the current preview and clears completed lines. All full rows and full diagonals of
     * both slants are found before any cell is emptied, so a cell on two completed lines is
     * counted, and scored at 20, once per line. The clear sound plays if anything was removed.
     */
    public final void resolveLines() {
        boolean cleared = false;
        Iterator lineIterator = this.lines.iterator();

        while(lineIterator.hasNext()) {
            Cell[] lineCells = (Cell[])lineIterator.next();
            int length = lineCells.length;

            for(int k = 0; k < length; ++k) {
                Cell cell = lineCells[k];
                if (cell.highlighted) {
                    cell.filled = true;
                    cell.highlighted = false;
                    // Ten points per committed cell: a four-cell piece adds 40 before any line
                    // bonus.
                    score += 10;
                }
            }
        }

        // A row counts as full only if every cell is filled; the labelled continue abandons a row
        // at its first gap.
        int lineCount = this.lines.size();

        lineScan:
        for(int lineIndex = 0; lineIndex < lineCount; ++lineIndex) {
            Cell[] lineCells = (Cell[])this.lines.get(lineIndex);

            for(int k = 0; k < lineCells.length; ++k) {
                if (!lineCells[k].filled) {
                    continue lineScan;
                }
            }

            this.fullLines.add(lineIndex);
        }

        // Diagonal d, from 0 to 8, runs from row 8 down to row 0: rows 8 to 4 contribute cell d
        // when the row is long enough, and rows 3 to 0 contribute cells d-1 to d-4. So d=0 is
        // line8[0] down to line4[0], d=4 is the nine-cell line8[4] down to line0[0], and d=8 is
        // line4[8], line3[7], line2[6], line1[5], line0[4].
        int diagonal;
        boolean complete;
        for(diagonal = 0; diagonal < 9; ++diagonal) {
            complete = true;
            if (diagonal >= 0 && diagonal <= 4 && !((Cell[])this.lines.get(8))[diagonal].filled) {
                complete = false;
            }

            if (diagonal >= 0 && diagonal <= 5 && !((Cell[])this.lines.get(7))[diagonal].filled) {
                complete = false;
            }

            if (diagonal >= 0 && diagonal <= 6 && !((Cell[])this.lines.get(6))[diagonal].filled) {
                complete = false;
            }

            if (diagonal >= 0 && diagonal <= 7 && !((Cell[])this.lines.get(5))[diagonal].filled) {
                complete = false;
            }

            if (diagonal >= 0 && diagonal <= 8 && !((Cell[])this.lines.get(4))[diagonal].filled) {
                complete = false;
            }

            if (diagonal > 0 && diagonal <= 8 && !((Cell[])this.lines.get(3))[diagonal - 1].filled) {
                complete = false;
            }

            if (diagonal >= 2 && diagonal <= 8 && !((Cell[])this.lines.get(2))[diagonal - 2].filled) {
                complete = false;
            }

            if (diagonal >= 3 && diagonal <= 8 && !((Cell[])this.lines.get(1))[diagonal - 3].filled) {
                complete = false;
            }

            if (diagonal >= 4 && diagonal <= 8 && !((Cell[])this.lines.get(0))[diagonal - 4].filled) {
                complete = false;
            }

            if (complete) {
                this.leftDiagonals.add(diagonal);
            }
        }

        // The same walk mirrored vertically: rows 0 to 4 take cell d and rows 5 to 8 take d-1 to
        // d-4. So d=0 is line0[0] up to line4[0], and d=8 is line4[8], line5[7], line6[6],
        // line7[5], line8[4].
        for(diagonal = 0; diagonal < 9; ++diagonal) {
            complete = true;
            if (diagonal >= 0 && diagonal <= 4 && !((Cell[])this.lines.get(0))[diagonal].filled) {
                complete = false;
            }

            if (diagonal >= 0 && diagonal <= 5 && !((Cell[])this.lines.get(1))[diagonal].filled) {
                complete = false;
            }

            if (diagonal >= 0 && diagonal <= 6 && !((Cell[])this.lines.get(2))[diagonal].filled) {
                complete = false;
            }

            if (diagonal >= 0 && diagonal <= 7 && !((Cell[])this.lines.get(3))[diagonal].filled) {
                complete = false;
            }

            if (diagonal >= 0 && diagonal <= 8 && !((Cell[])this.lines.get(4))[diagonal].filled) {
                complete = false;
            }

            if (diagonal > 0 && diagonal <= 8 && !((Cell[])this.lines.get(5))[diagonal - 1].filled) {
                complete = false;
            }

            if (diagonal >= 2 && diagonal <= 8 && !((Cell[])this.lines.get(6))[diagonal - 2].filled) {
                complete = false;
            }

            if (diagonal >= 3 && diagonal <= 8 && !((Cell[])this.lines.get(7))[diagonal - 3].filled) {
                complete = false;
            }

            if (diagonal >= 4 && diagonal <= 8 && !((Cell[])this.lines.get(8))[diagonal - 4].filled) {
                complete = false;
            }

            if (complete) {
                this.rightDiagonals.add(diagonal);
            }
        }

        Iterator iterator;
        Integer index;
        // Rows are cleared first, then left diagonals, then right diagonals. Each cell spawns
        // particles in its colour at its centre and adds 20, even if an earlier set already
        // emptied it.
        if (!this.fullLines.isEmpty()) {
            iterator = this.fullLines.iterator();

            while(iterator.hasNext()) {
                index = (Integer)iterator.next();
                cleared = true;
                Cell[] lineCells = (Cell[])this.lines.get(index);
                int length = lineCells.length;

                for(int k = 0; k < length; ++k) {
                    Cell cell = lineCells[k];
                    // A full row 4 adds 9 × 20 = 180.
                    GameSettings.spawnParticles(cell.x + cellWidth / 2.0F, cell.y + cellHeight / 2.0F, colors[cell.colorIndex]);
                    cell.filled = false;
                    score += 20;
                }
            }
        }

        // The index ranges repeat the first detection loop, so exactly the cells that proved the
        // diagonal complete are emptied.
        if (!this.leftDiagonals.isEmpty()) {
            iterator = this.leftDiagonals.iterator();

            while(iterator.hasNext()) {
                index = (Integer)iterator.next();
                cleared = true;
                if (index >= 0 && index <= 4) {
                    GameSettings.spawnParticles(((Cell[])this.lines.get(8))[index].x + cellWidth / 2.0F, ((Cell[])this.lines.get(8))[index].y + cellHeight / 2.0F, colors[((Cell[])this.lines.get(8))[index].colorIndex]);
                    ((Cell[])this.lines.get(8))[index].filled = false;
                    score += 20;
                }

                if (index >= 0 && index <= 5) {
                    GameSettings.spawnParticles(((Cell[])this.lines.get(7))[index].x + cellWidth / 2.0F, ((Cell[])this.lines.get(7))[index].y + cellHeight / 2.0F, colors[((Cell[])this.lines.get(7))[index].colorIndex]);
                    ((Cell[])this.lines.get(7))[index].filled = false;
                    score += 20;
                }

                if (index >= 0 && index <= 6) {
                    GameSettings.spawnParticles(((Cell[])this.lines.get(6))[index].x + cellWidth / 2.0F, ((Cell[])this.lines.get(6))[index].y + cellHeight / 2.0F, colors[((Cell[])this.lines.get(6))[index].colorIndex]);
                    ((Cell[])this.lines.get(6))[index].filled = false;
                    score += 20;
                }

                if (index >= 0 && index <= 7) {
                    GameSettings.spawnParticles(((Cell[])this.lines.get(5))[index].x + cellWidth / 2.0F, ((Cell[])this.lines.get(5))[index].y + cellHeight / 2.0F, colors[((Cell[])this.lines.get(5))[index].colorIndex]);
                    ((Cell[])this.lines.get(5))[index].filled = false;
                    score += 20;
                }

                if (index >= 0 && index <= 8) {
                    GameSettings.spawnParticles(((Cell[])this.lines.get(4))[index].x + cellWidth / 2.0F, ((Cell[])this.lines.get(4))[index].y + cellHeight / 2.0F, colors[((Cell[])this.lines.get(4))[index].colorIndex]);
                    ((Cell[])this.lines.get(4))[index].filled = false;
                    score += 20;
                }

                if (index > 0 && index <= 8) {
                    GameSettings.spawnParticles(((Cell[])this.lines.get(3))[index - 1].x + cellWidth / 2.0F, ((Cell[])this.lines.get(3))[index - 1].y + cellHeight / 2.0F, colors[((Cell[])this.lines.get(3))[index - 1].colorIndex]);
                    ((Cell[])this.lines.get(3))[index - 1].filled = false;
                    score += 20;
                }

                if (index >= 2 && index <= 8) {
                    GameSettings.spawnParticles(((Cell[])this.lines.get(2))[index - 2].x + cellWidth / 2.0F, ((Cell[])this.lines.get(2))[index - 2].y + cellHeight / 2.0F, colors[((Cell[])this.lines.get(2))[index - 2].colorIndex]);
                    ((Cell[])this.lines.get(2))[index - 2].filled = false;
                    score += 20;
                }

                if (index >= 3 && index <= 8) {
                    GameSettings.spawnParticles(((Cell[])this.lines.get(1))[index - 3].x + cellWidth / 2.0F, ((Cell[])this.lines.get(1))[index - 3].y + cellHeight / 2.0F, colors[((Cell[])this.lines.get(1))[index - 3].colorIndex]);
                    ((Cell[])this.lines.get(1))[index - 3].filled = false;
                    score += 20;
                }

                if (index >= 4 && index <= 8) {
                    GameSettings.spawnParticles(((Cell[])this.lines.get(0))[index - 4].x + cellWidth / 2.0F, ((Cell[])this.lines.get(0))[index - 4].y + cellHeight / 2.0F, colors[((Cell[])this.lines.get(0))[index - 4].colorIndex]);
                    ((Cell[])this.lines.get(0))[index - 4].filled = false;
                    score += 20;
                }
            }
        }

        // Mirrors the left-diagonal clearing with rows 0 to 8 in place of 8 to 0, matching the
        // second detection loop.
        if (!this.rightDiagonals.isEmpty()) {
            iterator = this.rightDiagonals.iterator();

            while(iterator.hasNext()) {
                index = (Integer)iterator.next();
                cleared = true;
                if (index >= 0 && index <= 4) {
                    GameSettings.spawnParticles(((Cell[])this.lines.get(0))[index].x + cellWidth / 2.0F, ((Cell[])this.lines.get(0))[index].y + cellHeight / 2.0F, colors[((Cell[])this.lines.get(0))[index].colorIndex]);
                    ((Cell[])this.lines.get(0))[index].filled = false;
                    score += 20;
                }

                if (index >= 0 && index <= 5) {
                    GameSettings.spawnParticles(((Cell[])this.lines.get(1))[index].x + cellWidth / 2.0F, ((Cell[])this.lines.get(1))[index].y + cellHeight / 2.0F, colors[((Cell[])this.lines.get(1))[index].colorIndex]);
                    ((Cell[])this.lines.get(1))[index].filled = false;
                    score += 20;
                }

                if (index >= 0 && index <= 6) {
                    GameSettings.spawnParticles(((Cell[])this.lines.get(2))[index].x + cellWidth / 2.0F, ((Cell[])this.lines.get(2))[index].y + cellHeight / 2.0F, colors[((Cell[])this.lines.get(2))[index].colorIndex]);
                    ((Cell[])this.lines.get(2))[index].filled = false;
                    score += 20;
                }

                if (index >= 0 && index <= 7) {
                    GameSettings.spawnParticles(((Cell[])this.lines.get(3))[index].x + cellWidth / 2.0F, ((Cell[])this.lines.get(3))[index].y + cellHeight / 2.0F, colors[((Cell[])this.lines.get(3))[index].colorIndex]);
                    ((Cell[])this.lines.get(3))[index].filled = false;
                    score += 20;
                }

                if (index >= 0 && index <= 8) {
                    GameSettings.spawnParticles(((Cell[])this.lines.get(4))[index].x + cellWidth / 2.0F, ((Cell[])this.lines.get(4))[index].y + cellHeight / 2.0F, colors[((Cell[])this.lines.get(4))[index].colorIndex]);
                    ((Cell[])this.lines.get(4))[index].filled = false;
                    score += 20;
                }

                if (index > 0 && index <= 8) {
                    GameSettings.spawnParticles(((Cell[])this.lines.get(5))[index - 1].x + cellWidth / 2.0F, ((Cell[])this.lines.get(5))[index - 1].y + cellHeight / 2.0F, colors[((Cell[])this.lines.get(5))[index - 1].colorIndex]);
                    ((Cell[])this.lines.get(5))[index - 1].filled = false;
                    score += 20;
                }

                if (index >= 2 && index <= 8) {
                    GameSettings.spawnParticles(((Cell[])this.lines.get(6))[index - 2].x + cellWidth / 2.0F, ((Cell[])this.lines.get(6))[index - 2].y + cellHeight / 2.0F, colors[((Cell[])this.lines.get(6))[index - 2].colorIndex]);
                    ((Cell[])this.lines.get(6))[index - 2].filled = false;
                    score += 20;
                }

                if (index >= 3 && index <= 8) {
                    GameSettings.spawnParticles(((Cell[])this.lines.get(7))[index - 3].x + cellWidth / 2.0F, ((Cell[])this.lines.get(7))[index - 3].y + cellHeight / 2.0F, colors[((Cell[])this.lines.get(7))[index - 3].colorIndex]);
                    ((Cell[])this.lines.get(7))[index - 3].filled = false;
                    score += 20;
                }

                if (index >= 4 && index <= 8) {
                    GameSettings.spawnParticles(((Cell[])this.lines.get(8))[index - 4].x + cellWidth / 2.0F, ((Cell[])this.lines.get(8))[index - 4].y + cellHeight / 2.0F, colors[((Cell[])this.lines.get(8))[index - 4].colorIndex]);
                    ((Cell[])this.lines.get(8))[index - 4].filled = false;
                    score += 20;
                }
            }
        }

        // Emptied so the next call starts with no stale indices; between calls the lists serve
        // only as reused storage.
        this.fullLines.clear();
        this.leftDiagonals.clear();
        this.rightDiagonals.clear();
        if (cleared) {
            GameSettings.playSound(GameSettings.SOUND_CLEAR);
        }

    }

    /**
     * Paints each row cell with the full-height cell texture at its bottom-left corner, so
     * vertically neighbouring tiles overlap by slantOffset. Tint priority is the faded colour for
     * a highlighted preview, then the solid colour for a filled cell, then the day or night empty
     * colour.
     */
    @Override
    public final void draw(Batch batch, float parentAlpha) {
        Iterator lineIterator = this.lines.iterator();

        while(lineIterator.hasNext()) {
            Cell[] lineCells = (Cell[])lineIterator.next();
            int length = lineCells.length;

            for(int k = 0; k < length; ++k) {
                Cell cell = lineCells[k];
                Color color;
                if (cell.highlighted) {
                    color = fadedColors[cell.colorIndex];
                } else if (cell.filled) {
                    color = colors[cell.colorIndex];
                } else if (GameSettings.dayMode) {
                    color = this.lightColor;
                } else {
                    color = this.darkColor;
                }

                batch.setColor(color);
                batch.draw(GameSettings.cellTexture, cell.x, cell.y, cellWidth, cellHeight);
            }
        }

        // The banner and logo share fadeAlpha, so both fade out together. Once alpha reaches 0
        // they are still drawn, but invisibly, while gameOver stays true.
        if (gameOver) {
            this.blackColor.a = this.fadeAlpha;
            batch.setColor(this.blackColor);
            batch.draw(GameSettings.overlayTexture, 0.0F, (GameApplication.screenHeight - bannerHeight) / 2.0F, GameApplication.screenWidth, bannerHeight);
            this.whiteColor.a = this.fadeAlpha;
            batch.setColor(this.whiteColor);
            batch.draw(GameSettings.logoTexture, (GameApplication.screenWidth - logoWidth) / 2.0F, (GameApplication.screenHeight - logoHeight) / 2.0F, logoWidth, logoHeight);
        }

        super.draw(batch, parentAlpha);
    }

    /**
     * Removes every preview without touching filled state or colours; place calls it first so a
     * moved piece leaves no trail.
     */
    public final void clearHighlights() {
        Iterator lineIterator = this.lines.iterator();

        while(lineIterator.hasNext()) {
            Cell[] lineCells = (Cell[])lineIterator.next();
            int length = lineCells.length;

            for(int k = 0; k < length; ++k) {
                Cell cell = lineCells[k];
                if (cell.highlighted) {
                    cell.highlighted = false;
                }
            }
        }

    }
}
