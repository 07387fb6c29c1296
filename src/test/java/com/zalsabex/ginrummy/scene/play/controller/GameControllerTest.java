/*
 * Drives whole hands of gin rummy through the play scene and checks round scores, the end of a
 * game and its payouts. deal rigs the next hand through onNextDeal by giving named cards to the
 * user, the bot and the top of the stock. botFinishes then waits for that hand, gives the bot a
 * drawn card and closes the hand with finish(1). waitScorePanel holds the test until the score
 * panel has settled. The steps must run in this order, because each hand adds an entry to the
 * seats' roundScores and the table carries on from one hand to the next.
 */
package com.zalsabex.ginrummy.scene.play.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalsabex.ginrummy.model.CardData;
import com.zalsabex.ginrummy.model.GameData;
import com.zalsabex.ginrummy.model.SeatData;
import com.zalsabex.ginrummy.scene.play.PlayHost;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Scoring of finished hands. A bot's knock or gin has no player action, so the bot is handed a
 * drawn card and finish(1) is called as its turn would; the user's moves go through the buttons.
 */
public class GameControllerTest extends PlayHost {

    /** On the next deal: the user's ten cards, the bot's ten, then the stock from the upcard down. */
    static void deal(String user, String bot, String stock) {
        // The hook runs when the next hand is dealt, so deal must come before the click that
        // starts that hand, as the test does before each continue or play.
        onNextDeal(gc -> {
            List<CardData> targets = new ArrayList<>(gc.gameData.getSeat(0).hand.getCards());
            targets.addAll(gc.gameData.getSeat(1).hand.getCards());
            // Only as many deck cards as the stock string names are taken, counted from the deck's
            // start; "9C 1S" relabels the first two and leaves the rest as dealt.
            targets.addAll(gc.gameData.deck.getCards().subList(0, stock.split(" ").length));
            // give pairs the card objects with the names in the same order, so each hand string
            // must name exactly as many cards as that seat holds (ten here), or every later name
            // lands on the wrong card.
            give(gc, targets, (user + " " + bot + " " + stock).split(" "));
        });
    }

    /** The bot draws the stock's top card and closes the hand; returns the round scores of seats 0 and 1. */
    static String botFinishes() {
        // Waits for the new hand to be dealt, so that the draw and the scores act on it and not on
        // the previous hand.
        waitDealt();
        return onGdx(() -> {
            GameData data = gc().gameData;
            // With the drawn card seat 1 holds eleven cards, as after a real draw, so finish(1)
            // closes the hand as its turn would.
            data.getSeat(1).hand.addCard(data.deck.drawCard());
            gc().finish(1);
            // The scores are read in the same onGdx call, right after finish, so they are the ones
            // finish left.
            return scores(data);
        });
    }

    /**
     * Each seat's roundScores prints as a list with one entry per hand of the current game; "[0,
     * 22]" is a hand of 0 and then one of 22.
     */
    static String scores(GameData data) {
        return data.getSeat(0).roundScores + " " + data.getSeat(1).roundScores;
    }

    /**
     * waitFor polls until the panel is open and has no actions left, so the next click lands once
     * its animation is over.
     */
    static void waitScorePanel() {
        waitFor(() -> gc().scorePanel.floatingPanel.isOpened() && !gc().scorePanel.floatingPanel.hasActions());
    }

    @Test
    public void ginTableScoresTieKnockGinToTheEndAndUndercut() {
        // The user starts with 950; the 940 checked at the end is this less what the table took.
        fund(950);
        // the stock holds two cards once the upcard is turned: the user's pass ends the hand drawn
        onNextDeal(gc -> gc.gameData.deck.getCards().subList(3, gc.gameData.deck.size()).clear());
        startTable("gin");
        click(cards().passButton);
        assertEquals("[0] [0]", onGdx(() -> scores(gc().gameData)));
        // In a hand with no winner, roundWinner stays -1 and both seats score 0.
        assertEquals(-1, gc().gameData.roundWinner);
        waitScorePanel();

        // knock at 1: the user's 3h 4h 8h and 12h go onto the bot's melds, 13c 9s 4s (23) stay
        deal("3H 4H 8H 12H 13C 9S 9D 10D 11D 4S", "5H 6H 7H 12C 12D 12S 1C 2C 3C 2D", "9C 1S");
        click(button(gc().scorePanel, "continue"));
        // The bot's 1 against the user's 23 after lay-offs gives 23 - 1 = 22 to seat 1.
        assertEquals("[0, 0] [0, 22]", botFinishes());
        waitScorePanel();

        // gin: nothing is laid off, the user's 53 plus 25 brings the bot to exactly 100
        deal("5H 13C 6S 8S 9H 2D 3C 1S 4C 5D", "1H 2H 3H 4H 7C 7D 7S 10C 11C 12C", "9C 13D");
        click(button(gc().scorePanel, "continue"));
        // Taken before the bot wins, so that the check below can require a rise of exactly
        // totalBet.
        long botBalance = onGdx(() -> gc().gameData.getSeat(1).player.balance);
        assertEquals("[0, 0, 0] [0, 22, 78]", botFinishes());
        assertEquals("the user starts the hand after the bot's win", 0, (int) onGdx(() -> gc().gameData.nextStarter));
        waitFor(() -> gc().endGamePanel.isVisible());
        String lost = onGdx(() -> play().asset.getBundle("strings").get("YOULOST"));
        // The panel's texts must include the localized loss message and +6, which is the user's
        // endGameXp checked below.
        assertTrue(texts(gc().endGamePanel).containsAll(List.of(lost, "+0", "+6")));
        onGdx(() -> {
            GameData data = gc().gameData;
            assertEquals(1, data.winner);
            assertEquals(100, data.getSeat(1).totalScore);
            assertEquals(botBalance + data.totalBet, data.getSeat(1).player.balance);
            assertEquals(940, play().database.user.balance); // the bet is gone, no pot
            // round 3: half rounded up is 2, the winner gets 18 + 2, the loser 4 + 2
            assertEquals(20, data.getSeat(1).endGameXp);
            assertEquals(6, data.getSeat(0).endGameXp);
            assertEquals(6, play().database.user.experience);
            assertEquals(0, play().database.user.gameWin);
            return null;
        });

        // undercut: the bot knocks at 8, the user's 4h goes onto its run and 4d 2s (6) remain
        deal("9S 9D 9C 10H 11H 12H 13H 4D 2S 4H", "5H 6H 7H 12C 12D 12S 1C 2C 3C 8D", "8C 13S");
        // play starts a new game from the end panel, so the hook that deal set just above rigs its
        // first hand.
        click(button(gc().endGamePanel, "play"));
        // A new game resets the lists to one entry each; the user's 6 under the bot's 8 gives the
        // gap of 2 plus 25 = 27 to seat 0.
        assertEquals("[27] [0]", botFinishes());
        // roundWinner 0 marks the user as the winner of the undercut hand.
        assertEquals(0, (int) onGdx(() -> gc().gameData.roundWinner));
        waitScorePanel();
        click(button(gc().scorePanel, "quit"));
        home();
    }
}
