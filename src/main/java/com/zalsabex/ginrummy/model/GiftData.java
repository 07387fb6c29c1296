/*
 * Record of a gift: the sender's name, the sender's avatar index and the amount given.
 */
package com.zalsabex.ginrummy.model;

public class GiftData {

    public String senderName;
    public int senderAvatarIndex;
    public long giftAmount;

    public GiftData () {}

    /**
     * giftAmount stays 0 here until setGiftAmount is called.
     */
    public GiftData(String senderName, int senderAvatarIndex) {
        this.senderName = senderName;
        this.senderAvatarIndex = senderAvatarIndex;
    }

    public GiftData(String senderName, int senderAvatarIndex, long giftAmount) {
        this.senderName = senderName;
        this.senderAvatarIndex = senderAvatarIndex;
        this.giftAmount = giftAmount;
    }

    public void setGiftAmount(long giftAmount) {
        this.giftAmount = giftAmount;
    }
}
