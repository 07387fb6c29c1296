/*
 * Runs one gin table: create builds the background for the table's level, the game-type image, bet
 * and game info, the menu and sort buttons, the GameController and the menu, help and review
 * panels, then prepares the first game. The controller reports back through GameListener, and each
 * round or game end schedules a delayed interstitial request and may open the review prompt.
 * Between show and hide the scene is registered on the EventBus, where it records ad screens and
 * reacts to rewarded-video results for the lucky deck. dispose frees the controller, the
 * background texture and the ad timer.
 */
package com.zalsabex.ginrummy.scene.play;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Timer;
import com.zalsabex.ginrummy.base.BaseGame;
import com.zalsabex.ginrummy.base.BaseScene;
import com.zalsabex.ginrummy.event.AnalyticsEvent;
import com.zalsabex.ginrummy.event.RedirectEvent;
import com.zalsabex.ginrummy.event.RewardVideoEvent;
import com.zalsabex.ginrummy.event.RewardedAvailableEvent;
import com.zalsabex.ginrummy.event.SaveSnapshotEvent;
import com.zalsabex.ginrummy.event.ShowAdEvent;
import com.zalsabex.ginrummy.helper.AssetHelper;
import com.zalsabex.ginrummy.model.GameData;
import com.zalsabex.ginrummy.model.TableData;
import com.zalsabex.ginrummy.scene.home.actor.HelpPanel;
import com.zalsabex.ginrummy.scene.play.actor.BetInfoActor;
import com.zalsabex.ginrummy.scene.play.actor.GameInfoActor;
import com.zalsabex.ginrummy.scene.play.actor.MenuPanel;
import com.zalsabex.ginrummy.scene.play.actor.ReviewPanel;
import com.zalsabex.ginrummy.scene.play.controller.GameController;
import com.zalsabex.ginrummy.scene.play.listener.GameListener;
import com.zalsabex.support.common.EventBus;
import com.zalsabex.support.common.StringUtil;
import com.zalsabex.support.gdx.builder.ImageBuilder;
import com.zalsabex.support.gdx.util.ClickCallback;
import com.zalsabex.support.gdx.widget.ImageButton;
import com.squareup.otto.Subscribe;

public class PlayScene extends BaseScene implements GameListener, ClickCallback, ReviewPanel.ReviewPanelListener {

	public TableData tableData;
	public GameController gameController;
	public BetInfoActor betInfoActor;
	public GameInfoActor gameInfoActor;
	public MenuPanel menuPanel;
	public HelpPanel helpPanel;
	ImageButton menuButton;
	ImageButton sortButton;
	ImageButton sortButtonRep;
	ImageButton sortButtonSeq;
	private Timer interstitialTimer;
	private Timer.Task interstitialTimerTask;
	private Texture backgroundTexture;
	public ReviewPanel reviewPanel;

	public PlayScene(BaseGame game, TableData tableData) {
		super(game);
		this.tableData = tableData;
	}

	@Override
	public void create() {
		super.create();
		
		asset.getBundle("strings");
		asset.getAtlas("atlas/common.atlas");
		TextureAtlas tableAtlas = asset.getAtlas("atlas/table.atlas");
		//table
		backgroundTexture = new Texture(Gdx.files.internal(asset.getImagePath()+"bg/"+this.tableData.level+".jpg"));
		setBackgroundImage(backgroundTexture);
		
		// Centred horizontally; the y expression reduces to (worldHeight - 60) / 2, so a height of
		// 480 puts the 250x120 image at y=210.
		new ImageBuilder()
			.into(this)
			.bounds((worldWidth - 250) / 2, (worldHeight - 50 + 110 - 120) / 2, 250, 120)
			.image(AssetHelper.getGameTypeImage(asset, tableData.gameType, "table"));

		// Pinned 4 units below the top edge at x=40, while the game info below sits 1 unit in from
		// the top-right corner.
		betInfoActor = new BetInfoActor.Builder()
				.with(this)
				.into(this)
				.bounds(40, worldHeight - BetInfoActor.DIMENS.height - 4, BetInfoActor.DIMENS.width, BetInfoActor.DIMENS.height)
				.build();
		
		gameInfoActor = new GameInfoActor.Builder()
				.with(this)
				.into(this)
				.bounds(worldWidth-GameInfoActor.DIMENS.width-1, worldHeight-GameInfoActor.DIMENS.height-1, GameInfoActor.DIMENS.width, GameInfoActor.DIMENS.height)
				.build();

		menuButton = new ImageButton.Builder().with(this).into(this).buttonId("menu")
				.bounds(8f, 8f, 32f, 32f)
				.imageEnabled(tableAtlas.findRegion("menu_btn")).click(this);

		sortButton = new ImageButton.Builder().with(this).into(this).buttonId("sort")
				.bounds(worldWidth-40f, 8f, 32f, 32f)
				.imageEnabled(tableAtlas.findRegion("sort_btn")).click(this);

		gameController = new GameController(this, database.gameConfig, tableData);
		// The controller calls onEndRound and onEndGame on this scene through this listener.
		gameController.setGameListener(this);

		menuPanel = new MenuPanel.Builder().with(this).into(this).panelId("menu")
				.bounds(0, 0, MenuPanel.SIZE.x, MenuPanel.SIZE.y)
				.startPosition((worldWidth-MenuPanel.SIZE.x)/2f, worldHeight)
				.endPosition((worldWidth-MenuPanel.SIZE.x)/2f, (worldHeight-MenuPanel.SIZE.y)/2f)
				.build();
		helpPanel = new HelpPanel.Builder().with(this).into(this)
				.bounds(0, 0, worldWidth, worldHeight)
				.build();

		gameController.prepareForNextGame();
		// The bet label reads gameData.totalBet only after prepareForNextGame, so it shows the
		// value set up for the first game.
		betInfoActor.setBet(StringUtil.reducedDecimal(gameController.gameData.totalBet));

		reviewPanel = new ReviewPanel.Builder().with(this).into(this).setListener(this).build();
		EventBus. post(new AnalyticsEvent("PlayScene", "PlaySceneFirstOpen", null));
	}
	
	/**
	 * The ad event is posted 0.6 s later on a separate timer, created on first use and then
	 * reused. Each call schedules a new task with its own probability, and a task still pending
	 * is cancelled, so only the latest request is posted.
	 */
	private void showInterstitial(int prob) {
		if (interstitialTimerTask != null) interstitialTimerTask.cancel();
		interstitialTimerTask = new Timer.Task() {
			@Override
			public void run() {
				EventBus.post(new ShowAdEvent(prob, "play"));
			}
		};
		
		if (interstitialTimer == null) interstitialTimer = new Timer();
		interstitialTimer.scheduleTask(interstitialTimerTask, 0.6f);
	}

	
	/**
	 * Records the scene name of every ShowAdEvent seen while registered, including the ones this
	 * scene posts with "play".
	 */
	@Subscribe
	public void onShowAdEvent(ShowAdEvent event) {
		database.lastAdScreen = event.scene;
	}

	
	@Override
	public void onEndRound() {
		showInterstitial(20);
	}

	@Override
	public void onEndGame(GameData gameData) {
		// Passes 35 instead of the 20 used at round end. The review prompt opens only when
		// gameData.winner is 0 and the review data allows a launch, and it is brought to the front
		// first.
		showInterstitial(35);

		if (gameData.winner == 0 && database.user.getReviewData().checkIfLaunch()) {
			reviewPanel.toFront();
			reviewPanel.navigate();
			EventBus.post(new AnalyticsEvent("RateUs", "Show", null));
		}
		EventBus. post(new AnalyticsEvent("PlayScene", "PlaySceneEndGame", null));
	}
	
  @Override
  public void onReviewPanelAccept(ReviewPanel reviewPanel) {
    // The rated state is recorded before saveUser, so both the save and the snapshot built from
    // userEncryptedData carry it; cancel and later change the review data without saving here.
    database.user.getReviewData().rateReview();
    EventBus.post(new RedirectEvent(RedirectEvent.RedirectTo.THIS_GAME));
    EventBus.post(new AnalyticsEvent("RateUs", "Accept", null));
    database.saveUser();
    EventBus. post(new SaveSnapshotEvent(database.userEncryptedData()));
  }

  @Override
  public void onReviewPanelCancel(ReviewPanel reviewPanel) {
    database.user.getReviewData().cancelReview();
    EventBus.post(new AnalyticsEvent("RateUs", "Cancel", null));
  }

  @Override
  public void onReviewPanelLater(ReviewPanel reviewPanel) {
    database.user.getReviewData().laterReview();
  }

  @Override
	public void onButtonClick(String buttonId) {
		switch (buttonId) {
			case "menu":
				menuPanel.navigate();
				break;

			case "sort":
				gameController.userSort();
				break;

			case "sort_rep":
				gameController.userSortRep();
				break;

			case "sort_seq":
				gameController.userSortSeq();
				break;
				
			default:
				break;
		}
		// The click sound plays for every id, including unmatched ones.
		sound.playClick();
	}

	@Override
	public void show() {
		super.show();
		// Subscriptions are live only while the scene is shown, so ad and reward events posted
		// while it is hidden are not handled here.
		EventBus.register(this);
	}

	@Override
	public void hide() {
		super.hide();
		EventBus.unregister(this);
	}

	@Override
	public void backPress() {
		menuPanel.navigate();
	}

	@Override
	public void dispose() {
		super.dispose();
		gameController.dispose();
		backgroundTexture.dispose();
		// Stopping and clearing the timer drops a pending interstitial task, so no ad event is
		// posted after disposal.
		if (interstitialTimer != null) {
			interstitialTimer.stop();
			interstitialTimer.clear();
		}
	}

	
	@Subscribe
	public void onRewardVideoEvent(RewardVideoEvent event) {
		// Only completed lucky-deck videos act, and the draw waits 0.9 s on the shared Timer so
		// that it follows the deck animation.
		if (event.status != RewardVideoEvent.RewardVideoStatus.COMPLETED) return;
		if (event.purpose == RewardVideoEvent.RewardVideoPurpose.LUCKY_DECK) {
			if (gameController != null) {
				gameController.cardController.animateLuckyDeck();
				Timer.schedule(new Timer.Task(){@Override public void run() {gameController.userDrawLucky(event, 100);}}, 0.9f);
				EventBus.post(new AnalyticsEvent("PlayScene", "PlaySceneLuckyDeckUse", null));
			}
		}
	}
	
	@Subscribe
	public void onRewardedAvailableEvent(RewardedAvailableEvent event) {
		// A RESULT that reports availability acts only when the controller has a lucky card: the
		// full lucky deck appears the first time, and just the icon afterwards. Without a lucky
		// card it returns and leaves the scene lock as it is, while any other status or an
		// unavailable video unlocks the scene.
		if (event.checkStatus == RewardedAvailableEvent.CheckStatus.RESULT && event.isAvailable) {
			if (!gameController.isThereLuckyCard()) return;
			if (!database.user.luckyDeckFirstShow) {
				gameController.cardController.showLuckyDeck();
				database.user.luckyDeckFirstShow = true;
			} else
				gameController.cardController.showLuckyIcon();
		} else {
			Gdx.app.debug("PlayScene", "rewarded not available");
			gameController.cardController.lockScene(false);
		}
	}
}
