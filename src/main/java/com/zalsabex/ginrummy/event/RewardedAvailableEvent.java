/*
 * Pairs a CHECK or RESULT phase with an availability flag; the one-argument form leaves
 * isAvailable false.
 */
package com.zalsabex.ginrummy.event;

public class RewardedAvailableEvent {

    public enum CheckStatus {
        CHECK, RESULT
    }

    public CheckStatus checkStatus;
    public boolean isAvailable;

    public RewardedAvailableEvent(CheckStatus checkStatus) {
        this.checkStatus = checkStatus;
    }

    public RewardedAvailableEvent(CheckStatus checkStatus, boolean isAvailable) {
        this.checkStatus = checkStatus;
        this.isAvailable = isAvailable;
    }
}
