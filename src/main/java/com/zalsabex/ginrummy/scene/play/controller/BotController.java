/*
 * Plays the computer-controlled seats of a gin rummy round. For each bot turn, playOnTimer waits a
 * short random time and then draws from the ground (discard) pile or the deck. After a second
 * delay it either ends the round with gin or knock, or discards one card and passes the turn back
 * to the game controller. The draw and discard steps share groundCardData, the card just taken
 * from the ground, so that the discard step avoids throwing it straight back. Game state lives in
 * the shared GameData, while animations and sounds go through the seat controller and the scene.
 */
package com.zalsabex.ginrummy.scene.play.controller;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Timer;
import com.zalsabex.ginrummy.base.BaseScene;
import com.zalsabex.ginrummy.logic.CardLogic;
import com.zalsabex.ginrummy.logic.EndResult;
import com.zalsabex.ginrummy.logic.HandLogic;
import com.zalsabex.ginrummy.logic.SortResult;
import com.zalsabex.ginrummy.model.CardData;
import com.zalsabex.ginrummy.model.GameData;
import com.zalsabex.ginrummy.model.HandData;
import com.zalsabex.ginrummy.model.PlayerState;
import com.zalsabex.ginrummy.model.SeatData;
import com.zalsabex.ginrummy.scene.play.actor.CardActor;

import java.util.List;
import java.util.Random;

public class BotController implements Disposable {
    public static final String TAG = "BotController";

    public BaseScene scene;
    private GameData gameData;
    private GameController gameController;

    /**
     * Two timers are used: botThinkTimer fires the draw step and botMoveTimer fires the discard
     * step, so dispose can cancel whichever one is pending.
     */
    private Timer botThinkTimer;
    private Timer botMoveTimer;

    private final Random random = new Random();
    /**
     * Holds the card this bot last took from the ground. A deck draw or a discard sets it back to
     * null.
     */
    private CardData groundCardData;
    /**
     * Deck size below which the bot may knock; init replaces the starting 20 with a random value.
     */
    private int cardRemainSizeToKnock = 20; // Knock at the last stage


    public BotController(BaseScene scene, GameController gameController) {
        this.scene = scene;
        this.gameController = gameController;
        this.gameData = gameController.gameData;

        init();
    }

    private void init(){
        botThinkTimer = new Timer();
        botMoveTimer = new Timer();

        // Both ends are inclusive, so the value is 19 to 24. With 22, a knockable hand waits until
        // the deck holds 21 cards or fewer.
        cardRemainSizeToKnock = MathUtils.random(19, 24);
    }

    /*--- bot draws card ---*/

    private boolean isDrawGround(SeatData seatData) {
        CardController cardC = gameController.cardController;
        // With an empty ground pile, only the deck is left to draw from.
        if (cardC.groundItemList.isEmpty()) return false;

        HandData handData = seatData.hand;
        // The ground card is added to a second HandData built from the hand, and both hands are
        // sorted with the same argument so their set counts can be compared.
        HandData handWithGround = new HandData(handData);
        CardData groundCard = cardC.lastGroundCardData();
        handWithGround.addCard(groundCard);

        SortResult sortResult = HandLogic.sortHandCards(handData, 3);
        SortResult sortResultWithGround = HandLogic.sortHandCards(handWithGround, 3);
        // cards count in sets with ground added
        int setCountWithGround = sortResultWithGround.cardCountInSets(3);
        // cards count in sets without ground added
        int setCount = sortResult.cardCountInSets(3);

        boolean isOnBiggestCombo = false;
        // The ground card is taken outright when it raises the number of cards that fit into sets,
        // for example from 6 to 9 when it completes a three-card set.
        if (setCountWithGround>setCount)
            return true;
        else if (setCountWithGround==setCount){
            List<CardData> remainCards = sortResult.remains;
            // Looks for any leftover card worth more than the ground card and stops at the first
            // one found from the end of the list.
            for (int i = remainCards.size()-1; i >=0; i--) {
                CardData card = remainCards.get(i);
                if (card.scoreValue()>groundCard.scoreValue()) {
                    isOnBiggestCombo = true;
                    break;
                }
            }
            // higher remaining card and (computesRand > 70%), or a single ground card and (computesRand < 20%) -> get card from ground
            return isOnBiggestCombo && MathUtils.random(0, 100) > 70
                    || (cardC.groundItemList.size() == 1) && MathUtils.random(0, 100) < 20;
        }
        // Reached when adding the ground card leaves fewer cards in sets.
        return false;
    }

    /*--- bot check knock ---*/

    private EndResult checkKnock(int seatIndex){
        SeatData seatData = gameData.getSeat(seatIndex);
        HandData handData = seatData.getHand();
        HandLogic.sortHandCards(handData, 3);
        EndResult result = null;
        // A finish is only checked with 11 cards, meaning after drawing and before discarding; any
        // other count returns null.
        if (handData.cardCount() == 11) {
            result = HandLogic.checkForFinish(gameData, seatIndex);
            switch (result.endState) {
                case GIN:
                    // ok
                    break;
                // A LAYOFF result returns null, so the bot goes on to discard normally.
                case LAYOFF:
                    // no move allowed
                    return null;
                case KNOCK:
                    // A knock is allowed only once the deck is smaller than cardRemainSizeToKnock.
                    // Otherwise result is cleared and control falls through to default, which
                    // returns null.
                    if (gameData.deck.size() < cardRemainSizeToKnock) {
                        // ok
                        break;
                    }
                    result = null;
                default:
                    return null;
            }
        }
        return result;
    }

    /*--- bot move card ---*/

    private CardData cardDataToMove(SeatData seatData) {
        // smart move - remove all serial cards
        SortResult sortResult = HandLogic.sortHandCards(seatData.hand, 3);
        // Leftover cards are split again by serial length. Whatever stays in
        // serialSortResult.remains is the first pool the discard is taken from.
        SortResult serialSortResult = CardLogic.sortBySerialLength(sortResult.remains, 3);
        CardData moveCardData = null;

        if (!serialSortResult.remains.isEmpty()) {
            if (groundCardData != null) {
                CardData matchedFromGround = null;
                int index = -1;
                // prevent bot playing with what it took from ground
                for (int i = serialSortResult.remains.size() - 1; i >= 0; i--) {
                    CardData sCard = serialSortResult.remains.get(i);
                    if (groundCardData.cardId == sCard.cardId) {
                        matchedFromGround = sCard;
                        index = i;
                        break;
                    }
                }
                // The card taken from the ground this turn is pulled out of the pool before
                // choosing and put back afterwards, so it is not chosen here.
                if (index > -1)
                    matchedFromGround = serialSortResult.remains.remove(index);
                // smart bot plays its bigger cards
                int bottomHalfIndex = MathUtils.random(0, serialSortResult.remains.size() - 1);
                // The second draw picks between the first pick and the last index, which biases
                // the choice toward the tail of the list. For a pool of 5, a first pick of 3
                // leaves only 3 or 4.
                bottomHalfIndex = MathUtils.random(bottomHalfIndex, serialSortResult.remains.size() - 1);
                // bot plays smart and not every time
                if (MathUtils.random(100) < 28)
                    moveCardData = serialSortResult.remains.remove(bottomHalfIndex);
                else
                    moveCardData = serialSortResult.remains.remove(serialSortResult.remains.size() - 1);

                if (index > -1)
                    serialSortResult.remains.add(matchedFromGround);
            } else {
                // The same biased pick, with no ground card to protect.
                int bottomHalfIndex = MathUtils.random(0, serialSortResult.remains.size() - 1);
                bottomHalfIndex = MathUtils.random(bottomHalfIndex, serialSortResult.remains.size() - 1);
                if (MathUtils.random(100) < 28)
                    moveCardData = serialSortResult.remains.remove(bottomHalfIndex);
                else
                    moveCardData = serialSortResult.remains.remove(serialSortResult.remains.size() - 1);
            }
        } else if (sortResult.remains.isEmpty()) {
            // all hand cards in set
            for (List<CardData> set : sortResult.sets) {
                for (CardData card2 : set) {
                    // Every card is in a set here, so the first set card whose id differs from the
                    // ground card is chosen. If no ground card is recorded, nothing is picked and
                    // the fallback below applies.
                    if((groundCardData != null) && (groundCardData.cardId != card2.cardId)) {
                        moveCardData = card2;
                        break;
                    }
                }
                if (moveCardData != null) break;
            }
        } else {
            // No serial leftovers remain but some cards are outside sets, so the same biased pick
            // runs over the sort result's remains.
            int bottomHalfIndex = MathUtils.random(0, sortResult.remains.size() - 1);
            bottomHalfIndex = MathUtils.random(bottomHalfIndex, sortResult.remains.size() - 1);
            if (MathUtils.random(100) < 28)
                moveCardData = sortResult.remains.remove(bottomHalfIndex);
            else
                moveCardData = sortResult.remains.remove(sortResult.remains.size() - 1);
        }

        // Falls back to the last card of the hand.
        if (moveCardData==null)
            moveCardData = seatData.hand.getCard(seatData.hand.cardCount()-1);

        // remove card from hand
        for (CardData card : seatData.hand.cards) {
            // The chosen card is removed from the hand by id; only the first match is removed.
            if (card.cardId == moveCardData.cardId) {
                seatData.hand.cards.remove(card);
                break;
            }
        }
        // The protection of the ground card lasts for one discard only.
        groundCardData = null;
        return moveCardData;
    }

    private void botDrawsDeckCard(int seatIndex) {
        // An empty deck draws nothing and leaves the seat state unchanged.
        if(gameData.deck.isEmpty()) return;

        CardData getCard = gameData.deck.drawCard(); // take from deck
        gameData.getSeat(seatIndex).getHand().addCard(getCard);
        // MOVE is the state that botMoveCard ends by setting back to WAITING.
        gameData.getSeat(seatIndex).playerState = PlayerState.MOVE;
        groundCardData = null;

        gameController.seatController.drawCardFromDeck(seatIndex, getCard);
        gameController.updateDeckCardCount();
        scene.sound.playCardDrawBot();
    }

    private void botDrawsGroundCard(int seatIndex) {
        CardActor getCardActor = gameController.cardController.removeLastCardFromGround();
        // The hand receives a new CardData built from the actor's data; the actor itself is only
        // animated toward the seat.
        CardData getCard = new CardData(getCardActor.cardData);

        gameData.getSeat(seatIndex).getHand().addCard(getCard);
        gameData.getSeat(seatIndex).playerState = PlayerState.MOVE;
        // Remembered so that the next discard avoids this card.
        groundCardData = getCard;

        gameController.seatController.drawCardFromGround(seatIndex, getCardActor);
        scene.sound.playCardDrawBot();
    }

    private boolean botMoveCard(int seatIndex) {
        // botDrawCard resets passControl to -1 when the bot takes the ground card. Reaching this
        // point with it still set means the bot passed, so it holds no drawn card to discard.
        if (gameData.passControl != -1) {
            // On pass -> player can not call Knock or GIN
            return false;
        }

        boolean end = false;
        EndResult result = checkKnock(seatIndex);
        // Only a result that carries a discard card can end the round.
        if (result != null && result.discard != null) {
            switch (result.endState) {
                case GIN:
                    gameController.seatController.showDialogOnGin(seatIndex);
                    end = true;
                    scene.sound.playButton();
                    break;
                case KNOCK:
                    // With a single deadwood card, the bot knocks only when MathUtils.random(100)
                    // is 50 or less, which is 51 of 101 outcomes; otherwise it plays on and
                    // discards.
                    if (result.deadwoods.size() == 1 && MathUtils.random(100) > 50)
                        break;
                    gameController.seatController.showDialogOnKnock(seatIndex);
                    end = true;
                    scene.sound.playButton();
                    break;
                default:
                    break;
            }
        }

        // Returning true stops playOnTimer from passing the turn, because finish takes over.
        if (end) {
            gameController.finish(seatIndex);
            return true;

        }

        SeatData seatData = gameData.getSeat(seatIndex);
        CardData moveCard = cardDataToMove(seatData);
        // cardDataToMove has already taken the card out of the hand. The seat then waits, and the
        // card is shown on the ground.
        seatData.playerState = PlayerState.WAITING;
        gameController.seatController.moveCardToGround(seatIndex, moveCard);
        scene.sound.playCardMoveBot();
        return false;
    }

    private float botDrawCard(int seatIndex) {
        // 0.3 s times 2, 3 or 4 gives a wait of 0.6, 0.9 or 1.2 seconds before the discard step.
        float delay = 0.3F * MathUtils.random(2, 4);
        SeatData seatData = gameData.getSeat(seatIndex);

        if (gameData.passControl != -1) {
            if (isDrawGround(seatData)) {
                botDrawsGroundCard(seatIndex);
                // Taking the ground card ends the pass phase.
                gameData.passControl = -1;
            } else {
                // Passing advances passControl and uses a fixed 0.5 s wait; no card is drawn.
                gameData.passControl += 1;
                scene.sound.playButton();
                delay = 0.5f;
            }
        } else {
            if (isDrawGround(seatData)) {
                botDrawsGroundCard(seatIndex);
            } else {
                botDrawsDeckCard(seatIndex);
            }
        }
        return delay;
    }

    public void playOnTimer(final int player) {
        // The first wait is random(2, 6) steps of 0.3 s, so 0.6 to 1.8 seconds before the draw.
        botThinkTimer.scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                float delay = botDrawCard(player);
                // The discard step is scheduled only after the draw has run, using the delay the
                // draw returned.
                botMoveTimer.scheduleTask(new Timer.Task() {
                    @Override
                    public void run() {
                        boolean end = botMoveCard(player);
                        if (gameController != null) {
                            // The turn moves to the next player unless botMoveCard ended the
                            // round.
                            if (!end) {
                                gameController.nextPlayer();
                            }
                        }
                    }
                }, delay);
            }
        }, MathUtils.random(2, 6) * 0.3f);
    }

    @Override
    public void dispose() {
        // clear drops pending tasks and stop halts the timer, so no bot step fires after disposal.
        if (botMoveTimer != null){
            botMoveTimer.clear();
            botMoveTimer.stop();
        }
        if (botThinkTimer != null){
            botThinkTimer.clear();
            botThinkTimer.stop();
        }
    }
}
