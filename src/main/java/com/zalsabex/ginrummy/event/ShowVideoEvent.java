/*
 * Names the purpose of a video request; the no-argument constructor uses NONE, so the default is
 * NONE rather than null.
 */
package com.zalsabex.ginrummy.event;

public class ShowVideoEvent {

    public RewardVideoEvent.RewardVideoPurpose purpose;

    public ShowVideoEvent() {
        this.purpose = RewardVideoEvent.RewardVideoPurpose.NONE;
    }

    public ShowVideoEvent(RewardVideoEvent.RewardVideoPurpose purpose) {
        this.purpose = purpose;
    }

}
