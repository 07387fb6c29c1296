/*
 * Persistent profile of the user: coin balance, level and XP, statistics, settings, and the helper
 * objects for rating prompts and promos. The coin methods keep the balance from wrapping below
 * zero after an addition and never let it fall under 10. The XP methods add experience and raise
 * the level one step per check.
 */
package com.zalsabex.ginrummy.model;

public class UserData {
    public String userId;
    public String name;
    public long balance;
    public int avatarIndex;
    public int level;
    public int experience;
    public int maxScore;
    public int gamePlayed;
    public int gameWin;
    public long goldEarn;
    public boolean ads;
    public boolean sounds;
    public int totalRoundsIndex;
    public boolean endAnimationDisabled;
    public long lastGiftTime;
    public boolean hasGift;
    public PlayerData giftSender;
    public boolean botAvatarsEnabled;
    public boolean isAboutPause;
    public ReviewData reviewData;
    public GinPromoData ginPromoData;

    public boolean luckyDeckUsed;
    public boolean luckyDeckFirstShow;

    /**
     * New profiles start with 950 coins at level 1, with ads and sounds on.
     */
    public UserData() {
        this.userId = null;
        this.name = "Player";
        this.balance = 950L;
        this.avatarIndex = 1;
        this.level = 1;
        this.experience = 0;
        this.maxScore = 0;
        this.gamePlayed = 0;
        this.gameWin = 0;
        this.goldEarn = 0L;
        this.ads = true;
        this.sounds = true;
        this.botAvatarsEnabled = true;
        this.totalRoundsIndex = 1;
        this.endAnimationDisabled = false;
        this.lastGiftTime = -1;
        this.hasGift = false;
        this.giftSender = null;
        this.isAboutPause = false;
        this.reviewData = new ReviewData();
        this.ginPromoData = new GinPromoData();
        this.luckyDeckUsed = false;
        this.luckyDeckFirstShow = false;
    }

    /**
     * When the field is null, this returns a fresh object without storing it, so changes made to
     * that object are lost.
     */
    public ReviewData getReviewData() {
        return this.reviewData == null ? new ReviewData() : this.reviewData;
    }

    public GinPromoData getGinPromoData() {
        return this.ginPromoData == null ? new GinPromoData() : this.ginPromoData;
    }

    /**
     * Keeps only the best score, e.g. with maxScore 120, setScore(90) leaves 120.
     */
    public void setScore(int score) {
        maxScore = score > maxScore ? score : maxScore;
    }

    /**
     * An overflow past Long.MAX_VALUE wraps negative and is clamped back to MAX_VALUE. goldEarn
     * records the highest balance reached.
     */
    public void incrementGolds(long golds) {
        this.balance += golds;
        this.balance = this.balance < 0 ? Long.MAX_VALUE : this.balance;
        if (this.balance > this.goldEarn) this.goldEarn = this.balance;
    }

    /**
     * Never goes below 10, and returns true when the subtraction fell under 10, e.g. 50 minus 45
     * leaves 10 and returns true.
     */
    public boolean decrementGolds(long golds) {
        this.balance -= golds;
        boolean isZero = this.balance < 10;
        this.balance = this.balance < 10 ? 10L : this.balance;
        return isZero;
    }

    public void incrementGamePlayCount() {
        this.gamePlayed++;
    }

    public void incrementGameWinCount() {
        this.gameWin++;
    }

    public void incrementExperience(int experience) {
        this.experience += experience;
    }

    /**
     * Raises at most one level per call and carries the remainder, e.g. XP 250 with threshold 100
     * gives one level and 150 XP, so the caller must repeat the call for further levels.
     */
    public boolean checkLevelUp(int xpThreshold) {
        if (this.experience >= xpThreshold) {
            level++;
            this.experience -= xpThreshold;
            return true;
        }
        return false;
    }

}
