/*
 * Reports a reward-video status and, with the two-argument constructor, its purpose; the
 * one-argument form leaves purpose null rather than NONE.
 */
package com.zalsabex.ginrummy.event;

public class RewardVideoEvent {

    public enum RewardVideoStatus {
        READY, SHOWN, COMPLETED, FAIL, DISMISSED, NOT_READY
    }

    public enum RewardVideoPurpose {
        NONE, WATCH_AND_EARN, LUCKY_DECK
    }

    public RewardVideoStatus status;
    public RewardVideoPurpose purpose;

    public RewardVideoEvent(RewardVideoStatus status) {
        this.status = status;
    }

    public RewardVideoEvent(RewardVideoStatus status, RewardVideoPurpose purpose) {
        this.status = status;
        this.purpose = purpose;
    }
}
