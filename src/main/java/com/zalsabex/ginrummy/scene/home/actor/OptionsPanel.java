/*
 * Builds a full-screen settings panel that edits the user record in database. Its fields are the
 * user name, the avatar, the chosen round count and the bot-avatar flag. Listener callbacks write
 * each change at once, and the name and avatar are also pushed to the home scene's profileButton
 * so it updates live. The sign-in and sign-out ids post a SignInOutEvent on the EventBus, and
 * sign-out saves the user first. onOpenStart chooses which sign icon to show, and onCloseStart
 * hides the on-screen keyboard.
 */
package com.zalsabex.ginrummy.scene.home.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.zalsabex.ginrummy.base.BaseScene;
import com.zalsabex.ginrummy.event.SignInOutEvent;
import com.zalsabex.ginrummy.scene.home.HomeScene;
import com.zalsabex.ginrummy.widget.FloatingPanel;
import com.zalsabex.support.common.EventBus;
import com.zalsabex.support.gdx.builder.ImageBuilder;
import com.zalsabex.support.gdx.builder.LabelBuilder;
import com.zalsabex.support.gdx.builder.TextFieldBuilder;
import com.zalsabex.support.gdx.util.CheckCallback;
import com.zalsabex.support.gdx.util.ClickCallback;
import com.zalsabex.support.gdx.util.Colors;
import com.zalsabex.support.gdx.util.PanelCallback;
import com.zalsabex.support.gdx.widget.CheckButton;
import com.zalsabex.support.gdx.widget.ImageButton;
import com.zalsabex.support.gdx.widget.ImageSelector;
import com.zalsabex.support.gdx.widget.ImageTextButton;
import com.zalsabex.support.gdx.widget.ImageTitleButton;
import com.zalsabex.support.gdx.widget.TextSelector;

public class OptionsPanel extends FloatingPanel
    implements TextField.TextFieldListener, ClickCallback, CheckCallback, ImageSelector.ImageSelectorCallback, TextSelector.TextSelectorCallback {
    /**
     * Avatar regions are numbered 1 to 46 in the atlas. The selector works with 0-based indexes 0
     * to 45, so the code adds or subtracts 1 wherever it crosses between the two.
     */
    private static final int USER_AVATAR_COUNT = 46;
    /**
     * The stored user setting is an index into this array, not a round count. For example, index 1
     * means 3 rounds.
     */
    private static final int[] TOTAL_ROUNDS = {1, 3, 5};

    TextureAtlas avatarAtlas;

    Image bgImage;
    Label titleLabel, roundsLabel;
    TextField nameTextField;
    ImageSelector avatarSelector;
    TextSelector roundsSelector;
    CheckButton showAvatarsCheck;
    ImageButton closeBtn;
    ImageTextButton signOutButton;
    ImageTextButton signInButton;
    ImageTitleButton signInIconButton, signOutIconButton;

    HomeScene homeScene;

    public OptionsPanel(BaseScene scene) {
        super(scene);
        // The cast throws a ClassCastException unless the panel is built for a HomeScene. The cast
        // is needed so the callbacks can reach homeScene.profileButton.
        homeScene = (HomeScene) scene;
        init();
        // This runs after init() so that gameConfig.totalRounds matches the saved index even if
        // the rounds selector is never touched.
        initGameConfig();
    }

    public void init() {
        avatarAtlas = asset.getAtlas("atlas/avatars_user.atlas");

        asset.getAtlas("atlas/home.atlas");
        TextureAtlas commonAtlas = asset.getAtlas("atlas/common.atlas");
        TextureAtlas widgetsAtlas = asset.getAtlas("atlas/widgets.atlas");
        I18NBundle bundle = asset.getBundle("strings");

        bgImage = new ImageBuilder().with(scene).into(this)
                .bounds(0, 0, worldWidth, worldHeight)
                .image(asset.getTexture("popup_black_bg.png"));
        titleLabel = new LabelBuilder().with(scene).into(this)
                .alignment(Align.center)
                .bounds(0, worldHeight - 32, worldWidth, 30)
                .text(bundle.get("Settings"), 18, Colors.COLOR_GOLD);
        closeBtn = new ImageButton.Builder().with(scene).into(this)
                .buttonId("close")
                .bounds(worldWidth - 38, worldHeight - 38, 32, 32)
                .imageEnabled(commonAtlas.findRegion("cancel_btn"))
                .click(this);
        // The field is 130 wide and centred horizontally. It starts with the saved name and
        // accepts at most 13 characters.
        nameTextField = new TextFieldBuilder().with(scene).into(this)
                .textFieldName("userName")
                .text(database.user.name)
                .maxLength(13)
                .bounds((worldWidth - 130) / 2, worldHeight - 90, 130, 26)
                .background(commonAtlas.findRegion("textfield_selection"))
                .selection(widgetsAtlas.findRegion("textfield_selection"))
                .cursor(widgetsAtlas.findRegion("textfield_cursor"))
                .font(asset.getFontWithSize(16))
                .fontColor(Color.WHITE)
                .listener(this);

        // The selector is given avatarIndex - 1 because it counts from 0, while the foreground
        // region uses the 1-based avatarIndex. For example, a stored 5 starts the selector at 4
        // and shows region "avatar" 5.
        avatarSelector = new ImageSelector.Builder().with(scene).into(this)
                .selectorId("avatar")
                .itemCount(USER_AVATAR_COUNT)
                .currentIndex(database.user.avatarIndex - 1)
                .bounds((worldWidth - 130) / 2, nameTextField.getY() - 80, 130, 60)
                .background(commonAtlas.findRegion("avatar_bg"))
                .foreground(avatarAtlas.findRegion("avatar", database.user.avatarIndex))
                .button(commonAtlas.findRegion("right_arrow"))
                .imageSize(60, 60, 2)
                .buttonSize(30, 60)
                .selector(this);

        signOutButton = new ImageTextButton.Builder().with(scene).buttonId("signOut")
                .bounds(8, worldHeight - 48, 80, 30)
                .imageEnabled(commonAtlas.findRegion("purple_btn"))
                .text("Sign out", 14)
                .delayOnClick(true)
                .click(this);

        signInButton = new ImageTextButton.Builder().with(scene).buttonId("signIn")
                .bounds(8, worldHeight - 90, 80, 30)
                .imageEnabled(commonAtlas.findRegion("purple_btn"))
                .text("Sign in", 14)
                .delayOnClick(true)
                .click(this);

        // signOutIconButton and signInIconButton share the same bounds. onOpenStart hides one of
        // them, so only one shows. They reuse the click ids of the ImageTextButtons above.
        signOutIconButton = new ImageTitleButton.Builder().with(scene).into(this).buttonId("signOut")
                .bounds(12, worldHeight - 60, 60, 60)
                .text("Sign out\n(Switch User)", 11)
                .textSize(80, 32)
                .imageEnabled(new TextureRegion(asset.getTexture("signout_icon.png")))
                .imageSize(26, 26).space(7).click(this);

        signInIconButton = new ImageTitleButton.Builder().with(scene).into(this).buttonId("signIn")
                .bounds(12, worldHeight - 60, 60, 60)
                .text("Sign in\n(Cloud Saving)", 11)
                .textSize(80, 32)
                .imageEnabled(new TextureRegion(asset.getTexture("save_icon2.png")))
                .imageSize(28, 28).space(4).click(this);
    }

    private void initGameConfig() {
        // The stored totalRoundsIndex must be 0, 1 or 2. Any other value throws
        // ArrayIndexOutOfBoundsException here, inside the constructor.
        database.gameConfig.totalRounds = TOTAL_ROUNDS[database.user.totalRoundsIndex];
    }

    @Override
    public void keyTyped(TextField textField, char key) {
        // This runs on every keystroke, so the name is saved and copied to the profile button as
        // the user types, not only when editing ends.
        String textFieldName = textField.getName();
        switch (textFieldName) {
        case "userName":
            // Leading and trailing spaces are trimmed before storing. The field itself still shows
            // the untrimmed text.
            database.user.name = textField.getText().trim();
            homeScene.profileButton.setProfileName(database.user.name);
            break;
        }
        // The Enter key ('\n') only hides the keyboard. The name has already been stored above.
        if (key == '\n') {
            closeKeyboard();
        }
    }

    @Override
    public TextureRegion onImageSelectorChanged(String selectorId, int index) {
        switch (selectorId) {
        case "avatar":
            // The selector's 0-based index is converted back to a 1-based avatar number. The
            // method returns that avatar's region for the selector to display, and returns null
            // for any other selector id.
            database.user.avatarIndex = index + 1;
            homeScene.profileButton.setProfileAvatar(database.user.avatarIndex);
            return avatarAtlas.findRegion("avatar", database.user.avatarIndex);
        }
        return null;
    }

    @Override
    public String onTextSelectorChanged(String selectorId, int index) {
        switch (selectorId) {
        case "rounds":
            // The index is stored so it can be restored on the next launch, and the round count is
            // stored for the game. The return value is the label text, for example index 2 gives
            // "5". An unknown id gives "-".
            database.user.totalRoundsIndex = index;
            database.gameConfig.totalRounds = TOTAL_ROUNDS[index];
            return String.valueOf(database.gameConfig.totalRounds);
        }
        return "-";
    }

    @Override
    public void onButtonClick(String buttonId) {
        switch (buttonId) {
        case "close":
            navigate();
            break;
        case "signIn":
            EventBus.post(new SignInOutEvent(SignInOutEvent.SignAction.IN));
            break;
        case "signOut":
            // The user record is saved before the OUT event is posted, so the current name, avatar
            // and settings are saved before the sign-out is handled.
            database.saveUser();
            EventBus.post(new SignInOutEvent(SignInOutEvent.SignAction.OUT));
            break;
        }
    }

    @Override
    public void onButtonChecked(String buttonId, boolean checked) {
        switch (buttonId) {
        case "showAvatars":
            database.user.botAvatarsEnabled = checked;
            break;
        }
    }

    @Override
    public void onOpenStart() {
        // Signed in shows only sign-out; signed out shows only sign-in.
        signInIconButton.setVisible(!database.isUserSignedIn);
        signOutIconButton.setVisible(database.isUserSignedIn);
    }

    @Override
    public void onCloseStart() {
        // Closing the panel hides the keyboard, so it does not stay on screen after the name field
        // is gone.
        closeKeyboard();
    }

    private void closeKeyboard() {
        nameTextField.getOnscreenKeyboard().show(false);
    }

    /**
     * Static builder class.
     */
    public static final class Builder {
        /**
         * with() creates the panel and must come first. Every other method dereferences ui.
         */
        OptionsPanel ui;

        public Builder with(BaseScene scene) {
            ui = new OptionsPanel(scene);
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

        /**
         * Unlike the other builder methods, this one returns the panel itself, so it ends the
         * chain just as build() does.
         */
        public OptionsPanel callback(PanelCallback callback) {
            ui.setPanelCallback(callback);
            return ui;
        }

        public OptionsPanel build() {
            return ui;
        }
    }
}
