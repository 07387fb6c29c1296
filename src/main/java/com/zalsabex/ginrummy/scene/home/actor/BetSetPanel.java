/*
 * Slide-in popup where the player chooses a bet for a table and then the game variant to play. A
 * table comes in through openWithTableData, or openForPlayNow picks one from GameDynamics for the
 * user's level. Either way, the slider's range and step come from that TableData. Its betCount
 * follows the slider, and moves above the user's balance are refused. Each variant button stamps
 * gameType on the same TableData and hands it to a new PlayScene through a fade transition, so one
 * of the open methods must have set tableData before any variant button is pressed.
 */
package com.zalsabex.ginrummy.scene.home.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.zalsabex.ginrummy.base.BaseGame;
import com.zalsabex.ginrummy.base.BaseScene;
import com.zalsabex.ginrummy.event.AnalyticsEvent;
import com.zalsabex.ginrummy.game.GameDynamics;
import com.zalsabex.ginrummy.model.TableData;
import com.zalsabex.ginrummy.scene.home.HomeScene;
import com.zalsabex.ginrummy.scene.play.PlayScene;
import com.zalsabex.ginrummy.widget.FloatingPopup;
import com.zalsabex.support.common.EventBus;
import com.zalsabex.support.common.StringUtil;
import com.zalsabex.support.gdx.base.GdxGame;
import com.zalsabex.support.gdx.builder.ImageBuilder;
import com.zalsabex.support.gdx.builder.LabelBuilder;
import com.zalsabex.support.gdx.builder.SliderBuilder;
import com.zalsabex.support.gdx.util.ClickCallback;
import com.zalsabex.support.gdx.util.Colors;
import com.zalsabex.support.gdx.widget.ImageButton;
import com.zalsabex.support.gdx.widget.ImageTextButton;

import java.util.List;

public class BetSetPanel extends FloatingPopup implements ClickCallback {
    Image bgImage;
    ImageButton closeBtn;
    Label titleLabel;
    Image goldIcon;
    Label betLabel;
    Slider slider;

    ImageTextButton startButton;

    ImageButton ginBtn;
    ImageButton straightBtn;
    ImageButton oklahomaBtn;
    ImageButton hollywoodBtn;

    HomeScene homeScene;
    I18NBundle bundle;
    /**
     * Last bet accepted from the slider; the slider is snapped back to this value when a move goes
     * past the balance.
     */
    long betCount;
    /**
     * Shared with the PlayScene that startGame creates; this panel writes its betCount and
     * gameType before handing it over.
     */
    TableData tableData;

    public BetSetPanel(BaseScene scene) {
        super(scene);
        homeScene = (HomeScene) scene;
        init();
    }

    public void init() {
        bundle = asset.getBundle("strings");
        TextureAtlas atlas = asset.getAtlas("atlas/common.atlas");
        TextureAtlas uiAtlas = asset.getAtlas("atlas/widgets.atlas");
        TextureAtlas homeAtlas = asset.getAtlas("atlas/home.atlas");
        // The start position puts the panel's bottom edge at worldHeight, above the visible world,
        // and the end position centres it, raised by 20; in an 800-wide world its x is (800 - 365)
        // / 2 = 217.5.
        Vector2 panelSize = new Vector2(365, 180);
        floatingPanel.setBounds(0, 0, panelSize.x, panelSize.y);
        floatingPanel.setStartPosition((worldWidth - panelSize.x) / 2, worldHeight);
        floatingPanel.setEndPosition((worldWidth - panelSize.x) / 2, (worldHeight - panelSize.y) / 2 + 20);
        bgImage = new ImageBuilder().with(scene).into(floatingPanel).bounds(0, 0, panelSize.x, panelSize.y)
                .image(asset.getTexture("popup_bg.png"));
        // The close button sits 10 in from the top-right corner: x = 365 - 34 = 331, y = 180 - 34
        // = 146, size 24.
        closeBtn = new ImageButton.Builder().with(scene).into(floatingPanel).buttonId("close")
                .bounds(panelSize.x - 34, panelSize.y - 34, 24, 24).imageEnabled(atlas.findRegion("cancel_btn"))
                .click(this);
        titleLabel = new LabelBuilder().with(scene).into(floatingPanel)
                .bounds(0, panelSize.y - 34, panelSize.x, 30).color(Colors.COLOR_GOLD).alignment(Align.center)
                .text(bundle.get("BET"), 16);
        // Rows stack downward from the title in 25-unit steps, and the bet label and slider take
        // their y from this icon.
        goldIcon = new ImageBuilder().with(scene).into(floatingPanel).bounds(140, titleLabel.getY() - 25, 24, 24)
                .image(atlas.findRegion("gold"));
        betCount = 0;
        betLabel = new LabelBuilder().with(scene).into(floatingPanel)
                .bounds(170, goldIcon.getY(), 90, 24).text(StringUtil.dotFormat(betCount), 15);
        // openWithTableData replaces this range and step with the table's own; every value change
        // runs updateBetCountWithSlider.
        slider = new SliderBuilder().with(scene).into(floatingPanel)
                .bounds(70, goldIcon.getY() - 25, 225, 22)
                .background(uiAtlas.findRegion("slider_bar")).knob(uiAtlas.findRegion("slider_knob"))
                .backgroundSize(200, 5).knobSize(30, 22).minMaxStep(1, 10, 1).listener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent event, Actor actor) {
                        updateBetCountWithSlider();
                    }
                });
        // Three buttons 95 wide with 20 gaps across the 365-wide panel: x = 20, 135, 250, leaving
        // 20 on the right (250 + 95 = 345).
        ginBtn = new ImageButton.Builder().with(scene).into(floatingPanel).buttonId("gin")
                .bounds(20, 20, 95, 50).imageEnabled(homeAtlas.findRegion("gin_btn")).click(this);
        straightBtn = new ImageButton.Builder().with(scene).into(floatingPanel).buttonId("straight")
                .bounds(135, 20, 95, 50).imageEnabled(homeAtlas.findRegion("straight_btn")).click(this);
        oklahomaBtn = new ImageButton.Builder().with(scene).into(floatingPanel).buttonId("oklahoma")
                .bounds(250, 20, 95, 50).imageEnabled(homeAtlas.findRegion("oklahoma_btn")).click(this);
        hollywoodBtn = new ImageButton.Builder().with(scene).buttonId("hollywood")
                .bounds(140, 10, 95, 50).imageEnabled(homeAtlas.findRegion("hollywood_btn")).click(this);
    }

    /**
     * The slider value is truncated to a whole bet. With balance 5000 and betCount 2000, dragging
     * to 6000 sends the slider back to 2000 and nothing else changes. Dragging to 3000 sets
     * betCount, tableData.betCount and the label to 3000 and plays the gold sound.
     */
    public void updateBetCountWithSlider() {
        long sliderValue = (long) (slider.getValue());
        if (sliderValue > database.user.balance) {
            // In libGDX, setValue fires a further change event, so this re-enters the method with
            // the old bet.
            slider.setValue(betCount);
        } else {
            betCount = sliderValue;
            tableData.betCount = betCount;
            betLabel.setText(StringUtil.dotFormat(betCount));
            sound.playGold();
        }
    }

    /**
     * tableData is stored first because setRange and setValue can fire change events that reach
     * updateBetCountWithSlider, which writes tableData.betCount. The range is set before the value
     * so minBet isn't clamped into the old range. The bet is then written explicitly because no
     * event fires when the slider already holds minBet.
     */
    public void openWithTableData(TableData table) {
        tableData = table;
        slider.setRange(tableData.minBet, tableData.maxBet);
        slider.setStepSize(tableData.stepSize);
        slider.setValue(table.minBet);
        betCount = tableData.minBet;
        tableData.betCount = betCount;
        betLabel.setText(StringUtil.dotFormat(betCount));
        open();
    }

    /**
     * Scans from the last table to the first and opens the first one that is unlocked and whose
     * minBet the balance covers. For example, minBets 100, 1000 and 10000 with a balance of 5000
     * pick the 1000 table, if it is unlocked. If no table qualifies, nothing opens.
     */
    public void openForPlayNow() {
        List<TableData> tables = GameDynamics.getTables(database.user.level);
        for (int i = tables.size() - 1; i >= 0; i--) {
            TableData tableData = tables.get(i);
            if (tableData.unlocked && database.user.balance >= tableData.minBet) {
                openWithTableData(tableData);
                break;
            }
        }
    }

    /**
     * The new scene gets the shared TableData with the bet and gameType already written into it.
     */
    public void startGame() {
        BaseGame game = homeScene.getGame();
        game.goScene(new PlayScene(game, tableData), GdxGame.TRANSITION_FADE_INOUT);
    }

    @Override
    public void onButtonClick(String buttonId) {
        // Every press plays the click sound, including close.
        sound.playClick();
        switch (buttonId) {
        case "gin":
            // gameType has to be set before startGame so the PlayScene receives it.
            tableData.gameType = TableData.GameType.GIN;
            startGame();
            EventBus.post(new AnalyticsEvent("HomeScene", "HomeSceneStartGin", null));
            break;

        case "straight":
            tableData.gameType = TableData.GameType.STRAIGHT;
            startGame();
            EventBus.post(new AnalyticsEvent("HomeScene", "HomeSceneStartStraight", null));
            break;

        case "oklahoma":
            tableData.gameType = TableData.GameType.OKLAHOMA;
            startGame();
            EventBus.post(new AnalyticsEvent("HomeScene", "HomeSceneStartOklahoma", null));
            break;

        case "hollywood":
            tableData.gameType = TableData.GameType.HOLLYWOOD;
            startGame();
            break;

        case "close":
            navigate();
            break;

        default:
            break;
        }
        // Any id other than "close", including ones that match no case, also posts the generic
        // start event. Hollywood posts only this one.
        if (!buttonId.equalsIgnoreCase("close")) {
            EventBus.post(new AnalyticsEvent("HomeScene", "HomeSceneStartGame", null));
        }
    }

    /**
     * with must be called first, since it creates the panel that into and bounds act on; build
     * just returns it.
     */
    public static final class Builder {
        BetSetPanel ui;

        public Builder with(BaseScene scene) {
            ui = new BetSetPanel(scene);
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

        public BetSetPanel build() {
            return ui;
        }
    }
}
