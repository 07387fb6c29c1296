/*
 * A popup made of a world-sized translucent backdrop under a FloatingGroup panel that animates
 * over 0.5 seconds with swing interpolation. navigate() chooses open or close from isOpened, and
 * only the panel's callbacks change that flag. Opening makes the group visible, fades the backdrop
 * in and calls the panel's navigate(). Closing calls the panel's navigate() again and fades the
 * backdrop out, and the group is hidden once the panel reports it closed; hide() skips the
 * animation.
 */
package com.zalsabex.ginrummy.widget;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.zalsabex.ginrummy.base.BaseGroup;
import com.zalsabex.ginrummy.base.BaseScene;
import com.zalsabex.support.gdx.util.PanelCallback;
import com.zalsabex.support.gdx.widget.FloatingGroup;

public class FloatingPopup extends BaseGroup implements PanelCallback {
    public FloatingGroup floatingPanel;
    float animTime = 0.5f;

    boolean isOpened;
    public Image transparentBg;

    public FloatingPopup(BaseScene scene) {
        super(scene);

        // Starts hidden; open() makes it visible, and it is hidden again in onPanelClosed or
        // hide().
        setVisible(false);

        transparentBg = new Image(asset.skin.getDrawable("transparent_light"));
        transparentBg.setBounds(0, 0, worldWidth, worldHeight);
        addActor(transparentBg);

        floatingPanel = new FloatingGroup(scene);
        floatingPanel.setAnimTime(animTime);
        floatingPanel.setInterpolation(Interpolation.swing);
        floatingPanel.setPanelCallback(this);
        addActor(floatingPanel);
    }

    @Override
    public void onPanelOpened(String name) {
        isOpened = true;
    }

    @Override
    public void onPanelClosed(String name) {
        setVisible(false);

        isOpened = false;
    }

    public void open() {
        setVisible(true);
        transparentBg.addAction(Actions.fadeIn(animTime));
        floatingPanel.navigate();
    }

    public void close() {
        floatingPanel.navigate();
        transparentBg.addAction(Actions.fadeOut(animTime));
    }

    public void hide() {
        setVisible(false);

        isOpened = false;
        // The panel is closed too, so the next open() slides it in instead of out.
        floatingPanel.setIsOpened(false);
    }

    public void navigate() {
        // Because isOpened only flips in the panel callbacks, a navigate() during an animation
        // still acts on the state from before that animation.
        if (isOpened) {
            close();
        } else {
            open();
        }
    }
}
