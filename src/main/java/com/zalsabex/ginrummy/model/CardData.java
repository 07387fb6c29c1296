/*
 * Plain card record holding a rank from 1 to 13, a suit string, an identity and position, and
 * where the card currently lies. Cards start in the deck with id and index unset, at -1.
 */
package com.zalsabex.ginrummy.model;

public class CardData {

    public int cardId;
    public int cardIndex;
    public int cardValue;
    public String cardType;
    public String cardName;
    public CardPlace cardPlace;

    public static String[] CARD_NAMES = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10","11", "12", "13"};
    public static String[] CARD_TYPES = {"clubs", "diamonds", "hearts", "spades"};

    /**
     * value must be 1 to 13; other values go past the ends of CARD_NAMES and throw.
     */
    public CardData(int value,String type) {
        this.cardId = -1;
        this.cardIndex = -1;
        this.cardValue = value;
        this.cardType = type;
        this.cardName = CARD_NAMES[value - 1];
        this.cardPlace = CardPlace.DECK;
    }

    /**
     * Copies every field, so the copy keeps the source's id, index and place.
     */
    public CardData(CardData cardData) {
        this.cardId = cardData.cardId;
        this.cardIndex = cardData.cardIndex;
        this.cardValue = cardData.cardValue;
        this.cardType = cardData.cardType;
        this.cardName = cardData.cardName;
        this.cardPlace = cardData.cardPlace;
    }

    /**
     * Matches on rank and suit, ignoring case in the suit, and disregards id, index and place.
     */
    public boolean isEqualTo(CardData card) {
        return this.cardValue==card.cardValue && this.cardType.equalsIgnoreCase(card.cardType);
    }

    public enum CardPlace {
        DECK,
        GROUND,
        HAND
    }

    /**
     * Face cards count 10, e.g. 12 scores 10, while 7 scores 7.
     */
    public int scoreValue() {
        return this.cardValue > 10 ? 10 : this.cardValue;
    }
}
