/*
 * Tests CardLogic's meld rules on hand-written card lists: runs of one suit, sets of one value,
 * the point value of cards and melds, and the manual sort that pulls a set out of loose cards. The
 * cards helper turns text such as "3h 4h" into CardData objects numbered by position.
 * HandLogicTest also uses it through a static import.
 */
package com.zalsabex.ginrummy.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalsabex.ginrummy.model.CardData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CardLogicTest {

    /** Cards from "3h 4h 10c 13s": value then the suit's first letter, in either case. */
    public static List<CardData> cards(String spec) {
        // cardId is set from the list size before each add, so ids run 0..n-1 in text order, and
        // repeated cards such as "3h 3h" still get different ids.
        List<CardData> list = new ArrayList<>();
        // Tokens must be separated by exactly one space: a doubled space gives an empty token, and
        // charAt then throws.
        for (String s : spec.split(" ")) {
            // The suit is the CARD_TYPES entry whose first letter equals the token's last
            // character in lower case. If no entry matches, type stays null, and if two entries
            // share a letter, the later one wins.
            String type = null;
            for (String t : CardData.CARD_TYPES)
                if (t.charAt(0) == Character.toLowerCase(s.charAt(s.length() - 1))) type = t;
            // Everything before the suit letter is the value, so "10c" gives 10 and "13s" gives
            // 13. A non-number throws NumberFormatException.
            CardData card = new CardData(Integer.parseInt(s.substring(0, s.length() - 1)), type);
            card.cardId = list.size();
            list.add(card);
        }
        return list;
    }

    @Test
    public void runIsOneSuitOfConsecutiveValuesInOrderWithAceLow() {
        assertTrue(CardLogic.isValidSequentialSet(cards("3h 4h 5h")));
        // A run may be listed high to low as well as low to high.
        assertTrue(CardLogic.isValidSequentialSet(cards("5h 4h 3h")));
        assertTrue(CardLogic.isValidSequentialSet(cards("1s 2s 3s")));
        // All thirteen clubs in order are still one valid run, so a run has no upper length limit.
        assertTrue(CardLogic.isValidSequentialSet(cards("1c 2c 3c 4c 5c 6c 7c 8c 9c 10c 11c 12c 13c")));
        assertFalse("mixed suits", CardLogic.isValidSequentialSet(cards("3h 4d 5h")));
        assertFalse("gap", CardLogic.isValidSequentialSet(cards("3h 4h 6h")));
        assertFalse("out of order", CardLogic.isValidSequentialSet(cards("3h 5h 4h")));
        assertFalse("duplicate", CardLogic.isValidSequentialSet(cards("3h 3h 4h")));
        // 12, 13, 1 is rejected, so the ace counts only as 1.
        assertFalse("ace is low only", CardLogic.isValidSequentialSet(cards("12d 13d 1d")));
        assertFalse("too short", CardLogic.isValidSequentialSet(cards("3h 4h")));
        // isReversedSequentialSet is true only for the high-to-low order of the same run.
        assertTrue(CardLogic.isReversedSequentialSet(cards("5h 4h 3h")));
        assertFalse(CardLogic.isReversedSequentialSet(cards("3h 4h 5h")));
    }

    @Test
    public void setIsThreeOrFourOfOneValueInDistinctSuits() {
        assertTrue(CardLogic.isValidRepetitiveSet(cards("7c 7d 7h")));
        assertTrue(CardLogic.isValidRepetitiveSet(cards("7s 7c 7h 7d")));
        assertFalse("duplicate suit", CardLogic.isValidRepetitiveSet(cards("7c 7c 7h")));
        assertFalse("mixed values", CardLogic.isValidRepetitiveSet(cards("7c 7d 8h")));
        assertFalse("too short", CardLogic.isValidRepetitiveSet(cards("7c 7d")));
        // isValidSet accepts either kind of meld. 7c 8d 9h is neither a run, because the suits
        // differ, nor a set, because the values differ.
        assertFalse(CardLogic.isValidSet(cards("7c 8d 9h")));
        assertTrue(CardLogic.isValidSet(cards("7c 8c 9c")));
    }

    @Test
    public void facesScoreTenAndOnlyValidSetsCount() {
        // Faces count 10 each: 13 and 12 give 10 + 10, and the 7 adds 7, for 27.
        assertEquals(27, CardLogic.valueOfCardsInList(cards("13c 12d 7h")));
        List<CardData> descending = cards("13s 12s 11s");
        List<List<CardData>> sets = new ArrayList<>(Arrays.asList(descending, cards("2c 2d 2h"), cards("5c 6d 7h")));
        // Only the two valid melds count: 10 + 10 + 10 for the face run and 2 + 2 + 2 for the twos
        // make 36. The mixed 5c 6d 7h would have added 18.
        assertEquals(36, CardLogic.valueOfSerialSets(sets));
        // The call changes the list it scores: the run's first card is no longer the 13 but one
        // with cardValue 11.
        assertEquals(11, descending.get(0).cardValue);
        // Unlike the value, the card count includes the invalid third list: 3 + 3 + 3 = 9.
        assertEquals(9, CardLogic.numberOfCardsInSets(sets));
    }

    @Test
    public void manualSortFindsASetOfOneValueAcrossSuits() {
        // From 7c 2h 7d 9s 7h, called with the arguments 3 and 4 and the set code, the three
        // sevens form the one set and 2h and 9s remain.
        SortResult result = CardLogic.sortSeqOrRepManual(cards("7c 2h 7d 9s 7h"), 3, 4, CardLogic.REPETITIVE_SET_CODE);
        assertEquals(1, result.sets.size());
        assertTrue(CardLogic.isValidRepetitiveSet(result.sets.get(0)));
        assertEquals(2, result.remains.size());
    }
}
