/*
 * Checks the promo's rhythm over 21 calls: canBeShow is true on calls 1, 11 and 21, the first call
 * and every tenth call after it.
 */
package com.zalsabex.ginrummy.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GinPromoDataTest {

    @Test
    public void showsOnTheFirstCallAndThenEveryTenth() {
        GinPromoData promo = new GinPromoData();
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 21; i++)
            shown.append(promo.canBeShow() ? 'x' : '.');
        assertEquals("x.........x.........x", shown.toString());
    }
}
