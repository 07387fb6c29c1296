/*
 * Full-screen store overlay that switches among four display states: cleared, loading, error
 * message, and product list. The constructor builds every actor once, then calls clearPanel so
 * everything starts hidden. The open and close hooks drive the states: opening shows the loading
 * label and a finished close clears it again. showMessage and showProducts switch to the other two
 * states, and all of these share the same three visibility flags. The close button routes back
 * through navigate.
 */
package com.zalsabex.ginrummy.scene.home.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.zalsabex.ginrummy.base.BaseScene;
import com.zalsabex.ginrummy.widget.FloatingPanel;
import com.zalsabex.support.gdx.util.ClickCallback;
import com.zalsabex.support.gdx.util.Colors;
import com.zalsabex.support.gdx.util.PanelCallback;
import com.zalsabex.support.gdx.widget.ImageButton;

public class StorePanel extends FloatingPanel implements ClickCallback {

    /**
     * The only kind handled by setMessage; a new constant needs its own case there.
     */
    enum MessageType {ERROR};

    Image bgImage;
    ImageButton closeBtn;
    Label titleLabel;
    /**
     * Emptied by clearPanel on every showLoading and close, so any items placed here last only
     * until the next open or close.
     */
    Group productGroup;
    Label loadingLabel;

    Group messageGroup;
    Image messageImage;
    Label messageLabel;

    MessageType messageType;
    I18NBundle bundle;

    public StorePanel(BaseScene scene) {
        super(scene);
        init();
    }

    public void init() {
        bundle = asset.getBundle("strings");
        TextureAtlas atlas = asset.getAtlas("atlas/common.atlas");

        bgImage = new Image(asset.getTexture("submenu_bg.png"));
        // The background and the message layer are sized to the whole viewport, so the panel is
        // meant to cover the full screen.
        bgImage.setBounds(0, 0, viewport.getWorldWidth(), viewport.getWorldHeight());
        bgImage.setOrigin(Align.center);
        addActor(bgImage);

        titleLabel = widget.newLabel(bundle.get("Store"), 18);
        titleLabel.setBounds(0, viewport.getWorldHeight() -32, display.viewport.getWorldWidth(), 30);
        titleLabel.setColor(Colors.COLOR_GOLD);
        titleLabel.setAlignment(Align.center);
        addActor(titleLabel);

        closeBtn = new ImageButton.Builder().with(scene).into(this)
                .buttonId("close")
                .bounds(worldWidth - 38, worldHeight - 38,32, 32)
                .imageEnabled(atlas.findRegion("cancel_btn"))
                .click(this);

        loadingLabel = widget.newLabel(bundle.get("Loading"), 15);
        loadingLabel.setBounds(0, 140, viewport.getWorldWidth(), 30);
        loadingLabel.setColor(Colors.COLOR_LIGHT_GRAY);
        loadingLabel.setAlignment(Align.center);
        addActor(loadingLabel);

        messageType = MessageType.ERROR;
        messageGroup = new Group();
        messageGroup.setBounds(0, 0, display.viewport.getWorldWidth(), display.viewport.getWorldHeight());
        // With touches disabled, the message layer never captures input meant for the close button
        // or other actors under it.
        messageGroup.setTouchable(Touchable.disabled);
        // With transform off, children are drawn without applying this group's own transform, so
        // the group should not be scaled or rotated.
        messageGroup.setTransform(false);
        addActor(messageGroup);

        messageImage = new Image();
        messageImage.setBounds(display.viewport.getWorldWidth()/2 - 30, 130,60, 60);
        messageGroup.addActor(messageImage);

        messageLabel = widget.newLabel("", 14);
        messageLabel.setBounds(0, messageImage.getY() - 30, viewport.getWorldWidth(), 30);
        messageLabel.setColor(Colors.COLOR_LIGHT_GRAY);
        messageLabel.setAlignment(Align.center);
        messageGroup.addActor(messageLabel);

        productGroup = new Group();
        productGroup.setTransform(false);
        addActor(productGroup);

        // Runs last because it touches productGroup, messageGroup and loadingLabel, which must all
        // exist by this point.
        clearPanel();
    }

    @Override
    public void onButtonClick(String buttonId) {
        switch (buttonId) {
            case "close":
                navigate();
                break;
        }
    }

    @Override
    public void onOpenStart() {
        showLoading();
    }

    @Override
    public void onCloseFinish() {
        clearPanel();
    }

    /**
     * Chooses the text and icon for the message type; both are set together so the label and image
     * always match.
     */
    private void setMessage(MessageType type) {
        TextureRegionDrawable drawable = null;
        String msg = "";
        switch (type) {
            case ERROR:
                msg = bundle.get("connectionError");
                drawable = new TextureRegionDrawable(new TextureRegion(this.asset.getTexture("construction.png")));
                break;
        }
        messageLabel.setText(msg);
        messageImage.setDrawable(drawable);
    }

    /**
     * Clears first, which empties productGroup, and then leaves only the loading label visible.
     */
    public void showLoading() {
        clearPanel();
        productGroup.setVisible(false);
        messageGroup.setVisible(false);
        loadingLabel.setVisible(true);
    }

    /**
     * Refreshes the text and icon before showing the group, so no earlier message appears in the
     * meantime.
     */
    public void showMessage(MessageType type) {
        setMessage(type);
        productGroup.setVisible(false);
        messageGroup.setVisible(true);
        loadingLabel.setVisible(false);
    }

    /**
     * Unlike showLoading, this does not clear productGroup, so whatever items it holds stay in
     * place.
     */
    public void showProducts() {
        loadingLabel.setVisible(false);
        messageGroup.setVisible(false);
        productGroup.setVisible(true);
    }

    /**
     * Hides all three layers and removes every product actor; it runs on construction and from
     * both the loading and close paths.
     */
    public void clearPanel() {
        productGroup.clear();
        productGroup.setVisible(false);
        messageGroup.setVisible(false);
        loadingLabel.setVisible(false);
    }

    /**
     * Changes only the loading label text, so the "ComingSoon" string shows only while that label
     * is visible.
     */
    public void loadProducts() {
        loadingLabel.setText(bundle.get("ComingSoon"));
    }

    /**
     * with must be called first; callback and build both end the chain by returning the panel.
     */
    public static final class Builder {
        StorePanel ui;

        public Builder with(BaseScene scene) {
            ui = new StorePanel(scene);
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
        public Builder panelId(String panelId) {
            ui.setPanelId(panelId);
            return this;
        }
        public Builder startPosition(float x, float y) {
            ui.setStartPosition(x, y);
            return this;
        }
        public Builder endPosition(float x, float y) {
            ui.setEndPosition(x, y);
            return this;
        }
        public Builder bounds(float x, float y, float width, float height) {
            ui.setBounds(x, y, width, height);
            return this;
        }
        public StorePanel callback(PanelCallback callback) {
            ui.setPanelCallback(callback);
            return ui;
        }
        public StorePanel build() {
            return ui;
        }
    }

}
