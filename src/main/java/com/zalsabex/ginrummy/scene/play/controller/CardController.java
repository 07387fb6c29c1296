/*
 * Runs the user's side of the card table: the user's hand as a draggable row, plus the discard
 * pile (called "ground"), the deck and lucky-deck buttons, the pass, knock and gin buttons, and
 * two layoff rows for the end-of-round reveal. Button clicks reach onButtonClick, and drags go
 * through the itemTouchAction, itemDragAction and itemDropAction overrides; each turns the gesture
 * into a GameController call such as userDraw, userMove or userDrawGroundManuel. A round starts
 * with distributeCards dealing the hand on staggered delays and onGameStarts placing the first
 * discard. At the end, onFinish or onTie lays both hands into the layoff rows through delayed
 * stage actions and then runs a callback. The static DECK_BOUNDS and DROP_BOUNDS rectangles are
 * shared by layout, animations and drop tests. The hand's on-screen order is mirrored into
 * handData, which the set indicators and the knock check read.
 */
package com.zalsabex.ginrummy.scene.play.controller;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.zalsabex.ginrummy.base.BaseScene;
import com.zalsabex.ginrummy.event.RewardVideoEvent;
import com.zalsabex.ginrummy.event.RewardedAvailableEvent;
import com.zalsabex.ginrummy.event.ShowVideoEvent;
import com.zalsabex.ginrummy.logic.EndResult;
import com.zalsabex.ginrummy.logic.HandLogic;
import com.zalsabex.ginrummy.model.CardData;
import com.zalsabex.ginrummy.model.HandData;
import com.zalsabex.ginrummy.model.PlayerState;
import com.zalsabex.ginrummy.scene.play.actor.CardActor;
import com.zalsabex.ginrummy.scene.play.actor.DrawCardButton;
import com.zalsabex.ginrummy.scene.play.actor.LuckDeckButton;
import com.zalsabex.ginrummy.scene.play.other.LayoffContainer;
import com.zalsabex.ginrummy.widget.InvisibleButton;
import com.zalsabex.support.common.EventBus;
import com.zalsabex.support.gdx.builder.ImageBuilder;
import com.zalsabex.support.gdx.dynamiclistview.DynamicItem;
import com.zalsabex.support.gdx.dynamiclistview.DynamicListView;
import com.zalsabex.support.gdx.util.ClickCallback;
import com.zalsabex.support.gdx.widget.ImageButton;

import java.util.ArrayList;
import java.util.List;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

/**
 * The class is its own ClickCallback for every button it builds, so each button id set in init or
 * skipButtonActive ends up in onButtonClick.
 */
public class CardController extends DynamicListView implements ClickCallback {
    public static final String TAG = "CardController";
    /**
     * Static and mutable: init sets y from the world height and resets x, shiftGroundOut and
     * shiftGroundIn move x, and every later placement reads whatever values are current.
     */
    public static Rectangle DECK_BOUNDS = new Rectangle(50, -1, 55, 80);
    /**
     * The discard target: itemDragAction and itemDropAction test a dragged card's innerRect
     * against it, and pile cards rest 5 units inside it. Its x is 365 normally and 405 after
     * shiftGroundOut.
     */
    public static Rectangle DROP_BOUNDS = new Rectangle(360 + 5, -1, 65, 85);
    public DrawCardButton drawDeckButton;
    public LuckDeckButton luckyDeckButton;
    public ImageButton luckyButton;
    public ImageButton passButton, skipButton;
    public ImageButton ginButton, knockButton;
    /**
     * Full-world touchable group made visible by lockScene; onButtonClick shows it when a
     * lucky-deck video is requested.
     */
    public Group lock;
    /**
     * Discard pile, oldest card first; the last element is the top card, and it is the only one
     * activateUserDraws can make draggable.
     */
    public List<DynamicItem> groundItemList;
    /**
     * Index 0 is the row near the bottom (player 0) and index 1 the row near the top (player 1);
     * openHand and layoffs pick a row by player number.
     */
    public List<LayoffContainer> layoffContainers;
    BaseScene scene;
    GameController gameController;
    InvisibleButton drawGroundButton;
    Image cardHolderImage;
    /**
     * Assigned in distributeCards and rebuilt from the actor order in onItemListUpdated, so its
     * indices follow the on-screen hand.
     */
    public HandData handData;
    /**
     * Seconds for a card to slide onto the pile, or back to its base position when a pile drag is
     * released.
     */
    final float time = 0.2f;

    public CardController(BaseScene scene, Group parent, GameController gameController) {
        this.scene = scene;
        // The parent must be set before init, because every builder in init adds its actor into
        // the inherited parent field.
        setParent(parent);
        this.gameController = gameController;
        init();
    }

    private void init() {
        TextureAtlas atlas = scene.asset.getAtlas("atlas/table.atlas");
        // The hand row is centred near the bottom, and a spacing of -30 makes neighbouring cards
        // overlap by 30 units.
        setCenter(scene.worldWidth / 2, 30);
        setSpace(-30);
        groundItemList = new ArrayList<>();

        // y1 is the midpoint between y + 60 and 50; for a world height of 800, y is 750 and y1 is
        // 430.
        float y = scene.worldHeight - 50;
        float y1 = (y + 60 + 50) / 2;

        // Centres both rectangles vertically on y1: with y1 at 430, the deck's y is 430 - 40 = 390
        // and the pile's y is 430 - 42.5 = 387.5.
        DECK_BOUNDS.y = y1 - DECK_BOUNDS.height / 2;
        DROP_BOUNDS.y = y1 - DROP_BOUNDS.height / 2;

        // The rectangles are static, so an earlier shiftGroundOut may have left them shifted; x is
        // reset to the normal layout before any button is built from them.
        DECK_BOUNDS.setX(50);
        DROP_BOUNDS.setX(360 + 5);
        drawDeckButton = new DrawCardButton.Builder()
                .with(scene)
                .into(parent)
                .buttonId("drawDeck")
                .bounds(DECK_BOUNDS.x, DECK_BOUNDS.y, DECK_BOUNDS.width, DECK_BOUNDS.height)
                .imageEnabled(atlas.findRegion("deck_btn"))
                .click(this);
        drawDeckButton.setOrigin(Align.center);
        // Starts 200 units left of the deck (x = -150 when the deck is at 50), off to the side
        // until showLuckyDeck slides it in.
        luckyDeckButton = new LuckDeckButton.Builder()
                .with(scene)
                .into(parent)
                .buttonId("drawLucky")
                .bounds(DECK_BOUNDS.x - 200, DECK_BOUNDS.y, DECK_BOUNDS.width, DECK_BOUNDS.height)
                .imageEnabled(scene.asset.getTexture("lucky_deck_btn.png"))
                .click(this);
        luckyDeckButton.setOrigin(Align.center);

        // Small icon at the far left, level with the deck; it stays hidden until showLuckyIcon
        // runs.
        luckyButton = new ImageButton.Builder()
                .with(scene)
                .into(parent)
                .buttonId("lucky")
                .bounds(4, DECK_BOUNDS.y + 20, 40, 40)
                .imageEnabled(scene.asset.getTexture("lucky_deck_icon.png"))
                .click(this);
        luckyButton.setVisible(false);

        cardHolderImage = new ImageBuilder()
                .into(parent)
                .bounds(DROP_BOUNDS.x, DROP_BOUNDS.y, DROP_BOUNDS.width, DROP_BOUNDS.height)
                .image(atlas.findRegion("card_holder"));
        cardHolderImage.setOrigin(Align.center);
        // An invisible tap target 5 units larger on every side than the card holder, so taps near
        // the pile's edge still count; activateUserDraws hides it whenever the top card itself can
        // be dragged.
        drawGroundButton = new InvisibleButton.Builder()
                .with(scene)
                .into(parent)
                .buttonId("drawGround")
                .bounds(DROP_BOUNDS.x - 5, DROP_BOUNDS.y - 5, DROP_BOUNDS.width + 10, DROP_BOUNDS.height + 10)
                .click(this);
        drawGroundButton.setOrigin(Align.center);

        // Pass, knock and gin share one 80x80 square centred horizontally on y1, and all three
        // start hidden.
        passButton = new ImageButton.Builder()
                .with(scene)
                .into(parent)
                .buttonId("pass")
                .bounds((scene.worldWidth - 80) / 2, y1 - 40, 80, 80)
                .imageEnabled(atlas.findRegion("pass_btn"))
                .click(this);

        knockButton = new ImageButton.Builder()
                .with(scene)
                .into(parent)
                .buttonId("knock")
                .bounds(passButton.getX(), passButton.getY(), 80, 80)
                .imageEnabled(atlas.findRegion("knock_btn"))
                .click(this);
        ginButton = new ImageButton.Builder()
                .with(scene)
                .into(parent)
                .buttonId("gin")
                .bounds(passButton.getX(), passButton.getY(), 80, 80)
                .imageEnabled(atlas.findRegion("gin_btn"))
                .click(this);

        // The lock group covers the whole world and accepts touches; it starts hidden.
        lock = new Group();
        lock.setBounds(0, 0, scene.worldWidth, scene.worldHeight);
        lock.setTouchable(Touchable.enabled);
        lock.setVisible(false);
        ginButton.setVisible(false);
        knockButton.setVisible(false);
        passButton.setVisible(false);

        // Both layoff rows are centred horizontally, capped at 310 units wide, and overlap their
        // cards by 30; row 0 sits at y 35 and row 1 at worldHeight - 96.
        layoffContainers = new ArrayList<>();
        layoffContainers.add(new LayoffContainer(parent));
        layoffContainers.get(0).setCenter(scene.worldWidth / 2, 35);
        layoffContainers.get(0).setSpace(-30);
        layoffContainers.get(0).setMaxWidth(180 + 130);
        layoffContainers.add(new LayoffContainer(parent));
        layoffContainers.get(1).setCenter(scene.worldWidth / 2, scene.worldHeight - 60 - 36);
        layoffContainers.get(1).setSpace(-30);
        layoffContainers.get(1).setMaxWidth(180 + 130);

        // Called here so the skip button exists from the start, while being kept off the stage.
        skipButtonActive(false);
    }

    /**
     * Shows or hides the full-screen lock group.
     */
    public void lockScene(boolean enable) {
        lock.setVisible(enable);

    }

    /**
     * Builds the skip button lazily into the scene itself, not into parent, at the bottom right of
     * the viewport. Hiding detaches it from the stage root; showing re-adds it, which places it
     * last among the root's children and so draws it on top.
     */
    public void skipButtonActive(boolean active) {

        if (skipButton == null) {
            skipButton = new ImageButton.Builder()
                    .with(scene)
                    .into(scene)
                    .buttonId("skip")
                    .bounds(scene.viewport.getWorldWidth() - 84, 4, 30, 30)
                    .imageEnabled(scene.asset.getTexture("skip_btn.png"))
                    .click(this);
        }
        if (!active) {
            scene.getStage().getRoot().removeActor(skipButton);
            skipButton.setVisible(false);
        } else {
            scene.getStage().getRoot().addActor(skipButton);
            skipButton.setVisible(true);

        }
    }

    /**
     * Returns the top pile card's data, or null when the pile is empty.
     */
    public CardData lastGroundCardData() {
        if (groundItemList.isEmpty()) {
            return null;
        }
        return ((CardActor) groundItemList.get(groundItemList.size() - 1)).cardData;
    }

    /**
     * The card is created at (x, y), the deal origin, and inserted into the hand row at the given
     * index.
     */
    public void addCardToHand(CardData data, int index, float x, float y) {
        addItem(new CardActor.Builder()
                .with(scene)
                .bounds(x, y, CardActor.DIMENS.width, CardActor.DIMENS.height)
                .data(data)
                .build(), index);
    }

    /**
     * Makes the card the new top of the pile. It detaches the card from any previous parent,
     * disables every older pile card, inserts the card just above the holder image, raises the
     * invisible draw button over it, and animates it into place with a random tilt.
     */
    public void addCardToGround(CardActor card) {
        if (card.getParent() != null) {
            card.getParent().removeActor(card);
        }

        // Older pile cards lose both their active state and their listeners, so only the new top
        // card can respond to touches.
        for (int i = 0; i < groundItemList.size(); i++) {
            CardActor cardActor = (CardActor) groundItemList.get(i);
            cardActor.setActive(false);
            cardActor.clearListeners();
        }

        card.setBelongTo("ground");
        groundItemList.add(card);

        // Each new card goes one step above the previous ones: with the holder at z-index 3 and
        // the pile at 2 cards after the add, it is inserted at 5.
        parent.addActorAt(groundItemList.size() + cardHolderImage.getZIndex(), card);

        // Keeps the invisible draw button above the whole pile so taps on the pile reach it.
        drawGroundButton.setZIndex(card.getZIndex() + 1);

        // The base position and size are what moveToBasePosition returns to when a drag off the
        // pile is released.
        card.setBasePosition(DROP_BOUNDS.x + 5, DROP_BOUNDS.y + 5);
        card.setBaseSize(CardActor.DIMENS.width, CardActor.DIMENS.height);
        card.setRemoved(false);
        card.setOrigin(Align.center);

        // random(-5, 5) * 6 gives a tilt that is a multiple of 6 degrees between -30 and 30.
        int angle = MathUtils.random(-5, 5) * 6;
        card.addAction(parallel(moveTo(DROP_BOUNDS.x + 5, DROP_BOUNDS.y + 5, time), rotateTo(angle, 0.3f)));
        card.addDynamicItemController(this);
        card.showCardIndicator(-1);
        card.setGround(true);
    }

    /**
     * Used while a pile card is dragged away: it leaves the list and is straightened. Because it
     * is marked removed, itemDropAction puts it back with addCardToGround if it is released on the
     * pile.
     */
    public void removeCardFromGround(CardActor item) {
        groundItemList.remove(item);
        item.setRemoved(true);
        item.addAction(rotateTo(0, 0.2f));
    }

    /**
     * Pops the top pile card, or returns null on an empty pile.
     */
    public CardActor removeLastCardFromGround() {
        int size = groundItemList.size();
        if (size == 0) return null;
        CardActor actor = (CardActor) groundItemList.remove(size - 1);
        actor.setRemoved(true);
        // Stops any running move or rotate so the caller can animate the card from where it is
        // now.
        actor.clearActions();
        return actor;
    }

    /**
     * Disposes every card actor in the hand row, the pile and both layoff rows, and restores the
     * -30 overlap on each layoff row.
     */
    public void clearAllCards() {
        List<DynamicItem> cards = clearAllItems();
        for (DynamicItem dynamicItem : cards) {
            ((CardActor) dynamicItem).dispose();
        }
        cards.clear();

        for (DynamicItem dynamicItem : groundItemList) {
            ((CardActor) dynamicItem).dispose();
        }
        groundItemList.clear();

        for (LayoffContainer layoffContainer : layoffContainers) {
            List<DynamicItem> itemList = layoffContainer.clearAllItems();
            for (DynamicItem dynamicItem : itemList) {
                ((CardActor) dynamicItem).dispose();
            }
            layoffContainer.setSpace(-30);
        }

        // A card still held in a drag is disposed too, and the reference is cleared so
        // onButtonClick stops ignoring clicks.
        if (draggingItem != null) {
            ((CardActor) draggingItem).dispose();
            draggingItem = null;
        }
    }

    /**
     * Draws from the deck model and puts a face card on the deck spot, marked as belonging to
     * "deck". Dropping it is handled by the deck branch of itemDropAction, which calls userDraw.
     */
    @Deprecated
    public void createDeckDrawCard() {

        CardData cardData = gameController.gameData.deck.drawCard();
        // The counter is updated before the null check, so it also shows the emptied deck when no
        // card came out.
        drawDeckButton.setCardCount(gameController.gameData.deck.size());
        if (cardData == null) {
            return;
        }

        CardActor cardActor = new CardActor.Builder()
                .with(scene)
                .into(gameController.cardGroup)
                .data(cardData)
                .bounds(DECK_BOUNDS.x, DECK_BOUNDS.y, CardActor.DIMENS.width, CardActor.DIMENS.height)
                .build();
        cardActor.setDeck(true);
        cardActor.setBelongTo("deck");
        cardActor.addDynamicItemController(this);
    }

    /**
     * Makes room for the revealed hands: the deck moves to x 10 and the pile to x 405, and both
     * shrink to 0.8 over 0.3 s. The statics are updated first, so the animations and any later
     * drop tests use the new positions.
     */
    public void shiftGroundOut() {
        DECK_BOUNDS.setX(10);
        DROP_BOUNDS.setX(400 + 5);
        drawDeckButton.addAction(parallel(moveTo(DECK_BOUNDS.x, DECK_BOUNDS.y, 0.3f), scaleTo(0.8f, 0.8f, 0.3f)));
        cardHolderImage.addAction(parallel(moveTo(DROP_BOUNDS.x, DROP_BOUNDS.y, 0.3f), scaleTo(0.8f, 0.8f, 0.3f)));
        drawGroundButton.addAction(parallel(moveTo(DROP_BOUNDS.x, DROP_BOUNDS.y, 0.3f), scaleTo(0.8f, 0.8f, 0.3f)));

        for (DynamicItem item : groundItemList) {
            item.setOrigin(Align.center);
            item.addAction(parallel(moveTo(DROP_BOUNDS.x + 5, DROP_BOUNDS.y + 5, 0.3f), scaleTo(0.8f, 0.8f, 0.3f)));
        }
    }

    /**
     * Reverses shiftGroundOut: x goes back to 50 and 365, and the scale back to 1.
     */
    public void shiftGroundIn() {
        DECK_BOUNDS.setX(50);
        DROP_BOUNDS.setX(360 + 5);
        drawDeckButton.addAction(parallel(moveTo(DECK_BOUNDS.x, DECK_BOUNDS.y, 0.3f), scaleTo(1f, 1f, 0.3f)));
        cardHolderImage.addAction(parallel(moveTo(DROP_BOUNDS.x, DROP_BOUNDS.y, 0.3f), scaleTo(1f, 1f, 0.3f)));
        drawGroundButton.addAction(parallel(moveTo(DROP_BOUNDS.x, DROP_BOUNDS.y, 0.3f), scaleTo(1f, 1f, 0.3f)));

        for (DynamicItem item : groundItemList) {
            item.setOrigin(Align.center);
            item.addAction(parallel(moveTo(DROP_BOUNDS.x + 5, DROP_BOUNDS.y + 5, 0.3f), scaleTo(1f, 1f, 0.3f)));
        }
    }

    /**
     * Does nothing when the user has no lucky-deck uses left.
     */
    public void showLuckyDeck() {
        if (gameController.luckyDeckUsage <= 0) return;

        // With the deck at x 50, the deck slides right to 90 while the lucky deck slides in from
        // -150 to 18 and fades in, so the two sit side by side.
        drawDeckButton.addAction(Actions.moveTo(DECK_BOUNDS.x + 40, DECK_BOUNDS.y, 0.6f, Interpolation.smooth));
        luckyDeckButton.addAction(parallel(Actions.moveTo(DECK_BOUNDS.x - 32, DECK_BOUNDS.y, 0.8f,
                Interpolation.smooth), Actions.fadeIn(0.6f)));
        // After that the lucky deck pulses between 0.95 and 1 scale for as long as its actions are
        // not cleared.
        luckyDeckButton.addAction(forever(sequence(scaleTo(0.95f, 0.95f, 0.6f, Interpolation.smooth),
                scaleTo(1f, 1f, 0.6f, Interpolation.smooth))));

        // The icon fades out, then hides itself and clears its own pulse.
        luckyButton.addAction(sequence(fadeOut(0.4f, Interpolation.smooth),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        luckyButton.setVisible(false);
                        luckyButton.clearActions();
                    }
                })));
    }

    /**
     * Slides the lucky deck back to 200 units left of the deck, fading it out, and returns the
     * deck to its normal x.
     */
    public void closeLuckyDeck() {
        // The endless pulse from showLuckyDeck or animateLuckyDeck must be cleared, or it would
        // keep scaling the hidden button.
        luckyDeckButton.clearActions();
        drawDeckButton.addAction(Actions.moveTo(DECK_BOUNDS.x, DECK_BOUNDS.y, 0.9f, Interpolation.smooth));
        luckyDeckButton.addAction(parallel(Actions.moveTo(DECK_BOUNDS.x - 200, DECK_BOUNDS.y, 1f,
                Interpolation.smooth), Actions.fadeOut(1f)));
        luckyButton.addAction(sequence(fadeOut(0.4f, Interpolation.smooth),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        luckyButton.setVisible(false);
                        luckyButton.clearActions();
                    }
                })));
    }

    /**
     * Replaces any current pulse with a faster, larger one: up to 1.1 and back within 0.2 s per
     * cycle.
     */
    public void animateLuckyDeck() {
        luckyDeckButton.clearActions();
        luckyDeckButton.addAction(forever(sequence(scaleTo(1.1f, 1.1f, 0.1f, Interpolation.smooth),
                scaleTo(1f, 1f, 0.1f, Interpolation.smooth))));
    }

    /**
     * Does nothing when the user has no lucky-deck uses left.
     */
    public void showLuckyIcon() {
        if (gameController.luckyDeckUsage <= 0) return;
        luckyButton.setVisible(true);
        luckyButton.setTransform(true);
        luckyButton.setOrigin(Align.center);
        // Snaps alpha to 0 so the following fade-in starts from fully transparent.
        luckyButton.addAction(fadeOut(0));
        luckyButton.addAction(fadeIn(0.6f, Interpolation.smooth));
        luckyButton.addAction(forever(sequence(scaleTo(1.04f, 1.04f, 1f, Interpolation.smooth),
                scaleTo(1f, 1f, 1f, Interpolation.smooth))));
    }

    /**
     * Stores handData and schedules one delayed action for each non-null card in getCardsTemp.
     * Card i is added at (i + 1) * 0.1 s, so ten cards arrive from 0.1 s to 1.0 s, each starting
     * at (fromX, fromY).
     */
    public void distributeCards(HandData handData, final float fromX, final float fromY) {
        this.handData = handData;
        List<CardData> cardDataList = handData.getCardsTemp();
        int len = cardDataList.size();
        for (int i = 0; i < len; i++) {
            final CardData data = cardDataList.get(i);
            if (data == null) {
                continue;
            }
            // Only the card at the last index also tells the game controller that dealing has
            // finished. The action returns true so it runs once.
            if (i == len - 1) {
                final int index = i;
                parent.addAction(delay((i + 1) * 0.1f, new Action() {
                    @Override
                    public boolean act(float delta) {
                        addCardToHand(data, index, fromX, fromY);
                        gameController.startGameAfterCardDistributes();
                        return true;
                    }
                }));
            } else {
                final int index = i;
                parent.addAction(delay((i + 1) * 0.1f, new Action() {
                    @Override
                    public boolean act(float delta) {
                        addCardToHand(data, index, fromX, fromY);
                        return true;
                    }
                }));
            }
        }
    }

    /**
     * Turns the user's draw options on or off. When passControl is -1 the deck is usable;
     * otherwise the deck stays disabled and the pass button is shown instead.
     */
    public void activateUserDraws(boolean active) {
        // Enabling posts a check for a rewarded video, and disabling closes the lucky deck.
        if (gameController.gameData.passControl == -1) {
            drawDeckButton.setActive(active);
            if (active) {
                EventBus.post(new RewardedAvailableEvent(RewardedAvailableEvent.CheckStatus.CHECK));
            } else {
                closeLuckyDeck();
            }

        } else {
            drawDeckButton.setActive(false);
            passButton.setVisible(active);
        }

        // Nothing more to do on an empty pile.
        if (groundItemList.size() == 0) {
            return;
        }
        for (int i = 0; i < groundItemList.size(); i++) {
            CardActor cardActor = (CardActor) groundItemList.get(i);
            cardActor.setActive(false);
            cardActor.clearListeners();
        }

        // Only the top card gets the active flag and a touch listener. The invisible draw button
        // is hidden while that card can be dragged, so touches reach the card, and shown
        // otherwise.
        CardActor cardActor = (CardActor) groundItemList.get(groundItemList.size() - 1);
        cardActor.setActive(active);
        cardActor.addTouchListener();
        drawGroundButton.setVisible(!active);
    }

    /**
     * Hides all three action buttons and builds the first discard on the pile spot before putting
     * it on the pile.
     */
    public void onGameStarts(int startingPlayer, CardData firstCard) {
        ginButton.setVisible(false);
        knockButton.setVisible(false);
        passButton.setVisible(false);
        addCardToGround(new CardActor.Builder()
                .with(scene)
                .into(parent)
                .data(firstCard)
                .bounds(DROP_BOUNDS.x, DROP_BOUNDS.y, CardActor.DIMENS.width, CardActor.DIMENS.height)
                .build());
    }

    /**
     * Reveals both hands and then the layoffs. The knocker's hand is opened first; each openHand
     * call adds one step per card, and each step is 0.1 s of delay.
     */
    public void onFinish(final int knocker,
                         EndResult knockerResult,
                         EndResult knockerLayoffResult,
                         EndResult opponentResult,
                         EndResult opponentLayoffResult,
                         final Runnable callback) {
        shiftGroundOut();
        gameController.seatController.scaleDownSeats();

        // Starts at 0.3 steps. For 10 cards per hand plus the knocker's discard, the counter
        // reaches 21.3, so layoffs begin after 2.13 s.
        float time = 0.3f;

        if (knocker == 0) {
            time = openHand(0, knockerResult, knocker, time);
            time = openHand(1, opponentResult, knocker, time);
        } else {
            time = openHand(1, knockerResult, knocker, time);
            time = openHand(0, opponentResult, knocker, time);
        }

        // The delay is counted from when the reveal actions were queued, so the layoffs start just
        // as the last revealed card is placed.
        parent.addAction(delay(time * 0.1f, Actions.run(new Runnable() {
            @Override
            public void run() {
                // Layoffs start their own counter at 2 with 0.5 s steps. Three moved cards land at
                // 1.0, 1.5 and 2.0 s and the counter comes back as 5, so the callback runs 2.5 s
                // later.
                float time = layoffs(knocker, knockerLayoffResult, opponentLayoffResult, 2f);
                endGameComplete(time * 0.5f, callback);
            }
        })));

    }

    /**
     * Same reveal as onFinish, but without layoffs, and the step counter starts at 0.
     */
    public void onTie(int knocker,
                      EndResult knockerResult,
                      EndResult opponentResult,
                      final Runnable callback) {
        shiftGroundOut();
        gameController.seatController.scaleDownSeats();

        float time = 0;

        if (knocker == 0) {
            time = openHand(0, knockerResult, knocker, time);
            time = openHand(1, opponentResult, knocker, time);
        } else {
            time = openHand(1, knockerResult, knocker, time);
            time = openHand(0, opponentResult, knocker, time);
        }

        // The callback runs as the last revealed card is placed (0.1 s per step).
        endGameComplete(time * 0.1f, callback);

    }

    /**
     * Lays out one player's final hand in that player's layoff row and returns the advanced step
     * counter. Each card's placement is delayed by its step number × 0.1 s.
     */
    public float openHand(final int player, EndResult result, int knocker, float time) {

        List<DynamicItem> itemList;
        // Clears the user's hand row, including a card still being dragged, and disposes those
        // actors. The second call in onFinish or onTie finds the row already empty.
        itemList = clearAllItems();
        if (draggingItem != null) {
            itemList.add(draggingItem);
            draggingItem = null;
        }

        for (DynamicItem dynamicItem : itemList) {
            ((CardActor) dynamicItem).dispose();
        }
        itemList.clear();

        Vector2 out = new Vector2();
        int i = 0;
        // New cards start centred horizontally, at y 10 for player 0 or at worldHeight - 60 for
        // player 1.
        out.set((scene.worldWidth - CardActor.DIMENS.width) / 2, 10);
        if (player == 1) {
            out.set((scene.worldWidth - CardActor.DIMENS.width) / 2, scene.worldHeight - 60);
        }

        // Only the knocker's discard goes back onto the pile, one step before that player's sets.
        if (player == knocker && result.discard != null) {
            time++;
            final CardData data = result.discard;
            final CardActor cardActor = new CardActor.Builder()
                    .with(scene)
                    .data(data)
                    .bounds(out.x, out.y, CardActor.DIMENS.width, CardActor.DIMENS.height)
                    .build();
            cardActor.clearListeners();
            cardActor.setScale(0.9f);
            parent.addAction(delay(time * 0.1f, run(new Runnable() {
                @Override
                public void run() {
                    addCardToGround(cardActor);
                }
            })));
        }

        // Both rows use 0.2 s item moves during the reveal; layoffs later switches the receiving
        // row to 0.5 s.
        layoffContainers.get(0).setTime(0.2f);
        layoffContainers.get(1).setTime(0.2f);

        // Each set is shifted 5 units further than the previous one, upward for player 0 and
        // downward for player 1. With two sets, player 0 uses offsets 0 and 5 and deadwood 10,
        // while player 1 uses 0, -5 and -10.
        int signal = player == 0 ? 1 : -1;
        float offset = 5 * signal;
        float hiddenSpace = 0;

        for (int j = 0; j < result.sets.size(); j++) {
            List<CardData> handCardData = result.sets.get(j);

            for (i = 0; i < handCardData.size(); i++) {
                time++;
                final CardData data = handCardData.get(i);

                final CardActor cardActor = new CardActor.Builder()
                        .with(scene)
                        .data(data)
                        .bounds(out.x, out.y, CardActor.DIMENS.width, CardActor.DIMENS.height)
                        .build();
                // Set cards carry their set number as indicator, so cards of one set are marked
                // alike.
                cardActor.offsetY = hiddenSpace;
                cardActor.clearListeners();
                cardActor.showCardIndicator(j);
                parent.addAction(delay(time * 0.1f, run(new Runnable() {
                    @Override
                    public void run() {
                        layoffContainers.get(player).addItemToEnd(cardActor);
                    }
                })));
            }
            hiddenSpace += offset;
        }

        // Deadwood gets the offset after the last set and no indicator.
        for (i = 0; i < result.deadwoods.size(); i++) {
            time++;
            final CardData data = result.deadwoods.get(i);

            final CardActor cardActor = new CardActor.Builder()
                    .with(scene)
                    .data(data)
                    .bounds(out.x, out.y, CardActor.DIMENS.width, CardActor.DIMENS.height)
                    .build();
            cardActor.offsetY = hiddenSpace;
            cardActor.clearListeners();

            parent.addAction(delay(time * 0.1f, run(new Runnable() {
                @Override
                public void run() {
                    layoffContainers.get(player).addItemToEnd(cardActor);
                }
            })));
        }
        // The running step count lets the next openHand or the layoff phase continue from where
        // this one ends.
        return time;
    }

    /**
     * player is the knocker. Cards listed in the knocker's layoff result but still in the
     * opponent's row are moved into the knocker's row, one every 0.5 s starting at time × 0.5 s.
     * Cards are matched by cardId, and the final step count is returned.
     */
    public float layoffs(final int player, EndResult result,
                         EndResult opponent,
                         final float time) {

        final LayoffContainer playerContainer, opponentContainer;
        playerContainer = layoffContainers.get(player);
        opponentContainer = layoffContainers.get(player == 0 ? 1 : 0);
        List<CardData> all = new ArrayList<>();

        // all holds the knocker's layoff result as sets first, then deadwood; a card's position
        // here is its target index in the knocker's row.
        for (List<CardData> setsCard : result.sets) {
            all.addAll(setsCard);
        }

        all.addAll(result.deadwoods);

        int signal = player == 0 ? 1 : -1;
        float offset = 5 * signal;

        float hiddenSpace = 0;

        // Opponent cards that appear in one of the knocker's sets take that set's offset and
        // indicator before they move, so they end up marked with the set they joined.
        for (int i = 0; i < result.sets.size(); i++) {
            List<CardData> sets = result.sets.get(i);
            for (CardData data : sets) {
                for (DynamicItem dynamicItem : opponentContainer.itemList) {
                    CardActor cardActor = (CardActor) dynamicItem;
                    if (data.cardId == cardActor.cardData.cardId) {
                        cardActor.offsetY = hiddenSpace;
                        cardActor.showCardIndicator(i);
                        break;
                    }
                }
            }
            hiddenSpace += offset;
        }

        float time2 = time;
        playerContainer.setTime(0.5f);

        // Example: if the result lists [[A, B, C, X]] and X is in the opponent's row, X is moved
        // to index 3 after 1.0 s when time is 2, and the counter becomes 3.
        for (int i = 0; i < all.size(); i++) {
            CardData data = all.get(i);

            for (int j = 0; j < opponentContainer.itemSize(); j++) {
                final CardActor cardActor = (CardActor) opponentContainer.itemList.get(j);
                if (data.cardId == cardActor.cardData.cardId) {
                    final int i2 = i;
                    // The actor's index is read when the action runs, not when it is queued.
                    parent.addAction(delay(time2 * 0.5f, run(new Runnable() {
                        @Override
                        public void run() {
                            playerContainer.addItem(opponentContainer.removeItem(cardActor.index, false), i2);
                        }
                    })));
                    time2++;
                    break;
                }
            }
        }
        return time2;
    }

    /**
     * Runs the callback after the given number of seconds through a delayed action on the parent.
     */
    public void endGameComplete(float second, final Runnable callback) {
        parent.addAction(Actions.delay(second, Actions.run(callback)));
    }

    /**
     * Dispatches clicks by the button id given at build time.
     */
    @Override
    public void onButtonClick(String id) {
        // Every click is ignored while a card is being dragged.
        if (draggingItem != null) return;
        switch (id) {
            case "drawDeck":
                gameController.userDrawDeck();
                scene.sound.playCardDraw();
                break;
            // The lucky deck blocks further input with the lock group and asks for a rewarded
            // video.
            case "drawLucky":
                lockScene(true);
                EventBus.post(new ShowVideoEvent(RewardVideoEvent.RewardVideoPurpose.LUCKY_DECK));
                scene.sound.playCardDraw();
                break;
            case "drawGround":
                gameController.userDrawGround();
                break;
            case "lucky":
                showLuckyDeck();
                break;
            case "pass":
                gameController.userPass();
                scene.sound.playButton();
                break;
            case "knock":
                gameController.userKnock();
                scene.sound.playButton();
                break;
            case "gin":
                gameController.userGin();
                scene.sound.playButton();
                break;
            // Skips the end-of-round points animation and takes the skip button off the stage.
            case "skip":
                gameController.endPointsAnimator.skip();
                skipButtonActive(false);
                break;
        }
    }

    /**
     * Clears every indicator, then marks each card of each serial set with its set number.
     */
    private void showCardIndicators() {
        for (DynamicItem item : itemList) {
            ((CardActor) item).showCardIndicator(-1);
        }

        // c.cardIndex is used as a position in itemList, so this relies on handData and the actor
        // row being in the same order, which onItemListUpdated and the sort methods keep.
        List<List<CardData>> sets = HandLogic.getSerialSets(handData);
        for (int i = 0; i < sets.size(); i++) {
            for (CardData c : sets.get(i)) {
                if (itemList.isEmpty()) {
                    break;
                }
                ((CardActor) itemList.get(c.cardIndex)).showCardIndicator(i);
            }
        }
    }

    /**
     * Sorts handData, rebuilds itemList in the new handData order by matching cardId, then re-lays
     * out the row, refreshes the indicators and rechecks knocking.
     */
    public void sortUserHandCards() {
        HandLogic.sortHandCards(handData, 3);
        List<DynamicItem> tempList = new ArrayList<>();
        for (CardData data : handData.getCards()) {
            for (DynamicItem item : itemList) {
                CardActor cardActor = (CardActor) item;
                // A null card or actor ends the method at once, before itemList is touched, so the
                // row keeps its old order.
                if (data == null || cardActor == null || cardActor.cardData == null) {
                    return;
                }
                if (data.cardId == cardActor.cardData.cardId) {
                    tempList.add(item);
                    break;
                }
            }
        }
        // itemList is refilled rather than replaced, so the inherited list object stays the same.
        itemList.clear();
        for (DynamicItem item : tempList) {
            itemList.add(item);
        }
        tempList.clear();
        reorganize();
        showCardIndicators();
        gameController.checkUserKnock();
    }

    /**
     * Same rebuild as sortUserHandCards, using the order from sortHandCardsRep.
     */
    public void sortUserHandCardsRep() {
        HandLogic.sortHandCardsRep(handData);
        List<DynamicItem> tempList = new ArrayList<>();
        for (CardData data : handData.getCards()) {
            for (DynamicItem item : itemList) {
                CardActor cardActor = (CardActor) item;
                if (data == null || cardActor == null || cardActor.cardData == null) {
                    return;
                }
                if (data.cardId == cardActor.cardData.cardId) {
                    tempList.add(item);
                    break;
                }
            }
        }
        itemList.clear();
        for (DynamicItem item : tempList) {
            itemList.add(item);
        }
        tempList.clear();
        reorganize();
        showCardIndicators();
        gameController.checkUserKnock();
    }

    /**
     * Same rebuild as sortUserHandCards, using the order from sortHandCardsSeq.
     */
    public void sortUserHandCardsSeq() {
        HandLogic.sortHandCardsSeq(handData);
        List<DynamicItem> tempList = new ArrayList<>();
        for (CardData data : handData.getCards()) {
            for (DynamicItem item : itemList) {
                CardActor cardActor = (CardActor) item;
                if (data == null || cardActor == null || cardActor.cardData == null) {
                    return;
                }
                if (data.cardId == cardActor.cardData.cardId) {
                    tempList.add(item);
                    break;
                }
            }
        }
        itemList.clear();
        for (DynamicItem item : tempList) {
            itemList.add(item);
        }
        tempList.clear();
        reorganize();
        showCardIndicators();
        gameController.checkUserKnock();
    }

    /**
     * Called after the row changes: handData is rebuilt in on-screen order so its indices match
     * the actors, and then indicators and the knock check follow.
     */
    @Override
    public void onItemListUpdated() {
        handData.clearCards();
        for (int i = 0; i < itemList.size(); i++) {
            CardData cardData = ((CardActor) itemList.get(i)).cardData;
            handData.addCard(cardData);
        }
        showCardIndicators();
        gameController.checkUserKnock();
    }

    /**
     * A card leaving the hand no longer belongs to a set, so its indicator is cleared.
     */
    @Override
    public boolean onItemRemoves(DynamicItem item) {
        ((CardActor) item).showCardIndicator(-1);
        return super.onItemRemoves(item);
    }

    /**
     * Handles picking up a card.
     */
    @Override
    public boolean itemTouchAction(DynamicItem item) {
        // Set before anything else, so onButtonClick ignores clicks for the whole drag.
        draggingItem = item;
        CardActor cardActor = (CardActor) item;
        scene.sound.playCardMove();
        if (super.itemTouchAction(item)) {
            return true;
        }

        // Picking up the top pile card means taking it rather than passing, so the card is
        // deactivated and the pass button hidden.
        if (cardActor.isGround) {
            cardActor.setActive(false);
            passButton.setVisible(false);
        }

        return false;
    }

    /**
     * While dragging, returns true only when the card is over the pile during player 0's MOVE
     * state.
     */
    @Override
    public boolean itemDragAction(DynamicItem item) {
        CardActor cardActor = (CardActor) item;
        if (super.itemDragAction(item)) {
            return true;
        }

        // A hand card over the pile is flagged as caught, meaning the pile will accept it.
        if (item.innerRect.overlaps(DROP_BOUNDS)) {
            if (gameController.gameData.nextPlayer != 0) {
                return false;
            }

            if (gameController.gameData.getSeat(0).playerState != PlayerState.MOVE) {
                return false;
            }

            if (!item.isBelongTo("ground") && !item.isCaught) {
                item.setCaught(true);
            }

            return true;
        }

        // Off the pile, the caught flag is cleared, and a pile card is taken out of the pile list
        // for as long as it is away.
        if (!item.innerRect.overlaps(DROP_BOUNDS)) {
            if (item.isCaught) {
                item.setCaught(false);
            }
            if (item.isBelongTo("ground")) {
                removeCardFromGround(cardActor);
            }
            return false;

        }

        return false;
    }

    /**
     * Resolves a drop. The branches are tried in order, and the first match wins.
     */
    @Override
    public boolean itemDropAction(DynamicItem item) {
        draggingItem = null;
        CardActor cardActor = (CardActor) item;
        // When the inherited handler takes the drop, a hand card released on the pile only shows
        // the turn or draw notice. A pile or deck card still counts as drawn.
        if (super.itemDropAction(item)) {

            // A hand card was dropped on the discard pile out of turn or before drawing
            if (item.innerRect.overlaps(DROP_BOUNDS) && !item.isBelongTo("ground")) {
                if (gameController.gameData.nextPlayer != 0) {
                    gameController.notificationActor.showBundle("notYourTurn");
                }
                if (gameController.gameData.getSeat(0).playerState == PlayerState.DRAW) {
                    gameController.notificationActor.showBundle("drawCardFirst");
                }
            }

            if (cardActor.isGround) {
                cardActor.setGround(false);
                groundItemList.remove(item);

                gameController.userDrawGroundManuel();
            }

            if (cardActor.isDeck) {
                cardActor.setDeck(false);
                gameController.userDraw();
            }
            return true;
        }

        // A hand card released on the pile is discarded, and the game controller is told the move
        // is done.
        if (item.innerRect.overlaps(DROP_BOUNDS) && !item.isBelongTo("ground")) {
            item.setCaught(false);
            addCardToGround(cardActor);
            gameController.userMove();

            return true;
        }

        // A pile card released away from the pile is drawn into the hand.
        if (item.isBelongTo("ground") && cardActor.isGround && !item.innerRect.overlaps(DROP_BOUNDS)) {
            cardActor.setGround(false);
            groundItemList.remove(item);
            addItemToEnd(cardActor);
            gameController.userDrawGroundManuel();
            return true;
        }

        // Any other uncaught pile card goes back: it is re-added if it was removed while dragged,
        // otherwise it slides to its base position.
        if (item.isBelongTo("ground") && !item.isCaught) {
            if (item.isRemoved) {
                addCardToGround(cardActor);
            } else {
                item.moveToBasePosition(time);
            }
            return true;
        }

        // A card taken from the deck joins the hand and counts as a deck draw.
        if (item.isBelongTo("deck") && cardActor.isDeck) {
            cardActor.setDeck(false);
            addItemToEnd(cardActor);
            gameController.userDraw();
            return true;
        }

        return false;
    }
}
