/*
 * Mutable state of one game at a table: the deck, the seats, bets, round and turn counters, and
 * winner markers. nextPlayer indexes into seats to pick whose turn it is, so seats must be filled
 * before getCurrentSeat is used.
 */
package com.zalsabex.ginrummy.model;

import java.util.ArrayList;
import java.util.List;

public class GameData {
    public TableData tableData;
    public DeckData deck;
    public List<SeatData> seats;
    public long totalBet;
    public int finishPoints;
    public int gameCount;
    public int nextStarter;
    public int round;
    public int roundWinner;
    public int winner;
    public int lastWinner;
    public int nextPlayer;
    public int passControl;
    public int knockValue;
    public String initialCardType;

    /**
     * tableData stays null with this constructor.
     */
    public GameData() {
        init();
    }

    public GameData(TableData tableData) {
        this.tableData = tableData;
        init();
    }

    /**
     * -1 in roundWinner, winner and lastWinner means no winner yet. Rounds count from 1, and
     * knockValue starts at 10.
     */
    private void init() {
        seats = new ArrayList<>();
        totalBet =0L;
        gameCount =0;
        nextStarter =0;
        nextPlayer =0;
        round= 1;
        roundWinner=-1;
        winner=-1;
        lastWinner = -1;
        finishPoints =0;
        passControl =0;
        knockValue = 10;
        initialCardType ="";
    }

    public SeatData getSeat(int index) { return seats.get(index); }
    /**
     * Throws if nextPlayer is outside the seats list, for example while seats is still empty.
     */
    public SeatData getCurrentSeat() { return seats.get(nextPlayer); }
}
