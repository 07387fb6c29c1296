/*
 * Shows a small 80 by 30 panel of light grey text: the top row gives the points needed to finish
 * and the bottom row the knock limit. The value labels read "-" until setInfo writes them and
 * briefly brightens the panel. The nested Builder creates the actor, sets its bounds and attaches
 * it to a scene or a group.
 */
package com.zalsabex.ginrummy.scene.play.actor;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.zalsabex.ginrummy.base.BaseGroup;
import com.zalsabex.ginrummy.base.BaseScene;
import com.zalsabex.support.gdx.builder.ImageBuilder;
import com.zalsabex.support.gdx.builder.LabelBuilder;
import com.zalsabex.support.gdx.util.Colors;
import com.zalsabex.support.gdx.util.Dimension;

public class GameInfoActor extends BaseGroup {

    /**
     * Each row is 15 px high; the finish row is at y 15 and the knock row at y 0.
     */
    public static final Dimension DIMENS = new Dimension(80, 30);
    Label finishPoint;
    Label knockLimit;

    public GameInfoActor(BaseScene scene) {
        super(scene);
        init();

    }

    private void init() {
        asset.getAtlas("atlas/common.atlas");
        asset.getAtlas("atlas/table.atlas");

        new ImageBuilder().into(this)
                .bounds(0, 0, DIMENS.width, DIMENS.height)
                .image(asset.skin.getDrawable("transparent_light"));

        new LabelBuilder().with(scene).into(this)
            .bounds(2, DIMENS.height - 15, 55, 15)
            .alignment(Align.left | Align.center)
            .color(Colors.COLOR_LIGHT_GRAY)
            .text("To finish:", 9);
        // Right-aligned in x 48 to 78, so the value sits at the panel's right edge.
        finishPoint = new LabelBuilder().with(scene).into(this)
            .bounds(48, DIMENS.height - 15, DIMENS.width - 50, 15)
            .color(Colors.COLOR_LIGHT_GRAY)
            .alignment(Align.right | Align.center)
            .text("-", 10);

        new LabelBuilder().with(scene).into(this)
                .bounds(2, 0, 55, 15)
                .alignment(Align.left | Align.center)
                .color(Colors.COLOR_LIGHT_GRAY)
                .text("To knock:", 9);
        knockLimit = new LabelBuilder().with(scene).into(this)
                .bounds(48, 0, DIMENS.width - 50, 15)
                .alignment(Align.right | Align.center)
                .color(Colors.COLOR_LIGHT_GRAY)
                .text("-", 10);

    }

    public void setInfo(int finish, int knock, boolean inner) {
        finishPoint.setText(String.valueOf(finish));
        // A knock of 0 reads "0" with no star even when inner is true; otherwise inner appends
        // "*", so 10 gives "10*".
        knockLimit.setText(knock == 0 ? "0" : String.valueOf(knock) + (inner ? "*" : ""));
        // Rises to full opacity in 0.5 s, holds for 1 s, then settles at half opacity over 1 s, so
        // each call lights the panel for about 2.5 s and leaves it dimmed.
        addAction(Actions.sequence(Actions.alpha(1.0f, 0.5f), Actions.delay(1), Actions.alpha(0.5f, 1f)));
    }

    public static final class Builder {
        GameInfoActor actor;
        BaseScene scene;
        BaseScene parentScene;
        Group parentGroup;
        float x;
        float y;
        float width;
        float height;

        public Builder with(BaseScene scene) {
            this.scene = scene;
            return this;
        }

        public Builder into(BaseScene parent) {
            this.parentScene = parent;
            return this;
        }

        public Builder into(Group parent) {
            this.parentGroup = parent;
            return this;
        }

        /**
         * Bounds that are never set stay at 0.
         */
        public Builder bounds(float x, float y, float width, float height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * Each call makes a new actor from the scene given to with(); a scene given to into()
         * takes precedence over a group, and with neither the actor is left unattached.
         */
        public GameInfoActor build() {
            actor = new GameInfoActor(this.scene);
            actor.setBounds(x,y,width,height);
            if (parentScene != null)
                parentScene.addActor(actor);
            else {
                if (parentGroup != null)
                    parentGroup.addActor(actor);
            }

            return actor;
        }
    }
}
