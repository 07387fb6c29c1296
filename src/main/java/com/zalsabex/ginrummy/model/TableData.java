/*
 * Stakes and variant of a table: the bet limits, a step between bets and the current bet, which
 * starts at minBet.
 */
package com.zalsabex.ginrummy.model;

public class TableData {
    public int tableId;
    public int level;
    public long minBet;
    public long maxBet;
    public float stepSize;
    public long betCount;
    public GameType gameType;
    public boolean unlocked;

    /**
     * Leaves gameType null and every number at zero.
     */
    public TableData() {}

    /**
     * The step is the whole range, e.g. minBet 100 and maxBet 500 give a step of 400.
     */
    public TableData(int level,long minBet,long maxBet) {
        this.level = level;
        this.minBet = minBet;
        this.maxBet = maxBet;
        this.stepSize = maxBet - minBet;
        this.betCount = minBet;
        this.gameType = GameType.GIN;
    }

    public TableData(int level,long minBet,long maxBet,long stepSize) {
        this.level = level;
        this.minBet = minBet;
        this.maxBet = maxBet;
        this.stepSize = stepSize;
        this.betCount = minBet;
        this.gameType = GameType.GIN;
    }

    public void setBetCount(long betCount) {
        this.betCount = betCount;
    }
    public void setGameType(GameType gameType) { this.gameType = gameType; }

    public enum GameType {
        GIN, STRAIGHT, HOLLYWOOD, OKLAHOMA
    }

}
