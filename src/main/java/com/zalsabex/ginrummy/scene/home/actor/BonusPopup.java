/*
 * Full-screen bonus overlay: a static backdrop with title and caption, and a pulsing gold coin in
 * the centre showing the bonus amount. show fills in the number, resets the coin and starts its
 * endless pulse. Tapping the coin calls close, which hides the backdrop at once and sends the coin
 * shrinking down to the bottom edge. When that animation ends, onClose hides the whole popup and
 * refreshes the home scene's gold button from database.user.balance. Nothing here adds the bonus
 * to that balance.
 */
package com.zalsabex.ginrummy.scene.home.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.zalsabex.ginrummy.base.BaseGroup;
import com.zalsabex.ginrummy.base.BaseScene;
import com.zalsabex.ginrummy.scene.home.HomeScene;
import com.zalsabex.support.gdx.builder.GroupBuilder;
import com.zalsabex.support.gdx.builder.ImageBuilder;
import com.zalsabex.support.gdx.builder.LabelBuilder;
import com.zalsabex.support.gdx.util.Colors;
import com.zalsabex.support.gdx.util.Dimension;

public class BonusPopup extends BaseGroup {
    /**
     * Coin size, used when building the coin group and again when show restores it after close has
     * moved and scaled it.
     */
    private static final Dimension CENTER_DIMEN = new Dimension(92, 92);

    Group backGroup;
    Group centerGroup;
    Label bonusLabel;
    HomeScene homeScene;

    /**
     * Runs only at the end of close's exit sequence; clearActions drops that finished sequence
     * before the next show.
     */
    private final Runnable onClose = new Runnable() {
        @Override
        public void run() {
            setVisible(false);
            centerGroup.clearActions();
            homeScene.goldButton.setBalance(database.user.balance);
            sound.playGolds();
        }
    };

    /**
     * Attached only between show and close, so a tap during the exit animation can't start close a
     * second time.
     */
    private final ClickListener onClick = new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            close();
        }
    };

    public BonusPopup(BaseScene scene) {
        super(scene);
        homeScene = (HomeScene) scene;
        init();
    }

    private void init() {
        I18NBundle bundle = asset.getBundle("strings");
        asset.getAtlas("atlas/common.atlas");
        TextureAtlas homeAtlas = asset.getAtlas("atlas/home.atlas");
        // Everything in backGroup vanishes the moment close runs; the coin lives in its own group
        // so it can keep animating after the backdrop is gone.
        backGroup = new GroupBuilder().into(this).bounds(0, 0, worldWidth, worldHeight).build();
        new ImageBuilder().into(backGroup).bounds(0, 0, worldWidth, worldHeight)
                .image(asset.skin.getDrawable("transparent_light"));
        new ImageBuilder().into(backGroup).bounds(0, 0, worldWidth, worldHeight)
                .image(asset.getTexture("bonus_bg.png"));
        // A 200-square image centred on the screen, behind the coin.
        new ImageBuilder().into(backGroup)
                .bounds((worldWidth - 200) / 2, (worldHeight - 200) / 2, 200, 200)
                .image(asset.getTexture("bonus_blue.png"));

        new LabelBuilder().with(scene).into(backGroup).bounds(0, worldHeight / 2 + 55, worldWidth, 40)
                .alignment(Align.center).color(Color.WHITE).text(bundle.get("BONUS"), 24);
        new LabelBuilder().with(scene).into(backGroup).bounds(0, worldHeight / 2 - 80, worldWidth, 35)
                .alignment(Align.center).color(Color.WHITE).text(bundle.get("GOLDS"), 14);

        // transform(true) and a centred origin make scaleTo grow and shrink the coin about its
        // middle, not its corner. In an 800-wide world the coin sits at x = (800 - 92) / 2 = 354.
        centerGroup = new GroupBuilder().into(this)
                .bounds((worldWidth - CENTER_DIMEN.width) / 2, (worldHeight - CENTER_DIMEN.height) / 2,
                        CENTER_DIMEN.width, CENTER_DIMEN.height)
                .origin(Align.center).transform(true).build();
        new ImageBuilder().into(centerGroup).bounds(0, 0, CENTER_DIMEN.width, CENTER_DIMEN.height)
                .image(homeAtlas.findRegion("bonus_gold"));
        bonusLabel = new LabelBuilder().with(scene).into(centerGroup)
                .bounds(0, 0, CENTER_DIMEN.width, CENTER_DIMEN.height)
                .alignment(Align.center).color(Colors.COLOR_DARK_GRAY).text("", 22);
    }

    public void show(long bonus) {
        bonusLabel.setText(String.valueOf(bonus));

        setVisible(true);
        backGroup.setVisible(true);
        centerGroup.addListener(onClick);
        centerGroup.setVisible(true);
        // Scale and bounds are restored because the previous close left the coin at y 0 and scale
        // 0.2.
        centerGroup.setScale(1);
        centerGroup.setBounds((worldWidth - CENTER_DIMEN.width) / 2, (worldHeight - CENTER_DIMEN.height) / 2,
                CENTER_DIMEN.width, CENTER_DIMEN.height);
        // Pulses from 1 to 1.1 over 0.5 s and back over 0.5 s, repeating until close clears it.
        centerGroup.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.1f, 1.1f, 0.5f),
                Actions.scaleTo(1, 1, 0.5f))));
    }

    public void close() {
        backGroup.setVisible(false);
        centerGroup.removeListener(onClick);
        // The endless pulse must be removed first, or it would keep rescaling the coin during the
        // exit.
        centerGroup.clearActions();
        // Over 0.4 s the coin drops to y 0 at its current x and shrinks to a fifth of its size,
        // then onClose runs.
        centerGroup.addAction(Actions.sequence(
                Actions.parallel(Actions.moveTo(centerGroup.getX(), 0, 0.4f), Actions.scaleTo(0.2f, 0.2f, 0.4f),
                        Actions.fadeIn(0.4f)),
                Actions.run(onClose)));
    }

    public static final class Builder {
        BonusPopup ui;

        public Builder with(BaseScene scene) {
            ui = new BonusPopup(scene);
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

        /**
         * Hiding here keeps the popup out of sight until show is called.
         */
        public BonusPopup build() {
            ui.setVisible(false);
            return ui;
        }
    }
}
