package com.zalsabex.support.gdx.dynamiclistview;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;

import java.util.ArrayList;
import java.util.List;

public class DynamicItemTouchListener extends DragListener {
    // Only one item may be handled at a time across all listeners
    static boolean ONE_ITEM_HANDLED;

    DynamicItem item;
    /**
     * Offset from the item's corner to the touch point in stage coordinates, so the item does not
     * jump to the pointer while dragging.
     */
    float dx, dy;
    List<DynamicItemController> itemControllers;

    public DynamicItemTouchListener(DynamicItem item) {
        this.item = item;
        this.dx = item.getX();
        this.dy = item.getY();
        this.itemControllers = new ArrayList<>();
    }

    public void addController(DynamicItemController c) {
        // Duplicates are ignored, so a controller is notified at most once per event.
        if (!itemControllers.contains(c)) {
            itemControllers.add(c);
        }
    }

    public void removeController(DynamicItemController c) {
        itemControllers.remove(c);
    }

    public void clearControllers() {
        itemControllers.clear();
    }

    // The first controller accepting the drop wins; all others are told the item is removed
    private boolean controllerDrops() {
        int s = itemControllers.size();
        for (int i = 0; i < s; ++i) {
            if (itemControllers.get(i).onItemDrops(item)) {
                for (int j = 0; j < s; ++j) {
                    if (j != i) {
                        itemControllers.get(j).onItemRemoves(item);
                    }
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // A touch that starts while another item is held, or that the drag listener refuses
        // (another mouse button), is refused, so its drag and up events are never received and
        // the item is not taken as held.
        if (ONE_ITEM_HANDLED || !super.touchDown(event, x, y, pointer, button))
            return false;
        ONE_ITEM_HANDLED = true;
        dx = event.getStageX() - item.getX();
        dy = event.getStageY() - item.getY();
        for (DynamicItemController c : itemControllers) {
            // Controllers are asked in insertion order, and the first one returning true ends the
            // loop.
            if (c.onItemTouched(item)) break;
        }
        return true;
    }

    @Override
    public void touchDragged(InputEvent event, float x, float y, int pointer) {
        super.touchDragged(event, x, y, pointer);
        item.setPosition(event.getStageX() - dx, event.getStageY() - dy);
        for (DynamicItemController c : itemControllers) {
            if (c.onItemDrags(item)) break;
        }
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // Cleared before the drop callbacks, so a controller may start handling another item
        // during onItemDrops.
        ONE_ITEM_HANDLED = false;
        controllerDrops();
        super.touchUp(event, x, y, pointer, button);
    }
}
