/*
 * Arranges DynamicItem actors in a horizontal row centred on a point and bends the row into a fan,
 * so items farther from the middle sit lower and tilt more. Users can reorder, insert and pull out
 * items by dragging. itemList, rectList, innerRectList, yOffsetList and rotateList are parallel by
 * position, and each item's index field must match its place in itemList. Most changes clear and
 * re-add every item, then run centerize, calculateYOffsets, applyYOffsets, applyRotations and
 * updateItemsZIndex in that order. Items report touch, drag and drop through the
 * DynamicItemController callbacks, and parent must be set before any item is added.
 */
package com.zalsabex.support.gdx.dynamiclistview;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DynamicListView implements DynamicItemController {
	public static final String TAG = "DynamicListView";
	/**
	 * Duration in seconds of every move and rotate animation started here.
	 */
	final float time = 0.2f;
	/**
	 * Angle step in degrees between neighbouring items of the fan, also used to size the arc
	 * radius.
	 */
	final float unitDegree = 5;
	/**
	 * Gap between items, also used as the margin that widens drag hit areas.
	 */
	float space = 0;
	public List<DynamicItem> itemList;
	/**
	 * Resting rectangle for each slot after layout; moveItem slides items between these.
	 */
	List<Rectangle> rectList;
	/**
	 * Hit rectangle for each slot, inset by the item's innerSize and stretched into half of each
	 * gap; dragged items are tested against these.
	 */
	List<Rectangle> innerRectList;

	public Group parent;
	/**
	 * Set in onItemDrags and cleared in onItemDrops.
	 */
	public DynamicItem draggingItem;

	/**
	 * Bounds of the whole row, updated as a side effect of calculateWidth, calculateHeight and
	 * setPosition.
	 */
	Rectangle thisRect;
	/**
	 * Scratch rectangle reused by itemDragAction for each hit area.
	 */
	Rectangle extendRect;
	Vector2 center;

	/**
	 * Per-slot tilt in degrees and downward shift, filled by calculateYOffsets: positive angles on
	 * the left half, negative on the right.
	 */
	List<Float> rotateList;
	List<Float> yOffsetList;

	public DynamicListView() {
		initialize();
	}

	public DynamicListView(Group parent) {
		this.parent = parent;
		initialize();
	}

	private void initialize() {
		itemList = new ArrayList<DynamicItem>();
		rectList = new ArrayList<Rectangle>();
		innerRectList = new ArrayList<Rectangle>();

		rotateList = new ArrayList<Float>();
		yOffsetList = new ArrayList<Float>();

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

	public void setParent(Group parent) {
		this.parent = parent;
	}

	public int itemSize() {
		return itemList.size();
	}

	public boolean containsItem(DynamicItem item) {
		return itemList.contains(item);
	}

	// keep list items above other actors, in list order
	private void updateItemsZIndex() {
		for (DynamicItem item : itemList) {
			item.setZIndex(item.index + 100);
		}
	}

	private float calculateWidth() {
		float width = 0;
		for (DynamicItem item : itemList) {
			width += item.getWidth();
		}
		// n items have n - 1 gaps, so an empty list gives width -space.
		width += (itemList.size() - 1) * space;
		thisRect.setWidth(width);
		return width;
	}

	private float calculateHeight() {
		float height = 0;
		for (DynamicItem item : itemList) {
			// Row height is the tallest item's height.
			if (height < item.getHeight()) {
				height = item.getHeight();
			}
		}
		thisRect.setHeight(height);
		return height;
	}

	private float calculateRadius(float w1, float w2, float space,
			float unitDegree) {
		// degree = floor (((w1 - w2) / unitWidth + 1) / 2) * unitDegree
		// unitWidth = w2 + space;
		float h1 = 1;// increase on first one
		// Circle fit: w1 is the span to cover and w2 + space is one slot. With w1 = 480, w2 = 100
		// and space = 20, h2 = 380 / 120 ≈ 3.17, floor((1 + 3.17) / 2) = 2, so the angle is 10
		// degrees and r = 480 / (2 * sin 10°) ≈ 1382. Items wider than about half of w1 still get
		// one unit, as a zero angle would make r infinite.
		float h2 = (w1 - w2) / (w2 + space);
		float degree = Math.max(1, MathUtils.floor((h1 + h2) / 2)); // average
		degree *= unitDegree;
		degree *= MathUtils.PI / 180;
		float r = w1 / (2 * MathUtils.sin(degree));
		return r;
	}

	private void calculateYOffsets() {
		if (itemList.size() < 1)
			return;

		int totalSize = itemList.size();
		// Integer division: the number of items on each side of the middle.
		int avgLength = MathUtils.floor(totalSize / 2);
		boolean itemIsOdd = false;
		if (totalSize % 2 == 1) {
			itemIsOdd = true;
		}

		// The radius comes from a fixed span of 480 and the first item's width, so all items share
		// one arc.
		float r = calculateRadius(480, itemList.get(0)
				.getWidth(), space, unitDegree);
		List<Float> tempYList = new ArrayList<Float>();
		List<Float> tempRotateList = new ArrayList<Float>();
		// Left half, outermost first: with 5 items and unitDegree 5, avgLength is 2, giving angles
		// 10 and 5, each lowered by r - r·cos(angle).
		for (int i = 0; i < avgLength; i++) {
			float subDegree = unitDegree * (avgLength - i);
			float yOffset = -r * MathUtils.cos(MathUtils.PI * subDegree / 180);
			yOffset += r;
			tempYList.add(yOffset);
			tempRotateList.add(subDegree);
		}
		yOffsetList.clear();
		rotateList.clear();
		for (int i = 0; i < tempYList.size(); i++) {
			yOffsetList.add(tempYList.get(i));
			rotateList.add(tempRotateList.get(i));
		}
		// An odd count gets a flat, upright middle item; the right half mirrors the left with
		// negated angles, so 5 items give 10, 5, 0, -5, -10.
		if (itemIsOdd) {
			yOffsetList.add(0f);
			rotateList.add(0f);
		}
		for (int i = tempYList.size() - 1; i >= 0; i--) {
			yOffsetList.add(tempYList.get(i));
			rotateList.add(-tempRotateList.get(i));
		}
		tempYList.clear();
		tempRotateList.clear();
	}

	private void applyYOffsets() {
		for (int i = 0; i < itemList.size(); i++) {
			DynamicItem item = itemList.get(i);
			Rectangle rect = rectList.get(i);
			Rectangle innerRect = innerRectList.get(i);
			float yOffset = yOffsetList.get(i);

			// Subtracts from the current y, so centerize must reset the slots first or offsets
			// would pile up on each call.
			rect.setY(rect.getY() - yOffset);
			innerRect.setY(innerRect.getY() - yOffset);
			// The base position is where drops return; the item glides there over time.
			item.setBasePosition(rect.x, rect.y);
			item.addAction(Actions.moveTo(rect.x, rect.y, time));
		}
	}

	private void applyRotations() {
		for (int i = 0; i < itemList.size(); i++) {
			DynamicItem item = itemList.get(i);
			item.addAction(Actions.rotateTo(rotateList.get(i), time));
		}
	}

	public void setPosition(float x, float y) {

		thisRect.setPosition(x, y);

		calculateWidth();
		calculateHeight();

		// docking item
		for (int i = 0; i < itemList.size(); i++) {
			DynamicItem item = itemList.get(i);
			Rectangle rect = rectList.get(i);
			Rectangle innerRect = innerRectList.get(i);

			// Slots step by each item's own width plus space: with width 100 and space 20, slot 2
			// starts at x + 240. All slots share y = center.y before fan offsets.
			float cx = x + i * (item.getWidth() + space);
			float cy = this.center.y;
			float inner_size = item.innerSize;

			rect.setPosition(cx, cy);
			// Same inner-rect formula as addItem, so hit areas follow their slots.
			innerRect.setPosition(cx + inner_size * 0.5f - space * 0.5f + 1,
					cy + inner_size * 0.5f + 1);

		}
	}

	private void centerize() {
		calculateWidth();
		calculateHeight();
		setPosition(center.x - thisRect.getWidth() / 2, center.y);
	}

	/**
	 * Scales the item and its neighbours by position in itemList, so item.index must be current.
	 */
	private void scaleUpItems(DynamicItem item) {
		item.scaleWithAlign(1.15f, 5);
		if (item.index > 0) {
			itemList.get(item.index - 1).scaleWithAlign(1.05f, 5);
		}
		if (item.index < itemList.size() - 1) {
			itemList.get(item.index + 1).scaleWithAlign(1.05f, 5);
		}
	}

	private void scaleDownItems(DynamicItem item) {
		item.scaleWithAlign(1, 5);
		if (item.index > 0 && itemList.size() > 0) {
			itemList.get(item.index - 1).scaleWithAlign(1, 5);
		}
		if (item.index < itemList.size() - 1) {
			itemList.get(item.index + 1).scaleWithAlign(1, 5);
		}
	}

	/**
	 * Clear all items and return the removed item list for further use
	 * 
	 * @return List<DynamicItem> removed items
	 * 
	 */
	public List<DynamicItem> clearAllItems() {
		for (DynamicItem item : itemList) {
			item.clearActions();
			item.removeDynamicItemController(this);
			parent.removeActor(item);
		}
		// Copied before clearing so callers can re-add the same items in order.
		List<DynamicItem> removedItems = new ArrayList<DynamicItem>(itemList);
		itemList.clear();
		rectList.clear();
		innerRectList.clear();
		// Leaves thisRect at width -space and height 0, so the next addItem starts exactly at
		// thisRect.x.
		calculateWidth();
		calculateHeight();
		return removedItems;
	}

	/**
	 * Re-adds all items and lays them out again
	 * 
	 */
	public void reorganize() {
		// Re-adding in itemList order reassigns every index, which is how swaps and removals take
		// effect.
		List<DynamicItem> removedItems = clearAllItems();
		for (DynamicItem item : removedItems) {
			addItem(item);
		}
		centerize();
		calculateYOffsets();
		applyYOffsets();
		applyRotations();
		updateItemsZIndex();
	}

	private void addItem(DynamicItem item) {
		int index = itemList.size();
		// Computed before the item joins, so it lands one gap past the current right edge;
		// centerize later moves all slots anyway.
		float x = thisRect.getX() + calculateWidth() + space;
		float y = thisRect.getY();
		float inner_size = item.innerSize;

		item.setBasePosition(x, y);
		item.setBaseSize(item.getWidth(), item.getHeight());
		item.setOrigin(5);
		item.setIndex(index);
		parent.addActorAt(index, item);

		calculateWidth();
		calculateHeight();
		itemList.add(item);
		rectList.add(new Rectangle(x, y, item.getWidth(), item.getHeight()));
		// With width 100, height 140, innerSize 20 and space 20, the inner rect is at x + 1, y +
		// 11 and is 98 wide and 118 high.
		innerRectList.add(new Rectangle(x + inner_size * 0.5f - space * 0.5f
				+ 1, y + inner_size * 0.5f + 1, item.getWidth() - inner_size
				+ space - 2, item.getHeight() - inner_size - 2));
		// The drag and drop handlers check these flags.
		item.setRemoved(false);
		item.setBelongTo("list");

		item.addDynamicItemController(this);
	}

	public boolean addItem(DynamicItem item, int index) {
		// Index may equal the size, meaning append; out of range returns false and changes
		// nothing.
		if (index <= itemList.size() && index >= 0) {
			// Rebuilds the whole list instead of inserting in place, so every index, slot and
			// animation is redone.
			List<DynamicItem> items = clearAllItems();
			items.add(index, item);

			for (DynamicItem i : items) {
				addItem(i);
			}

			items.clear();
			centerize();
			calculateYOffsets();
			applyYOffsets();
			applyRotations();
			updateItemsZIndex();
			onItemListUpdated();
			return true;
		} else {
			return false;
		}
	}

	public void addItemToEnd(DynamicItem item) {
		addItem(item, itemList.size());
	}

	public DynamicItem removeItem(int index, boolean remove_mode) {
		if (index >= itemList.size() || index < 0)
			return null;

		// Runs before removal, while item.index still points at the right neighbours.
		scaleDownItems(itemList.get(index));
		DynamicItem item = itemList.remove(index);
		item.setRemoved(true);
		item.addAction(Actions.rotateTo(0, time));
		// Otherwise the item stays in parent with its old index, so a later drop can reinsert it
		// there.
		if (remove_mode) {
			item.clearActions();
			item.clearListeners();
			parent.removeActor(item);
		}
		reorganize();

		onItemListUpdated();
		onItemRemoves(item);
		return item;
	}

	public void replaceItems(int _i, int _j) {
		// The swap takes effect when reorganize reassigns indexes and layout.
		if (_i >= itemList.size() || _j >= itemList.size())
			return;
		Collections.swap(itemList, _i, _j);
		reorganize();
		onItemListUpdated();
	}

	public void moveItem(DynamicItem item, int toIndex) {
		if (item.index == toIndex)
			return;
		if (toIndex >= itemList.size())
			return;

		scaleDownItems(item);

		// Captured before shifting: the moved item takes over the target slot.
		float bX = rectList.get(toIndex).getX();
		float bY = rectList.get(toIndex).getY();

		// Moving item 1 to 3: items 3 and 2 slide to slots 2 and 1, then swaps (1,2) and (2,3)
		// leave the order 0,2,3,1.
		if (item.index < toIndex) {
			for (int i = toIndex; i > item.index; i--) {
				DynamicItem shiftedItem = itemList.get(i);
				Rectangle rect = rectList.get(i - 1);
				shiftedItem.setBasePosition(rect.getX(), rect.getY());
				shiftedItem.addAction(Actions.moveTo(rect.getX(), rect.getY(), time));
			}
			for (int i = item.index; i < toIndex; i++) {
				Collections.swap(itemList, i, i + 1);
			}
		} else if (item.index > toIndex) {
			for (int i = toIndex; i < item.index; i++) {
				DynamicItem shiftedItem = itemList.get(i);
				Rectangle rect = rectList.get(i + 1);
				shiftedItem.setBasePosition(rect.getX(), rect.getY());
				shiftedItem.addAction(Actions.moveTo(rect.getX(), rect.getY(), time));
			}
			for (int i = item.index; i > toIndex; i--) {
				Collections.swap(itemList, i, i - 1);
			}
		}

		// Only a base position, with no move action, so the dragged item stays under the pointer
		// until dropped.
		item.setBasePosition(bX, bY);
		item.setRemoved(false);

		for (int i = 0; i < itemList.size(); i++) {
			DynamicItem current_item = itemList.get(i);
			current_item.setIndex(i);
			current_item.setZIndex(i);
		}

		scaleUpItems(item);
		// Slot rects keep their offsets and the count is unchanged, so only rotations are
		// reapplied.
		calculateYOffsets();
		applyRotations();

		updateItemsZIndex();
		onItemListUpdated();
	}

	public boolean itemTouchAction(DynamicItem item) {
		boolean hit = false;

		if (item.innerRect.overlaps(thisRect)) {
			scaleUpItems(item);
			hit = true;
		}

		return hit;
	}

	public boolean itemDragAction(DynamicItem item) {
		float a = Math.abs(space);
		// Drag zone is the row widened by |space| on each side and, when thisRect.y equals
		// center.y as after centerize, stretched down to y = 0.
		extendRect.set(thisRect.getX() - a, thisRect.getY() - center.y,
				thisRect.getWidth() + a * 2f, thisRect.getHeight() + center.y);
		if (item.innerRect.overlaps(extendRect)) {
			for (int i = 0; i < rectList.size(); i++) {
				Rectangle rect = innerRectList.get(i);
				extendRect.set(rect.getX(), rect.getY(), rect.getWidth(),
						rect.getHeight());

				// End slots extend outward by the gap so items just past either end still hit.
				if (i == 0) {
					extendRect.setX(rect.getX() - a);
					extendRect.setWidth(rect.getWidth() + a);
				} else if (i == rectList.size() - 1) {
					extendRect.setWidth(rect.getWidth() + a);
				}

				if (!containsItem(item)) {
					if (item.innerRect.overlaps(extendRect)) {
						addItem(item, i);
						// Drops the actions addItem queued so the item stays under the pointer;
						// this also removes its rotation, hence the reapply.
						item.clearActions();
						calculateYOffsets();
						applyRotations();
						scaleUpItems(item);
						return true;
					}
				} else {
					if (item.index != i
							&& item.innerRect.overlaps(extendRect)) {
						moveItem(item, i);
						return true;
					}
				}
			}
		} else {
			// Left the zone: a list item is taken out once, with isRemoved guarding repeats, but
			// stays on the stage.
			if (item.isBelongTo("list")) {
				if (!item.isRemoved) {
					removeItem(item.index, false);
					return true;
				}
			}
		}
		return false;
	}

	public boolean itemDropAction(DynamicItem item) {
		// Landing on the row clears the caught flag; an item still caught is declined.
		if (item.innerRect.overlaps(thisRect)) {
			item.setCaught(false);
		}
		if (item.isCaught) {
			return false;
		}
		// removeItem leaves belongTo unchanged, so a dragged-out item dropped anywhere is
		// reinserted at its old index.
		if (item.innerRect.overlaps(thisRect) || item.isBelongTo("list")) {
			if (item.isRemoved) {
				addItem(item, item.index);
			}
			item.moveToBasePosition(time);
			scaleDownItems(item);

			updateItemsZIndex();

			return true;
		}
		return false;
	}

	/**
	 * callback when drop or move items
	 */
	public void onItemListUpdated() {
	};

	/**
	 * callback when an item is removed from the list
	 * 
	 * @param item
	 * @return boolean
	 */
	@Override
	public boolean onItemRemoves(DynamicItem item) {
		// Ignores removals by default.
		return false;
	}

	@Override
	public boolean onItemTouched(DynamicItem item) {
		return itemTouchAction(item);
	}

	@Override
	public boolean onItemDrags(DynamicItem item) {
		draggingItem = item;
		// The result is ignored; drags always report false.
		itemDragAction(item);
		return false;
	}

	@Override
	public boolean onItemDrops(DynamicItem item) {
		draggingItem = null;
		return itemDropAction(item);
	}
}
