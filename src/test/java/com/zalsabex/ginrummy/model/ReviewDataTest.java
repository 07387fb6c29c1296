/*
 * Walks one ReviewData through its life: checkIfLaunch is true on the third call, laterReview
 * restarts the count and holds it back until a day has passed, and rateReview or cancelReview stop
 * it for good.
 */
package com.zalsabex.ginrummy.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ReviewDataTest {

    @Test
    public void asksOnTheThirdEventThenWaitsADayAndStopsOnceAnswered() {
        ReviewData review = new ReviewData();
        assertFalse(review.checkIfLaunch());
        assertFalse(review.checkIfLaunch());
        assertTrue(review.checkIfLaunch());

        review.laterReview();
        for (int i = 0; i < 3; i++)
            assertFalse(review.checkIfLaunch());
        // Moving lastLaunchMillis back by 86400000 ms, one day, makes the last launch a day old
        // without waiting. The count then again needs three calls.
        review.lastLaunchMillis -= 86400000L;
        review.checkIfLaunch();
        review.checkIfLaunch();
        assertTrue(review.checkIfLaunch());

        review.rateReview();
        for (int i = 0; i < 3; i++)
            assertFalse(review.checkIfLaunch());
        ReviewData cancelled = new ReviewData();
        cancelled.cancelReview();
        for (int i = 0; i < 3; i++)
            assertFalse(cancelled.checkIfLaunch());
    }
}
