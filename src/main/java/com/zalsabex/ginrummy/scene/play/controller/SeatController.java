/*
 * Builds and drives the seat widgets around the table. It lays out one SeatActor per player from
 * the screen size, fills the seats with avatar, name, balance and points, and runs their turn
 * timers and speech bubbles. It also animates cards travelling between the deck, the ground pile
 * and a seat. Callers such as the bot controller update the hand data themselves before asking for
 * these animations. The human seat's timer length comes from the table level and is kept in a
 * static field, so every instance shares it and each constructor rewrites it. Bot chatter is
 * picked at random from localized message lists built once during construction.
 */
package com.zalsabex.ginrummy.scene.play.controller;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.zalsabex.ginrummy.base.BaseScene;
import com.zalsabex.ginrummy.game.GameConfig;
import com.zalsabex.ginrummy.helper.AssetHelper;
import com.zalsabex.ginrummy.model.CardData;
import com.zalsabex.ginrummy.model.SeatData;
import com.zalsabex.ginrummy.scene.play.actor.CardActor;
import com.zalsabex.ginrummy.scene.play.actor.SeatActor;
import com.zalsabex.support.common.StringUtil;
import com.zalsabex.support.gdx.widget.Animator;

import java.util.ArrayList;
import java.util.List;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class SeatController implements Animator.AnimatorCallback {
    public static final String TAG = "SeatController";
    /**
     * Seconds on the human seat's timer, overwritten by setUserTimerDuration.
     */
    public static float USER_TIMER_DURATION = 30f;
    public BaseScene scene;
    public GameController gameController;
    public GameConfig gameConfig;

    public SeatActor[] seatActors;
    /**
     * Screen rectangle for each seat, indexed the same way as seatActors.
     */
    public Rectangle[] seatBounds;

    List<String> startMessages;
    List<String> continueMessages;
    List<String> winMessages;

    public SeatController(BaseScene scene, GameController gameController) {
        this.scene = scene;
        this.gameController = gameController;
        this.gameConfig = gameController.gameConfig;

        // The duration must be set before init, which passes it to seat 0.
        setUserTimerDuration();
        init();
        initMessages();
    }

    private void setUserTimerDuration() {
        int level = gameController.tableData.level;
        int levelMax = 10;
        // Levels up to 10 get (16 - level) * 5 seconds, so level 1 gives 75 and level 10 gives 30;
        // above 10 it stays at 30. A level of 0 or below gives 80 or more.
        if (level > levelMax) {
            USER_TIMER_DURATION = 30f;
        } else {
            USER_TIMER_DURATION = (16 - level) * 5f;
        }
    }

    private void init() {
        float screenWidth = scene.worldWidth;
        float screenHeight = scene.worldHeight;
        float seatWidth = SeatActor.SEAT_DIMENS.width;
        float seatHeight = SeatActor.SEAT_DIMENS.height;

        seatActors = new SeatActor[gameConfig.playerSize];
        seatBounds = new Rectangle[gameConfig.playerSize];

        // With two players, the seats sit at bottom and top center. Otherwise four seats go
        // bottom, right, top and left, each 2 units inside the screen edge.
        if (gameConfig.playerSize == 2) {
            seatBounds[0] = new Rectangle((screenWidth - seatWidth) / 2, 0, seatWidth, seatHeight);
            seatBounds[1] = new Rectangle((screenWidth - seatWidth) / 2, screenHeight - seatHeight, seatWidth, seatHeight);
        } else {
            seatBounds[0] = new Rectangle((screenWidth - seatWidth) / 2, 2f, seatWidth, seatHeight);
            seatBounds[1] = new Rectangle(screenWidth - seatWidth - 2f, (screenHeight - seatHeight) / 2, seatWidth, seatHeight);
            seatBounds[2] = new Rectangle((screenWidth - seatWidth) / 2, screenHeight - seatHeight - 2f, seatWidth, seatHeight);
            seatBounds[3] = new Rectangle(2f, (screenHeight - seatHeight) / 2, seatWidth, seatHeight);
        }

        for (int i = 0; i < gameConfig.playerSize; i++) {
            Rectangle bounds = seatBounds[i];
            // Seat 0 gets the level-based timer; every other seat gets a fixed 10 seconds.
            SeatActor seat = new SeatActor.Builder()
                    .with(scene)
                    .into(scene)
                    .bounds(bounds.x, bounds.y, bounds.width, bounds.height)
                    .seatId(i)
                    .duration((i==0) ? USER_TIMER_DURATION : 10f)
                    .callback(this)
                    .build();

            // Transform must be on for the scale actions to apply to the seat group's children.
            seat.setTransform(true);
            // The origins anchor the scaling: seat 0 shrinks toward the bottom edge, and mirrored
            // seat 1 shrinks toward the top edge. Seat 1 starts at 0.9, the size scaleUpSeats
            // restores.
            if (i == 0)
                seat.setOrigin(Align.center | Align.bottom);
            if (i == 1){
                seat.mirrored();
                seat.setOrigin(Align.center | Align.top);
                seat.setScale(0.90f);
            }

            seatActors[i] = seat;
        }
    }

    /**
     * Expects at least playerSize entries in seats, matched by index to seatActors.
     */
    public void initSeats(List<SeatData> seats) {
        for (int i = 0; i < gameConfig.playerSize; i++) {
            SeatData seat = seats.get(i);
            SeatActor seatActor = seatActors[i];
            seatActor.stopTimer();
            seatActor.hideDialog();
            seatActor.setAvatar(AssetHelper.getAvatarDrawable(scene.asset, seat.player));
            seatActor.setName(seat.player.name);
            seatActor.setBalance(StringUtil.reducedDecimal(seat.player.balance));
        }
    }

    /**
     * Does the same reset as initSeats but refreshes only balance and points, leaving avatar and
     * name as they were set.
     */
    public void updateSeats(List<SeatData> seats) {
        for (int i = 0; i < gameConfig.playerSize; i++) {
            SeatData seat = seats.get(i);
            SeatActor seatActor = seatActors[i];
            seatActor.stopTimer();
            seatActor.hideDialog();
            seatActor.setBalance(StringUtil.reducedDecimal(seat.player.balance));
            seatActor.setPoints(seat.totalScore, gameController.gameData.finishPoints);
        }
    }

    public void stopSeatTimers() {
        for (SeatActor actor : seatActors) {
            if (actor != null) {
                actor.stopTimer();
            }
        }
    }

    public void scaleDownSeats() {
        // Only seats 0 and 1 are rescaled, over 0.3 s; in a four-player layout, seats 2 and 3 keep
        // their size.
        seatActors[0].addAction(scaleTo(0.8f, 0.8f, 0.3f));
        seatActors[1].addAction(scaleTo(0.64f, 0.64f, 0.3f));
    }

    public void scaleUpSeats() {
        seatActors[0].addAction(scaleTo(1.0f, 1.0f, 0.3f));
        seatActors[1].addAction(scaleTo(0.9f, 0.9f, 0.3f));
    }

    public void drawCardFromDeck(int seatIndex, CardData cardData) {
        final SeatActor seatActor = seatActors[seatIndex];
        // This actor exists only for the animation. It starts face down at the deck and slides in
        // 0.3 s to a point centered on the seat, one card height above its bottom. The extra
        // Action then disposes it and returns true so the sequence completes.
        final CardActor cardActor = new CardActor.Builder()
                .with(scene)
                .into(gameController.cardGroup)
                .data(cardData)
                .bounds(CardController.DECK_BOUNDS.x, CardController.DECK_BOUNDS.y, CardActor.DIMENS.width, CardActor.DIMENS.height)
                .build();
        cardActor.setBack(true);
        cardActor.addAction(sequence(
                moveTo(seatActor.getX() + seatActor.getWidth() / 2 - CardActor.DIMENS.width / 2,
                        seatActor.getY() + CardActor.DIMENS.height, .3f),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        cardActor.dispose();
                        return true;
                    }
                }
        ));
    }

    /**
     * The given actor is the one the caller already took off the ground pile. It makes the same
     * trip and is disposed on arrival.
     */
    public void drawCardFromGround(int seatIndex, final CardActor cardActor) {
        final SeatActor seatActor = seatActors[seatIndex];
        cardActor.addAction(sequence(
                moveTo(seatActor.getX() + seatActor.getWidth() / 2 - CardActor.DIMENS.width / 2,
                        seatActor.getY() + CardActor.DIMENS.height, .3f),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        cardActor.dispose();
                        return true;
                    }
                }
        ));
    }

    public void moveCardToGround(int seatIndex, CardData cardData) {
        SeatActor seatActor = seatActors[seatIndex];
        // The new card starts where the draw animations end, so a discard appears to leave from
        // the seat.
        float dstX = seatActor.getX() + seatActor.getWidth() / 2 - CardActor.DIMENS.width / 2;
        float dstY = seatActor.getY() + CardActor.DIMENS.height;
        CardActor cardActor = new CardActor.Builder()
                .with(scene)
                .into(gameController.cardGroup)
                .data(cardData)
                .bounds(dstX, dstY, CardActor.DIMENS.width, CardActor.DIMENS.height)
                .build();
        // The built actor is handed to the card controller's ground pile.
        gameController.cardController.addCardToGround(cardActor);
    }

    public void updateSeatBalance(int seatIndex, long balance){
        SeatActor seat = this.seatActors[seatIndex];
        seat.setBalance(StringUtil.reducedDecimal(balance));
    }

    //************ Bot messages ************//
    public enum MessageType {
        ON_START, ON_CONTINUE, ON_WIN;
    }

    private void initMessages() {
        I18NBundle localizedStrings = scene.asset.getBundle("strings");
        startMessages = new ArrayList<>();
        // Repeated keys weight the random pick: of the 8 start entries, hi appears 4 times (1 in
        // 2), hello 3 times and hey once.
        startMessages.add(localizedStrings.get("hi"));
        startMessages.add(localizedStrings.get("hello"));
        startMessages.add(localizedStrings.get("hi"));
        startMessages.add(localizedStrings.get("hey"));
        startMessages.add(localizedStrings.get("hello"));
        startMessages.add(localizedStrings.get("hi"));
        startMessages.add(localizedStrings.get("hello"));
        startMessages.add(localizedStrings.get("hi"));

        continueMessages = new ArrayList<>();
        // Of the 9 entries, goodLuck and haveFun appear 3 times each, bidaha twice and hereYouGo
        // once.
        continueMessages.add(localizedStrings.get("goodLuck"));
        continueMessages.add(localizedStrings.get("haveFun"));
        continueMessages.add(localizedStrings.get("goodLuck"));
        continueMessages.add(localizedStrings.get("haveFun"));
        continueMessages.add(localizedStrings.get("hereYouGo"));
        continueMessages.add(localizedStrings.get("bidaha"));
        continueMessages.add(localizedStrings.get("goodLuck"));
        continueMessages.add(localizedStrings.get("haveFun"));
        continueMessages.add(localizedStrings.get("bidaha"));

        winMessages = new ArrayList<>();
        // Six distinct keys, each with a 1 in 6 chance.
        winMessages.add(localizedStrings.get("congratulations"));
        winMessages.add(localizedStrings.get("bravo"));
        winMessages.add(localizedStrings.get("wellPlayed"));
        winMessages.add(localizedStrings.get("veryGood"));
        winMessages.add(localizedStrings.get("veryNice"));
        winMessages.add(localizedStrings.get("excellent"));
    }

    private List<String> getMessagesByType(MessageType messageType) {
        switch (messageType) {
            case ON_START:
                return startMessages;
            case ON_CONTINUE:
                return continueMessages;
            case ON_WIN:
                return winMessages;
        }
        // Not reached for any of the three enum values.
        return new ArrayList<>();
    }

    private void showBotDialogs(MessageType messageType) {
        // Starts at 1 to skip the human seat. Each bot draws its own message, and MathUtils.random
        // includes both ends, so two bots may say the same thing.
        for (int i = 1; i < seatActors.length; i++) {
            SeatActor seatActor = seatActors[i];
            List<String> messages = getMessagesByType(messageType);
            String message = messages.get(MathUtils.random(0, (messages.size() - 1)));
            seatActor.showDialog(message, true);
        }

    }

    public void showBotDialogOnStart() {
        showBotDialogs(MessageType.ON_START);
    }

    public void showBotDialogOnContinue() {
        showBotDialogs(MessageType.ON_CONTINUE);
    }

    public void showBotDialogOnWin() {
        showBotDialogs(MessageType.ON_WIN);
    }

    public void showDialogOnKnock(int seatIndex) {
        // Fixed text that does not come from the string bundle, unlike the bot messages.
        seatActors[seatIndex].showDialog("Knock!", false);
    }

    public void showDialogOnGin(int seatIndex) {
        seatActors[seatIndex].showDialog("Going Gin", false);
    }

    @Override
    public void onAnimationFinish(int id) {
    }
}
