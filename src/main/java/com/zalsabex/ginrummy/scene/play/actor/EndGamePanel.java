/*
 * Builds a full-screen end-of-game overlay once and keeps it hidden until a round ends. It holds
 * the result banners, the gold, balance, XP and level rows, and the play, quit and sign-in
 * buttons. Each of the three show methods picks which banner is visible. Each then calls
 * updateInfo, which fills the rows from GameData and the user database, re-centres them and starts
 * their entrance animations. Button clicks go through onButtonClick, which does nothing until
 * setGameController has been called; the nested Builder creates the panel and attaches it to a
 * scene or group.
 */
package com.zalsabex.ginrummy.scene.play.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.zalsabex.ginrummy.base.BaseGame;
import com.zalsabex.ginrummy.base.BaseGroup;
import com.zalsabex.ginrummy.base.BaseScene;
import com.zalsabex.ginrummy.event.AnalyticsEvent;
import com.zalsabex.ginrummy.event.SignInOutEvent;
import com.zalsabex.ginrummy.helper.AssetHelper;
import com.zalsabex.ginrummy.model.GameData;
import com.zalsabex.ginrummy.scene.home.HomeScene;
import com.zalsabex.ginrummy.scene.play.controller.GameController;
import com.zalsabex.support.common.EventBus;
import com.zalsabex.support.common.StringUtil;
import com.zalsabex.support.gdx.base.GdxGame;
import com.zalsabex.support.gdx.builder.ImageBuilder;
import com.zalsabex.support.gdx.builder.LabelBuilder;
import com.zalsabex.support.gdx.util.ClickCallback;
import com.zalsabex.support.gdx.util.Colors;
import com.zalsabex.support.gdx.widget.ImageTextButton;
import com.zalsabex.support.gdx.widget.ImageTitleButton;
import com.zalsabex.support.gdx.widget.LabelWrapper;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.repeat;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.zalsabex.support.gdx.util.Colors.setActorAlpha;

public class EndGamePanel extends BaseGroup implements ClickCallback {
    /**
     * Central 300x160 rectangle; almost every child of the panel is positioned as an offset from
     * it, so changing it moves the whole layout.
     */
    Rectangle panelBounds;
    Image wonImage;
    LabelWrapper wonLabel;
    Label congratsLabel;
    LabelWrapper drawsLostLabel;
    ImageTextButton quitButton;
    ImageTextButton playButton;
    ImageTitleButton signInButton;
    Image titleImage;
    EndTopActor endTopActor;
    /**
     * Stays null until setGameController is called; onButtonClick returns early while it is null,
     * so the buttons are inert before then.
     */
    GameController gameController;
    LabelWrapper earnLabel;
    Image earnImage;
    Label balanceLabel;
    Image balanceImage;
    Label levelLabel;
    LabelWrapper xpLabel;
    Image xpImage;
    I18NBundle bundle;

    /**
     * Builds all children first and then hides the panel, so it starts invisible with no looping
     * actions running.
     */
    public EndGamePanel(BaseScene scene) {
        super(scene);
        init();
        hide();
    }

    private void init() {
        bundle = asset.getBundle("strings");
        TextureAtlas atlas = asset.getAtlas("atlas/common.atlas");
        TextureAtlas tableAtlas = asset.getAtlas("atlas/table.atlas");


        // Both full-screen layers are added first because scene2d draws children in the order they
        // were added, so they sit beneath everything else and dim the table behind.
        new ImageBuilder().into(this).bounds(0, 0, worldWidth, worldHeight).image(asset.skin.getDrawable("transparent_light"));
        new ImageBuilder().into(this).bounds(0, 0, worldWidth, worldHeight).image(asset.getTexture("end_bg.png"));

        // Centred horizontally and shifted 10 units below vertical centre; for example, a 480x320
        // world gives x = 90 and y = 70.
        panelBounds = new Rectangle((worldWidth - 300) / 2, (worldHeight - 160) / 2 - 10, 300, 160);

        new ImageBuilder().into(this).bounds(panelBounds.x, panelBounds.y, panelBounds.width, panelBounds.height)
                .image(asset.getTexture("end_center.png"));
        endTopActor = new EndTopActor(scene);
        // Placed 130 units above the panel's bottom while the panel is 160 tall, so the top actor
        // overlaps the panel's upper edge.
        endTopActor.setBounds(panelBounds.x - 5, panelBounds.y + 130, EndTopActor.DIMENS.width, EndTopActor.DIMENS.height);
        addActor(endTopActor);
        titleImage = new ImageBuilder().into(this).bounds(panelBounds.x + (panelBounds.width - 112) / 2, panelBounds.y + 124, 112, 60).build();

        // The won and draws/lost labels share the area above the panel; each show method makes
        // exactly one of them visible.
        wonLabel = new LabelWrapper.Builder().with(scene).into(this)
                .bounds(4, panelBounds.y + panelBounds.height + 16, worldWidth, 50)
                .origin(Align.center).alignment(Align.center).color(Colors.COLOR_GOLD).font("adam_gorry_lights.otf")
                .text(bundle.get("YOUWON"), 22);
        congratsLabel = new LabelBuilder().with(scene).bounds(0, panelBounds.y + panelBounds.height + 10 + 30, worldWidth, 20).
                alignment(Align.center).color(Colors.COLOR_LIGHT_GRAY)
                .text(bundle.get("CONGRATULATIONS"), 12);
        drawsLostLabel = new LabelWrapper.Builder().with(scene).into(this)
                .bounds(4, panelBounds.y + panelBounds.height + 17, worldWidth, 50)
                .origin(Align.center).alignment(Align.center).color(Colors.COLOR_LIGHT_GRAY).font("adam_gorry_lights.otf")
                .text(bundle.get("DRAWS"), 23);
        // Header of the left 150-unit half of the panel; the right half has the level header, and
        // centerUi centres each row inside its own half.
        new LabelBuilder().with(scene).into(this)
                .bounds(panelBounds.x + 50, panelBounds.y + 96, 50, 24)
                .alignment(Align.center).color(Colors.COLOR_GOLD).text(bundle.get("MyGold"), 13);

        // x positions of the earn, balance and xp rows are adjusted in centerUi()
        earnLabel = new LabelWrapper.Builder().
                with(scene).into(this).
                alignment(Align.center | Align.right).
                bounds(panelBounds.x, panelBounds.y + 66, 96, 24).
                color(Colors.COLOR_GOLD).
                text("", 18);
        earnImage = new ImageBuilder().
                into(this).
                bounds(panelBounds.x + 100, panelBounds.y + 68, 20, 20).
                image(atlas.findRegion("gold"));
        balanceImage = new ImageBuilder().
                into(this).
                bounds(panelBounds.x + 36, panelBounds.y + 34, 16, 16).
                image(atlas.findRegion("gold"));
        balanceLabel = new LabelBuilder().
                with(scene).
                into(this).
                alignment(Align.center | Align.left).
                bounds(panelBounds.x + 56, panelBounds.y + 32, 94, 20).
                color(Colors.COLOR_LIGHT_GRAY).
                text("", 14);

        new LabelBuilder().with(scene).into(this).bounds(panelBounds.x + 200, panelBounds.y + 96, 50, 24).
                alignment(Align.center).color(Colors.COLOR_GREEN).
                text(bundle.get("MyLevel"), 13);
        // Its text is overwritten by updateInfo before the panel is shown, as is the level
        // label's.
        xpLabel = new LabelWrapper.Builder().
                with(scene).
                into(this).
                alignment(Align.center | Align.right).
                bounds(panelBounds.x + 150, panelBounds.y + 66, 96, 24).
                color(Colors.COLOR_GREEN).
                text("+10", 18);
        xpImage = new ImageBuilder().
                into(this).
                bounds(panelBounds.x + 250, panelBounds.y + 68, 20, 20).
                image(tableAtlas.findRegion("xp_icon"));
        new ImageBuilder().
                into(this).
                bounds(panelBounds.x + 150 + 61, panelBounds.y + 28, 28, 28).
                image(atlas.findRegion("level_bg"));
        levelLabel = new LabelBuilder().
                with(scene).
                into(this).
                alignment(Align.center).
                bounds(panelBounds.x + 150 + 61, panelBounds.y + 29, 27, 28).text("101", 13);


        // A 53-unit strip at the bottom of the world, shown only by showForUserWon.
        wonImage = new ImageBuilder().into(this).bounds(0, 0, worldWidth, 53).visible(false)
                .image(asset.getTexture("end_winner.png"));

        // The play and quit buttons sit side by side, 10 units either side of the world's centre
        // and 20 units below the panel's bottom.
        playButton = new ImageTextButton.Builder().with(scene).into(this).buttonId("play")
                .bounds(worldWidth / 2 + 10, panelBounds.y - 20, 80, 30)
                .imageEnabled(atlas.findRegion("purple_btn"))
                .text(bundle.get("newgame"), 14).delayOnClick(true).click(this);
        quitButton = new ImageTextButton.Builder().with(scene).into(this).buttonId("quit")
                .bounds(worldWidth / 2 - 90, panelBounds.y - 20, 80, 30)
                .imageEnabled(atlas.findRegion("purple_btn"))
                .text(bundle.get("quit"), 14).delayOnClick(true).click(this);

        signInButton = new ImageTitleButton.Builder().with(scene).into(this).buttonId("signIn")
                .bounds(4, worldHeight - 44, 60, 48)
                .text("Save Data\n(Cloud Saving)", 8).textSize(80, 24)
                .imageEnabled(new TextureRegion(asset.getTexture("save_icon2.png"))).imageSize(24, 24)
                .space(4)
                .click(this);


        // Whether the sign-in button shows is decided once, at construction; no other code in this
        // class changes its visibility.
        if (database.isUserSignedIn) {
            signInButton.setVisible(false);
        }
    }

    /**
     * For each row, adds the text's preferred width, a 4-unit gap and the icon width, and centres
     * that total within its 150-unit half. The earn and XP labels right-align inside 96-unit
     * boxes, so each box is shifted until its text starts at startX. Example: text 30 wide with a
     * 20-wide icon gives a total of 54 and startX = panel.x + 48. The box then goes at panel.x -
     * 18, the text spans +48 to +78, and the icon sits at +82.
     */
    private void centerUi() {
        float totalWidth = earnLabel.label.getPrefWidth() + 4 + earnImage.getWidth();
        float startX = panelBounds.x + (150 - totalWidth) / 2;
        earnLabel.setX(startX - earnLabel.getWidth() + earnLabel.label.getPrefWidth());
        earnImage.setX(startX + earnLabel.label.getPrefWidth() + 4);

        // The balance row puts the icon first and then a left-aligned label, so no box shift is
        // needed.
        totalWidth = balanceLabel.getPrefWidth() + 4 + balanceImage.getWidth();
        startX = panelBounds.x + (150 - totalWidth) / 2;
        balanceImage.setX(startX);
        balanceLabel.setX(startX + balanceImage.getWidth() + 4);

        totalWidth = xpLabel.label.getPrefWidth() + 4 + xpImage.getWidth();
        startX = panelBounds.x + 150 + (150 - totalWidth) / 2;
        xpLabel.setX(startX - xpLabel.getWidth() + xpLabel.label.getPrefWidth());
        xpImage.setX(startX + xpLabel.label.getPrefWidth() + 4);
    }

    /**
     * Each animated piece starts invisible at triple size, then shrinks to normal size and fades
     * in over 0.5 s. The earn row starts after 0.6 s and the XP row after 1 s, so the two rows
     * appear one after the other.
     */
    private void animateUi() {
        // earn label
        setActorAlpha(earnLabel, 0f);
        // A centre-right origin makes the label shrink toward its right edge, where the
        // right-aligned text meets the icon.
        earnLabel.setOrigin(Align.center | Align.right);
        earnLabel.setScale(3f);
        earnLabel.addAction(delay(0.6f, parallel(scaleTo(1f, 1f, 0.5f), fadeIn(0.5f))));

        // earn image
        setActorAlpha(earnImage, 0f);
        earnImage.setOrigin(Align.center);
        earnImage.setScale(3f);
        earnImage.addAction(delay(0.6f, parallel(scaleTo(1f, 1f, 0.5f), fadeIn(0.5f))));

        // xp label
        setActorAlpha(xpLabel, 0f);
        xpLabel.setOrigin(Align.center | Align.right);
        xpLabel.setScale(3f);
        xpLabel.addAction(delay(1f, parallel(scaleTo(1f, 1f, 0.5f), fadeIn(0.5f))));

        // xp image
        setActorAlpha(xpImage, 0f);
        xpImage.setOrigin(Align.center);
        xpImage.setScale(3f);
        xpImage.addAction(delay(1f, parallel(scaleTo(1f, 1f, 0.5f), fadeIn(0.5f))));
    }

    /**
     * Seat 0 is treated as the local user, both for the XP shown and for deciding whether gold was
     * earned. centerUi must run after every setText here because it reads the new preferred
     * widths.
     */
    private void updateInfo(GameData gameData) {
        endTopActor.setPlayers(gameData.seats, gameData.finishPoints, gameData.winner);
        titleImage.setDrawable(new TextureRegionDrawable(AssetHelper.getGameTypeImage(asset, gameData.tableData.gameType, "end")));
        balanceLabel.setText(StringUtil.dotFormat(database.user.balance));
        levelLabel.setText(String.valueOf(database.user.level));
        xpLabel.setText("+" + gameData.getSeat(0).endGameXp);

        // The whole totalBet is shown only when seat 0 won; for any other winner, such as seat 2,
        // the row reads "+0".
        earnLabel.setText("+" + (gameData.winner == 0 ? gameData.totalBet : 0L));

        centerUi();
        animateUi();
    }

    /**
     * Shows the gold won banner and the bottom strip and brings the panel in front of the other
     * actors. A repeat count of -1 loops forever, pulsing the banner 1.0 → 1.2 → 1.0 every 2
     * seconds until hide clears it.
     */
    public void showForUserWon(GameData gameData) {
        wonLabel.setText(bundle.get("YOUWON"));
        wonLabel.setColor(Colors.COLOR_GOLD);

        updateInfo(gameData);

        wonImage.setVisible(true);
        wonLabel.setVisible(true);
        drawsLostLabel.setVisible(false);
        setVisible(true);
        toFront();
        wonLabel.addAction(repeat(-1, sequence(scaleTo(1.2f, 1.2f, 1f), scaleTo(1f, 1f, 1f))));
    }

    /**
     * Shows the loss text in light gray with no strip and no animation on the banner.
     */
    public void showForPlayerWon(GameData gameData, int seatNo) {
        drawsLostLabel.setText(bundle.get("YOULOST"));
        drawsLostLabel.setColor(Colors.COLOR_LIGHT_GRAY);

        updateInfo(gameData);

        wonImage.setVisible(false);
        wonLabel.setVisible(false);
        drawsLostLabel.setVisible(true);
        setVisible(true);
        toFront();
    }

    /**
     * Shows the draw text in cream with the same gentle motion pattern as a win, but bobbing
     * vertically instead of pulsing.
     */
    public void showForDraws(GameData gameData) {
        drawsLostLabel.setText(bundle.get("DRAWS"));
        drawsLostLabel.setColor(Colors.COLOR_CREAM);

        updateInfo(gameData);

        wonImage.setVisible(false);
        wonLabel.setVisible(false);
        drawsLostLabel.setVisible(true);
        setVisible(true);
        toFront();
        // Resets Y to its base before the bobbing starts, so every show begins from the same spot;
        // the moveTo targets keep the X read at this moment.
        drawsLostLabel.setY(panelBounds.y + panelBounds.height + 17);
        // Bobs endlessly between 3 units above and 2 units below the base height, taking 1 second
        // per leg.
        drawsLostLabel.addAction(repeat(-1, sequence(
                moveTo(drawsLostLabel.getX(), panelBounds.y + panelBounds.height + 20, 1),
                moveTo(drawsLostLabel.getX(), panelBounds.y + panelBounds.height + 15, 1))));
    }

    /**
     * Lets callers refresh the balance while the panel is visible, without re-running the layout
     * or the animations.
     */
    public void updateBalance(long balance) {
        balanceLabel.setText(StringUtil.dotFormat(balance));
    }

    /**
     * Clears the endless banner loops so they do not keep running or stack up when the panel is
     * shown again.
     */
    private void hide() {
        setVisible(false);
        wonLabel.clearActions();
        drawsLostLabel.clearActions();
        xpLabel.clearActions();
    }

    /**
     * Play starts a new round only if the user's balance covers the table's bet count; otherwise
     * it returns to the home scene just as quit does. Sign-in only posts a request on the event
     * bus and leaves the panel as it is.
     */
    @Override
    public void onButtonClick(String buttonId) {
        if (gameController == null) return;
        switch (buttonId) {
            case "play":
                // For example, a balance of 50 at a table with a bet count of 100 sends the user
                // home instead of dealing again.
                if (database.user.balance < gameController.tableData.betCount) {
                    BaseGame game = gameController.scene.game;
                    game.goScene(new HomeScene(game, "play"), GdxGame.TRANSITION_FADE_INOUT);
                } else {
                    hide();
                    gameController.prepareForNextGame();
                    EventBus.post(new AnalyticsEvent("PlayScene", "PlaySceneStartGameAgain", null));
                }
                break;
            case "quit":
                BaseGame game = gameController.scene.game;
                game.goScene(new HomeScene(game, "play"), GdxGame.TRANSITION_FADE_INOUT);
                EventBus.post(new AnalyticsEvent("PlayScene", "PlaySceneQuitGameCompleted", null));
                break;
            case "signIn":
                EventBus.post(new SignInOutEvent(SignInOutEvent.SignAction.IN));
                break;
        }
    }

    public void setGameController(GameController gameController) {
        this.gameController = gameController;
    }

    /**
     * with must be called before into or bounds, because those use ui, which stays null until with
     * creates the panel.
     */
    public final static class Builder {
        EndGamePanel ui;

        public Builder with(BaseScene scene) {
            ui = new EndGamePanel(scene);
            return this;
        }

        public Builder into(BaseScene scene) {
            scene.addActor(ui);
            return this;
        }

        public Builder into(Group group) {
            group.addActor(ui);
            return this;
        }

        public Builder bounds(float x, float y, float width, float height) {
            ui.setBounds(x, y, width, height);
            return this;
        }

        public EndGamePanel build() {
            return ui;
        }
    }
}
