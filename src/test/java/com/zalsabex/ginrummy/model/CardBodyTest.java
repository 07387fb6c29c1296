/*
 * Checks that moving a CardBody with setPosition moves its center and inner hit rectangles exactly
 * as if the new position had been given to setBounds.
 */
package com.zalsabex.ginrummy.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Rectangle;

import org.junit.Test;

public class CardBodyTest {

    @Test
    public void movedCardKeepsItsHitAreasWhereSetBoundsPutsThem() {
        CardBody moved = new CardBody();
        moved.setBounds(0, 0, 40, 60);
        moved.setPosition(100, 200);
        CardBody placed = new CardBody();
        placed.setBounds(100, 200, 40, 60);
        assertEquals(placed.center, moved.center);
        assertEquals(placed.inner, moved.inner);
        assertEquals(placed.innerLeft, moved.innerLeft);
        assertEquals(placed.innerRight, moved.innerRight);
        // The 1×1 rectangle lies at 20 and 30 from the moved corner, half of 40 and 60, and must
        // hit the center area.
        assertTrue(moved.overlapsCenter(new Rectangle(120, 230, 1, 1)));
    }
}
