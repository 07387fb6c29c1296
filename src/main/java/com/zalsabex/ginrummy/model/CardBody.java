/*
 * Hit-box geometry for one card on screen, built from libGDX rectangles. setBounds sizes and
 * places every region from the card's full rectangle. setPosition then moves them all while
 * keeping those sizes, so setBounds must run first. The overlap checks compare regions of two
 * cards, or a card and any rectangle, which lets a caller tell whether a card touches a
 * neighbour's left or right half or sits over a point or a horizontal strip.
 */
package com.zalsabex.ginrummy.model;

import com.badlogic.gdx.math.Rectangle;

public class CardBody {
    public Rectangle body;
    public Rectangle left;
    public Rectangle right;
    public Rectangle center;
    public Rectangle inner;
    public Rectangle innerLeft;
    public Rectangle innerRight;
    public Rectangle baseBounds;
    
    private static final float CENTER_W = 3f;
    private static final float CENTER_H = 3f;
    private static final float INNER_W_PAD = 5f;
    private static final float INNER_H = 10f;
    
    public CardBody() {
        init();
    }

    /**
     * Each rectangle is created once here and later reused in place by set and setPosition.
     */
    private void init() {
        this.body = new Rectangle();
        this.left = new Rectangle();
        this.right = new Rectangle();

        this.inner = new Rectangle();
        this.innerLeft = new Rectangle();
        this.innerRight = new Rectangle();

        this.center = new Rectangle();
        this.baseBounds= new Rectangle();
    }

    /**
     * Example: setBounds(0, 0, 100, 140) gives left 0..50 and right 50..100, a 3x3 center at
     * (48.5, 68.5), an inner strip at (5, 65) sized 90x10, and innerLeft 5..50 and innerRight
     * 50..95.
     */
    public void setBounds(float x, float y, float width, float height) {
        this.body.set(x, y, width, height);

        float w = this.body.width * 0.5f;
        this.left.set(this.body.x, this.body.y, w, this.body.height);
        this.right.set(this.body.x + w, this.body.y, w, this.body.height);

        this.center.set(x + (width - CENTER_W) * 0.5f, y + (height - CENTER_H) * 0.5f, CENTER_W, CENTER_H);

        this.inner.set(x + INNER_W_PAD, y + (height - INNER_H) * 0.5f, width - INNER_W_PAD * 2f, INNER_H);
        w = this.inner.width * 0.5f;
        this.innerLeft.set(this.inner.x, this.inner.y, w, INNER_H);
        this.innerRight.set(this.inner.x + w, this.inner.y, w, INNER_H);
    }
    
    /**
     * Uses the width and height stored by the last setBounds. Before any setBounds they are zero,
     * so the halves and centre collapse and the inner strip goes negative.
     */
    public void setPosition(float x, float y) {
        this.body.setPosition(x, y);
        this.left.setPosition(this.body.x, this.body.y);
        this.right.setPosition(this.body.x + this.body.width * 0.5f, this.body.y);
        this.center.setPosition(x + (this.body.width - CENTER_W) * 0.5f, y + (this.body.height - CENTER_H) * 0.5f);

        this.inner.setPosition(x + INNER_W_PAD, y + (this.body.height - INNER_H) * 0.5f);
        // After setBounds, inner.height equals INNER_H, so this vertical offset is zero and the
        // halves stay on the inner strip's y.
        this.innerLeft.setPosition(this.inner.x, inner.y + (inner.height-INNER_H) * 0.5f);
        this.innerRight.setPosition(this.inner.x + this.inner.width * 0.5f, inner.y + (inner.height-INNER_H) * 0.5f);
    }

    /**
     * True when this card's inner right half touches the other card's left half of its full body.
     */
    public boolean overlapsLeft(CardBody other) {
        return this.innerRight.overlaps(other.left);
    }

    /**
     * Mirror of overlapsLeft: this card's inner left half against the other card's right half.
     */
    public boolean overlapsRight(CardBody other) {
        return this.innerLeft.overlaps(other.right);
    }

    public boolean overlapsCenter(Rectangle other) {
        return this.center.overlaps(other);
    }

    public boolean overlapsInner(Rectangle other) {
        return this.inner.overlaps(other);
    }
}
