package com.zalsabex.ginrummy.game;

/**
 * Round and player counts, defaulting to one round and two players.
 */
public class GameConfig {
    public int totalRounds;
    public int playerSize;

    public GameConfig() {
        totalRounds = 1;
        playerSize = 2;
    }
}
