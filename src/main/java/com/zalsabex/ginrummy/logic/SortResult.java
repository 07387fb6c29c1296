/*
 * Holds one arrangement of cards as a list of sets plus the leftover cards, with comparators and
 * counters that HandLogic uses to order arrangements. The sort methods change both public lists in
 * place; after destroy both are null and any method that walks them throws NullPointerException.
 */
package com.zalsabex.ginrummy.logic;

import com.zalsabex.ginrummy.model.CardData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortResult {
    public List<List<CardData>> sets = new ArrayList<List<CardData>>();
    public List<CardData> remains = new ArrayList<CardData>();
    public int minSetSize = 0;

    /**
     * Larger sets first; equal sizes compare as equal, and because Collections.sort is stable they
     * keep their order.
     */
    public static final Comparator<List<CardData>> COMPARATOR_SET_SIZE_DESCENDING = new Comparator<List<CardData>>() {
        @Override
        public int compare(List<CardData> lh, List<CardData> rh) {
            return lh.size() > rh.size() ? -1 : (lh.size() < rh.size()) ? 1 : 0;
        }
    };

    /**
     * Orders larger sets first; only between two sets of exactly two cards does the lower
     * card-value total come first, and other sets of equal size tie.
     */
    public static final Comparator<List<CardData>> COMPARATOR_SET_VALUE_ASCENDING = new Comparator<List<CardData>>() {
        @Override
        public int compare(List<CardData> lh, List<CardData> rh) {
            int lhValue = CardLogic.valueOfCardsInList(lh);
            int rhValue = CardLogic.valueOfCardsInList(rh);

            if (lh.size() > rh.size()) {
                return -1;
            } else if (lh.size() == rh.size() && lh.size() == 2) {
                return lhValue > rhValue ? 1 : (lhValue < rhValue) ? -1 : 0;
            } else if (lh.size() < rh.size()) {
                return 1;
            }

            return 0;
        }
    };

    public SortResult() {
    }

    /**
     * The field is only stored here; valueOfSets and cardCountInSets take a parameter of the same
     * name that shadows it.
     */
    public SortResult(int minSetSize) {
        this();
        this.minSetSize = minSetSize;
    }

    /**
     * Earliest set with at least size cards, or null when none qualifies.
     */
    public List<CardData> getFirstSetWithMinSize(int size) {
        for (int loop = 0; loop < sets.size(); loop++) {
            if (sets.get(loop).size() >= size) {
                return sets.get(loop);
            }
        }

        return null;
    }

    public List<CardData> getLastSetWithMinSize(int size) {
        for (int loop = sets.size() - 1; loop >= 0; loop--) {
            if (sets.get(loop).size() >= size) {
                return sets.get(loop);
            }
        }

        return null;
    }

    public boolean containsSetWithSize(int size) {
        for (List<CardData> set : sets) {
            if (set.size() == size)
                return true;
        }
        return false;
    }

    public int numberOfSetWithSize(int size) {
        int count = 0;
        for (List<CardData> set : sets) {
            if (set.size() == size)
                count++;
        }
        return count;
    }

    public int numberOfSetBiggerThan(int size) {
        int count = 0;
        for (List<CardData> set : sets) {
            if (set.size() > size)
                count++;
        }
        return count;
    }

    /**
     * Sums scoreValue over sets of at least minSetSize cards; passing 0 counts every set.
     */
    public int valueOfSets(int minSetSize) {
        int value = 0;
        for (List<CardData> set : sets) {
            if (minSetSize <= set.size()) {
                for (CardData card : set) {
                    value += card.scoreValue();
                }
            }
        }
        return value;
    }

    public int cardCountInSets(int minSetSize) {
        int value = 0;
        for (List<CardData> set : sets) {
            if (minSetSize <= set.size())
                value += set.size();
        }
        return value;
    }

    /**
     * All cards in sets, since cardCountInSets(0) includes every set, plus the remains.
     */
    public int totlaCardCount() {
        return cardCountInSets(0) + remains.size();
    }

    public void sortSetsByLength() {
        Collections.sort(this.sets, COMPARATOR_SET_SIZE_DESCENDING);
        Collections.sort(this.remains, CardLogic.COMPARATOR_CARD_VALUE_ASCENDING);
    }

    public void sortSetsByValue() {
        Collections.sort(this.sets, COMPARATOR_SET_VALUE_ASCENDING);
        Collections.sort(this.remains, CardLogic.COMPARATOR_CARD_VALUE_ASCENDING);
    }

    public void destroy() {
        this.sets = null;
        this.remains = null;
    }
}
