/*
 * Drives play tables through the UI: the table that play now picks, the deal of each game type,
 * one full hand with arranged cards that ends in a knock, and the in-game menu. Deals are arranged
 * with dealNext and, at the knock, by swapping faces into the bot's hand with give. Model state is
 * read on the libGDX thread and checked against what the card actors and buttons show.
 * Interstitials are counted from a mark in posted, so only those caused by the test's own actions
 * are checked.
 */
package com.zalsabex.ginrummy.scene.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zalsabex.ginrummy.event.ShowAdEvent;
import com.zalsabex.ginrummy.logic.HandLogic;
import com.zalsabex.ginrummy.model.CardData;
import com.zalsabex.ginrummy.model.HandData;
import com.zalsabex.ginrummy.model.PlayerState;
import com.zalsabex.ginrummy.model.TableData.GameType;
import com.zalsabex.ginrummy.scene.home.HomeScene;
import com.zalsabex.ginrummy.scene.play.actor.CardActor;
import com.zalsabex.ginrummy.scene.play.actor.EndPointsAnimator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

/** Play now and the deal of each game type, a hand played through, and the in-game menu. */
public class PlayTableTest extends PlayHost {

    @Test
    public void playNowPicksTheHighestAffordableTableAndEachTypeDealsTenAndTurnsTheUpcard() {
        HomeScene home = home();
        // Level 5 unlocks the tables of levels 1 to 5; 60 gold covers the level-4 minimum (50)
        // but not the level-5 one (100).
        onGdx(() -> { home.database.user.level = 5; home.database.user.balance = 60; return null; });
        click(button(home.centerPanel, "play"));
        waitFor(() -> home.betSetPanel.floatingPanel.isOpened());
        // The bet panel shows the 50 of the table play now picked, before any game type is chosen.
        assertTrue(texts(home.betSetPanel).contains("50"));
        click(button(home.betSetPanel, "gin"));
        waitDealt();
        assertEquals(4, play().tableData.level);
        assertEquals(50, play().tableData.betCount);
        // 60 - 50 = 10 left after the bet.
        assertEquals(10, (long) onGdx(() -> home.database.user.balance));

        // The gin table is the one already open. The other types first refill gold to 1000, so
        // their tables can be afforded, then leave and reopen.
        for (String type : new String[] {"gin", "straight", "oklahoma"}) {
            if (!type.equals("gin")) {
                onGdx(() -> { play().database.user.balance = 1000; return null; });
                quitByMenu();
                startTable(type);
            }
            assertEquals(GameType.valueOf(type.toUpperCase()), play().tableData.gameType);
            assertEquals(10, (int) onGdx(() -> gc().gameData.getSeat(0).hand.cardCount()));
            assertEquals(10, (int) onGdx(() -> gc().gameData.getSeat(1).hand.cardCount()));
            // 52 - 10 - 10 - 1 upcard = 31 left in the stock.
            assertEquals(31, (int) onGdx(() -> gc().gameData.deck.size()));
            CardData upcard = onGdx(() -> cards().lastGroundCardData());
            // Gin knocks at 10, straight needs 0 deadwood, and oklahoma knocks at the upcard's own
            // score value.
            int knock = type.equals("gin") ? 10 : type.equals("straight") ? 0 : upcard.scoreValue();
            assertEquals(knock, (int) onGdx(() -> gc().gameData.knockValue));
            // The user starts the first hand with the choice to pass or take the upcard.
            assertTrue(onGdx(() -> cards().passButton.isVisible()));
        }
        // Passing hands the upcard to the bot; once both have passed or it took the card, the
        // user draws with the stock open and no pass offered.
        click(cards().passButton);
        // After the user passes, passControl is 1 and the bot decides. It is -1 once the pass
        // phase is over.
        assertTrue(onGdx(() -> gc().gameData.passControl == 1 && gc().gameData.nextPlayer == 1 && !cards().passButton.isVisible()));
        waitUserDraws();
        assertTrue(onGdx(() -> gc().gameData.passControl == -1 && !cards().passButton.isVisible()));
        quitByMenu();
    }

    @Test
    public void menuTogglesSoundOpensHelpAndQuitsHomeWithAnInterstitial() {
        startTable("gin");
        click(play().menuButton);
        waitFor(() -> play().menuPanel.isOpened() && !play().menuPanel.hasActions());
        boolean sounds = onGdx(() -> play().database.user.sounds);
        click(button(play().menuPanel, "sound"));
        // Each click flips the sound setting in the user data, so two clicks bring it back.
        assertEquals(!sounds, onGdx(() -> play().database.user.sounds));
        click(button(play().menuPanel, "sound"));
        assertEquals(sounds, onGdx(() -> play().database.user.sounds));

        click(button(play().menuPanel, "help"));
        waitFor(() -> play().helpPanel.floatingPanel.isOpened() && !play().helpPanel.floatingPanel.hasActions());
        click(button(play().helpPanel, "close"));
        waitFor(() -> !play().helpPanel.isVisible());

        click(button(play().menuPanel, "close"));
        waitFor(() -> !play().menuPanel.isOpened() && !play().menuPanel.hasActions());
        assertFalse(onGdx(() -> play().menuPanel.isOpened()));

        // Only events posted from here on are searched for the quit interstitial.
        int before = posted.size();
        quitByMenu();
        assertTrue(posted.subList(before, posted.size()).stream().anyMatch(e -> e instanceof ShowAdEvent));
    }

    /**
     * The bot's hand at the user's knock, kept at the bottom of the stock until then: 56
     * deadwood, so the knock wins.
     */
    static final String[] K = {"6H", "2H", "3S", "5D", "8C", "1D", "4S", "12C", "12H", "7D"};

    @Test
    public void aHandIsPlayedByDragsAndClicksUntilTheKnockAndTheNextHandDealt() {
        List<String> bottom = new ArrayList<>(Arrays.asList(K));
        bottom.addAll(Arrays.asList("13S", "10S"));
        // K fills the stock's bottom, then 13S and 10S, so the bot never draws them before the
        // knock.
        dealNext(U, B, "5C", bottom.toArray(new String[0]));
        startTable("gin");
        HandData hand = onGdx(() -> gc().gameData.getSeat(0).hand);

        // First turn: the deck is closed until the upcard is passed or taken; no knock with 10 cards.
        assertTrue(onGdx(() -> cards().passButton.isVisible() && !cards().knockButton.isVisible() && !cards().ginButton.isVisible()));
        // Clicking the stock while the pass phase is open draws nothing, so the hand stays at ten.
        click(cards().drawDeckButton);
        assertEquals(10, (int) onGdx(() -> hand.cardCount()));
        // A right-click takes nothing, and the upcard nudged on the pile goes back to it.
        Actor upcard = cards().groundItemList.get(0);
        onGdx(() -> { press(upcard, Input.Buttons.RIGHT); return null; });
        // The upcard is dropped 4 units off the pile centre, still inside the pile, so it goes
        // back rather than into the hand.
        dragTo(upcard, CardActor.DIMENS.width / 2, pile().add(4, 4));
        waitCardsSettled();
        assertTrue(onGdx(() -> hand.cardCount() == 10 && cards().groundItemList.size() == 1
                && gc().gameData.getSeat(0).playerState == PlayerState.DRAW));
        // Dropping on slot 4 takes the upcard, which ends the pass phase and moves the user to the
        // discard step.
        dragTo(upcard, CardActor.DIMENS.width / 2, handSlot(4));
        assertEquals(11, (int) onGdx(() -> hand.cardCount()));
        assertTrue(onGdx(() -> has(hand, "5C") && gc().gameData.passControl == -1
                && gc().gameData.getSeat(0).playerState == PlayerState.MOVE && !cards().passButton.isVisible()));
        // 33 deadwood after the best discard: neither knock nor gin.
        assertFalse(onGdx(() -> cards().knockButton.isVisible() || cards().ginButton.isVisible()));

        click(play().sortButton);
        onGdx(() -> {
            assertEquals(2, HandLogic.getSerialSets(hand).size());
            // After sorting, the J and Q of spades count as deadwood beside 4C, 5C and 10D, since
            // two cards make no run.
            assertEquals(Arrays.asList(4, 5, 10, 11, 12), HandLogic.getDeadwoods(hand).stream().map(c -> c.cardValue).collect(Collectors.toList()));
            // Each actor holds the very CardData at the same index as the model hand, so the sort
            // reordered the actors with the data.
            for (int i = 0; i < 11; i++) assertSame(hand.getCard(i), ((CardActor) cards().itemList.get(i)).cardData);
            return null;
        });

        // 12 units in from the left edge is the part of a fanned card left uncovered.
        dragTo(inHand("5C"), 12, pile());
        assertEquals(10, (int) onGdx(() -> hand.cardCount()));
        assertTrue(onGdx(() -> cards().lastGroundCardData().isEqualTo(card("5C")) && gc().gameData.nextPlayer == 1));

        // The bot draws and discards; then the user takes that discard off the pile and throws it back.
        waitUserDraws();
        assertEquals(10, (int) onGdx(() -> gc().gameData.getSeat(1).hand.cardCount()));
        // The last ground actor is the top of the pile, the bot's discard.
        CardActor discard = onGdx(() -> (CardActor) cards().groundItemList.get(cards().groundItemList.size() - 1));
        CardData taken = discard.cardData;
        dragTo(discard, CardActor.DIMENS.width / 2, handSlot(3));
        assertTrue(onGdx(() -> hand.cardCount() == 11 && hand.getCards().contains(taken)
                && gc().gameData.getSeat(0).playerState == PlayerState.MOVE));
        assertFalse(onGdx(() -> cards().knockButton.isVisible() || cards().ginButton.isVisible()));
        // Throwing the same card back leaves that exact object on top of the pile, which is
        // allowed.
        dragTo(discard, 12, pile());
        assertTrue(onGdx(() -> hand.cardCount() == 10 && cards().lastGroundCardData() == taken));

        // From the stock the king of spades ends J-Q-K: 4 deadwood after discarding 10D allows a knock.
        waitUserDraws();
        // 13S is moved from the stock's bottom to its top just before the user draws.
        stockTop("13S");
        click(cards().drawDeckButton);
        assertEquals(11, (int) onGdx(() -> hand.cardCount()));
        assertTrue(onGdx(() -> cards().knockButton.isVisible() && !cards().ginButton.isVisible()));
        // The bot's hidden hand becomes K before the knock.
        onGdx(() -> { give(gc(), gc().gameData.getSeat(1).hand.getCards(), K); return null; });
        int before = posted.size();
        click(cards().knockButton);
        // Skipping the points animation: the labels it hid stay still until the score panel.
        EndPointsAnimator points = onGdx(() -> gc().endPointsAnimator);
        waitFor(() -> cards().skipButton != null && cards().skipButton.isVisible());
        onGdx(() -> { assertTrue(points.isSkipable); press(cards().skipButton, Input.Buttons.LEFT); return null; });
        // An array holds the flag because the lambda may not assign a local. It records any motion
        // of the hidden labels while the panel opens.
        boolean[] reanimated = {false};
        waitFor(() -> {
            reanimated[0] |= points.deadwoodPts.get(0).hasActions() || points.diffPts.hasActions();
            return gc().scorePanel.floatingPanel.isOpened() && !gc().scorePanel.floatingPanel.hasActions();
        });
        assertFalse("the skipped animation went on", reanimated[0]);

        // The hand's interstitial asks with 20; the end of a game after it, as GameController
        // reports one, asks with 35.
        waitFor(() -> playAds(before).size() == 1);
        assertEquals(20, playAds(before).get(0).probability);
        // Calling onEndGame directly produces the end-of-game interstitial without playing to the
        // end of a game.
        onGdx(() -> { play().onEndGame(gc().gameData); return null; });
        waitFor(() -> playAds(before).size() == 2);
        assertEquals(35, playAds(before).get(1).probability);

        // Continue deals the second hand, which the bot starts after the user's win.
        click(button(gc().scorePanel, "continue"));
        waitFor(() -> gc().gameData.round == 2 && cards().itemSize() == 10 && gc().lockGroup.getParent() == null);
        // Seat 1, the bot, starts the second hand.
        assertEquals(1, (int) onGdx(() -> gc().gameData.nextStarter));
        quitByMenu();
    }

    static List<ShowAdEvent> playAds(int from) {
        // Returns the play scene's interstitials posted from the given index on, in the order they
        // were posted.
        return posted.subList(from, posted.size()).stream().filter(e -> e instanceof ShowAdEvent && "play".equals(((ShowAdEvent) e).scene))
                .map(e -> (ShowAdEvent) e).collect(Collectors.toList());
    }

    static boolean has(HandData hand, String face) {
        // Matches by face, so any card object showing that value and suit counts.
        return hand.getCards().stream().anyMatch(c -> c.isEqualTo(card(face)));
    }
}
