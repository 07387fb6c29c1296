/*
 * Decides when to ask the user for a rating. Asking stops for good after the user cancels or
 * rates. Otherwise a prompt becomes eligible once dayForReminding days have passed since the last
 * postponement, and then fires on the third eligible check.
 */
package com.zalsabex.ginrummy.model;

public class ReviewData {
    public int userEventLimit=3;
    public int dayForReminding =1;
    public int userEventCount = 0;
    public long lastLaunchMillis = 0L;
    public boolean cancelled=false;
    public boolean rated=false;

    /**
     * 86400000 is milliseconds per day. With lastLaunchMillis at 0 the wait is already over, so
     * the count starts on the first check.
     */
    public boolean checkIfLaunch() {
        if (cancelled || rated)
            return false;
        long millisToReminding =  dayForReminding * 86400000L;
        if (System.currentTimeMillis() - lastLaunchMillis < millisToReminding)
            return false;
        userEventCount++;
        return userEventCount >= userEventLimit;
    }

    /**
     * Restarts both the day wait and the event count.
     */
    public void laterReview() {
        lastLaunchMillis = System.currentTimeMillis();
        userEventCount = 0;
    }

    public void cancelReview() {
        lastLaunchMillis = 0L;
        userEventCount = 0;
        cancelled = true;
    }

    public void rateReview() {
        lastLaunchMillis = 0L;
        userEventCount = 0;
        rated = true;
    }
}
