/*
 * Finds melds in a gin rummy hand, separates deadwood, decides how a turn can end and reorders the
 * hand. getSerialSets only joins cards that sit next to each other in the hand's current order, so
 * the sortHand methods, which rewrite the hand as sets followed by leftover cards, shape what it
 * finds. checkForFinish builds an EndResult from those sets and the deadwood, and layOffCards then
 * moves an opponent's deadwood into the sets of such a result. Several methods change the hand or
 * the lists they are given in place.
 */
package com.zalsabex.ginrummy.logic;

import com.zalsabex.ginrummy.model.CardData;
import com.zalsabex.ginrummy.model.GameData;
import com.zalsabex.ginrummy.model.HandData;
import com.zalsabex.ginrummy.model.TableData;
import com.zalsabex.ginrummy.scene.play.controller.GameController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class HandLogic {

    /**
     * Greedy scan of the hand in its current order: from a start index a run grows card by card,
     * and once a run of three or more fails both set checks, the run before the breaking card is
     * kept if it was valid; otherwise the start moves on by one card.
     */
    public static List<List<CardData>> getSerialSets(HandData hand) {
        int cardCount = hand.cardCount();
        List<List<CardData>> sets = new ArrayList<List<CardData>>();

        for (int loop = 0; loop < cardCount;) {
            List<CardData> temp = new ArrayList<CardData>();
            boolean found = false;

            for (int loop2 = loop; loop2 < cardCount; loop2++) {
                temp.add(hand.getCard(loop2));

                if (temp.size() >= 3) { //a combo is at least 3 cards
                    if (CardLogic.isValidSequentialSet(temp) || CardLogic.isValidRepetitiveSet(temp)) {
                        found = true;
                        if (loop2 == cardCount - 1) {
                            sets.add(temp); //the end of the hand was reached with a valid set
                            loop = cardCount;
                            break;
                        }
                    } else { //conditions for removing and starting a new set
                        if (found) {
                            temp.remove(temp.size() - 1);
                            sets.add(temp);
                            // A kept set longer than three restarts the scan at its own last card
                            // so that card may also begin the next set; e.g. with indices 0-3
                            // valid and 4 breaking, 0-3 is saved and scanning resumes at 3, which
                            // is why the pass below may trim it.
                            if (temp.size() > 3)
                                loop = loop2 - 1;
                            else
                                loop = loop2;
                            break;
                        }
                        // No valid run has been seen from this start, so slide the start one card
                        // to the right.
                        loop++;
                        break;
                    }
                } else if (loop2 == cardCount - 1) {
                    // Fewer than three cards remain from this start, so no further set can be
                    // made.
                    loop = cardCount;
                    break;
                }
            }
        }

        // A card can end up in two neighbouring sets; drop it from the earlier one
        for (int loop = sets.size() - 1; loop > 0; loop--) {
            List<CardData> set = sets.get(loop);
            List<CardData> prevSet = sets.get(loop - 1);

            if (prevSet.size() > 3) { //more than 3 means its last card might also start the next set
                CardData first = set.get(0);
                CardData check = prevSet.get(prevSet.size() - 1);
                // Matched by cardId; a set of exactly three is never checked, since the scan
                // restarts after such a set rather than inside it.
                if (first.cardId == check.cardId) {
                    prevSet.remove(prevSet.size() - 1);
                }
            }
        }

        return sets;
    }

    /**
     * Cards of the hand found in no set from getSerialSets, tested with List.contains, in hand
     * order.
     */
    public static List<CardData> getDeadwoods(HandData hand) {
        List<CardData> deadList = new ArrayList<CardData>();
        List<List<CardData>> sets = getSerialSets(hand);
        List<CardData> cards = hand.getCards();

        for (CardData card : cards) {
            boolean isInAnySet = false;
            for (List<CardData> set : sets) {
                if (set.contains(card)) {
                    isInAnySet = true;
                    break;
                }
            }

            if (!isInAnySet) {
                deadList.add(card);
            }
        }

        return deadList;
    }

    /**
     * Like the public version, but it reuses sets the caller already holds and matches cards by
     * cardId.
     */
    private static List<CardData> getDeadwoods(HandData hand, List<List<CardData>> sets) {
        List<CardData> deadList = new ArrayList<CardData>();
        List<CardData> cards = hand.getCards();

        for (CardData curCard : cards) {
            boolean isInAnySet = false;
            for (List<CardData> set : sets) {
                for (CardData setCard : set) {
                    if (setCard.cardId == curCard.cardId) {
                        isInAnySet = true;
                        break;
                    }
                }
                if (isInAnySet) break;
            }

            if (!isInAnySet) {
                deadList.add(curCard);
            }
        }

        return deadList;
    }

    public static void removeSet(HandData hand, List<CardData> set) {
        for (CardData card : set) {
            hand.removeCard(card);
        }
    }

    public static void removeSets(HandData hand, List<List<CardData>> sets) {
        for (List<CardData> set : sets) {
            for (CardData card : set) {
                hand.removeCard(card);
            }
        }
    }

    /**
     * Sum of scoreValue over the deadwood; zero when every card sits in a set.
     */
    public static int valueOfDeadwoods(HandData hand) {
        int value = 0;
        List<CardData> cards = getDeadwoods(hand);
        for (CardData card : cards) {
            value += card.scoreValue();
        }

        return value;
    }

    /**
     * Holding more than INITIAL_CARD_COUNT cards means the seat still has to discard; only then is
     * a discard chosen and can the result become GIN or KNOCK, otherwise it stays LAYOFF.
     */
    public static EndResult checkForFinish(GameData gameData, int turnSeat) {
        HandData hand = gameData.getSeat(turnSeat).hand;
        EndResult result = new EndResult();
        int handCount = hand.cardCount();
        List<List<CardData>> sets = getSerialSets(hand);
        List<CardData> dead = getDeadwoods(hand, sets);
        CardData discard = null;
        if (dead.size() == 0) {
            Collections.sort(sets, SortResult.COMPARATOR_SET_SIZE_DESCENDING);
            if (handCount > GameController.INITIAL_CARD_COUNT) {
                // With no deadwood the discard comes out of the largest set, as its card sorted
                // last by the value comparator, so that set shrinks by one.
                List<CardData> set = sets.get(0);
                Collections.sort(set, CardLogic.COMPARATOR_CARD_VALUE_ASCENDING);
                discard = set.remove(set.size() - 1);
            }
        } else {
            Collections.sort(dead, CardLogic.COMPARATOR_CARD_VALUE_ASCENDING);
            if (handCount > GameController.INITIAL_CARD_COUNT) {
                // The discard is the deadwood card sorted last and no longer counts toward
                // deadValue; e.g. one card over the initial count with a single deadwood card
                // leaves dead empty, which gives GIN below.
                discard = dead.remove(dead.size() - 1);
            }
        }

        TableData.GameType gameType = gameData.tableData.gameType;
        int deadValue = CardLogic.valueOfCardsInList(dead);
        result.sets = sets;
        result.deadwoods = dead;
        result.discard = discard;
        result.endState = EndState.LAYOFF;
        result.deadwoodValue = deadValue;

        if (handCount > GameController.INITIAL_CARD_COUNT) {
            if (dead.size() == 0 || deadValue == 0) {
                result.endState = EndState.GIN;
            } else if (deadValue <= gameData.knockValue && gameType != TableData.GameType.STRAIGHT) {
                result.endState = EndState.KNOCK;
            }
        }

        return result;
    }

    /**
     * Changes myResult.sets and oppResult.deadwoods in place, and nothing is laid off against GIN.
     * Each card is tried on the sets in turn and stays only where the set still passes its check,
     * so a card joins at most one set.
     */
    public static void layOffCards(EndResult myResult, EndResult oppResult) {
        if (myResult.endState == EndState.GIN)
            return;

        if (oppResult.deadwoods.isEmpty())
            return;

        //add the opponent's deadwood cards to the front of sequential sets
        Collections.sort(oppResult.deadwoods, CardLogic.COMPARATOR_CARD_VALUE_DESCENDING);
        Iterator<CardData> itCard = oppResult.deadwoods.iterator();
        while (itCard.hasNext()) {
            CardData card = itCard.next();

            for (List<CardData> set : myResult.sets) {
                if (!CardLogic.isValidSequentialSet(set))
                    continue;

                set.add(0, card);
                if (CardLogic.isValidSequentialSet(set)) {
                    itCard.remove();
                    break;
                } else {
                    set.remove(0);
                }
            }
        }

        //then to the end of sequential sets
        Collections.sort(oppResult.deadwoods, CardLogic.COMPARATOR_CARD_VALUE_ASCENDING);
        itCard = oppResult.deadwoods.iterator();
        while (itCard.hasNext()) {
            CardData card = itCard.next();

            for (List<CardData> set : myResult.sets) {
                if (!CardLogic.isValidSequentialSet(set))
                    continue;

                set.add(card);
                if (CardLogic.isValidSequentialSet(set)) {
                    itCard.remove();
                    break;
                } else {
                    set.remove(set.size() - 1);
                }
            }
        }

        //also adding cards to repetitive sets
        itCard = oppResult.deadwoods.iterator();
        while (itCard.hasNext()) {
            CardData card = itCard.next();

            for (List<CardData> set : myResult.sets) {
                // Sets already holding four cards are skipped, so each set takes at most one card
                // in this pass.
                if (set.size() >= 4)
                    continue;

                if (!CardLogic.isValidRepetitiveSet(set))
                    continue;

                set.add(card);
                if (CardLogic.isValidRepetitiveSet(set)) {
                    itCard.remove();
                    break;
                } else {
                    set.remove(set.size() - 1);
                }
            }
        }
    }

    /**
     * Keeps whichever of the two arrangements leaves fewer unmatched cards, preferring
     * sortBySerialLength on a tie. The hand becomes the sets, largest first, then the remains,
     * which is the order getSerialSets later scans.
     */
    public static SortResult sortHandCards(HandData hand, int minSetSize) {
        List<CardData> tempList = hand.getCardsTemp();

        SortResult result1 = CardLogic.sortBySerialLength(tempList, minSetSize);
        SortResult result2 = CardLogic.sortBySerialValue(tempList, minSetSize);
        SortResult result = null;
        if (result2.remains.size() < result1.remains.size()) {
            result = result2;
        } else {
            result = result1;
        }

        result.sortSetsByLength();
        // After clearing, every card put back into the hand comes from result.sets or
        // result.remains.
        hand.clearCards();
        for (List<CardData> set : result.sets) {
            for (CardData card : set) {
                hand.addCard(card);
            }
        }
        for (CardData card : result.remains) {
            hand.addCard(card);
        }

        return result;
    }

    /**
     * Same rewrite as sortHandCards, using only CardLogic.sortByRepOnly and ordering sets with
     * sortSetsByValue.
     */
    public static SortResult sortHandCardsRep(HandData hand) {
        List<CardData> tempList = hand.getCardsTemp();

        SortResult result = CardLogic.sortByRepOnly(tempList);
        result.sortSetsByValue();

        hand.clearCards();
        for (List<CardData> set : result.sets) {
            for (CardData card : set) {
                hand.addCard(card);
            }
        }
        for (CardData card : result.remains) {
            hand.addCard(card);
        }

        return result;
    }

    /**
     * Same rewrite, using only CardLogic.sortBySeqOnly.
     */
    public static SortResult sortHandCardsSeq(HandData hand) {
        List<CardData> tempList = hand.getCardsTemp();

        SortResult result = CardLogic.sortBySeqOnly(tempList);
        result.sortSetsByValue();

        hand.clearCards();
        for (List<CardData> set : result.sets) {
            for (CardData card : set) {
                hand.addCard(card);
            }
        }
        for (CardData card : result.remains) {
            hand.addCard(card);
        }

        return result;
    }

}
