/*
 * One player's cards in hand order. Adding a card marks it as in the hand and records its position
 * in cardIndex. Removing by position clears that index. The copy constructor and getCardsTemp give
 * independent lists, while getCards exposes the live one.
 */
package com.zalsabex.ginrummy.model;

import java.util.ArrayList;
import java.util.List;

public class HandData {
    public List<CardData> cards;

    public HandData() {
        clearCards();
    }

    /**
     * Deep copy: each card is duplicated, so changes to copied cards do not reach the source hand.
     */
    public HandData(HandData source) {
        this.clearCards();
        for (int i = 0; i < source.cardCount(); i++) {
            CardData card = source.getCard(i);
            this.cards.add(new CardData(card));
        }
    }

    private boolean indexInBounds(int index) {
        return index >= 0 && index < cards.size();
    }

    /**
     * Creates the list on first use, which is why both constructors can call this.
     */
    public void clearCards() {
        if (this.cards == null)
            this.cards = new ArrayList<>();
        this.cards.clear();
    }

    public int cardCount() {
        return cards.size();
    }

    /**
     * New list holding the same card objects, so reordering it is harmless but editing its cards
     * changes the hand.
     */
    public List<CardData> getCardsTemp() {
        return new ArrayList<>(cards);
    }

    public List<CardData> getCards() {
        return cards;
    }

    public CardData getCard(int index) {
        return cards.get(index);
    }

    /**
     * Returns a card only when exactly one is left, and null for zero cards or more than one.
     */
    public CardData getLastRemainingCard() {
        if (cards.size() == 1)
            return cards.get(0);
        return null;
    }

    public void addCard(CardData card) {
        if (card == null)
            return;
        card.cardPlace = CardData.CardPlace.HAND;
        card.cardIndex = this.cards.size();
        this.cards.add(card);
    }

    /**
     * Inserting shifts later cards without updating their cardIndex, e.g. inserting at 0 leaves
     * the old first card still marked 0. An index past the size throws.
     */
    public void addCard(CardData card, int index) {
        if (card == null) return;
        card.cardPlace = CardData.CardPlace.HAND;
        card.cardIndex = index;
        this.cards.add(index, card);
    }

    /**
     * CardData does not override equals, so this removes the exact same object. It leaves that
     * card's cardIndex unchanged.
     */
    public void removeCard(CardData card) {
        if (card == null) return;
        this.cards.remove(card);
    }

    /**
     * Returns null for an out-of-range index instead of throwing.
     */
    public CardData removeCard(int index) {
        if (!indexInBounds(index)) return null;
        this.cards.get(index).cardIndex = -1;
        return this.cards.remove(index);
    }

    public void printHand() {
        String cardNames = "";
        for (CardData card : this.cards) {
            cardNames += card.cardType + card.cardName + " ";
        }
        System.out.println(cardNames);
    }
}
