/*
 * One seat at the table: its hand, player, turn state and scores. clearForNextHand wipes per-hand
 * data, and clearForNextGame also wipes the scores and XP gathered over a game.
 */
package com.zalsabex.ginrummy.model;

import java.util.ArrayList;
import java.util.List;

public class SeatData {

    public int seatId;
    public HandData hand;
    public PlayerData player;
    public int deadwoodValue;
    public PlayerState playerState;
    public List<Integer> roundScores;
    public int totalScore;
    public int endGameXp;

    /**
     * hand and roundScores must be created before clearForNextGame, because it clears both.
     */
    public SeatData() {
        this.seatId = -1;
        this.hand = new HandData();
        this.player = new PlayerData();
        this.roundScores = new ArrayList<>();
        clearForNextGame();
    }

    public int getSeatId() {
        return seatId;
    }

    public void setSeatId(int seatId) {
        this.seatId = seatId;
    }

    public HandData getHand() {
        return hand;
    }

    public void setHand(HandData hand) {
        this.hand = hand;
    }

    public PlayerData getPlayer() {
        return player;
    }

    public void setPlayer(PlayerData player) {
        this.player = player;
    }

    public PlayerState getPlayerState() {
        return playerState;
    }

    public void setPlayerState(PlayerState playerState) {
        this.playerState = playerState;
    }

    /**
     * Keeps totalScore and roundScores, so a game's scores carry over between hands.
     */
    public void clearForNextHand() {
        this.deadwoodValue = 0;
        this.playerState = PlayerState.WAITING;
        this.hand.clearCards();
    }

    public void clearForNextGame() {
        clearForNextHand();
        this.totalScore = 0;
        this.endGameXp = 0;
        this.roundScores.clear();
        this.hand.clearCards();
    }
}
