/*
 * Lays out a horizontal row of DynamicItem actors inside a parent Group and animates each one into
 * its slot. itemList holds the items in display order, and rectList holds one matching slot
 * Rectangle per item. thisRect tracks the row's left edge and size. Inserting, removing or
 * swapping an item detaches every item and re-adds them one by one through addItem, then centerize
 * recenters the row on center and updateItemsZIndex restacks it. moveItem instead reuses the slots
 * already stored in rectList, so it depends on an earlier layout. parent must be set before any
 * add or clear call.
 */
package com.zalsabex.ginrummy.scene.play.other;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.zalsabex.ginrummy.logic.EndResult;
import com.zalsabex.ginrummy.model.CardData;
import com.zalsabex.support.gdx.dynamiclistview.DynamicItem;
import com.zalsabex.support.gdx.util.Dimension;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class LayoffContainer {

    public static final String TAG = "LayoffContainer";

    /**
     * Base size that addItem gives to every item it places.
     */
    public static final Dimension DIMENS = new Dimension(44f, 60f);

    Rectangle thisRect;
    /**
     * Slot rectangles kept in the same order and count as itemList by addItem, clearAllItems and
     * setPosition.
     */
    List<Rectangle> rectList;
    Rectangle extendRect;

    public List<DynamicItem> itemList;
    public Vector2 center;
    /**
     * Gap between neighbouring items; calculateWidth may overwrite it with a smaller value.
     */
    float space = 0;
    float maxWidth = 480;
    /**
     * Duration in seconds of every move, scale and rotate action this class starts.
     */
    public float time = 0.2f;

    final float unitDegree = 5;
    public Group parent;

    public LayoffContainer(Group parent) {
        this.parent = parent;
        initialize();
    }

    public LayoffContainer() {
        initialize();

    }

    private void initialize() {
        itemList = new ArrayList<DynamicItem>();
        rectList = new ArrayList<Rectangle>();
        thisRect = new Rectangle();
        extendRect = new Rectangle();
        center = new Vector2(0, 0);
    }

    public void setCenter(float x, float y) {
        center.set(x, y);
    }

    public void setSpace(float space) {
        this.space = space;
    }

    public void setMaxWidth(float maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setTime(float time) {
        this.time = time;
    }

    public void setParent(Group group) {
        this.parent = group;
    }

    public int itemSize() {
        return itemList.size();
    }

    public boolean containsItem(DynamicItem item) {
        return itemList.contains(item);
    }

    public float getW() {
        return calculateWidth();
    }

    /**
     * Unlike calculateHeight, this counts each item's offsetY, so a raised item makes the row
     * taller.
     */
    public float getH() {
        float h = 0;
        for (DynamicItem item : itemList) {
            if (h < item.getHeight() + item.offsetY) {
                h = item.getHeight() + item.offsetY;
            }
        }
        return h;
    }

    public float getXEndPos() {
        return center.x + calculateWidth() / 2;
    }

    /**
     * Each z index is shifted by 10 from the item's list index, keeping the row's relative order.
     */
    private void updateItemsZIndex() {
        for (DynamicItem item : itemList) {
            item.setZIndex(item.index + 10);
        }
    }

    /**
     * The natural width is the sum of item widths plus one gap between each pair. If that exceeds
     * maxWidth, space is reassigned so the row fills exactly maxWidth. For example, five items 44
     * wide give 220; with maxWidth 200 the gap becomes (200 - 220) / 4 = -5, so the items overlap.
     * The new space persists for later calls. With an empty list the result is -space, because
     * size - 1 is -1.
     */
    private float calculateWidth() {
        float sum = 0;
        for (DynamicItem item : itemList) {
            sum += item.getWidth();
        }
        float original = sum + space * (itemList.size() - 1);
        if (original > maxWidth) {
            // shrink the spacing so that all items fit into maxWidth
            float itemsWidth = 0;
            for (DynamicItem item : itemList) {
                itemsWidth += item.getWidth();
            }
            space = (maxWidth - itemsWidth) / (itemList.size() - 1);
            original = maxWidth;
        }
        thisRect.setWidth(original);
        return original;
    }

    private float calculateHeight() {
        float sum = 0;
        for (DynamicItem item : itemList) {
            if (sum < item.getHeight()) {
                sum = item.getHeight();
            }
        }
        thisRect.setHeight(sum);
        return sum;
    }

    List<Float> yoffsets;

    /**
     * Produces one y offset per card, sets first and then deadwoods. Every card in a set shares
     * that set's offset, and each later set is raised by size * unitRad. For example, size 2 and
     * unitRad 3 give a step of 6; sets [[a,b],[c]] and deadwood [d] yield 0, 0, 6, 12.
     */
    public void calculateYOffsets(EndResult endResult, float unitRad, int size) {
        if (yoffsets == null) {
            yoffsets = new ArrayList<>();
        }
        yoffsets.clear();
        float offsetY = 0;
        float add = size * unitRad;
        Iterator<List<CardData>> iterator = endResult.sets.iterator();
        while (iterator.hasNext()) {
            for (CardData item : iterator.next()) {
                yoffsets.add(offsetY);
            }
            offsetY += add;
        }
        for (CardData item : endResult.deadwoods) {
            yoffsets.add(offsetY);
        }
    }

    /**
     * Item i goes to x + i * (its own width + space), which lines up only when widths are equal.
     * The y argument only moves thisRect; items use center.y plus their offsetY.
     */
    public void setPosition(float x, float y) {
        this.thisRect.setPosition(x, y);
        calculateWidth();
        calculateHeight();

        for (int i = 0; i < itemList.size(); i++) {
            DynamicItem item = itemList.get(i);
            Rectangle rect = rectList.get(i);
            float tempX = x + i * (item.getWidth() + space);
            float tempY = center.y + item.offsetY;
            rect.setPosition(tempX, tempY);
            item.addAction(Actions.moveTo(tempX, tempY, time));
        }

    }

    /**
     * The left edge is center.x minus half the width, so the row straddles center.
     */
    private void centerize() {
        calculateWidth();
        calculateHeight();
        float x = center.x - thisRect.getWidth() / 2;
        setPosition(x, center.y);
    }

    /**
     * Enlarges the given item to 1.15 and its immediate neighbours to 1.05, scaling from the
     * bottom centre; the index checks skip missing neighbours at either end.
     */
    private void scaleUpItems(DynamicItem last) {
        last.scaleWithAlign(1.15f, Align.bottom | Align.center);
        if (last.index > 0) {
            itemList.get(last.index - 1).scaleWithAlign(1.05f, Align.bottom | Align.center);
        }
        if (last.index < itemList.size() - 1) {
            itemList.get(last.index + 1).scaleWithAlign(1.05f, Align.bottom | Align.center);
        }
    }

    private void scaleDownItems(DynamicItem last) {
        last.scaleWithAlign(1, Align.bottom | Align.center);
        if (last.index > 0) {
            itemList.get(last.index - 1).scaleWithAlign(1, Align.bottom | Align.center);
        }
        if (last.index < itemList.size() - 1) {
            itemList.get(last.index + 1).scaleWithAlign(1, Align.bottom | Align.center);
        }
    }

    /**
     * Clears actions on each item and detaches it from parent, then returns a copy of the old
     * order so callers can re-add the items.
     */
    public List<DynamicItem> clearAllItems() {
        for (DynamicItem item : itemList) {
            item.clearActions();
            parent.removeActor(item);
        }
        List<DynamicItem> list = new ArrayList<>(itemList);
        itemList.clear();
        rectList.clear();
        calculateWidth();
        calculateHeight();
        return list;
    }

    /**
     * Rebuilds the row from scratch, since each re-add places the item right after the ones
     * already re-added.
     */
    public void reorganize() {
        List<DynamicItem> list = clearAllItems();
        for (DynamicItem item : list) {
            addItem(item);
        }
        centerize();
        updateItemsZIndex();
    }

    public void addItem(DynamicItem item) {
        int newIndex = itemList.size();
        // calculateWidth runs before the new item joins itemList, so the item lands one gap past
        // the current row. On an empty row the width is -space, so the first item lands exactly at
        // thisRect's x.
        float pointToX = thisRect.getX() + calculateWidth() + space;
        float pointToY = thisRect.getY() + item.offsetY;
        item.setBasePosition(pointToX, pointToY);
        item.setBaseSize(DIMENS.getWidth(), DIMENS.getHeight());
        item.setOrigin(Align.bottom | Align.center);
        item.setIndex(newIndex);
        // Inserting at newIndex keeps the parent's child order matching itemList.
        parent.addActorAt(newIndex, item);
        item.addAction(Actions.parallel(
                Actions.moveTo(pointToX, pointToY, time),
                Actions.scaleTo(0.9f, 0.9f, time)
        ));
        calculateWidth();
        calculateHeight();

        itemList.add(item);
        rectList.add(new Rectangle(pointToX, pointToY, item.getWidth(), item.getHeight()));

        item.setRemoved(false);
        item.setBelongTo("container");
    }

    public boolean addItem(DynamicItem item, int index) {
        // An index equal to the size appends; anything outside 0..size returns false and leaves
        // the row untouched.
        if (index < 0 || index > itemList.size()) {
            return false;
        }

        List<DynamicItem> list = clearAllItems();
        list.add(index, item);

        for (DynamicItem _item : list) {
            addItem(_item);
        }

        list.clear();
        centerize();
        updateItemsZIndex();

        return true;
    }

    public void addItemToEnd(DynamicItem item) {
        addItem(item, itemList.size());
    }

    /**
     * The removed item leaves itemList before reorganize, so unless destroy is true it stays
     * attached to parent. With destroy, clearActions cancels the rotateTo that was just added.
     */
    public DynamicItem removeItem(int index, boolean destroy) {
        if (index >= itemList.size() || index < 0) {
            return null;
        }

        DynamicItem item = itemList.remove(index);
        item.setRemoved(true);
        item.addAction(Actions.rotateTo(0, time));
        if (destroy) {
            item.clearActions();
            item.clearListeners();
            parent.removeActor(item);
        }

        reorganize();
        return item;
    }

    public void replaceItems(int srcIndex, int dstIndex) {
        // Only indices at or past the size are rejected here.
        if (srcIndex >= itemList.size() || dstIndex >= itemList.size()) {
            return;
        }
        Collections.swap(itemList, srcIndex, dstIndex);
        reorganize();
    }

    /**
     * Items between the old and new position slide one slot toward the vacated position, then
     * repeated swaps carry the item to newIndex. For example, moving index 1 to 3 sends the items
     * at 3 and 2 to slots 2 and 1, then swaps (1,2) and (2,3). The moved item only gets a base
     * position, with no move action.
     */
    public void moveItem(DynamicItem item, int newIndex) {
        if (item.index == newIndex || newIndex >= itemList.size())    return;

        float pointToX = rectList.get(newIndex).getX();
        float pointToY = rectList.get(newIndex).getY() + item.offsetY;

        //1. shift and regroup the list
        if (item.index < newIndex) {
            //reallocate backward
            for (int i = newIndex; i > item.index; i--) {
                DynamicItem i_item = itemList.get(i);
                Rectangle i_rect = rectList.get(i - 1);
                i_item.setBasePosition(i_rect.getX(), i_rect.getY() + i_item.offsetY);
                i_item.addAction(Actions.moveTo(i_rect.getX(), i_rect.getY() + i_item.offsetY, time));
            }

            for (int i = item.index; i < newIndex; i++) {
                Collections.swap(itemList, i, i + 1);
            }
        } else if (item.index > newIndex) {
            //reallocate forward
            for (int i = newIndex; i < item.index; i++) {
                DynamicItem i_item = itemList.get(i);
                Rectangle i_rect = rectList.get(i + 1);
                i_item.setBasePosition(i_rect.getX(), i_rect.getY() + i_item.offsetY);
                i_item.addAction(Actions.moveTo(i_rect.getX(), i_rect.getY() + i_item.offsetY, time));
            }

            for (int i = item.index; i > newIndex; i--) {
                Collections.swap(itemList, i, i - 1);
            }
        }

        //2. put item to that position
        item.setBasePosition(pointToX, pointToY);
        item.setRemoved(false);

        //update indices
        for (int i = 0; i < itemList.size(); i++) {
            DynamicItem _item = itemList.get(i);
            _item.setIndex(i);
            // These z values are immediately replaced by updateItemsZIndex's index + 10.
            _item.setZIndex(i);
        }
        updateItemsZIndex();
    }
}
