/*
 * Callbacks for item touch, drag, drop and removal; returning true from touch, drag or drop stops
 * later controllers being asked.
 */
package com.zalsabex.support.gdx.dynamiclistview;

public interface DynamicItemController {
    boolean onItemDrags(DynamicItem item);
    boolean onItemDrops(DynamicItem item);
    boolean onItemRemoves(DynamicItem item);
    boolean onItemTouched(DynamicItem item);
}
