/*
 * Builds a small bet panel: a background texture, a gold icon, a fixed "Total Bet" caption and a
 * value label whose text setBet replaces. The constructor builds all children at once through
 * init, placing them at fixed coordinates taken from DIMENS. The nested Builder only stores scene,
 * parent and bounds, then creates the actor in build, sizes it and attaches it to the parent scene
 * if one was given, otherwise to the parent group.
 */
package com.zalsabex.ginrummy.scene.play.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.zalsabex.ginrummy.base.BaseGroup;
import com.zalsabex.ginrummy.base.BaseScene;
import com.zalsabex.support.gdx.builder.ImageBuilder;
import com.zalsabex.support.gdx.builder.LabelBuilder;
import com.zalsabex.support.gdx.util.Colors;
import com.zalsabex.support.gdx.util.Dimension;

public class BetInfoActor extends BaseGroup {

    /**
     * Design size that every child in init is laid out against; setBounds on the group moves and
     * resizes it but does not reposition or rescale these children.
     */
    public static final Dimension DIMENS = new Dimension(63, 33);

    /**
     * The only child kept as a field, so setBet can change it after construction.
     */
    Label betLabel;

    public BetInfoActor(BaseScene scene) {
        super(scene);
        init();
    }

    /**
     * Children are added in draw order, background first so it sits beneath; the caption spans y
     * 20 to 32 (33 - 13, height 12) and the value label spans y 3 to 23 (33 - 30, height 20),
     * showing placeholder text until setBet is called.
     */
    private void init() {
        TextureAtlas atlasCommon = asset.getAtlas("atlas/common.atlas");
        // Make sure the table atlas is loaded
        asset.getAtlas("atlas/table.atlas");

        // Background image
        new ImageBuilder()
                .into(this)
                .bounds(0, 0, DIMENS.width, DIMENS.height)
                .image(new TextureRegion(asset.getTexture("bet_info.png")));

        // Gold icon
        new ImageBuilder()
                .into(this)
                .bounds(6, 4, 14, 14)
                .image(atlasCommon.findRegion("gold"));

        // Total Bet
        new LabelBuilder()
                .with(scene)
                .into(this)
                .bounds(0, DIMENS.height - 13, DIMENS.width, 12)
                .alignment(Align.center)
                .color(Colors.COLOR_GOLD)
                .text("Total Bet", 9);

        // Bet value
        betLabel =
                new LabelBuilder()
                        .with(scene)
                        .into(this)
                        .bounds(0, DIMENS.height - 30, DIMENS.width, 20)
                        .alignment(Align.center)
                        .text("900.00G", 10);
    }

    /**
     * The string is shown as given with no formatting, so the caller supplies any unit suffix such
     * as the trailing G.
     */
    public void setBet(String bet) {
        betLabel.setText(bet);
    }

    public static final class Builder {
        BaseScene scene;
        Group parentGroup;
        BaseScene parentScene;

        float x, y, w, h;

        BetInfoActor actor;

        public Builder with(BaseScene scene) {
            this.scene = scene;
            return this;
        }

        public Builder into(BaseScene scene) {
            this.parentScene = scene;
            return this;
        }

        public Builder into(Group group) {
            this.parentGroup = group;
            return this;
        }

        public Builder bounds(float x, float y, float w, float h) {
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
            return this;
        }

        /**
         * Each call creates a new actor; when both a parent scene and a parent group are set only
         * the scene receives it, and with neither it stays unattached.
         */
        public BetInfoActor build() {
            // The scene from with goes straight to the constructor, which builds all children
            // immediately, so with must be called before build.
            actor = new BetInfoActor(scene);

            // Fields left unset by bounds stay at 0, giving a zero-size actor at the origin.
            actor.setBounds(x, y, w, h);

            if (parentScene != null) parentScene.addActor(actor);
            else if (parentGroup != null) parentGroup.addActor(actor);

            return actor;
        }
    }
}
