/*
 * deal draws a random shape and shows the piece, drag moves the shape's bounds with the finger,
 * and home switches drawing back to the slot. draw scales the cell offsets and the cell size by
 * the same factor, so the slot picture is the dragged picture shrunk to half size.
 */
package com.obvitor.studio.dont.pileup.board;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.obvitor.studio.dont.pileup.common.GameSettings;

/**
 * One of the three pieces under the board. In its slot it is drawn at half size; while it is
 * dragged it is drawn at full size at its shape's bounds, where Board places it. A used piece is
 * hidden.
 */
public final class Piece extends Actor {
    private static final float SLOT_SCALE = 0.5F;
    /**
     * Replaced on every deal; tests assign it directly to choose the piece under test.
     */
    public Shape shape;
    /**
     * The slot's centre x and bottom y; draw centres the half-size shape on slotX.
     */
    private final float slotX;
    private final float slotY;
    /**
     * Chooses between slot drawing and drag drawing; only drag sets it.
     */
    private boolean dragged;

    public Piece(float slotX, float slotY) {
        this.slotX = slotX;
        this.slotY = slotY;
    }

    public final void deal() {
        this.shape = Shape.random();
        // Cleared so that a newly dealt shape is never drawn at an old drag position.
        this.dragged = false;
        this.setVisible(true);
    }

    /**
     * The piece lies a cell above the finger, so that the finger does not hide it.
     */
    public final void drag(float x, float y) {
        this.dragged = true;
        // Only the bounds move; the cells keep their offsets, and draw adds those offsets to the
        // bounds.
        this.shape.bounds.setPosition(x - this.shape.width / 2.0F, y + Board.cellHeight);
    }

    public final void home() {
        // The bounds keep their last drag position, but draw ignores them until the next drag.
        this.dragged = false;
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        float scale = this.dragged ? 1.0F : SLOT_SCALE;
        // In the slot the shape is centred on slotX: a shape 3 cells wide at scale 0.5 spans 1.5
        // cells, so it starts 0.75 cell left of slotX.
        float x = this.dragged ? this.shape.bounds.x : this.slotX - this.shape.width * scale / 2.0F;
        float y = this.dragged ? this.shape.bounds.y : this.slotY;
        for (Cell cell : this.shape.cells) {
            batch.setColor(Board.colors[cell.colorIndex]);
            batch.draw(GameSettings.cellTexture, x + cell.x * scale, y + cell.y * scale, Board.cellWidth * scale, Board.cellHeight * scale);
        }
    }
}
