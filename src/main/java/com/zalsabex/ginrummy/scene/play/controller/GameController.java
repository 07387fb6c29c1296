/*
 * Runs the game flow of a rummy table: it builds the table's actors and seats, deals hands, passes
 * turns, handles the user's draw, pass, knock and gin actions, scores each hand and settles the
 * whole game. CardController, SeatController and BotController move the cards and seats, while the
 * shared GameData holds the rules state that they all read and write. A game runs
 * prepareForNextGame or prepareForNextHand, then startGameAfterCardDistributes, then nextPlayer on
 * each turn until finish or checkForTie ends the hand. Both routes end in endRun, which starts
 * another hand or settles the game. The user always sits in seat 0.
 */
package com.zalsabex.ginrummy.scene.play.controller;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Disposable;
import com.zalsabex.ginrummy.base.BaseScene;
import com.zalsabex.ginrummy.event.AnalyticsEvent;
import com.zalsabex.ginrummy.event.RewardVideoEvent;
import com.zalsabex.ginrummy.event.SaveSnapshotEvent;
import com.zalsabex.ginrummy.game.GameBots;
import com.zalsabex.ginrummy.game.GameConfig;
import com.zalsabex.ginrummy.game.GameDynamics;
import com.zalsabex.ginrummy.logic.CardLogic;
import com.zalsabex.ginrummy.logic.EndResult;
import com.zalsabex.ginrummy.logic.EndState;
import com.zalsabex.ginrummy.logic.HandLogic;
import com.zalsabex.ginrummy.logic.SortResult;
import com.zalsabex.ginrummy.model.CardData;
import com.zalsabex.ginrummy.model.DeckData;
import com.zalsabex.ginrummy.model.GameData;
import com.zalsabex.ginrummy.model.HandData;
import com.zalsabex.ginrummy.model.PlayerData;
import com.zalsabex.ginrummy.model.PlayerState;
import com.zalsabex.ginrummy.model.SeatData;
import com.zalsabex.ginrummy.model.TableData;
import com.zalsabex.ginrummy.scene.play.PlayScene;
import com.zalsabex.ginrummy.scene.play.actor.CardActor;
import com.zalsabex.ginrummy.scene.play.actor.EndGamePanel;
import com.zalsabex.ginrummy.scene.play.actor.EndPointsAnimator;
import com.zalsabex.ginrummy.scene.play.actor.NotificationActor;
import com.zalsabex.ginrummy.scene.play.actor.ScorePanel;
import com.zalsabex.ginrummy.scene.play.listener.GameListener;
import com.zalsabex.support.common.EventBus;
import com.zalsabex.support.gdx.builder.GroupBuilder;
import com.zalsabex.support.gdx.builder.ImageBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GameController implements Disposable {
    public static final String TAG = "GameController";

    /**
     * Each seat is dealt this many cards, so a user hand of 11 cards means the user has drawn and
     * has not yet discarded.
     */
    public static final int INITIAL_CARD_COUNT = 10;
    public PlayScene scene;
    public GameConfig gameConfig;
    public TableData tableData;
    public GameData gameData;
    /**
     * Set false while cards are being dealt and true once startGameAfterCardDistributes has run.
     * checkUserKnock only offers knock or gin while it is true.
     */
    boolean cardsDistributed;
    public Group cardGroup;
    /**
     * A full-screen group that accepts touches. It is built without a parent and only takes input
     * while lockScene(true) has added it to the scene.
     */
    public Group lockGroup;
    public CardController cardController;
    public BotController botController;
    public SeatController seatController;
    public EndPointsAnimator endPointsAnimator;
    public NotificationActor notificationActor;
    public ScorePanel scorePanel;
    public EndGamePanel endGamePanel;
    public Image finishTransparent;
    /**
     * A small marker in the top-right corner. It is shown only in Oklahoma games whose first
     * ground card is a spade, where deadwood counts double.
     */
    public Image oklahomaX2;

    /**
     * Reset to 1 for each hand and game and decremented on each completed reward video in
     * userDrawLucky.
     */
    public int luckyDeckUsage;

    private GameListener gameListener;

    public void setCardGroupToFront() {
        cardGroup.toFront();
    }

    /**
     * The scene is cast to PlayScene, so any other BaseScene throws a ClassCastException here.
     */
    public GameController(BaseScene scene, GameConfig gameConfig, TableData tableData) {
        this.scene = (PlayScene) scene;
        this.gameConfig = gameConfig;
        this.tableData = tableData;
        init();
    }

    /**
     * Builds the actors in a fixed order because each one added later is drawn above the earlier
     * ones. The overlay and marker come first, then the card group, then the notification, score
     * and end-game panels. Players and seats are created last, after seatController exists.
     */
    private void init() {
        this.gameData = new GameData(this.tableData);

        finishTransparent = new ImageBuilder()
                .into(scene).visible(false).bounds(0, 0, scene.worldWidth, scene.worldHeight)
                .image(scene.asset.skin.getDrawable("transparent_light"));

        oklahomaX2 = new ImageBuilder()
                .into(scene).visible(false).bounds(scene.worldWidth - 20, scene.worldHeight - 54, 20, 20)
                .image(scene.asset.getTexture("x2.png"));

        cardGroup = new GroupBuilder().into(scene)
                .bounds(0, 0, scene.worldWidth, scene.worldHeight)
                .touchable(Touchable.childrenOnly)
                .build();

        // lockGroup is deliberately not put into the scene here. See lockScene.
        lockGroup = new GroupBuilder()
                .bounds(0, 0, scene.worldWidth, scene.worldHeight)
                .touchable(Touchable.enabled)
                .build();

        cardController = new CardController(scene, cardGroup, this);
        botController = new BotController(scene, this);
        seatController = new SeatController(scene, this);

        endPointsAnimator = new EndPointsAnimator(scene);

        notificationActor = new NotificationActor.Builder()
                .with(scene).into(scene)
                .bounds(0, scene.worldHeight - NotificationActor.HEIGHT, NotificationActor.WIDTH, NotificationActor.HEIGHT)
                .build();

        scorePanel = new ScorePanel.Builder()
                .with(scene).into(scene).bounds(0, 0, scene.worldWidth, scene.worldHeight)
                .build();
        scorePanel.setGameController(this);
        endGamePanel = new EndGamePanel.Builder()
                .with(scene).into(scene).bounds(0, 0, scene.worldWidth, scene.worldHeight)
                .build();
        endGamePanel.setGameController(this);

        initPlayers();
    }

    public void setGameListener(GameListener gameListener) {
        this.gameListener = gameListener;
    }

    /**
     * Seat 0 takes the user's saved name, avatar, balance and level, and bots fill seats 1 and up.
     * A playerSize of 2 gives one bot and 4 gives three. Any other size gives none, which leaves
     * only seat 0.
     */
    private void initPlayers() {
        // 1. user player
        PlayerData player;
        SeatData seat;

        player = new PlayerData();
        player.setPlayerType(PlayerData.PlayerType.USER);
        player.setName(scene.database.user.name);
        player.setAvatarIndex(scene.database.user.avatarIndex);
        player.setBalance(scene.database.user.balance);
        player.setLevel(scene.database.user.level);
        seat = new SeatData();
        seat.setSeatId(0);
        seat.setPlayer(player);
        gameData.seats.add(seat);

        // 2. bot players
        int botSize = 0;
        if (gameConfig.playerSize == 2)
            botSize = 1;
        else if (gameConfig.playerSize == 4)
            botSize = 3;

        List<PlayerData> bots = GameBots.generateBots(botSize, tableData.level);
        for (int i = 0; i < botSize; i++) {
            player = bots.get(i);
            seat = new SeatData();
            seat.setSeatId(i + 1);
            seat.setPlayer(player);
            gameData.seats.add(seat);
        }

        seatController.initSeats(gameData.seats);
    }

    /**
     * Only seats 0 and 1 ever start a hand. If the user won the last hand, seat 1 starts.
     * Otherwise seat 0 starts, and that includes a tie, where lastWinner is -1.
     */
    private void turnNextStarter() {
        gameData.nextStarter = (gameData.lastWinner == 0 ? 1 : 0);
    }

    /**
     * Wraps the turn around the table: with playerSize 4, seat 3 is followed by seat 0.
     */
    private void turnNextPlayer() {
        gameData.nextPlayer = (gameData.nextPlayer == gameConfig.playerSize - 1 ? 0 : gameData.nextPlayer + 1);
    }

    /**
     * Takes the table bet from the stored user gold and from every seat's in-game balance, the
     * user's seat included. An analytics event is posted when decrementGolds returns true.
     */
    private void betCuts() {
        if (scene.database.user.decrementGolds(tableData.betCount))
            EventBus.post(new AnalyticsEvent("User", "Balance", "Zero"));
        for (SeatData seat : gameData.seats)
            seat.player.balance -= tableData.betCount;
    }

    /**
     * Deals every seat 10 cards from the deck first. Only then does the controller animate the
     * user's hand out of the deck position.
     */
    private void distributeCards() {
        for (SeatData seat : gameData.seats) {
            for (int i = 0; i < INITIAL_CARD_COUNT; i++) {
                seat.hand.addCard(gameData.deck.drawCard(), i);
            }
        }

        cardController.distributeCards(gameData.getSeat(0).getHand(), CardController.DECK_BOUNDS.x, CardController.DECK_BOUNDS.y);
    }

    /**
     * The user's seat shows or hides its timer and turns the draw controls on or off. Bot seats
     * start or stop their timer instead. In both cases the seat goes to DRAW when enabled and
     * WAITING when disabled.
     */
    private void playerEnabled(int seatId, boolean enabled) {
        if (seatId == 0) {
            if (enabled) {
                seatController.seatActors[0].showTimer();
                gameData.getSeat(0).playerState = PlayerState.DRAW;
                cardController.activateUserDraws(enabled);
            } else {
                seatController.seatActors[0].hideTimer();
                gameData.getSeat(0).playerState = PlayerState.WAITING;
                cardController.activateUserDraws(enabled);
            }
        } else {
            if (enabled) {
                seatController.seatActors[seatId].startTimer();
                gameData.getSeat(seatId).playerState = PlayerState.DRAW;
            } else {
                seatController.seatActors[seatId].stopTimer();
                gameData.getSeat(seatId).playerState = PlayerState.WAITING;
            }
        }
    }

    public void updateDeckCardCount() {
        this.cardController.drawDeckButton.setCardCount(gameData.deck.size());
    }

    /**
     * Recomputes every total from scratch as the sum of its round scores. For example, rounds of
     * 25, 0 and 16 give 41. The user's total is also written to the stored user record.
     */
    private void calculateTotalScores() {
        for (SeatData seat : gameData.seats) {
            seat.totalScore = 0;
            for (int s : seat.roundScores)
                seat.totalScore += s;
        }

        int userScore = gameData.getSeat(0).totalScore;
        scene.database.user.setScore(userScore);
    }

    /**
     * The first pass finds the first seat holding the highest total. The second pass returns -1 if
     * any other seat has the same total. For example, totals of 120 and 80 give 0, while 100 and
     * 100 give -1.
     */
    private int findEndWinner() {
        int maxIndex = 0;

        for (int i = 0; i < gameConfig.playerSize; i++) {
            if (gameData.getSeat(i).totalScore > gameData.getSeat(maxIndex).totalScore) {
                maxIndex = i;
            }
        }

        int max = gameData.getSeat(maxIndex).totalScore;

        for (int i = 0; i < gameConfig.playerSize; i++) {
            if (i != maxIndex && gameData.getSeat(i).totalScore == max) {
                maxIndex = -1;
                break;
            }
        }

        return maxIndex;
    }

    /**
     * On a draw each seat gets its bet back. Otherwise the winner takes totalBet, which is
     * playerSize times betCount, so two players betting 50 give the winner 100. Stored user gold
     * is only credited when the user is the one paid.
     */
    private void updatePlayersBalance(int winner) {
        if (winner == -1) { // no winner
            for (SeatData seat : gameData.seats)
                seat.player.balance += tableData.betCount;
            scene.database.user.incrementGolds(tableData.betCount);
        } else {
            gameData.getSeat(winner).player.balance += gameData.totalBet;
            if (winner == 0)
                scene.database.user.incrementGolds(gameData.totalBet);
        }
    }

    /**
     * XP grows with the number of rounds played. At round 5, baseXp is ceil(2.5) = 3, so the
     * winner gets 21, every other seat gets 7, and on a draw each seat gets 9. Only the amount for
     * seat 0 is added to the stored user.
     */
    private void updatePlayersXp(int winner) {
        int baseXp = MathUtils.ceil(gameData.round / 2.0f);

        if (winner == -1) { // no winner
            for (SeatData seat : gameData.seats)
                seat.endGameXp = 6 + baseXp;
            scene.database.user.experience += 6 + baseXp;
        } else {
            int xp = 18 + baseXp;
            gameData.getSeat(winner).endGameXp = xp;
            if (winner == 0)
                scene.database.user.experience += xp;
            for (int i = 0; i < gameConfig.playerSize; i++) {
                if (i == winner)
                    continue;
                xp = 4 + baseXp;
                gameData.getSeat(i).endGameXp = xp;
                if (i == 0)
                    scene.database.user.experience += xp;
            }

        }
    }

    /**
     * Seat 0's displayed level is copied from the stored user only when checkLevelUp reports a
     * level gain.
     */
    private void checkUserLevelUp() {
        int nextExp = GameDynamics.totalXpToNextLevel(scene.database.user.level);
        boolean levelUp = scene.database.user.checkLevelUp(nextExp);
        if (levelUp)
            gameData.getSeat(0).player.level = scene.database.user.level;
    }

    /**
     * Unlocking is a no-op when lockGroup has no parent, so it can be called repeatedly.
     */
    public void lockScene(boolean lock) {
        if (lock) {
            scene.addActor(lockGroup);
        } else {
            if (lockGroup.getParent() != null)
                lockGroup.getParent().removeActor(lockGroup);
        }
    }

    /**
     * Starts a fresh game: it resets round, turn and scoring state, takes the bets, deals a new
     * deck and shows the opening seat dialogs.
     */
    public void prepareForNextGame() {
        gameData.gameCount++;

        gameData.round = 1;
        gameData.nextStarter = 0;
        gameData.nextPlayer = 0;
        gameData.winner = -1;
        // Read before lastWinner is cleared, because the clear below would otherwise hide whether
        // the user won the game that just ended.
        boolean userWonLast = gameData.lastWinner == 0;
        gameData.lastWinner = -1;
        gameData.passControl = 0;

        // Every seat's bet is counted into the pot before betCuts takes it from the balances.
        gameData.totalBet = gameConfig.playerSize * tableData.betCount;
        gameData.finishPoints = 100;
        gameData.knockValue = 10;

        betCuts();

        cardController.clearAllCards();
        cardsDistributed = false;

        gameData.deck = DeckData.newDeck();
        for (SeatData seat : gameData.seats)
            seat.clearForNextGame();

        seatController.updateSeats(gameData.seats);

        updateDeckCardCount();
        scorePanel.updateForNewGame(gameData, gameConfig);

        scene.database.user.incrementGamePlayCount();

        if (gameData.gameCount == 1) {
            seatController.showBotDialogOnStart();
        } else {
            if (userWonLast) {
                seatController.showBotDialogOnWin();
            }
        }

        // Input stays blocked through the deal and is released in startGameAfterCardDistributes.
        lockScene(true);

        distributeCards();
        cardController.shiftGroundIn();
        seatController.scaleUpSeats();

        finishTransparent.setVisible(false);
        oklahomaX2.setVisible(false);

        scene.database.lastAdScreen = "";
        // Every game grants one lucky-deck use.
        luckyDeckUsage = 1;
        scene.database.user.luckyDeckFirstShow = false;

        // Saves the bet deduction and play count now, so they persist even if the game is never
        // finished.
        scene.database.saveUser();
        EventBus.post(new SaveSnapshotEvent(scene.database.userEncryptedData()));
    }

    /**
     * Starts the next hand of the same game. Unlike prepareForNextGame it keeps scores, bets and
     * gameCount, and the starting seat comes from the hand that just ended.
     */
    public void prepareForNextHand() {
        // Relies on lastWinner having been set by onEndRound.
        turnNextStarter();

        gameData.round++;

        gameData.nextPlayer = gameData.nextStarter;
        gameData.passControl = 0;
        gameData.winner = -1;

        cardController.clearAllCards();
        cardsDistributed = false;

        gameData.deck = DeckData.newDeck();
        for (SeatData seat : gameData.seats)
            seat.clearForNextHand();

        seatController.updateSeats(gameData.seats);

        updateDeckCardCount();

        seatController.showBotDialogOnContinue();

        lockScene(true);

        distributeCards();
        cardController.shiftGroundIn();
        seatController.scaleUpSeats();

        finishTransparent.setVisible(false);
        oklahomaX2.setVisible(false);

        scene.database.lastAdScreen = "";
        luckyDeckUsage = 1;
    }

    /**
     * Runs once the deal animation is done. It turns the first deck card into the ground card,
     * sets the knock limit for the game type, and hands the turn to nextPlayer's seat.
     */
    public void startGameAfterCardDistributes() {
        CardData groundTopCard = gameData.deck.drawCard();

        // Gin allows knocking on up to 10 deadwood and Straight allows no deadwood. Oklahoma uses
        // the ground card's score value, and a spade also turns on the double-points marker.
        switch (gameData.tableData.gameType) {
            case GIN:
                gameData.knockValue = 10;
                break;

            case STRAIGHT:
                gameData.knockValue = 0;
                break;

            case OKLAHOMA:
                gameData.knockValue = groundTopCard.scoreValue();
                gameData.initialCardType = groundTopCard.cardType;

                if (gameData.initialCardType.equalsIgnoreCase("spades"))
                    oklahomaX2.setVisible(true);
                break;
        }

        scene.gameInfoActor.setInfo(gameData.finishPoints, gameData.knockValue, gameData.initialCardType.equalsIgnoreCase("spades"));

        cardController.onGameStarts(gameData.nextPlayer, groundTopCard);
        playerEnabled(gameData.nextPlayer, true);
        updateDeckCardCount();

        // A bot's turn is started right away, while the user's turn waits for input.
        if (gameData.nextPlayer == 0) {
            scene.menuPanel.isOpened();
        } else {
            playAsBot();
        }

        lockScene(false);

        // Set after unlocking so that checkUserKnock can now show the knock and gin buttons.
        cardsDistributed = true;

        EventBus.post(new AnalyticsEvent("PlayScene", "PlaySceneStartGame", null));
    }

    /**
     * Ends the current seat's turn and starts the next one unless the deck has run low.
     * passControl moves past 2 to -1 here, which closes the pass phase, because the deck-draw
     * handlers refuse to act until it is -1.
     */
    public void nextPlayer() {
        if (gameData.passControl == 2)
            gameData.passControl = -1;
        playerEnabled(gameData.nextPlayer, false);

        // A tie ends the hand before the turn would move on.
        if (checkForTie())
            return;

        turnNextPlayer();
        playerEnabled(gameData.nextPlayer, true);

        if (gameData.nextPlayer == 0) {
            scene.menuPanel.isOpened();
        } else {
            playAsBot();
        }
    }

    /**
     * Ends a hand that does not end the game. It totals the scores, shows the score panel and
     * records the hand's winner so that turnNextStarter can pick the next starter.
     */
    private void onEndRound() {
        calculateTotalScores();
        scorePanel.updateForEndRound(gameData, gameConfig);
        gameData.lastWinner = gameData.roundWinner;

        scorePanel.openForFinish();

        if (gameListener != null)
            gameListener.onEndRound();

        scene.sound.playTilesFinish();
    }

    /**
     * Settles the whole game. The winner is found from the totals, then money, XP, level and win
     * count are updated, the matching end panel is shown and the user record is saved.
     */
    public void onEndGame() {
        calculateTotalScores();
        scorePanel.updateForEndRound(gameData, gameConfig);
        gameData.winner = findEndWinner();
        gameData.lastWinner = gameData.winner;

        updatePlayersBalance(gameData.winner);
        updatePlayersXp(gameData.winner);
        checkUserLevelUp();

        if (gameData.winner == 0) // user
            scene.database.user.incrementGameWinCount();

        scorePanel.hide();

        if (gameData.winner == -1) { // no winner
            endGamePanel.showForDraws(gameData);
        } else if (gameData.winner == 0) {
            endGamePanel.showForUserWon(gameData);
        } else {
            endGamePanel.showForPlayerWon(gameData, gameData.winner);
        }
        if (gameListener != null)
            gameListener.onEndGame(gameData);
        scene.sound.playFinishGame();

        if (gameData.winner == 0) // user
            scene.sound.playApplause(true);

        if (gameData.winner == 0)
            EventBus.post(new AnalyticsEvent("PlayScene", "PlaySceneUserWon", null));
        else
            EventBus.post(new AnalyticsEvent("PlayScene", "PlaySceneUserLost", null));

        scene.database.saveUser();
        EventBus.post(new SaveSnapshotEvent(scene.database.userEncryptedData()));
    }

    /**
     * Fills each seat with seven round scores of 0, 5, ..., 30 (a total of 105) and opens the
     * end-of-round panel without playing a hand.
     */
    public void endRoundTest() {
        gameData.round = 4;
        gameData.winner = 0;

        for (SeatData seat : gameData.seats) {
            for (int i = 0; i < 7; i++)
                seat.roundScores.add(i * 5);
        }

        onEndRound();
    }

    /**
     * Fills the same 105-point totals as endRoundTest, then shows the user-won panel directly,
     * without settling balance or XP.
     */
    public void endGameTest() {
        gameData.winner = 0;
        gameData.round = 4;
        gameData.getSeat(0).endGameXp = 12;

        for (SeatData seat : gameData.seats) {
            for (int i = 0; i < 7; i++)
                seat.roundScores.add(i * 5);
        }

        calculateTotalScores();
        endGamePanel.showForUserWon(gameData);
    }

    /**
     * Runs the callback on the stage after the given number of seconds, so the end-of-hand
     * animation can finish first.
     */
    public void onEndPoints(float delay, final Runnable onEndRun) {
        scene.getStage().addAction(Actions.delay(delay, Actions.run(onEndRun)));
    }

    /**
     * Shared continuation for both the finish and tie paths, run after the points animation.
     */
    final Runnable endRun = new Runnable() {
        @Override
        public void run() {
            cardController.skipButtonActive(false);

            calculateTotalScores();

            seatController.updateSeats(gameData.seats);

            int score1 = gameData.getSeat(0).totalScore;
            int score2 = gameData.getSeat(1).totalScore;

            // Only seats 0 and 1 are compared with finishPoints. With finishPoints 100 and totals
            // of 95 and 40 another hand is played, while 105 and 40 ends the game. A finishPoints
            // of 0 or less always ends the game.
            if (gameData.finishPoints > 0 && score1 < gameData.finishPoints && score2 < gameData.finishPoints) {
                onEndRound();
            } else {
                onEndGame();
            }
        }
    };

    /**
     * The hand is a tie when two or fewer cards are left in the deck. Each seat then scores 0 for
     * the round, no winner is set, and the hands of seats 0 and 1 are evaluated only so they can
     * be shown.
     */
    private boolean checkForTie() {
        if (gameData.deck.size() <= 2) {
            gameData.winner = -1;
            gameData.roundWinner = -1;
            for (SeatData seat : gameData.seats)
                seat.roundScores.add(0);

            finishTransparent.setVisible(true);
            lockScene(true);

            // The tie animation is anchored just off the deck button.
            final Vector2 pos = new Vector2(cardController.drawDeckButton.getX() + 50, cardController.drawDeckButton.getY() + 16);
            EndResult otherResult = HandLogic.checkForFinish(gameData, 1);
            EndResult userResult = HandLogic.checkForFinish(gameData, 0);
            cardController.onTie(1, otherResult, userResult, new Runnable() {
                @Override
                public void run() {
                    float s = endPointsAnimator.animateTie(pos);
                    onEndPoints(s + 2f, endRun);
                }
            });
            return true;
        }

        return false;
    }

    /**
     * Scores a hand ended by seat finishBy. Both hands are arranged, the opponent lays off onto
     * the finisher's melds, and the points then go to whichever side comes out ahead.
     */
    public boolean finish(int finishBy) {
        finishTransparent.setVisible(true);
        lockScene(true);

        HandData finishHand = gameData.getSeat(finishBy).hand;
        // Bot hands are always re-sorted. The user's hand is re-sorted only if that gives less
        // deadwood, so the user's own arrangement is kept when it is as good or better.
        if (finishBy != 0)
            HandLogic.sortHandCards(finishHand, 3);

        if (finishBy == 0) {
            HandData anotherHand = new HandData(finishHand);
            HandLogic.sortHandCards(anotherHand, 3);
            if (HandLogic.valueOfDeadwoods(anotherHand) < HandLogic.valueOfDeadwoods(finishHand)) {
                HandLogic.sortHandCards(finishHand, 3);
            }
        }

        EndResult finishResult = HandLogic.checkForFinish(gameData, finishBy);

        int opponentIndex = finishBy == 0 ? 1 : 0;
        HandData layOffHand = gameData.getSeat(opponentIndex).hand;

        // When the user is the opponent, a card still being dragged is added back into the user's
        // hand first so that it is counted.
        if (opponentIndex == 0) {
            if (this.cardController.draggingItem != null)
                layOffHand.addCard(((CardActor) this.cardController.draggingItem).cardData);
            HandData anotherHand = new HandData(layOffHand);
            HandLogic.sortHandCards(anotherHand, 3);
            if (HandLogic.valueOfDeadwoods(anotherHand) < HandLogic.valueOfDeadwoods(layOffHand)) {
                HandLogic.sortHandCards(layOffHand, 3);
            }
        } else
            HandLogic.sortHandCards(layOffHand, 3);

        EndResult layOffResult = HandLogic.checkForFinish(gameData, opponentIndex);
        // Lay-offs are applied to copies, so the original results still describe the hands before
        // lay-off and both versions can be passed to onFinish for display.
        EndResult finishResultCopy = new EndResult(finishResult);
        EndResult layOffResultCopy = new EndResult(layOffResult);
        HandLogic.layOffCards(finishResultCopy, layOffResultCopy);

        int finishValue = CardLogic.valueOfCardsInList(finishResultCopy.deadwoods);
        int layOffValue = CardLogic.valueOfCardsInList(layOffResultCopy.deadwoods);

        // In Oklahoma with a spade ground card both deadwood values double, and so does their
        // difference.
        if (gameData.tableData.gameType == TableData.GameType.OKLAHOMA) {
            int ratio = gameData.initialCardType.equalsIgnoreCase("spades") ? 2 : 1;
            finishValue *= ratio;
            layOffValue *= ratio;
        }

        int dif = layOffValue - finishValue;
        int bonus = 0;
        boolean isUndercut = false;
        boolean isGin = false;
        int winner = finishBy;

        // An undercut happens when the opponent's remaining deadwood is no greater than the
        // finisher's and the finisher did not go gin. The opponent then wins the difference plus
        // 25. For example, deadwood of 8 against 5 gives the opponent 3 + 25 = 28.
        if (dif <= 0 && finishResultCopy.endState != EndState.GIN) {
            winner = opponentIndex;
            bonus = 25;
            isUndercut = true;

            gameData.getSeat(opponentIndex).roundScores.add(Math.abs(dif) + bonus);
            gameData.getSeat(finishBy).roundScores.add(0);
        } else {
            // Otherwise the finisher scores the difference, plus 25 for gin. For example, deadwood
            // of 4 against 20 gives 16, and gin with 0 against 20 gives 45. The losing seat always
            // gets a 0 entry, so every seat's roundScores stays the same length.
            if (finishResultCopy.endState == EndState.GIN) {
                bonus = 25;
                isGin = true;
            }

            gameData.getSeat(finishBy).roundScores.add(Math.abs(dif) + bonus);
            gameData.getSeat(opponentIndex).roundScores.add(0);
        }

        gameData.roundWinner = winner;

        // d0 and d1 are the deadwood of seats 0 and 1, whichever of them finished. These values
        // are copied into final locals because the animation callback uses them later.
        final int d0 = finishBy == 0 ? finishValue : layOffValue;
        final int d1 = finishBy == 1 ? finishValue : layOffValue;
        final int d = Math.abs(dif);
        final int t = Math.abs(dif) + bonus;
        final Vector2 pos0 = new Vector2(cardController.layoffContainers.get(0).getXEndPos(), 110);
        final Vector2 pos1 = new Vector2(cardController.layoffContainers.get(1).getXEndPos(), scene.worldHeight - 130);
        // The total is animated toward the bottom of the screen when the user wins and toward the
        // top when the opponent wins.
        final Vector2 pos2 = new Vector2(scene.worldWidth / 2.0f - 66, winner == 0 ? 10 : scene.worldHeight - 10);

        final int fBonus = bonus;
        final boolean fIsUndercut = isUndercut;
        final boolean fIsGin = isGin;

        cardController.onFinish(finishBy, finishResult, finishResultCopy, layOffResult, layOffResultCopy, new Runnable() {
            @Override
            public void run() {
                float s = endPointsAnimator.animatePoints(d0, d1, d, fBonus, t, pos0, pos1, pos2, fIsUndercut, fIsGin);
                onEndPoints(s + .5f, endRun);
                cardController.skipButtonActive(true);
            }
        });

        return true;
    }

    /**
     * Hides both buttons and shows one again only when the user holds 11 cards after the deal has
     * finished. The gin button shows if the hand can go gin and the knock button if it can knock.
     * Returns whether either one is shown.
     */
    public boolean checkUserKnock() {
        cardController.ginButton.setVisible(false);
        cardController.knockButton.setVisible(false);

        HandData hand = gameData.getSeat(0).getHand();
        if (cardsDistributed && hand.cardCount() == 11) {
            EndResult result = HandLogic.checkForFinish(gameData, 0);
            switch (result.endState) {
                case GIN:
                    cardController.ginButton.setVisible(true);
                    return true;

                case KNOCK:
                    cardController.knockButton.setVisible(true);
                    return true;
            }
        }
        return false;
    }

    public void userSort() {
        cardController.sortUserHandCards();
    }

    public void userSortRep() {
        cardController.sortUserHandCardsRep();
    }

    public void userSortSeq() {
        cardController.sortUserHandCardsSeq();
    }

    @Deprecated
    public void userPause() {

    }

    @Deprecated
    public void userResume() {

    }

    /**
     * The guards run in order: it must be the user's turn, the pass phase must be over
     * (passControl -1), and the user must still be in DRAW. The user only gets a message for the
     * wrong turn or for being in MOVE.
     */
    public void userDrawDeck() {
        if (gameData.nextPlayer != 0) {
            notificationActor.showBundle("notYourTurn");
            return;
        }

        if (gameData.passControl != -1)
            return;

        if (gameData.getSeat(0).playerState != PlayerState.DRAW) {
            if (gameData.getSeat(0).playerState == PlayerState.MOVE)
                notificationActor.showBundle("moveCard");
            return;
        }

        if (gameData.deck.isEmpty())
            return;

        CardData cardData = gameData.deck.drawCard();
        // A null card is treated as a tie, and nextPlayer's low-deck check then ends the hand.
        if (cardData == null) { // tie
            nextPlayer();
            return;
        }
        // The drawn card starts at the deck position so that it moves from the deck into the hand.
        CardActor cardActor = new CardActor.Builder()
                .with(scene).into(cardGroup)
                .data(cardData)
                .bounds(CardController.DECK_BOUNDS.x, CardController.DECK_BOUNDS.y, CardActor.DIMENS.width, CardActor.DIMENS.height)
                .build();

        cardController.addItemToEnd(cardActor);
        cardController.drawDeckButton.setCardCount(gameData.deck.size());

        userDraw();
    }

    /**
     * Only a completed reward video counts. The use is taken before the turn checks, so it is
     * spent even when a later guard returns.
     */
    public void userDrawLucky(RewardVideoEvent event, int percent) {
        if (event.status != RewardVideoEvent.RewardVideoStatus.COMPLETED)
            return;

        luckyDeckUsage--;

        if (gameData.nextPlayer != 0) {
            notificationActor.showBundle("notYourTurn");
            return;
        }

        if (gameData.passControl != -1)
            return;

        if (gameData.getSeat(0).playerState != PlayerState.DRAW) {
            if (gameData.getSeat(0).playerState == PlayerState.MOVE)
                notificationActor.showBundle("moveCard");
            return;
        }

        if (gameData.deck.isEmpty())
            return;

        // The card is chosen by drawLuckyCard from the current seat's hand rather than taken from
        // the deck in order.
        CardData cardData = drawLuckyCard(gameData.getCurrentSeat().getHand(), percent);
        if (cardData == null) { // tie
            nextPlayer();
            return;
        }
        CardActor cardActor = new CardActor.Builder()
                .with(scene).into(cardGroup)
                .data(cardData)
                .bounds(cardController.luckyDeckButton.getX(), CardController.DECK_BOUNDS.y, CardActor.DIMENS.width, CardActor.DIMENS.height)
                .build();

        cardController.addItemToEnd(cardActor);
        cardController.drawDeckButton.setCardCount(gameData.deck.size());

        userDraw();
        // Clears the lock that cardController applied while the video was playing.
        cardController.lockScene(false);
    }

    /**
     * Applies the same candidate test as drawLuckyCard(hand, percent) to copies of the current hand
     * and deck, and only reports whether a candidate exists.
     */
    public boolean isThereLuckyCard() {
        SeatData seat = gameData.getCurrentSeat();
        HandData hand = new HandData(seat.getHand());
        HandLogic.sortHandCards(hand, 2);
        List<CardData> deckCards = new ArrayList<>(gameData.deck.getCards());
        List<CardData> luckyDeckCards = new ArrayList<>();

        // ref count
        SortResult orig = HandLogic.sortHandCards(hand, 3);
        // remains is taken as the count of cards left unmatched by this arrangement. A deck card
        // is a candidate if adding it leaves that count no higher.
        int origPair = orig.remains.size();

        for (Iterator<CardData> iterator = deckCards.iterator(); iterator.hasNext();) {
            CardData cdd = iterator.next();
            hand.addCard(cdd);
            SortResult result = HandLogic.sortHandCards(hand, 3);
            int curPair = result.remains.size();
            if (curPair <= origPair) {
                luckyDeckCards.add(cdd);
                iterator.remove();
            }

            // Takes the trial card back out by id, so each deck card is tested against the
            // unchanged hand.
            for (Iterator<CardData> iterator2 = hand.getCards().iterator(); iterator2.hasNext();) {
                CardData cd2 = iterator2.next();
                if (cd2.cardId == cdd.cardId) {
                    iterator2.remove();
                    break;
                }
            }
        }
        return luckyDeckCards.size() > 0;
    }

    /**
     * An older version: it looks for deck cards that extend a two-card group into a valid set,
     * falling back to groups of three or more only if none do.
     */
    @Deprecated
    private CardData drawLuckyCard(HandData hand) {
        HandData adjust = new HandData(hand);
        SortResult result = HandLogic.sortHandCards(adjust, 2);
        List<CardData> deckCards = new ArrayList<>(gameData.deck.getCards());
        List<CardData> luckyDeckCards = new ArrayList<>();
        for (List<CardData> set : result.sets) {
            if (set.size() != 2)
                continue;
            for (Iterator<CardData> iterator = deckCards.iterator(); iterator.hasNext();) {
                CardData cdd = iterator.next();
                set.add(0, cdd);
                if (CardLogic.isValidSet(set)) {
                    luckyDeckCards.add(cdd);
                    set.remove(0);
                    iterator.remove();
                    continue;
                }
                set.remove(0);
                set.add(cdd);
                if (CardLogic.isValidSet(set)) {
                    luckyDeckCards.add(cdd);
                    set.remove(set.size() - 1);
                    iterator.remove();
                    continue;
                }
                set.remove(set.size() - 1);
            }
        }

        if (luckyDeckCards.size() <= 0) {
            for (List<CardData> set : result.sets) {
                if (set.size() < 3)
                    continue;
                for (Iterator<CardData> iterator = deckCards.iterator(); iterator.hasNext();) {
                    CardData cdd = iterator.next();
                    set.add(0, cdd);
                    if (CardLogic.isValidSet(set)) {
                        luckyDeckCards.add(cdd);
                        set.remove(0);
                        iterator.remove();
                        continue;
                    }
                    set.remove(0);
                    set.add(cdd);
                    if (CardLogic.isValidSet(set)) {
                        luckyDeckCards.add(cdd);
                        set.remove(set.size() - 1);
                        iterator.remove();
                        continue;
                    }
                    set.remove(set.size() - 1);
                }
            }
        }

        if (luckyDeckCards.size() <= 0)
            return gameData.deck.drawCard();

        CardData random = gameData.deck.getCards().get(0);

        // Values 1 to 32 out of 100 pick a candidate, which is a 32% chance. Otherwise the deck's
        // first card is taken.
        int i = MathUtils.random(1, 100);
        if (i < 33) // about one in three
            random = luckyDeckCards.get(MathUtils.random(0, luckyDeckCards.size() - 1));

        // The chosen card is removed from the live deck by id, because candidates were taken from
        // a copy.
        for (Iterator<CardData> iterator = gameData.deck.getCards().iterator(); iterator.hasNext();) {
            CardData cdd = iterator.next();
            if (cdd.cardId == random.cardId) {
                iterator.remove();
                break;
            }
        }

        return random;
    }

    /**
     * Picks the card for a lucky draw. Candidates are deck cards whose addition does not raise the
     * number of unmatched cards in the hand. With no candidates it falls back to a normal deck
     * draw.
     */
    private CardData drawLuckyCard(HandData hand, int percent) {
        HandData adjust = new HandData(hand);
        HandLogic.sortHandCards(adjust, 2);
        List<CardData> deckCards = new ArrayList<>(gameData.deck.getCards());
        // The hand and the deck are copied, so the tests below never change the real hand or deck.
        List<CardData> luckyDeckCards = new ArrayList<>();

        SortResult orig = HandLogic.sortHandCards(adjust, 3);
        int origPair = orig.remains.size();

        for (Iterator<CardData> iterator = deckCards.iterator(); iterator.hasNext();) {
            CardData cdd = iterator.next();
            adjust.addCard(cdd);
            SortResult result = HandLogic.sortHandCards(adjust, 3);
            int curPair = result.remains.size();
            if (curPair <= origPair) {
                luckyDeckCards.add(cdd);
                iterator.remove();
            }

            for (Iterator<CardData> iterator2 = adjust.getCards().iterator(); iterator2.hasNext();) {
                CardData cd2 = iterator2.next();
                if (cd2.cardId == cdd.cardId) {
                    iterator2.remove();
                    break;
                }
            }
        }

        if (luckyDeckCards.size() <= 0)
            return gameData.deck.drawCard();

        // The default pick is the deck's first card when no candidate is chosen.
        CardData random = gameData.deck.getCards().get(0);

        // A user's first lucky draw always takes a random candidate, and the stored flag stops
        // this from happening again.
        if (!scene.database.user.luckyDeckUsed) {
            random = luckyDeckCards.get(MathUtils.random(0, luckyDeckCards.size() - 1));
            scene.database.user.luckyDeckUsed = true;
        }

        // Then with a percent of 30, values 1 to 30 out of 100 (a 30% chance) replace the pick
        // with a random candidate. A percent of 100 always does, and 0 never does.
        int i = MathUtils.random(1, 100);
        if (i <= percent) // percent probability
            random = luckyDeckCards.get(MathUtils.random(0, luckyDeckCards.size() - 1));

        for (Iterator<CardData> iterator = gameData.deck.getCards().iterator(); iterator.hasNext();) {
            CardData cdd = iterator.next();
            if (cdd.cardId == random.cardId) {
                iterator.remove();
                break;
            }
        }

        return random;
    }

    /**
     * Runs the same guards as userDrawDeck and also draws a card, but makes no actor for it and
     * changes no player state.
     */
    @Deprecated
    public boolean isUserDrawDeck() {
        if (gameData.nextPlayer != 0) {
            notificationActor.showBundle("notYourTurn");
            return false;
        }

        if (gameData.passControl != -1)
            return false;

        if (gameData.getSeat(0).playerState != PlayerState.DRAW) {
            if (gameData.getSeat(0).playerState == PlayerState.MOVE)
                notificationActor.showBundle("moveCard");
            return false;
        }

        if (gameData.deck.isEmpty())
            return false;

        CardData cardData = gameData.deck.drawCard();
        if (cardData == null) { // tie
            nextPlayer();
            return false;
        }

        return true;
    }

    /**
     * Taking the ground card closes the pass phase at once. This is why, unlike a deck draw, it is
     * allowed while passControl is not -1.
     */
    public void userDrawGround() {
        if (gameData.nextPlayer != 0) {
            notificationActor.showBundle("notYourTurn");
            return;
        }

        if (gameData.passControl != -1)
            gameData.passControl = -1;

        if (gameData.getSeat(0).playerState != PlayerState.DRAW) {
            if (gameData.getSeat(0).playerState == PlayerState.MOVE)
                notificationActor.showBundle("moveCard");
            return;
        }

        // A null result means the ground is empty, and the user stays in DRAW.
        CardActor cardActor = cardController.removeLastCardFromGround();
        if (cardActor == null)
            return;

        // The card is set inactive as it joins the hand.
        cardActor.setActive(false);
        cardController.addItemToEnd(cardActor);

        userDraw();
    }

    /**
     * Runs the same guards as userDrawGround but moves no card, and only switches the user from
     * DRAW to MOVE.
     */
    public void userDrawGroundManuel() {
        if (gameData.nextPlayer != 0) {
            notificationActor.showBundle("notYourTurn");
            return;
        }

        if (gameData.passControl != -1)
            gameData.passControl = -1;

        if (gameData.getSeat(0).playerState != PlayerState.DRAW) {
            if (gameData.getSeat(0).playerState == PlayerState.MOVE)
                notificationActor.showBundle("moveCard");
            return;
        }

        userDraw();
    }

    /**
     * Moves the user from DRAW to MOVE and hides the pass button, because passing is only allowed
     * before drawing.
     */
    public void userDraw() {
        cardController.activateUserDraws(false);
        gameData.getSeat(0).playerState = PlayerState.MOVE;

        cardController.passButton.setVisible(false);
    }

    /**
     * Called once the user's move is done. It clears the knock and gin buttons, sets the user to
     * WAITING and hands the turn on.
     */
    public void userMove() {
        cardController.ginButton.setVisible(false);
        cardController.knockButton.setVisible(false);
        gameData.getSeat(0).playerState = PlayerState.WAITING;
        nextPlayer();
    }

    /**
     * Each pass counts toward the two that nextPlayer needs to close the pass phase.
     */
    public void userPass() {
        gameData.passControl++;
        cardController.passButton.setVisible(false);
        nextPlayer();
    }

    /**
     * Gin and knock both end the hand through finish(0), which decides the actual result and bonus
     * itself.
     */
    public void userGin() {
        cardController.ginButton.setVisible(false);
        seatController.showDialogOnGin(0);

        finish(0);
    }

    public void userKnock() {
        cardController.knockButton.setVisible(false);
        seatController.showDialogOnKnock(0);

        finish(0);
    }

    /**
     * The bot's move is scheduled on a timer rather than played at once.
     */
    public void playAsBot() {
        botController.playOnTimer(gameData.nextPlayer);
    }

    /**
     * Only the bot controller is released here.
     */
    @Override
    public void dispose() {
        botController.dispose();
    }
}
