/*
 * Builds and drives the end-of-round score popup. It is a fixed 310x210 panel that slides in from
 * above the top edge to just above the centre. It shows a players banner, a scrolling table of
 * per-round scores for two seats, and either a close button or continue and quit buttons. Callers
 * first fill it with updateForNewGame or updateForEndRound, which rebuild the table rows from
 * GameData, and then show it with openForFinish. Clicks come back through onButtonClick, which
 * uses the optional GameController from setGameController to start the next hand or leave for the
 * home scene.
 */
package com.zalsabex.ginrummy.scene.play.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.zalsabex.ginrummy.base.BaseGame;
import com.zalsabex.ginrummy.base.BaseScene;
import com.zalsabex.ginrummy.game.GameConfig;
import com.zalsabex.ginrummy.model.GameData;
import com.zalsabex.ginrummy.scene.home.HomeScene;
import com.zalsabex.ginrummy.scene.play.controller.GameController;
import com.zalsabex.ginrummy.widget.FloatingPopup;
import com.zalsabex.support.gdx.base.GdxGame;
import com.zalsabex.support.gdx.builder.ImageBuilder;
import com.zalsabex.support.gdx.builder.LabelBuilder;
import com.zalsabex.support.gdx.util.ClickCallback;
import com.zalsabex.support.gdx.util.Colors;
import com.zalsabex.support.gdx.widget.ImageButton;
import com.zalsabex.support.gdx.widget.ImageTextButton;

public class ScorePanel extends FloatingPopup implements ClickCallback {

    I18NBundle bundle;

    Label titleLabel;
    ImageButton closeButton;
    ImageTextButton continueButton;
    ImageTextButton quitButton;
    EndTopActor endTopActor;

    ScrollPane scrollPane;
    VerticalGroup verticalGroup;

    /**
     * Optional. While it is null, continue and quit only dismiss the popup instead of advancing
     * the game or leaving it.
     */
    GameController gameController;

    public ScorePanel(BaseScene scene) {
        super(scene);

        init();
    }

    private void init() {
        bundle = asset.getBundle("strings");
        TextureAtlas atlas = asset.getAtlas("atlas/common.atlas");
        asset.getAtlas("atlas/table.atlas");

        // All child positions below are offsets from this panel size, so changing it moves the
        // buttons and header with it.
        Vector2 panelSize = new Vector2(310, 210);

        floatingPanel.setBounds(0, 0, panelSize.x, panelSize.y);
        // Starts horizontally centred with its bottom at worldHeight, just off the top of the
        // screen, and ends vertically centred but raised 10 units. With worldHeight 480 the end y
        // is (480-210)/2+10 = 145.
        floatingPanel.setStartPosition((worldWidth - panelSize.x) / 2f, worldHeight);
        floatingPanel.setEndPosition((worldWidth - panelSize.x) / 2f, (worldHeight - panelSize.y) / 2f + 10);

        transparentBg.setDrawable(new TextureRegionDrawable(new TextureRegion(asset.getTexture("end_bg.png"))));

        new ImageBuilder().into(floatingPanel)
                .bounds(5, 0, 300, 150)
                .image(asset.getTexture("end_center.png"));

        // Pinned to the top-right corner with a 6 unit margin: x = 310-36 = 274, y = 210-36 = 174.
        closeButton = new ImageButton.Builder().with(scene).into(floatingPanel).buttonId("close")
                .bounds(panelSize.x - 36, panelSize.y - 36, 30, 30)
                .imageEnabled(atlas.findRegion("cancel_btn"))
                .click(this);

        // The negative y lets the continue and quit buttons hang half below the panel's bottom
        // edge. Continue sits on the right at x 180, and quit sits on the left at x 50.
        continueButton = new ImageTextButton.Builder().with(scene).into(floatingPanel)
                .buttonId("continue").bounds(panelSize.x - 130, -20, 80, 30)
                .imageEnabled(atlas.findRegion("purple_btn"))
                .text(bundle.get("continue"), 14)
                .delayOnClick(true)
                .click(this);

        quitButton = new ImageTextButton.Builder().with(scene).into(floatingPanel)
                .buttonId("quit").bounds(50, -20, 80, 30)
                .imageEnabled(atlas.findRegion("purple_btn"))
                .text(bundle.get("quit"), 14)
                .delayOnClick(true)
                .click(this);

        endTopActor = new EndTopActor(scene);
        endTopActor.setBounds(0, 145, EndTopActor.DIMENS.width, EndTopActor.DIMENS.height);
        floatingPanel.addActor(endTopActor);

        // Centred horizontally at (310-90)/2 = 110. titleLabel reuses these bounds so its text
        // overlays the image.
        Image titleImage = new ImageBuilder().into(floatingPanel)
                .bounds((panelSize.x - 90) / 2, 140, 90, 50)
                .image(asset.getTexture("score_title.png"));

        titleLabel = new LabelBuilder().with(scene).into(floatingPanel)
                .bounds(titleImage.getX(), titleImage.getY(), 90, 50).alignment(Align.center)
                .color(Colors.COLOR_GOLD)
                .text("END\nROUND", 16);

        // These fixed headers line up with the ScorePanelRow columns once those are shifted by the
        // scroll pane's x of 5. The row number column 0..40 becomes 5..45, the first score at 40
        // becomes 45, and the second score at 175 becomes 180.
        new LabelBuilder().with(scene).into(floatingPanel)
                .bounds(5, 110, 40, 25).alignment(Align.center)
                .color(Colors.COLOR_LIGHT_GRAY)
                .text("Round", 10);

        new LabelBuilder().with(scene).into(floatingPanel)
                .bounds(45, 110, 85, 25).alignment(Align.center)
                .color(Colors.COLOR_LIGHT_GRAY)
                .text("Score", 10);

        new LabelBuilder().with(scene).into(floatingPanel)
                .bounds(180, 110, 85, 25).alignment(Align.center)
                .color(Colors.COLOR_LIGHT_GRAY)
                .text("Score", 10);

        verticalGroup = new VerticalGroup();
        verticalGroup.space(2);
        verticalGroup.pad(2);
        // Only vertical scrolling is allowed, so rows that don't fit the 90 unit high viewport are
        // reached by scrolling.
        scrollPane = new ScrollPane(verticalGroup);
        scrollPane.setBounds(5, 20, ScorePanelRow.DIMENS.width, 90);
        scrollPane.setScrollingDisabled(true, false);
        floatingPanel.addActor(scrollPane);
    }

    /**
     * Shows the overall winner in the banner and resets the table to a single empty row numbered
     * 1.
     */
    public void updateForNewGame(GameData gameData, GameConfig gameConfig) {
        endTopActor.setPlayers(gameData.seats, gameData.finishPoints, gameData.winner);
        verticalGroup.clear();

        ScorePanelRow row = new ScorePanelRow.Builder()
                .with(scene).into(verticalGroup)
                .bounds(0, 0, 270, 20)
                .build();
        row.setRowNumber(1);

        // Snaps the visual scroll position to the current scroll amount so the pane does not
        // animate after the rows are replaced.
        scrollPane.updateVisualScroll();
    }

    /**
     * Rebuilds one row per finished round plus an empty row for the coming round, with the round
     * winner in the banner. With round 2 it creates rows 1 and 2 holding any recorded scores, then
     * a blank row 3.
     */
    public void updateForEndRound(GameData gameData, GameConfig gameConfig) {
        endTopActor.setPlayers(gameData.seats, gameData.finishPoints, gameData.roundWinner);
        verticalGroup.clear();

        for (int i = 0; i < gameData.round; i++) {
            ScorePanelRow row = new ScorePanelRow.Builder()
                    .with(scene).into(verticalGroup)
                    .bounds(0, 0, ScorePanelRow.DIMENS.width, ScorePanelRow.DIMENS.height)
                    .build();
            row.setRowNumber(i + 1);

            for (int j = 0; j < 2; j++) {
                // Guards the list index, so a seat with fewer recorded scores than rounds leaves
                // that cell showing its dash. Only seats 0 and 1 are read, matching the row's two
                // score columns.
                if (gameData.getSeat(j).roundScores.size() > i) {
                    row.setScore(j, gameData.getSeat(j).roundScores.get(i));
                }
            }
        }

        ScorePanelRow row = new ScorePanelRow.Builder()
                .with(scene).into(verticalGroup)
                .bounds(0, 0, ScorePanelRow.DIMENS.width, ScorePanelRow.DIMENS.height)
                .build();
        row.setRowNumber(gameData.round + 1);

        scrollPane.updateVisualScroll();
    }

    /**
     * Switches to the finish layout, with continue and quit shown and close hidden, and raises the
     * popup above its sibling actors before opening it.
     */
    public void openForFinish() {
        closeButton.setVisible(false);
        continueButton.setVisible(true);
        quitButton.setVisible(true);

        toFront();
        open();
    }

    @Deprecated
    public void openForInfo() {
        titleLabel.setText(bundle.get("scoreTable"));

        closeButton.setVisible(true);
        continueButton.setVisible(false);
        quitButton.setVisible(false);

        toFront();
        open();
    }

    @Override
    public void onButtonClick(String buttonId) {
        // Ids match the buttonId values given in init. Any other id is ignored, and a null id
        // throws NullPointerException, as every Java switch on a String does.
        switch (buttonId) {
            case "close":
                navigate();
                break;

            case "continue":
                if (gameController != null) {
                    gameController.prepareForNextHand();

                    toFront();
                    navigate();
                } else {
                    toFront();
                    navigate();
                }
                break;

            case "quit":
                if (gameController != null) {
                    // Leaves for the home scene with a fade transition, passing "play" to
                    // HomeScene; the popup itself is not dismissed here.
                    BaseGame game = gameController.scene.game;
                    game.goScene(new HomeScene(game, "play"), GdxGame.TRANSITION_FADE_INOUT);
                } else {
                    toFront();
                    navigate();
                }

                break;
        }
    }

    public void setGameController(GameController gameController) {
        this.gameController = gameController;
    }

    /**
     * The panel is created in with, so with must be called before into or bounds, which act on it
     * directly.
     */
    public static final class Builder {
        ScorePanel ui;

        public Builder with(BaseScene scene) {
            ui = new ScorePanel(scene);

            return this;
        }

        public Builder into(BaseScene parentScene) {
            parentScene.addActor(ui);

            return this;
        }

        public Builder into(Group parentGroup) {
            parentGroup.addActor(ui);

            return this;
        }

        public Builder bounds(float x, float y, float w, float h) {
            ui.setBounds(x, y, w, h);

            return this;
        }

        public ScorePanel build() {
            return ui;
        }
    }
}
