/*
 * A draggable Group that keeps an outer rectangle equal to its bounds and a small inner square,
 * innerSize wide, centered on it. Its constructor attaches a DynamicItemTouchListener, which moves
 * the item with the pointer through setPosition and reports touch, drag and drop to the
 * controllers added here. Base position and size record a home slot that moveToBasePosition
 * animates back to, while the index, removed, sticky, caught and belongTo fields are set and read
 * through plain accessors.
 */
package com.zalsabex.support.gdx.dynamiclistview;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Disposable;
import com.zalsabex.support.gdx.util.Dimension;

public class DynamicItem extends Group implements Disposable{

    public float offsetY;
    /**
     * 4 is the inner square's side, in the same units as the bounds.
     */
    public float innerSize;
    public int index;

    public Vector2 basePos;
    public Dimension baseSize;
    public Rectangle outerRect;
    public Rectangle innerRect;
    public boolean isRemoved;
    public DynamicItemTouchListener itemTouchListener;
    public boolean isSticky;
    public boolean isCaught;

    public String belongTo;

    public DynamicItem() {
        super();
        offsetY = 0f;
        innerSize = 4f;
        index = 0;
        basePos = new Vector2(0f, 0f);
        baseSize = new Dimension(0f, 0f);
        outerRect = new Rectangle();
        innerRect = new Rectangle();
        itemTouchListener = new DynamicItemTouchListener(this);
        this.addListener(itemTouchListener);
        // Transform is on so the scale and origin set by scaleWithAlign also apply to the children
        // drawn.
        this.setTransform(true);
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        super.setBounds(x, y, width, height);
        outerRect.set(x, y, width, height);
        // Example: bounds (0, 0, 100, 50) with innerSize 4 put the inner square at (48, 23), 4 by
        // 4.
        innerRect.set(x + (width - innerSize) * 0.5f, y + (height - innerSize) * 0.5f, innerSize, innerSize);
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        outerRect.setPosition(x, y);
        innerRect.setPosition(x + (this.getWidth() - innerSize) * 0.5f, y + (this.getHeight() - innerSize) * 0.5f);
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        outerRect.setSize(width, height);
        // Only sizes change here; the inner square is recentred by setBounds, setPosition or the
        // next draw.
        innerRect.setSize(innerSize);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Rebuilding both rectangles each frame catches moves made by actions or other paths that
        // skip the overrides above.
        outerRect.set(this.getX(), this.getY(), this.getWidth(), this.getHeight());
        innerRect.set(
                this.getX() + (this.getWidth() - innerSize) * 0.5f,
                this.getY() + (this.getHeight() - innerSize) * 0.5f,
                innerSize,
                innerSize
        );
    }

    @Override
    public void dispose() {
        if (this.getParent() != null) {
            this.getParent().removeActor(this);
        }
        clearActions();
        // This also removes the item's own touch listener; addTouchListener puts it back.
        clearListeners();
        itemTouchListener.clearControllers();
    }

    public void addDynamicItemController(DynamicItemController c) {
        itemTouchListener.addController(c);
    }

    public void removeDynamicItemController(DynamicItemController c) {
        itemTouchListener.removeController(c);
    }

    public void removeTouchListener() {
        this.removeListener(itemTouchListener);
    }

    public void addTouchListener() {
        this.addListener(itemTouchListener);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setBasePosition(float x, float y) {
        basePos.set(x, y);
    }

    public void setBaseSize(float width, float height) {
        baseSize.setSize(width, height);
    }

    public void setInnerSize(float innerSize) {
        this.innerSize = innerSize;
        // Position is not recentred here; the new size shows up centered after the next setBounds,
        // setPosition or draw.
        innerRect.setSize(this.innerSize);
    }

    public void setRemoved(boolean isRemoved) {
        this.isRemoved = isRemoved;
    }

    public void setSticky(boolean isSticky) {
        this.isSticky = isSticky;
    }

    public void setCaught(boolean b) {
        isCaught = b;
    }

    public void setBelongTo(String name) {
        this.belongTo = name;
    }

    public boolean isBelongTo(String name) {
        // belongTo must be set first, since a null value here throws; the match ignores case.
        return this.belongTo.equalsIgnoreCase(name);
    }

    public void scaleWithAlign(float zoom, int align) {
        this.setOrigin(align);
        // The origin is set by alignment from the current size before scaling, so the item grows
        // or shrinks about that point.
        this.setScale(zoom);
    }

    public void moveToBasePosition(float duration) {
        // Size snaps to the base size at once, while the position glides to the base point over
        // duration seconds.
        this.setSize(baseSize.width, baseSize.height);
        this.addAction(Actions.moveTo(basePos.x, basePos.y, duration));
    }
}
