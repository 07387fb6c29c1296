/*
 * Throttle that approves its first call and then every tenth call after it.
 */
package com.zalsabex.ginrummy.model;

public class GinPromoData {

    /**
     * Static, so the interval of 10 is shared by every instance.
     */
    private static int totalCallToShow = 10;
    private int callCount = -1;

    /**
     * Trace: call 1 returns true and sets the count to 0, calls 2 to 10 count 1 to 9 and return
     * false, and call 11 reaches 10, resets and returns true.
     */
    public boolean canBeShow() {
        if (callCount < 0) {
            callCount = 0;
            return true;
        }
        callCount++;
        if (callCount >= totalCallToShow){
            callCount = 0;
            return true;
        }
        return false;
    }
}
