/*
 * A rating prompt with a star image, a wrapped message and Cancel, Rate Now and Later buttons. It
 * is laid out on the inherited floatingPanel, which slides from the top edge of the screen to the
 * centre. Every button plays a click sound, calls navigate(), and then passes the panel to the
 * matching listener method, if a listener is set. When the panel closes, it removes itself from
 * its parent unless isPermanent is true (false by default).
 */
package com.zalsabex.ginrummy.scene.play.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.zalsabex.ginrummy.base.BaseScene;
import com.zalsabex.ginrummy.widget.FloatingPopup;
import com.zalsabex.support.gdx.util.ClickCallback;
import com.zalsabex.support.gdx.util.Colors;
import com.zalsabex.support.gdx.widget.ImageTextButton;

public class ReviewPanel extends FloatingPopup implements ClickCallback {

    I18NBundle bundle;
    TextureAtlas commonAtlas;
    TextureAtlas tableAtlas;
    ReviewPanelListener popupListener;
    Image popupBg;
    Label messageLabel;
    Image reviewStarsImage;
    ImageTextButton acceptButton;

    ImageTextButton closeButton;
    ImageTextButton laterButton;

    int labelSize = 16;
    Color labelColor = Color.WHITE;
    boolean isPermanent = false;

    public ReviewPanel(BaseScene scene) {
        super(scene);
        this.init();
    }

    public void init() {
        bundle = asset.getBundle("strings");
        commonAtlas = asset.getAtlas("atlas/common.atlas");
        tableAtlas = asset.getAtlas("atlas/table.atlas");

        // The world size comes from the viewport, so all positions below are in world units.
        float screenWidth = display.viewport.getWorldWidth();
        float screenHeight = display.viewport.getWorldHeight();

        Vector2 popupSize = new Vector2(280f, 200f);

        floatingPanel.setBounds(0f, 0f, popupSize.x, popupSize.y);
        // The panel starts at the top edge of the screen and ends centred there. For a 480 by 320
        // world, it ends at ((480 - 280) / 2, (320 - 200) / 2) = (100, 60).
        floatingPanel.setStartPosition((screenWidth - popupSize.x) / 2f, screenHeight * 1f);
        floatingPanel.setEndPosition((screenWidth - popupSize.x) / 2f, (screenHeight - popupSize.y) / 2f);

        popupBg = new Image(asset.getTexture("popup_bg.png"));
        popupBg.setBounds(0f, 0f, popupSize.x, popupSize.y);
        floatingPanel.addActor(popupBg);

        reviewStarsImage = new Image(asset.getTexture("review_stars.png"));
        // The stars are centred horizontally, (280 - 140) / 2 = 70, and their top sits 14 below
        // the panel's top, at y = 144.
        reviewStarsImage.setBounds(70f, popupSize.y - 56f, 140f, 42f);
        floatingPanel.addActor(reviewStarsImage);

        // Cancel sits on the left at x = 10, and Later on the right at x = 200, which leaves a 10
        // margin. Rate Now is centred at (280 - 90) / 2 = 95, and it is larger and set lower.
        closeButton = new ImageTextButton.Builder().with(scene).into(floatingPanel).buttonId("cancel")
                .bounds(10f, 16f, 70f, 26f).imageEnabled(commonAtlas.findRegion("purple_btn"))
                .text("Cancel", 14).textColor(Colors.COLOR_LIGHT_GRAY).click(this);
        laterButton = new ImageTextButton.Builder().with(scene).into(floatingPanel).buttonId("later")
                .bounds(200f, 16f, 70f, 26f).imageEnabled(commonAtlas.findRegion("purple_btn"))
                .text("Later", 14).textColor(Colors.COLOR_LIGHT_GRAY).click(this);
        acceptButton = new ImageTextButton.Builder().with(scene).into(floatingPanel).buttonId("rate")
                .bounds(95f, 12f, 90f, 34f).imageEnabled(commonAtlas.findRegion("purple_btn"))
                .text("Rate Now", 14).textColor(Colors.COLOR_GOLD).click(this);

        messageLabel = widget.newLabel("", 15, asset.getFont());
        // Reads the panel height set by floatingPanel.setBounds above, so this must stay after that
        // call. The height is 200 - 60 - 40 = 100, starting just above the buttons.
        messageLabel.setBounds(5f, 48f, popupBg.getWidth() - 5f, floatingPanel.getHeight() - 60f - 40f);
        // Wrapping without an ellipsis lets a long message run onto several lines inside the
        // 100-high box.
        messageLabel.setEllipsis(false);
        messageLabel.setWrap(true);
        messageLabel.setAlignment(Align.center);
        messageLabel.setColor(1f, 1f, 1f, 0.8f);
        messageLabel.setText(bundle.get("ReviewMessage"));
        floatingPanel.addActor(messageLabel);
    }

    public void setReviewListener(ReviewPanelListener listener) {
        popupListener = listener;
    }

    /**
     * Each callback receives the panel, so one listener can tell several panels apart.
     */
    public interface ReviewPanelListener {
        void onReviewPanelCancel(ReviewPanel panel);

        void onReviewPanelAccept(ReviewPanel panel);

        void onReviewPanelLater(ReviewPanel panel);
    }

    @Override
    public void onPanelOpened(String panelId) {
        super.onPanelOpened(panelId);
    }

    @Override
    public void onPanelClosed(String panelId) {
        super.onPanelClosed(panelId);

        // Removing the panel on close means each showing needs a new instance unless isPermanent
        // is set.
        if (!isPermanent) {
            Group parent = getParent();
            if (parent != null) parent.removeActor(this);
        }
    }

    @Override
    public void onButtonClick(String buttonId) {
        // The click sound plays for every id, even one that matches no case.
        sound.playClick();
        switch (buttonId) {
            case "cancel":
                // The close starts before the listener is told, in each of the three cases.
                this.navigate();
                if (popupListener != null) popupListener.onReviewPanelCancel(this);
                break;
            case "rate":
                this.navigate();
                if (popupListener != null) popupListener.onReviewPanelAccept(this);
                break;
            case "later":
                this.navigate();
                if (popupListener != null) popupListener.onReviewPanelLater(this);
                break;
        }
    }

    //----------------------------------------------------------------
    // Builder class
    //----------------------------------------------------------------
    public static final class Builder {

        ReviewPanel ui;

        /**
         * This call must come first, because the other Builder methods use the panel it creates.
         */
        public Builder with(BaseScene scene) {
            this.ui = new ReviewPanel(scene);
            return this;
        }

        public Builder into(BaseScene scene) {
            scene.addActor(ui);
            return this;
        }

        public Builder into(Group parent) {
            parent.addActor(ui);
            return this;
        }

        public Builder setListener(ReviewPanelListener listener) {
            ui.setReviewListener(listener);
            return this;
        }

        public ReviewPanel build() {
            return ui;
        }
    }
}
