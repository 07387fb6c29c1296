/*
 * Plays whole games from an arranged deal to the end panel, mostly through drags and clicks as a
 * user would. Each test sets the user's level, gold or review counters on the libGDX thread before
 * opening a table. It then checks scores, gold, experience and levels in the models, the texts the
 * panels show, and the events collected in posted: interstitials, reward videos and their
 * purposes. The user comes from home().database, so home() must run first and close the promo.
 * Later assertions compare against counts taken before the actions.
 */
package com.zalsabex.ginrummy.scene.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.utils.I18NBundle;
import com.zalsabex.ginrummy.event.RewardVideoEvent;
import com.zalsabex.ginrummy.event.ShowAdEvent;
import com.zalsabex.ginrummy.event.ShowVideoEvent;
import com.zalsabex.ginrummy.logic.HandLogic;
import com.zalsabex.ginrummy.model.HandData;
import com.zalsabex.ginrummy.model.PlayerState;
import com.zalsabex.ginrummy.model.UserData;
import com.zalsabex.ginrummy.scene.home.HomeScene;
import com.zalsabex.ginrummy.scene.play.actor.CardActor;
import com.zalsabex.ginrummy.scene.play.controller.CardController;
import com.zalsabex.ginrummy.scene.play.controller.GameController;
import com.zalsabex.support.common.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The end of a game won and lost, the scoring branches of a finished hand, and the rewarded videos. */
public class PlayEndTest extends PlayHost {

    /** Gin for the user after taking the upcard (10S); the bot holds 98 of unmatched high cards. */
    static final String[] USER_GIN = {"7H", "8H", "9H", "2C", "2D", "2S", "11S", "12S", "13S", "4C", "10S"};
    static final String[] BOT_HIGH = {"13C", "13D", "12H", "12C", "11D", "11H", "10C", "10D", "9S", "9C"};
    /** Gin for the bot after taking the upcard (12H); the user holds 90 of unmatched cards. */
    static final String[] USER_HIGH = {"13C", "13S", "12D", "12S", "11C", "11D", "10S", "10C", "9S", "1C"};
    /**
     * Each gin array lists eleven cards. dealNext deals only the first ten, and the eleventh is
     * the upcard passed alongside it. With the user's 10S, J-Q-K of spades becomes 10-J-Q-K and 4C
     * is left to discard.
     */
    static final String[] BOT_GIN = {"3D", "4D", "5D", "6C", "6H", "6S", "9H", "10H", "11H", "12C", "12H"};

    @Test
    public void ginWinsTheGameThePotAndALevelThenNewGameStartsWithCongratulationsAndQuitGoesHome() {
        UserData user = home().database.user;
        // Both counts are taken before play, so the later checks are deltas: exactly one play
        // interstitial per finished game, and none added on the home screen.
        long ads = ads("play"), homeAds = ads("");
        // 49 XP: the 19 for a win in the first round reach the 50 of level 1.
        onGdx(() -> {
            user.level = 1;
            user.experience = 49;
            user.balance = 500;
            // The win that follows two counted ones asks for a review.
            user.reviewData.userEventCount = 2;
            user.reviewData.lastLaunchMillis = 0;
            return null;
        });
        dealNext(USER_GIN, BOT_HIGH, "10S");
        startTable("gin");
        // 500 minus the level-1 bet of 10 leaves 490 as soon as the deal is done.
        assertEquals(490, (long) onGdx(() -> user.balance));
        userGins();
        // Gin scores 25 plus the bot's 98 deadwood, past the 100 that end the game.
        onGdx(() -> {
            // 25 + 98 = 123 in a single round. The seat's player level is checked too, since the
            // table keeps its own copy of the level shown at the seat.
            assertEquals(Arrays.asList(123), gc().gameData.getSeat(0).roundScores);
            assertEquals(0, gc().gameData.winner);
            // 490 + 20 from the pot = 510. Experience goes 49 + 19 = 68, and the 50 needed for
            // level 2 leave 18.
            assertEquals(510, user.balance);
            assertEquals(2, user.level);
            assertEquals(18, user.experience);
            assertEquals(2, gc().gameData.getSeat(0).player.level);
            return null;
        });
        List<String> shown = texts(gc().endGamePanel);
        // The message lists what was shown if any of the pot, experience, level or balance texts
        // is missing.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("+20", "+19", "2", "510")));
        waitFor(() -> ads("play") == ads + 1);
        // The review prompt comes over the end panel; "later" puts it off for a day.
        waitFor(() -> play().reviewPanel.floatingPanel.isOpened() && !play().reviewPanel.floatingPanel.hasActions());
        click(button(play().reviewPanel, "later"));
        waitFor(() -> !play().reviewPanel.isVisible());

        // New game: the bet is taken again and the bot congratulates the winner.
        I18NBundle strings = onGdx(() -> play().asset.getBundle("strings"));
        List<String> wins = new ArrayList<>();
        for (String key : new String[] {"congratulations", "bravo", "wellPlayed", "veryGood", "veryNice", "excellent"})
            wins.add(strings.get(key));
        dealNext(USER_GIN, BOT_HIGH, "10S");
        click(button(gc().endGamePanel, "play"));
        // The congratulation is matched against the bundle's own strings, so the check holds in
        // any language. Any one of the six is accepted because the bot picks one of them.
        waitFor(() -> labels(gc().seatController.seatActors[1]).stream().anyMatch(wins::contains));
        waitDealt();
        onGdx(() -> {
            assertEquals(2, gc().gameData.gameCount);
            assertEquals(1, gc().gameData.round);
            assertTrue(gc().gameData.getSeat(0).roundScores.isEmpty());
            // The new game's bet of 10 takes the 510 back down to 500, and the round and scores
            // restart.
            assertEquals(500, user.balance);
            return null;
        });

        userGins();
        // The second gin posts the second play interstitial.
        waitFor(() -> ads("play") == ads + 2);
        click(button(gc().endGamePanel, "quit"));
        home();
        // The interstitial was asked for at the end of the game, so home asks for none more.
        assertEquals(ads + 2, ads("play"));
        assertEquals(homeAds, ads(""));
    }

    /** The interstitials asked for so far; those of the play table carry its name. */
    static long ads(String scene) {
        // Counts ShowAdEvents whose scene equals the argument exactly, over every event posted so
        // far in this run.
        return posted.stream().filter(e -> e instanceof ShowAdEvent && scene.equals(((ShowAdEvent) e).scene)).count();
    }

    /** Takes the upcard by dragging it into the hand, sorts, and goes gin. */
    static void userGins() {
        // The gin button must be hidden with ten cards, so the later check shows that the taken
        // upcard made gin possible.
        assertFalse(onGdx(() -> cards().ginButton.isVisible()));
        // The upcard is grabbed at half its width and dropped on hand slot 5, which inserts it
        // into the hand.
        dragTo(cards().groundItemList.get(0), CardActor.DIMENS.width / 2, handSlot(5));
        click(play().sortButton);
        assertTrue(onGdx(() -> cards().ginButton.isVisible()));
        click(cards().ginButton);
        waitFor(() -> gc().endGamePanel.isVisible());
    }

    @Test
    public void theBotGoesGinAndANewGameSendsTheUserHomeWhenTheBalanceIsTooLow() {
        UserData user = home().database.user;
        // 35 picks the level-2 table (30); the bet leaves 5, raised to the floor of 10.
        onGdx(() -> { user.level = 2; user.balance = 35; return null; });
        dealNext(USER_HIGH, BOT_GIN, "12H");
        startTable("gin");
        // With 35 gold and level 2, play now picks the table whose bet is 30.
        assertEquals(30, (long) onGdx(() -> play().tableData.betCount));
        assertEquals(10, (long) onGdx(() -> user.balance));
        // The user passes; the upcard ends the bot's hearts run, so the bot takes it and goes gin.
        click(cards().passButton);
        waitFor(() -> gc().endGamePanel.isVisible());
        // Seat 1 is the bot.
        assertEquals(1, (int) onGdx(() -> gc().gameData.winner));

        // With 10 gold, below this table's bet of 30, "play" leads home instead of dealing, and
        // the home gold shows the same 10.
        click(button(gc().endGamePanel, "play"));
        HomeScene home = home();
        assertTrue(texts(home.goldButton).contains("10"));
    }

    @Test
    public void oklahomaWithASpadesUpcardKnocksAtItsValueAndDoublesTheScore() {
        fund(500);
        dealNext(USER_GIN, BOT_HIGH, "10S");
        startTable("oklahoma");
        // A spades upcard makes the knock value the 10S's value, 10, and shows the doubling badge.
        assertTrue(onGdx(() -> gc().gameData.knockValue == 10 && gc().oklahomaX2.isVisible()));
        userGins();
        // Only the bot's deadwood is doubled, not the 25 for gin: 2 × 98 + 25 = 221.
        assertEquals(Arrays.asList(2 * 98 + 25), onGdx(() -> gc().gameData.getSeat(0).roundScores));
        click(button(gc().endGamePanel, "quit"));
        home();
    }

    @Test
    public void theLuckyDeckPaysALuckyCardAfterTheVideo() {
        fund(500);
        dealNext(U, B, "5C");
        startTable("gin");
        // Take the upcard and throw it back, so the next turn draws from an open stock.
        dragTo(cards().groundItemList.get(0), CardActor.DIMENS.width / 2, handSlot(4));
        dragTo(inHand("5C"), 12, pile());
        waitUserDraws();
        // The first time in a game the whole lucky deck slides in beside the stock.
        waitFor(() -> cards().luckyDeckButton.getX() > CardController.DECK_BOUNDS.x - 33);
        // The unmatched cards are counted before the lucky card, so the hand can be compared with
        // it afterwards.
        int remains = onGdx(() -> HandLogic.sortHandCards(new HandData(gc().gameData.getSeat(0).hand), 3).remains.size());
        // Only events posted after the click are searched for the lucky-deck video.
        int videos = posted.size();
        click(cards().luckyDeckButton);
        GameController gc = gc();
        // The eleventh card shows that the lucky card was added to the hand.
        waitFor(() -> gc.gameData.getSeat(0).hand.cardCount() == 11);
        assertTrue(posted.subList(videos, posted.size()).stream().anyMatch(e -> e instanceof ShowVideoEvent
                && ((ShowVideoEvent) e).purpose == RewardVideoEvent.RewardVideoPurpose.LUCKY_DECK));
        onGdx(() -> {
            // After the lucky card the user discards next, as after any draw.
            assertEquals(PlayerState.MOVE, gc.gameData.getSeat(0).playerState);
            assertEquals(0, gc.luckyDeckUsage);
            // A lucky card leaves no more unmatched cards than the hand had.
            assertTrue(HandLogic.sortHandCards(new HandData(gc.gameData.getSeat(0).hand), 3).remains.size() <= remains);
            return null;
        });
        quitByMenu();
    }

    @Test
    public void watchAndEarnOnTheHomeScreenPaysTheVideoReward() {
        HomeScene home = home();
        long before = onGdx(() -> home.database.user.balance);
        int level = onGdx(() -> home.database.user.level);
        click(button(home.centerPanel, "watch"));
        waitFor(() -> home.bonusPopup.isVisible());
        // The reward is read as the change in balance, so the starting gold does not matter.
        long bonus = onGdx(() -> home.database.user.balance) - before;
        // The bonus is a multiple of 10 within a range set by the level. At level 1 that is 100 to
        // 250: (1 + 9) × 10 and (2 + 23) × 10.
        assertTrue(bonus % 10 == 0 && bonus >= (level + 9) * 10 && bonus <= (level * 2 + 23) * 10);
        assertTrue(texts(home.bonusPopup).contains(String.valueOf(bonus)));
        click(home.bonusPopup);
        waitFor(() -> !home.bonusPopup.isVisible());
        // The gold button shows the new total formatted by dotFormat, so it is compared in that
        // form.
        assertTrue(texts(home.goldButton).contains(StringUtil.dotFormat(before + bonus)));
    }
}
