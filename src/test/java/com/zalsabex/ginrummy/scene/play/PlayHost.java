/*
 * Base for play-table tests. It reaches the current PlayScene, its GameController and its
 * CardController, opens tables from the home screen through the UI, and arranges deals. Arranging
 * works by swapping card faces inside the dealt models once the game has dealt and before it turns
 * the upcard. A runnable that reposts itself on the libGDX thread does this and shares pendingDeal
 * and dealError with the test thread, which waitDealt reads. Drags are computed from actor and
 * stage coordinates after the cards have settled. The @After method clears any pending deal and
 * returns to home, so every test starts from the home screen.
 */
package com.zalsabex.ginrummy.scene.play;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.zalsabex.ginrummy.DesktopHost;
import com.zalsabex.ginrummy.event.RewardedAvailableEvent;
import com.zalsabex.ginrummy.logic.CardLogicTest;
import com.zalsabex.ginrummy.model.CardData;
import com.zalsabex.ginrummy.model.PlayerState;
import com.zalsabex.ginrummy.model.SeatData;
import com.zalsabex.ginrummy.scene.home.HomeScene;
import com.zalsabex.ginrummy.scene.play.actor.CardActor;
import com.zalsabex.ginrummy.scene.play.controller.CardController;
import com.zalsabex.ginrummy.scene.play.controller.GameController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.After;

/**
 * Play-table helpers: find buttons by id, deal chosen cards, drag cards by the part a finger can
 * reach, and open a table from the home screen as a player does.
 */
public abstract class PlayHost extends DesktopHost {

    /** A user hand of two melds, J-Q of spades and 14 deadwood, and a bot hand of no melds. */
    static final String[] U = {"7H", "8H", "9H", "2C", "2D", "2S", "11S", "12S", "4C", "10D"};
    /**
     * Both arrays hold exactly ten faces, one per card dealt to each seat.
     */
    static final String[] B = {"1C", "3D", "5S", "7C", "9D", "11H", "13C", "4H", "10C", "12D"};

    /** The arrangement waiting for the next deal, and what went wrong in the last one. */
    static volatile Runnable pendingDeal;
    /**
     * Both fields are volatile because the runnable writes them on the libGDX thread while
     * waitDealt polls them on the test thread.
     */
    static volatile Throwable dealError;

    protected static PlayScene play() {
        // The cast fails with ClassCastException whenever another scene is showing, so callers
        // must already be at a table.
        return (PlayScene) scene();
    }

    protected static GameController gc() {
        return play().gameController;
    }

    protected static CardController cards() {
        return gc().cardController;
    }

    /** Waits for the home screen and closes the Gin Online promo if it shows. */
    protected static HomeScene home() {
        // An input processor plus a root with no actions means the scene change is finished and
        // clicks will reach the buttons.
        waitFor(() -> scene() instanceof HomeScene && Gdx.input.getInputProcessor() != null
                && !((HomeScene) scene()).getStage().getRoot().hasActions());
        HomeScene home = (HomeScene) scene();
        // The promo does not always show, so it is closed only when visible.
        if (onGdx(() -> home.ginOnlinePromo.isVisible())) click(button(home.ginOnlinePromo, "close"));
        return home;
    }

    /** Sets the user's gold at home, before a table is chosen. */
    protected static void fund(long balance) {
        HomeScene home = home();
        // Gold is set on the libGDX thread so the game never reads a half-written value.
        onGdx(() -> { home.database.user.balance = balance; return null; });
    }

    /** Play now on the home screen, then the game-type button of the bet panel; waits for the deal. */
    protected static void startTable(String gameType) {
        HomeScene home = home();
        click(button(home.centerPanel, "play"));
        // Waiting for the open animation to end keeps the game-type button still when it is
        // clicked.
        waitFor(() -> home.betSetPanel.floatingPanel.isOpened() && !home.betSetPanel.floatingPanel.hasActions());
        click(button(home.betSetPanel, gameType));
        waitDealt();
    }

    /**
     * Waits until the ten cards are in the hand, the upcard is turned and the table is unlocked,
     * with the deal arranged if one was asked for.
     */
    protected static void waitDealt() {
        // The && terms bind before ||, so the wait ends on a deal error or on the whole set. That
        // set is: no pending deal, a play scene with input, the lock group detached, ten hand
        // cards, and one upcard that has stopped moving.
        waitFor(() -> dealError != null || pendingDeal == null && scene() instanceof PlayScene
                && Gdx.input.getInputProcessor() != null
                && gc().lockGroup.getParent() == null && cards().itemSize() == 10
                && cards().groundItemList.size() == 1 && !cards().groundItemList.get(0).hasActions());
        // The arrangement's failure is rethrown here, on the test thread, with its cause.
        if (dealError != null) throw new AssertionError("arranging the deal failed", dealError);
    }

    /**
     * Runs setup on the libGDX thread between frames once the next deal is complete: both hands
     * hold ten cards and the upcard is still the stock's top card, so the dealt data can be
     * arranged before the game reads it. A failure is kept for waitDealt, not thrown into the
     * game loop.
     */
    protected static void onNextDeal(Consumer<GameController> setup) {
        // The deck object of the table now open, or null at home, is captured so the runnable can
        // tell a later deal from this one.
        Object deck = onGdx(() -> scene() instanceof PlayScene ? gc().gameData.deck : null);
        dealError = null;
        // An anonymous class is used rather than a lambda because the runnable compares itself
        // with pendingDeal and reposts itself.
        pendingDeal = new Runnable() {
            @Override
            public void run() {
                // A runnable replaced by a later onNextDeal, or cleared by leaveTable, stops here
                // without reposting.
                if (pendingDeal != this) return;
                try {
                    if (!(scene() instanceof PlayScene) || gc().gameData.deck == deck) {
                        // Reposting runs the check again on a later frame, which polls for the new
                        // deal without blocking the game loop.
                        Gdx.app.postRunnable(this);
                        return;
                    }
                    // Two hands of ten leave 52 - 20 = 32 cards in the stock. 31 would mean the
                    // upcard has already been turned and shown.
                    if (gc().gameData.deck.size() != 52 - 20)
                        throw new AssertionError("the upcard was turned before the deal could be arranged");
                    setup.accept(gc());
                } catch (Throwable t) {
                    dealError = t;
                }
                // Cleared after success and after failure alike, which lets waitDealt stop
                // waiting.
                pendingDeal = null;
            }
        };
        Gdx.app.postRunnable(pendingDeal);
    }

    /**
     * Deals the user's ten cards, the bot's ten and the upcard, and puts the bottom cards at the
     * bottom of the stock, out of the bot's reach.
     */
    protected static void dealNext(String[] user, String[] bot, String upcard, String... bottom) {
        // Targets and faces are built in the same order, so the faces pair up by index: 10 user
        // cards, 10 bot cards, the stock top (turned as the upcard), then the last bottom.length
        // stock cards. Only the first ten of each hand array are used.
        onNextDeal(gc -> {
            List<CardData> deck = gc.gameData.deck.getCards();
            List<CardData> targets = new ArrayList<>(gc.gameData.getSeat(0).hand.getCards());
            targets.addAll(gc.gameData.getSeat(1).hand.getCards());
            targets.add(deck.get(0));
            targets.addAll(deck.subList(deck.size() - bottom.length, deck.size()));
            List<String> faces = new ArrayList<>(Arrays.asList(user).subList(0, 10));
            faces.addAll(Arrays.asList(bot).subList(0, 10));
            faces.add(upcard);
            faces.addAll(Arrays.asList(bottom));
            give(gc, targets, faces.toArray(new String[0]));
        });
    }

    /**
     * Gives the cards (value and suit letter, e.g. "12S") to the targets in order by swapping
     * faces with the cards holding them, so the 52 cards stay one deck.
     */
    protected static void give(GameController gc, List<CardData> targets, String... faces) {
        // Only stock and hand cards are searched, so a face lying on the discard pile is never
        // moved.
        List<CardData> all = new ArrayList<>(gc.gameData.deck.getCards());
        for (SeatData seat : gc.gameData.seats) all.addAll(seat.hand.getCards());
        for (int i = 0; i < faces.length; i++) {
            CardData card = card(faces[i]);
            // The card object that holds the wanted face takes the target's old face, so no face
            // is ever duplicated. If the target already holds the face, the swap changes nothing.
            // Earlier placements stay as long as no face repeats.
            for (CardData holder : all)
                if (holder.isEqualTo(card)) {
                    CardData target = targets.get(i);
                    holder.cardValue = target.cardValue;
                    holder.cardType = target.cardType;
                    holder.cardName = target.cardName;
                    target.cardValue = card.cardValue;
                    target.cardType = card.cardType;
                    target.cardName = card.cardName;
                    break;
                }
        }
    }

    protected static CardData card(String face) {
        // Parses one face such as "12S" with the logic tests' parser and keeps its only card.
        return CardLogicTest.cards(face).get(0);
    }

    /** Moves the deck card with this face to the top of the stock. */
    protected static void stockTop(String face) {
        onGdx(() -> {
            List<CardData> deck = gc().gameData.deck.getCards();
            // Index 0 is the top of the stock, the card dealNext treats as the upcard.
            for (CardData c : deck)
                if (c.isEqualTo(card(face))) {
                    deck.remove(c);
                    // Removing inside the loop is followed by an immediate return, so the
                    // iteration never continues over the changed list.
                    deck.add(0, c);
                    return null;
                }
            throw new AssertionError(face + " not in the stock");
        });
    }

    /**
     * Once the cards have stopped moving, drags the actor from the point (localX, middle height),
     * the part of a fanned card a finger can reach, to the stage point.
     */
    protected static void dragTo(Actor actor, float localX, Vector2 stagePoint) {
        // Positions are read only after animations stop, so the drag starts on the card and not
        // where it was heading.
        waitCardsSettled();
        Vector2 from = onGdx(() -> screenPoint(actor, localX, actor.getHeight() / 2));
        // The stage point is copied because stageToScreenCoordinates overwrites the vector passed
        // to it, which would change the caller's point.
        Vector2 to = onGdx(() -> actor.getStage().stageToScreenCoordinates(new Vector2(stagePoint)));
        drag(from, to);
    }

    /** The middle of the discard pile. */
    protected static Vector2 pile() {
        // The centre of DROP_BOUNDS, in stage coordinates.
        return new Vector2(CardController.DROP_BOUNDS.x + CardController.DROP_BOUNDS.width / 2,
                CardController.DROP_BOUNDS.y + CardController.DROP_BOUNDS.height / 2);
    }

    /** The middle of the hand card at index, once the cards have stopped moving. */
    protected static Vector2 handSlot(int index) {
        waitCardsSettled();
        return onGdx(() -> {
            // The index counts hand actors from the left as they are laid out; dropping there
            // inserts the dragged card at that place.
            Actor card = cards().itemList.get(index);
            return card.localToStageCoordinates(new Vector2(card.getWidth() / 2, card.getHeight() / 2));
        });
    }

    /** The hand card actor showing this face. */
    protected static Actor inHand(String face) {
        return onGdx(() -> {
            for (Actor a : cards().itemList)
                if (((CardActor) a).cardData.isEqualTo(card(face))) return a;
            throw new AssertionError(face + " not in the hand");
        });
    }

    /** Waits until it is the user's turn to draw. */
    protected static void waitUserDraws() {
        // The turn asks whether a rewarded video is ready; once the answer is in, the lucky deck
        // may slide in beside the stock, moving it.
        waitFor(() -> gc().gameData.nextPlayer == 0
                && gc().gameData.getSeat(0).playerState == PlayerState.DRAW
                && last(RewardedAvailableEvent.class).checkStatus == RewardedAvailableEvent.CheckStatus.RESULT
                && !cards().drawDeckButton.hasActions());
    }

    /** Waits until no card in the hand or on the pile is moving. */
    protected static void waitCardsSettled() {
        // Both the hand and the pile are checked, because a drop on either starts a move
        // animation.
        waitFor(() -> cards().itemList.stream().noneMatch(Actor::hasActions)
                && cards().groundItemList.stream().noneMatch(Actor::hasActions));
    }

    /** Drops a deal not yet arranged and, after a failure, leaves the table so the next test starts at home. */
    @After
    public void leaveTable() {
        // Clearing pendingDeal first makes a still-reposting runnable stop at its identity check.
        pendingDeal = null;
        dealError = null;
        // The scene is checked on the libGDX thread. Only a test that ended at a table, for
        // example after a failure, is sent home.
        if (onGdx(() -> scene() instanceof PlayScene))
            onGdx(() -> { game.goScene(new HomeScene(game, "play"), 2); return null; });
    }

    /** Leaves the table by the menu's quit button. */
    protected static void quitByMenu() {
        click(play().menuButton);
        // The quit button is clicked only once the menu has finished opening.
        waitFor(() -> play().menuPanel.isOpened() && !play().menuPanel.hasActions());
        click(button(play().menuPanel, "quit"));
        home();
    }
}
