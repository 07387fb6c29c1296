/*
 * Seat participant that also holds its own list of cards, which the constructor starts empty.
 */
package com.zalsabex.ginrummy.model;

import java.util.ArrayList;
import java.util.List;

public class BotData extends PlayerData {
    public List<CardData> privateCards;

    public BotData () {
        privateCards = new ArrayList<CardData>();
    }
}
