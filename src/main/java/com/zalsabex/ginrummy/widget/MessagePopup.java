/*
 * A centred 280 by 160 message box on FloatingPopup, with a wrapped label, a cancel button at
 * lower left and an ok button at lower right. The label is not made in the constructor. initLabel
 * must run first, which each Builder finishing method does; otherwise the show and set methods
 * only log an error. Showing sets the text and toggles the popup. Either button toggles it shut
 * and then tells the listener, and a popup not marked permanent removes itself from its parent
 * once the panel reports it has closed.
 */
package com.zalsabex.ginrummy.widget;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.zalsabex.ginrummy.base.BaseScene;
import com.zalsabex.support.gdx.util.ClickCallback;
import com.zalsabex.support.gdx.widget.ImageButton;

public class MessagePopup extends FloatingPopup implements ClickCallback{
    int labelSize = 16;
    Color labelColor = Color.WHITE;

    Image popupBg;
    Label messageLabel;

    ImageButton closeButton, acceptButton;
    MessagePopupListener popupListener;

    I18NBundle bundle = asset.getBundle("strings");
    TextureAtlas commonAtlas = asset.getAtlas("atlas/common.atlas");
    TextureAtlas tableAtlas = asset.getAtlas("atlas/table.atlas");

    boolean isPermanent;

    public static final class Builder {
        MessagePopup popup;
        /**
         * Held here until a finishing method passes it to initLabel, so textSize can be called
         * anywhere before that.
         */
        int labelSize = 16;

        /**
         * Must be called first, because the other Builder methods act on the popup created here.
         */
        public Builder with(BaseScene scene) {
            popup = new MessagePopup(scene);
            return this;
        }

        public Builder into(BaseScene scene) {
            scene.addActor(popup);

            return this;
        }

        public Builder into(Group group) {
            group.addActor(popup);

            return this;
        }

        public Builder textSize(int size) {
            labelSize = size;
            return this;
        }

        public Builder isPermanent(boolean isPermanent) {
            popup.isPermanent = isPermanent;
            return this;
        }

        /**
         * Unlike build(), this shows the popup at once with the close button hidden and returns
         * nothing.
         */
        public void showMessageOnly(String message) {
            if (popup != null) {
                popup.initLabel(labelSize);
                popup.showMessageOnly(message);
            }
        }

        public MessagePopup build() {
            if (popup != null)
                popup.initLabel(labelSize);

            return popup;
        }

        public MessagePopup build(MessagePopupListener popupListener) {
            if (popup != null) {
                popup.initLabel(labelSize);

                popup.setPopupListener(popupListener);
            }

            return popup;
        }
    }

    public MessagePopup(BaseScene scene) {
        super(scene);

        // For example, in a 480 by 320 world the panel starts at x 100, y 320, just above the top
        // edge, and slides to 100, 80, which is centred.
        float screenWidth = display.viewport.getWorldWidth();
        float screenHeight = display.viewport.getWorldHeight();
        Vector2 popupSize = new Vector2(280, 160);

        floatingPanel.setBounds(0, 0, popupSize.x, popupSize.y);
        floatingPanel.setStartPosition((screenWidth - popupSize.x) / 2, screenHeight);
        floatingPanel.setEndPosition((screenWidth - popupSize.x) / 2, (screenHeight - popupSize.y) / 2);

        popupBg = new Image(asset.getTexture("popup_bg.png"));
        popupBg.setBounds(0, 0, popupSize.x, popupSize.y);
        floatingPanel.addActor(popupBg);

        // The buttons are 34 units square and 10 up from the bottom, each 34 in from its side
        // edge. Cancel spans x 34 to 68, and accept spans 212 to 246 of the 280 width.
        closeButton = new ImageButton.Builder().with(scene)
                .into(floatingPanel)
                .buttonId("close")
                .bounds(34, 10, 34, 34)
                .imageEnabled(commonAtlas.findRegion("cancel_btn"))
                .click(this);

        acceptButton = new ImageButton.Builder().with(scene)
                .into(floatingPanel)
                .buttonId("accept")
                .bounds(popupSize.x - 68, 10, 34, 34)
                .imageEnabled(asset.getTexture("ok_btn.png"))
                .click(this);
    }

    public void initLabel(int labelSize) {
        // With the 160-high panel, the label box runs x 5 to 280 and y 50 to 150, clear of the
        // buttons below y 44. A second call would add another label, and the field keeps only the
        // newest one.
        messageLabel = widget.newLabel("", labelSize, asset.getFont());
        messageLabel.setBounds(5, 50, popupBg.getWidth() - 5, floatingPanel.getHeight() - 60);
        messageLabel.setEllipsis(false);
        messageLabel.setWrap(true);
        messageLabel.setAlignment(Align.center);
        messageLabel.setColor(1, 1, 1, .9f);

        floatingPanel.addActor(messageLabel);
    }

    public boolean isPermanent() {
        return isPermanent;
    }

    public void setIsPermanent(boolean isPermanent) {
        this.isPermanent = isPermanent;
    }

    public void setLabelSize(int labelSize) {
        this.labelSize = labelSize;
    }

    public void setLabelColor(Color labelColor) {
        this.labelColor = labelColor;
    }

    public void setPopupListener(MessagePopupListener popupListener) {
        this.popupListener = popupListener;
    }

    public void setMessage(String message) {
        if(messageLabel == null) {
            Gdx.app.error(TAG, "Call initLabel() method first!");
            return;
        }

        // A non-null colour replaces the 0.9-alpha white set in initLabel each time text is set;
        // null keeps that default.
        if (labelColor != null) {
            messageLabel.setColor(labelColor);
        }

        messageLabel.setText(message);
    }

    public void showWithMessage(String message) {
        if(messageLabel == null) {
            Gdx.app.error(TAG, "Call initLabel() method first!");
            return;
        }

        if (labelColor != null) {
            messageLabel.setColor(labelColor);
        }

        messageLabel.setText(message);

        // navigate() toggles, so calling this while the popup is already open closes it instead.
        navigate();
    }

    public void showMessageOnly(String message) {
        // Nothing here makes the button visible again, so later shows of this popup also lack it.
        closeButton.setVisible(false);

        showWithMessage(message);
    }

    public void showWithBundleKey(String bundleKey) {
        // The key is looked up in the strings bundle, and I18NBundle.get throws
        // MissingResourceException for an unknown key.
        showWithMessage(bundle.get(bundleKey));
    }

    @Override
    public void onPanelOpened(String name) {
        super.onPanelOpened(name);
    }

    @Override
    public void onPanelClosed(String name) {
        super.onPanelClosed(name);

        // A non-permanent popup detaches after its first close, so it is single-use; a permanent
        // one stays attached for reuse.
        if (!isPermanent) {
            Group parent = getParent();

            if(parent != null)
                parent.removeActor(this);
        }
    }

    @Override
    public void onButtonClick(String buttonId) {
        sound.playClick();

        // The ids match those given to the two buttons in the constructor, and the close animation
        // starts before the listener runs.
        switch (buttonId) {
            case "close":
                navigate();

                if (popupListener != null) {
                    popupListener.onMessagePopupCancel(this);
                }
                break;

            case "accept":
                navigate();

                if (popupListener != null) {
                    popupListener.onMessagePopupAccept(this);
                }
                break;

            default:
                break;
        }
    }

    public interface MessagePopupListener {
        void onMessagePopupAccept(MessagePopup popup);
        void onMessagePopupCancel(MessagePopup popup);
    }
}
