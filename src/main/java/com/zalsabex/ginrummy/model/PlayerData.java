/*
 * Holds one seat's player as public fields with plain setters. libGDX Json reads and writes the
 * fields directly, so any field added here must stay public for the save to carry it.
 */
package com.zalsabex.ginrummy.model;

/**
 * The player on a seat: the user or a bot. Stored in the user save (as the gift sender), so it
 * keeps plain public fields and a no-arg constructor for libGDX Json.
 */
public class PlayerData {

    /**
     * Json writes an enum by its constant name, so renaming a value stops older saves from reading
     * it back.
     */
    public enum PlayerType {
        USER,
        BOT_MALE,
        BOT_FEMALE
    }

    public PlayerType playerType;
    public String name;
    public int avatarIndex;
    public int level;
    public long balance;

    public void setPlayerType(PlayerType playerType) {
        this.playerType = playerType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatarIndex(int avatarIndex) {
        this.avatarIndex = avatarIndex;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }
}
