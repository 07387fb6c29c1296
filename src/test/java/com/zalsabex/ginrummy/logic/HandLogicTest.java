/*
 * Tests HandLogic on whole hands: finding melds by scanning cards in hand order, scoring deadwood,
 * choosing the finish and the discard for an eleven-card hand, laying off onto the finisher's
 * melds, and sorting that gathers scattered melds. The helpers build a HandData from card text,
 * print a card list back in the same text form, and wrap one seat in a GameData so checkForFinish
 * can run for seat 0 with a chosen game type and knock value.
 */
package com.zalsabex.ginrummy.logic;

import static com.zalsabex.ginrummy.logic.CardLogicTest.cards;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zalsabex.ginrummy.model.CardData;
import com.zalsabex.ginrummy.model.GameData;
import com.zalsabex.ginrummy.model.HandData;
import com.zalsabex.ginrummy.model.SeatData;
import com.zalsabex.ginrummy.model.TableData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class HandLogicTest {

    static HandData hand(String spec) {
        HandData hand = new HandData();
        for (CardData card : cards(spec))
            hand.addCard(card);
        return hand;
    }

    static String text(List<CardData> list) {
        List<String> names = new ArrayList<>();
        for (CardData card : list)
            names.add(card.cardName + card.cardType.charAt(0));
        return String.join(" ", names);
    }

    static EndResult finish(String spec, TableData.GameType type, int knockValue) {
        GameData game = new GameData(new TableData(1, 10, 50));
        // The game type and knock value are overwritten after construction, so each call picks its
        // own rules.
        game.tableData.gameType = type;
        game.knockValue = knockValue;
        SeatData seat = new SeatData();
        seat.hand = hand(spec);
        // The game holds just this one seat, which is index 0, the seat checkForFinish is asked
        // about.
        game.seats.add(seat);
        return HandLogic.checkForFinish(game, 0);
    }

    @Test
    public void meldsAreFoundInHandOrderAndTheRestIsDeadwood() {
        // 6h closes the run and opens the set of sixes; it stays only in the set
        HandData hand = hand("3h 4h 5h 6h 6s 6d 9c 13d 9d 9s");
        List<List<CardData>> sets = HandLogic.getSerialSets(hand);
        assertEquals(2, sets.size());
        assertEquals("3h 4h 5h", text(sets.get(0)));
        assertEquals("6h 6s 6d", text(sets.get(1)));
        // These four cards belong to no found meld: 9 + 10 + 9 + 9 = 37 points.
        assertEquals("9c 13d 9d 9s", text(HandLogic.getDeadwoods(hand)));
        assertEquals(37, HandLogic.valueOfDeadwoods(hand));

        // a run of four followed by a set it does not share keeps all four
        hand = hand("3h 4h 5h 6h 9c 9d 9s 6s 6d 13d");
        sets = HandLogic.getSerialSets(hand);
        assertEquals("3h 4h 5h 6h", text(sets.get(0)));
        assertEquals("9c 9d 9s", text(sets.get(1)));
        // Only 6s and 6d are left of the sixes, too few for a set, so the deadwood is 6 + 6 + 10 =
        // 22.
        assertEquals(22, HandLogic.valueOfDeadwoods(hand));
    }

    @Test
    public void finishDiscardsTheHighestDeadwoodAndRatesTheRest() {
        // Melds A-2-3 of hearts, three sevens and 10-K of clubs leave 13d alone. Discarding it
        // leaves nothing, so the result is gin.
        EndResult gin = finish("1h 2h 3h 7c 7d 7s 10c 11c 12c 13c 13d", TableData.GameType.GIN, 10);
        assertEquals(EndState.GIN, gin.endState);
        assertEquals("13d", text(List.of(gin.discard)));

        // every card melded: the top card of the largest set goes
        gin = finish("1h 2h 3h 4h 7c 7d 7s 10c 11c 12c 13c", TableData.GameType.GIN, 10);
        assertEquals(EndState.GIN, gin.endState);
        // Both runs have four cards. The hearts run, earlier in the hand, gives up its top card,
        // 4h.
        assertEquals("4h", text(List.of(gin.discard)));

        // The deadwood is 8d and 2s. The higher 8d is discarded, leaving 2 points, within the
        // knock value of 10.
        EndResult knock = finish("1h 2h 3h 7c 7d 7s 11c 12c 13c 8d 2s", TableData.GameType.GIN, 10);
        assertEquals(EndState.KNOCK, knock.endState);
        assertEquals("8d", text(List.of(knock.discard)));
        assertEquals(2, knock.deadwoodValue);
        // After 13d goes, 1 + 2 + 3 + 4 = 10 equals the knock value and still knocks, so the limit
        // is inclusive.
        assertEquals(EndState.KNOCK, finish("1h 2h 3h 7c 7d 7s 1c 2d 3s 4d 13d", TableData.GameType.GIN, 10).endState);
        // With 5d instead of 4d the rest is 11, above 10, so there is no finish.
        assertEquals(EndState.LAYOFF, finish("1h 2h 3h 7c 7d 7s 1c 2d 3s 5d 13d", TableData.GameType.GIN, 10).endState);
        // Oklahoma uses the given knock value of 3: after 8d goes, 4s leaves 4 points, too many.
        assertEquals("Oklahoma upcard 3", EndState.LAYOFF, finish("1h 2h 3h 7c 7d 7s 11c 12c 13c 8d 4s", TableData.GameType.OKLAHOMA, 3).endState);

        // Straight: gin only
        assertEquals(EndState.LAYOFF, finish("1h 2h 3h 7c 7d 7s 11c 12c 13c 8d 1s", TableData.GameType.STRAIGHT, 0).endState);
        assertEquals(EndState.GIN, finish("1h 2h 3h 7c 7d 7s 10c 11c 12c 13c 13d", TableData.GameType.STRAIGHT, 0).endState);

        // ten cards: nothing to discard, so no finish
        EndResult ten = finish("1h 2h 3h 7c 7d 7s 10c 11c 12c 13c", TableData.GameType.GIN, 10);
        // All ten cards are melded, but with no eleventh card there is nothing to discard, so the
        // hand does not finish.
        assertEquals(EndState.LAYOFF, ten.endState);
        assertNull(ten.discard);
        assertEquals(0, ten.deadwoodValue);
    }

    @Test
    public void layOffsExtendRunsAtBothEndsAndFillSetsButNotAgainstGin() {
        // The knocker melds 5-7 of hearts, three queens and A-3 of clubs, then discards 2d and
        // keeps 1 point in 1s.
        EndResult knock = finish("5h 6h 7h 12c 12d 12s 1c 2c 3c 2d 1s", TableData.GameType.GIN, 10);
        // The opponent's hand is run through finish only to get its sets and deadwood; its 3, 4,
        // 8, 9 and 12 of hearts fit the knocker's melds.
        EndResult opponent = finish("3h 4h 8h 9h 12h 13c 9s 9d 10d 11d", TableData.GameType.GIN, 10);
        HandLogic.layOffCards(knock, opponent);
        // The run grew at both ends, 3h 4h below 5h and 8h 9h above 7h, and is kept in ascending
        // order.
        assertEquals("3h 4h 5h 6h 7h 8h 9h", text(knock.sets.get(0)));
        assertEquals("12c 12d 12s 12h", text(knock.sets.get(1)));
        // Only the two cards that fit nothing stay as the opponent's deadwood.
        assertEquals("9s 13c", text(opponent.deadwoods));

        // Here 4c extends the clubs run and 13d is discarded, so the finisher has gin.
        EndResult gin = finish("5h 6h 7h 12c 12d 12s 1c 2c 3c 4c 13d", TableData.GameType.GIN, 10);
        opponent = finish("3h 4h 8h 9h 12h 13c 9s 9d 10d 11d", TableData.GameType.GIN, 10);
        HandLogic.layOffCards(gin, opponent);
        // Against gin nothing is laid off, so all seven opponent deadwood cards stay.
        assertEquals(7, opponent.deadwoods.size());
    }

    @Test
    public void sortingGathersScatteredMeldsSoTheScanFindsThem() {
        HandData hand = hand("5h 13c 3h 7d 4h 7c 2s 7s 6h 9d");
        // The meld cards are not next to each other, so the hand-order scan finds no meld.
        assertEquals(0, HandLogic.getSerialSets(hand).size());
        HandLogic.sortHandCards(hand, 3);
        // After sorting, the run comes first, then the set, then the leftovers in ascending value.
        assertEquals("3h 4h 5h 6h 7c 7d 7s 2s 9d 13c", text(hand.getCards()));
        assertEquals(2, HandLogic.getSerialSets(hand).size());
        // The leftovers 2s, 9d and 13c score 2 + 9 + 10 = 21.
        assertEquals(21, HandLogic.valueOfDeadwoods(hand));
    }
}
