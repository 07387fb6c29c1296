/*
 * Deck held as a list whose front is the top card. newDeck builds a shuffled 52-card deck and
 * numbers each card. drawCard takes cards off the front, and firstCard or nextTile look at the
 * front without removing it.
 */
package com.zalsabex.ginrummy.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class DeckData {

    private List<CardData> cards;

    /**
     * Builds 13 ranks times 4 suits. The rank order is shuffled before the cards are made, and the
     * deck is then reversed and shuffled again.
     */
    public static DeckData newDeck() {
        Random random = new Random();
        List<CardData> deck = new ArrayList<>();
        List<Integer> values = new ArrayList<>();
        List<String> types = new ArrayList<>();
        for (int i = 0; i < CardData.CARD_NAMES.length; i++)
            values.add(i + 1);
        Collections.addAll(types, CardData.CARD_TYPES);
        Collections.shuffle(values, random);

        for (int i = 0; i < values.size(); i++)
            for (int j = 0; j < types.size(); j++)
                deck.add(new CardData(values.get(i), types.get(j)));
        Collections.reverse(deck);
        Collections.shuffle(deck, random);
        // Each cardId is the card's position after this first deck shuffle, so the ids run 0 to 51
        // in this shuffled order.
        for (int i = 0; i < deck.size(); i++)
            deck.get(i).cardId = i;
        // nextInt(100) yields 0 to 99, so values 34 to 99 trigger the extra shuffle, 66 of 100
        // outcomes.
        if (random.nextInt(100) > 33)
            Collections.shuffle(deck, random);
        Collections.reverse(deck);
        return new DeckData(deck);
    }

    /**
     * Keeps the caller's list itself, so changes through either side are shared.
     */
    public DeckData(List<CardData> cards) {
        this.cards = cards;
    }

    public List<CardData> getCards() {
        return cards;
    }

    public void setCards(List<CardData> cards) {
        this.cards = cards;
    }

    /**
     * Returns null on a null or empty list instead of throwing.
     */
    public CardData drawCard() {
        if (this.cards == null || this.cards.isEmpty())
            return null;
        return this.cards.remove(0);
    }

    public CardData firstCard() {
        if (this.cards == null || this.cards.isEmpty())
            return null;
        return cards.get(0);
    }

    /**
     * Unlike firstCard, this has no empty check and throws on an empty or null list.
     */
    public CardData nextTile() {
        return cards.get(0);
    }

    public int size() {
        return cards.size();
    }

    public boolean isEmpty() {
        return cards.isEmpty();
    }

}
