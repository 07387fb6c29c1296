/*
 * Wraps the game title image in a clickable button that opens the home scene's credits panel when
 * clicked. The constructor casts the scene to HomeScene, so it only works in that scene, and init
 * creates the 172-by-60 button anchored at the top center. The Builder places the group and ends
 * its chain with bounds.
 */
package com.zalsabex.ginrummy.scene.home.actor;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import com.zalsabex.ginrummy.base.BaseGroup;
import com.zalsabex.ginrummy.base.BaseScene;
import com.zalsabex.ginrummy.scene.home.HomeScene;
import com.zalsabex.support.gdx.util.ClickCallback;
import com.zalsabex.support.gdx.widget.ImageButton;

public class TitleButton extends BaseGroup implements ClickCallback {

    ImageButton titleButton;
    HomeScene homeScene;

    public TitleButton(BaseScene scene) {
        super(scene);
        this.homeScene = ((HomeScene) scene);
        init();
    }

    public void init() {
        asset.getAtlas("atlas/home.atlas");
        titleButton = new ImageButton.Builder().with(scene).into(this)
                .buttonId("title")
                .bounds(0, 0, 172, 60)
                .imageEnabled(asset.getTexture("game_title.png"))
                .scaleAlign(Align.center | Align.top)
                .clickSize(60, 30)
                .click(this);
    }

    @Override
    public void onButtonClick(String buttonId) {
        switch (buttonId) {
            // show credits panel
            case "title":
                homeScene.creditsPanel.navigate();
                break;
        }
    }

    /**
     * with must come first; bounds is the last step and returns the group itself, so into has to
     * be called before it.
     */
    public static final class Builder {
        TitleButton ui;

        public Builder with(BaseScene scene) {
            ui = new TitleButton(scene);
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
        public TitleButton bounds(float x, float y, float width, float height) {
            ui.setBounds(x, y, width, height);
            return ui;
        }
    }
}
