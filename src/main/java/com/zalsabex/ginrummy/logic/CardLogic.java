/*
 * Validates and scores melds of cards and groups a hand into melds: sequential sets are same-type
 * runs, repetitive sets are same-value groups. Grouping works on copies of the hand: one pass
 * sorts the cards, holds out duplicates, cuts runs or value groups between adjacent cards and
 * returns the sets plus ascending remains in a SortResult. A two-step wrapper reruns that pass on
 * the remains, and the max-value and max-length entry points try both orders of the two kinds and
 * keep the better result. Validity checks read cards in list order.
 */
package com.zalsabex.ginrummy.logic;

import com.zalsabex.ginrummy.model.CardData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CardLogic
{
	public final static int SEQUENTIAL_SET_CODE = 0;
	public final static int REPETITIVE_SET_CODE = 1;

	/**
	 * Number of card values, 1 to 13, and the largest set size the sorting entry points allow.
	 */
	private final static int CARD_MAX_VALUE = 13;
	private final static String[] CARD_TYPES = new String[] {
		"clubs", "diamonds", "hearts", "spades"
	};
	/**
	 * Ace is only the value 1, so runs never wrap: 12, 13, 1 matches neither table.
	 */
	private final static int[] NORMAL_SET = new int[] {
		1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13
	};
	private final static int[] REVERSE_SET = new int[] {
		13, 12, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1
	};

	public final static Comparator<CardData> COMPARATOR_CARD_VALUE_ASCENDING = new Comparator<CardData>()
	{
		@Override
		public int compare(CardData c1, CardData c2)
		{
			return (c1.cardValue > c2.cardValue ? 1 : (c1.cardValue < c2.cardValue ? -1 : 0));
		}
	};

	public final static Comparator<CardData> COMPARATOR_CARD_VALUE_DESCENDING = new Comparator<CardData>()
	{
		@Override
		public int compare(CardData c1, CardData c2)
		{
			return (c1.cardValue > c2.cardValue ? -1 : (c1.cardValue < c2.cardValue ? 1 : 0));
		}
	};

	/**
	 * Used as the second of two stable sorts, so types become the primary key while the earlier
	 * value order holds within each type.
	 */
	public final static Comparator<CardData> COMPARATOR_CARD_TYPE = new Comparator<CardData>()
	{
		@Override
		public int compare(CardData c1, CardData c2)
		{
			return c1.cardType.compareTo(c2.cardType);
		}
	};

	public static boolean isValidSequentialSet(List<CardData> cards)
	{
		int cardSetSize = cards.size();
		if (cardSetSize < 3 || cardSetSize > CARD_MAX_VALUE) {
			return false;
		}

		// seqSet supports only same card type
		String checkType = cards.get(0).cardType;
		for (int i = 1; i < cards.size(); i++) {
			String tType = cards.get(i).cardType;
			if (!checkType.equalsIgnoreCase(tType)) {
				return false;
			}
		}

		// check to see if the cards are in sequence either ascending sequence from Ace to King or descending sequence from King to Ace
		int maxNumberOfValidSets = NORMAL_SET.length - cardSetSize;
		// Slides a window over the value tables, comparing cards in list order: hearts 5,6,7 match
		// NORMAL_SET from index 4, and 7,6,5 match REVERSE_SET from index 6, but 5,7,6 matches
		// neither.
		for (int i = 0; i <= maxNumberOfValidSets; i++) {
			// test for normal set
			int hits = 0;
			int index = i;
			for (int j = 0; j < cards.size(); j++) {
				CardData card = cards.get(j);
				if (card.cardValue == NORMAL_SET[index++]) {
					hits++;
				}
			}
			if (hits == cardSetSize) {
				return true;
			}

			// test for reverse set
			hits = 0;
			index = i;
			for (int j = 0; j < cards.size(); j++) {
				CardData card = cards.get(j);
				if (card.cardValue == REVERSE_SET[index++]) {
					hits++;
				}
			}
			if (hits == cardSetSize) {
				return true;
			}
		}

		return false;
	}

	public static boolean isValidRepetitiveSet(List<CardData> cards)
	{
		int cardSetSize = cards.size();
		if (cardSetSize < 3 || cardSetSize > 4) {
			return false;
		}

		// must be all unique
		List<CardData> tempSorted = new ArrayList<CardData>(cards);
		// Sorting a copy leaves the caller's order intact and puts cards of the same type next to
		// each other, so adjacent checks find any repeat.
		Collections.sort(tempSorted, COMPARATOR_CARD_TYPE);

		for (int i = 0; i < tempSorted.size() - 1; i++) {
			CardData cardData_i = tempSorted.get(i);
			CardData cardData_i1 = tempSorted.get(i + 1);
			if (cardData_i.cardType.equalsIgnoreCase(cardData_i1.cardType)) {
				tempSorted.clear();
				return false;
			}
			// Equal values on every adjacent pair make all values equal: a 7 of clubs, hearts and
			// spades passes, but two 7s of clubs, or a 7 with an 8, fail.
			if (cardData_i.cardValue != cardData_i1.cardValue) {
				tempSorted.clear();
				return false;
			}
		}

		tempSorted.clear();
		return true;
	}

	public static boolean isReversedSequentialSet(List<CardData> cards)
	{
		if (!isValidSequentialSet(cards)) {
			return false;
		}

		int cardSetSize = cards.size();
		int maxNumberOfValidSets = NORMAL_SET.length - cardSetSize;
		// A valid run that matches no ascending window must be descending, so 7,6,5 returns true
		// and 5,6,7 returns false.
		for (int i = 0; i <= maxNumberOfValidSets; i++) {
			// test for normal set
			int hits = 0;
			int index = i;
			for (int j = 0; j < cards.size(); j++) {
				CardData card = cards.get(j);
				if (card.cardValue == NORMAL_SET[index++]) {
					hits++;
				}
			}
			if (hits == cardSetSize) {
				return false;
			}
		}

		return true;
	}

	public static boolean isValidSet(List<CardData> cards)
	{
		return isValidSequentialSet(cards) || isValidRepetitiveSet(cards);
	}

	public static int valueOfCardsInList(List<CardData> cardSet)
	{
		if (cardSet.isEmpty()) {
			return 0;
		}

		int total = 0;
		for (CardData card : cardSet) {
			total += card.scoreValue();
		}
		return total;
	}

	private static int valueOfValidSeqSet(List<CardData> cardSet)
	{
		if (cardSet.size() < 3) {
			return 0;
		}
		// Reverses the caller's list in place, so a descending run passed to valueOfSerialSets
		// comes back ascending; the sum itself does not depend on order.
		if (isReversedSequentialSet(cardSet)) {
			Collections.reverse(cardSet);
		}
		int total = 0;
		for (int i = 0; i < cardSet.size(); i++) {
			CardData cardData = cardSet.get(i);
			total += cardData.scoreValue();
		}
		return total;
	}

	private static int valueOfValidRepSet(List<CardData> cardSet)
	{
		if (cardSet.size() < 3) {
			return 0;
		}
		int total = 0;
		for (int i = 0; i < cardSet.size(); i++) {
			CardData cardData = cardSet.get(i);
			total += cardData.scoreValue();
		}
		return total;
	}

	public static int valueOfSerialSets(List<List<CardData>> sets)
	{
		int value = 0;
		for (List<CardData> set : sets) {
			// invalid sets are not counted
			if (isValidSequentialSet(set)) {
				value += valueOfValidSeqSet(set);
			} else if (isValidRepetitiveSet(set)) {
				value += valueOfValidRepSet(set);
			}
		}
		return value;
	}

	public static int numberOfCardsInSets(List<List<CardData>> sets)
	{
		int value = 0;
		for (List<CardData> set : sets) {
			// Counts every card, whether or not the set is valid.
			value += set.size();
		}
		return value;
	}

	/**
	 * search for all card sets with maximum card value count
	 */
	public static SortResult sortBySerialValue(List<CardData> cardsToSort, int minimumSetSize)
	{
		int maximumSetSize = CARD_MAX_VALUE;
		return sortSerialMaxValue(cardsToSort, minimumSetSize, maximumSetSize);
	}

	/**
	 * search for maximum cards count
	 */
	public static SortResult sortBySerialLength(List<CardData> cardsToSort, int minimumSetSize)
	{
		int maximumSetSize = CARD_MAX_VALUE;
		return sortSerialMaxLength(cardsToSort, minimumSetSize, maximumSetSize);
	}

	public static SortResult sortBySeqOnly(List<CardData> cardsToSort)
	{
		int minimumSetSize = 2;
		int maximumSetSize = CARD_MAX_VALUE;
		// The run pass keeps 2-card runs as sets, then a value-group pass needing 3 cards runs on
		// what remains; their sets are merged, and the second pass's remains become the result's.
		SortResult result1 = sortSeqOrRepTwoStep(cardsToSort, minimumSetSize, maximumSetSize, SEQUENTIAL_SET_CODE);
		SortResult result2 = sortSeqOrRepTwoStep(result1.remains, 3, maximumSetSize, REPETITIVE_SET_CODE);
		result1.sets.addAll(result2.sets);
		result1.remains = result2.remains;
		result2.destroy();
		return result1;
	}

	public static SortResult sortByRepOnly(List<CardData> cardsToSort)
	{
		int minimumSetSize = 2;
		int maximumSetSize = CARD_MAX_VALUE;
		// Same chain as sortBySeqOnly with the kinds swapped: value groups of 2 or more first,
		// then runs of at least 3.
		SortResult result1 = sortSeqOrRepTwoStep(cardsToSort, minimumSetSize, maximumSetSize, REPETITIVE_SET_CODE);
		SortResult result2 = sortSeqOrRepTwoStep(result1.remains, 3, maximumSetSize, SEQUENTIAL_SET_CODE);
		result1.sets.addAll(result2.sets);
		result1.remains = result2.remains;
		result2.destroy();
		return result1;
	}

	/**
	 * Groups the cards into sequential or repetitive sets in a single pass.
	 * Duplicated cards are left out of the grouping and stay in the remains.
	 */
	private static SortResult sortSeqOrRepOneStep(List<CardData> cardsToSort, int minimumSetSize, int maximumSetSize, int setType)
	{
		// Both lists are new, so the caller's list is neither sorted nor changed; null entries are
		// skipped.
		List<CardData> cardsBackup = new ArrayList<CardData>();
		List<CardData> cardMatrix = new ArrayList<CardData>();
		for (CardData card : cardsToSort) {
			if (card != null) {
				cardMatrix.add(card);
				cardsBackup.add(card);
			}
		}
		// Two stable sorts, values descending and then types, group the cards by type with values
		// falling inside each group, e.g. clubs 9,8,7 then hearts 13,5.
		Collections.sort(cardMatrix, COMPARATOR_CARD_VALUE_DESCENDING);
		Collections.sort(cardMatrix, COMPARATOR_CARD_TYPE);

		List<CardData> cardDuplicates = new ArrayList<CardData>();
		// Duplicates lie next to each other after the sort; for each adjacent pair that isEqualTo
		// reports equal, one entry is taken out of the matrix but kept in cardsBackup.
		for (int i = 0; i < cardMatrix.size() - 1; i++) {
			CardData card_i = cardMatrix.get(i);
			CardData card_i1 = cardMatrix.get(i + 1);

			if (card_i.isEqualTo(card_i1)) {
				cardDuplicates.add(card_i);
			}
		}

		// remove duplicated cards
		for (CardData card : cardDuplicates) {
			cardMatrix.remove(card);
		}

		// repetitive sets need the cards ordered by value
		if (setType == REPETITIVE_SET_CODE) {
			// Re-sorted so values become the primary key, descending, with types ordered inside
			// each value, which puts equal values side by side.
			Collections.sort(cardMatrix, COMPARATOR_CARD_TYPE);
			Collections.sort(cardMatrix, COMPARATOR_CARD_VALUE_DESCENDING);
		}

		List<List<CardData>> setsMatrix = new ArrayList<List<CardData>>();
		List<CardData> cardSet = new ArrayList<CardData>();
		// Walks adjacent pairs, adding the first card to the current set and closing the set when
		// the pair breaks the chain or the set reaches maximumSetSize; the last pair also adds the
		// final card. Hearts 9,8,7,5 in run mode give [9,8,7] and [5]. With fewer than two cards
		// the loop is skipped, so every card ends in the remains.
		for (int i = 0; i < cardMatrix.size() - 1; i++) {
			CardData card_i = cardMatrix.get(i);
			CardData card_i1 = cardMatrix.get(i + 1);

			// Descending order means the next card of a run is one lower.
			if (setType == SEQUENTIAL_SET_CODE && card_i.cardType.equalsIgnoreCase(card_i1.cardType) && card_i.cardValue == card_i1.cardValue + 1) {
				cardSet.add(card_i);
			} else if (setType == REPETITIVE_SET_CODE && card_i.cardValue == card_i1.cardValue) {
				cardSet.add(card_i);
			} else {
				cardSet.add(card_i);// can still use
				setsMatrix.add(cardSet);
				cardSet = new ArrayList<CardData>();
			}

			if (cardSet.size() == maximumSetSize) {
				setsMatrix.add(cardSet);
				cardSet = new ArrayList<CardData>();
			}

			if (i == cardMatrix.size() - 2) {
				cardSet.add(card_i1);
				setsMatrix.add(cardSet);
			}
		}

		SortResult result = new SortResult(minimumSetSize);
		// Only sets of at least minimumSetSize are kept; runs are reversed to ascending, [9,8,7]
		// becoming [7,8,9], and their cards leave cardsBackup, which becomes the ascending
		// remains.
		for (List<CardData> set : setsMatrix) {
			if (set.size() >= minimumSetSize) {
				if (setType == SEQUENTIAL_SET_CODE) {
					Collections.reverse(set);
				}
				result.sets.add(set);
				for (CardData card : set) {
					cardsBackup.remove(card);
				}
			}
		}
		Collections.sort(cardsBackup, COMPARATOR_CARD_VALUE_ASCENDING);
		result.remains = cardsBackup;
		return result;
	}

	/**
	 * Runs the one-step grouping twice, the second time on the cards left over by the first.
	 */
	private static SortResult sortSeqOrRepTwoStep(List<CardData> cardsToSort, int minimumSetSize, int maximumSetSize, int setType)
	{
		// The second pass runs on the first pass's remains, so cards held out as duplicates or
		// left over can still form sets.
		SortResult result1 = sortSeqOrRepOneStep(cardsToSort, minimumSetSize, maximumSetSize, setType);
		SortResult result2 = sortSeqOrRepOneStep(result1.remains, minimumSetSize, maximumSetSize, setType);
		result1.sets.addAll(result2.sets);
		result1.remains = result2.remains;
		result2.destroy();
		return result1;
	}

	private static SortResult sortSerialMaxValue(List<CardData> cardsToSort, int minimumSetSize, int maximumSetSize)
	{
		// Both orders start from the same cardsToSort, which the passes never modify: runs then
		// value groups here, value groups then runs below.
		SortResult result1 = sortSeqOrRepTwoStep(cardsToSort, minimumSetSize, maximumSetSize, SEQUENTIAL_SET_CODE);
		SortResult result4 = sortSeqOrRepTwoStep(result1.remains, minimumSetSize, maximumSetSize, REPETITIVE_SET_CODE);
		result1.sets.addAll(result4.sets);
		result1.remains = result4.remains;
		result4.destroy();

		SortResult result2 = sortSeqOrRepTwoStep(cardsToSort, minimumSetSize, maximumSetSize, REPETITIVE_SET_CODE);
		SortResult result5 = sortSeqOrRepTwoStep(result2.remains, minimumSetSize, maximumSetSize, SEQUENTIAL_SET_CODE);
		result2.sets.addAll(result5.sets);
		result2.remains = result5.remains;
		result5.destroy();

		// Only a strictly greater value wins, so on equal values the value-groups-first result is
		// returned.
		if (result1.valueOfSets(3) > result2.valueOfSets(3)) {
			result2.destroy();
			return result1;
		} else {
			result1.destroy();
			return result2;
		}
	}

	private static SortResult sortSerialMaxLength(List<CardData> cardsToSort, int minimumSetSize, int maximumSetSize)
	{
		SortResult result1 = sortSeqOrRepTwoStep(cardsToSort, minimumSetSize, maximumSetSize, SEQUENTIAL_SET_CODE);
		SortResult result4 = sortSeqOrRepTwoStep(result1.remains, minimumSetSize, maximumSetSize, REPETITIVE_SET_CODE);
		result1.sets.addAll(result4.sets);
		result1.remains = result4.remains;
		result4.destroy();

		SortResult result2 = sortSeqOrRepTwoStep(cardsToSort, minimumSetSize, maximumSetSize, REPETITIVE_SET_CODE);
		SortResult result5 = sortSeqOrRepTwoStep(result2.remains, minimumSetSize, maximumSetSize, SEQUENTIAL_SET_CODE);
		result2.sets.addAll(result5.sets);
		result2.remains = result5.remains;
		result5.destroy();

		// Compares the card counts in sets instead of their values; ties again go to the
		// value-groups-first result.
		if (result1.cardCountInSets(3) > result2.cardCountInSets(3)) {
			result2.destroy();
			return result1;
		} else {
			result1.destroy();
			return result2;
		}
	}

	/**
	 * Single grouping pass; repetitive sets are searched with the cards ordered by ascending value.
	 */
	public static SortResult sortSeqOrRepManual(List<CardData> cardsToSort, int minimumSetSize, int maximumSetSize, int setType)
	{
		// Same steps as sortSeqOrRepOneStep except the ordering used for value groups, so those
		// sets come out lowest value first.
		List<CardData> cardsBackup = new ArrayList<CardData>();
		List<CardData> cardMatrix = new ArrayList<CardData>();
		for (CardData card : cardsToSort) {
			if (card != null) {
				cardMatrix.add(card);
				cardsBackup.add(card);
			}
		}
		Collections.sort(cardMatrix, COMPARATOR_CARD_VALUE_DESCENDING);
		Collections.sort(cardMatrix, COMPARATOR_CARD_TYPE);

		List<CardData> cardDuplicates = new ArrayList<CardData>();
		for (int i = 0; i < cardMatrix.size() - 1; i++) {
			CardData card_i = cardMatrix.get(i);
			CardData card_i1 = cardMatrix.get(i + 1);

			if (card_i.isEqualTo(card_i1)) {
				cardDuplicates.add(card_i);
			}
		}

		// remove duplicated cards
		for (CardData card : cardDuplicates) {
			cardMatrix.remove(card);
		}

		// re sort for repetitive sets (sort by ASC), so equal values stand side by side
		if (setType == REPETITIVE_SET_CODE) {
			Collections.sort(cardMatrix, COMPARATOR_CARD_TYPE);
			Collections.sort(cardMatrix, COMPARATOR_CARD_VALUE_ASCENDING);
		}

		List<List<CardData>> setsMatrix = new ArrayList<List<CardData>>();
		List<CardData> cardSet = new ArrayList<CardData>();
		for (int i = 0; i < cardMatrix.size() - 1; i++) {
			CardData card_i = cardMatrix.get(i);
			CardData card_i1 = cardMatrix.get(i + 1);

			if (setType == SEQUENTIAL_SET_CODE && card_i.cardType.equalsIgnoreCase(card_i1.cardType) && card_i.cardValue == card_i1.cardValue + 1) {
				cardSet.add(card_i);
			} else if (setType == REPETITIVE_SET_CODE && card_i.cardValue == card_i1.cardValue) {
				cardSet.add(card_i);
			} else {
				cardSet.add(card_i);// can still use
				setsMatrix.add(cardSet);
				cardSet = new ArrayList<CardData>();
			}

			if (cardSet.size() == maximumSetSize) {
				setsMatrix.add(cardSet);
				cardSet = new ArrayList<CardData>();
			}

			if (i == cardMatrix.size() - 2) {
				cardSet.add(card_i1);
				setsMatrix.add(cardSet);
			}
		}

		SortResult result = new SortResult(minimumSetSize);
		for (List<CardData> set : setsMatrix) {
			if (set.size() >= minimumSetSize) {
				if (setType == SEQUENTIAL_SET_CODE) {
					Collections.reverse(set);
				}
				result.sets.add(set);
				for (CardData card : set) {
					cardsBackup.remove(card);
				}
			}
		}
		Collections.sort(cardsBackup, COMPARATOR_CARD_VALUE_ASCENDING);
		result.remains = cardsBackup;
		return result;
	}
}
