/*
 * Builds the home screen's profile badge from plain scene2d actors. It has a background with a
 * hidden pressed variant, an avatar over a frame, a name and a welcome label, a level badge, and
 * an XP progress bar. The group only passes touches to its children. Clicks come through
 * InvisibleButton's setClickCallback, which is given both background images and a 143 by 43 hit
 * area. Builder.user fills in the name, avatar and level from a UserData, and the public setters
 * let other panels update the badge later.
 */
package com.zalsabex.ginrummy.scene.home.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.zalsabex.ginrummy.base.BaseScene;
import com.zalsabex.ginrummy.game.GameDynamics;
import com.zalsabex.ginrummy.model.UserData;
import com.zalsabex.ginrummy.widget.InvisibleButton;
import com.zalsabex.support.gdx.util.ClickCallback;
import com.zalsabex.support.gdx.util.Colors;

public class ProfileButton extends InvisibleButton {
    Image bgImage, bgImagePressed;
    Image avatar;
    ProgressBar progressBar;
    Label nameLabel, levelLabel;

    /**
     * The constructor is package-private, so outside this package the badge is created through
     * Builder.
     */
    ProfileButton(BaseScene scene) {
        super(scene);
        init();
    }

    public void init() {
        // With childrenOnly, the group itself never receives a hit, and only its child actors can.
        setTouchable(Touchable.childrenOnly);
        I18NBundle bundle = asset.getBundle("strings");
        TextureAtlas homeAtlas = asset.getAtlas("atlas/home.atlas");
        TextureAtlas commonAtlas = asset.getAtlas("atlas/common.atlas");

        bgImage = new Image(homeAtlas.findRegion("profile_bar"));
        bgImage.setBounds(0, 0, 143, 110);
        // The plain background takes no touches. Both background images are later handed to
        // setClickCallback.
        bgImage.setTouchable(Touchable.disabled);
        addActor(bgImage);

        bgImagePressed = new Image(homeAtlas.findRegion("profile_bar_pressed"));
        bgImagePressed.setBounds(0, 0, 143, 110);
        // The pressed background starts hidden and covers the same 143 by 110 area as bgImage.
        bgImagePressed.setVisible(false);
        addActor(bgImagePressed);

        Image avatarBgImage = new Image(commonAtlas.findRegion("avatar_bg"));
        avatarBgImage.setBounds(4, 4, 44, 44);
        addActor(avatarBgImage);

        // The avatar has no drawable until setProfileAvatar assigns one.
        avatar = new Image();
        avatar.setBounds(5, 5, 42, 42);
        addActor(avatar);

        nameLabel = widget.newLabel(bundle.get("player"), 10);
        nameLabel.setBounds(52, 11, 68, 14);
        addActor(nameLabel);

        Label welcomeLabel = widget.newLabel(bundle.get("welcome"), 10);
        welcomeLabel.setBounds(52, 24, 68, 14);
        welcomeLabel.setColor(Colors.COLOR_LIGHT_GRAY);
        addActor(welcomeLabel);

        Image levelBgImage = new Image(commonAtlas.findRegion("level_bg"));
        levelBgImage.setBounds(115, 12, 23, 23);
        addActor(levelBgImage);

        // The level shows "1" until setLevelProgress writes the real level.
        levelLabel = widget.newLabel("1", 10);
        levelLabel.setBounds(114, 18, 24, 14);
        levelLabel.setAlignment(Align.center);
        addActor(levelLabel);

        ProgressBar.ProgressBarStyle progressBarStyle = new ProgressBar.ProgressBarStyle();
        progressBarStyle.background = asset.skin.getDrawable("slider_gray_4");
        progressBarStyle.knobBefore = asset.skin.getDrawable("slider_green_4");
        // The range is 0 to 100 with step 1, so setLevelProgress passes a percentage. With an
        // animate duration of 1 second, each new value slides over one second instead of jumping.
        progressBar = new ProgressBar(0, 100, 1, false, progressBarStyle);
        progressBar.setBounds(52, 4, 84, 4);
        progressBar.setValue(0);
        progressBar.setAnimateDuration(1.0f);
        addActor(progressBar);
    }

    public void setClickCallback(ClickCallback callback) {
        setClickCallback(callback, bgImage, bgImagePressed);
        // The hit area is 143 by 43 from the origin, so it covers only the lower strip of the
        // 110-high background.
        setInvisibleBounds(0, 0, 143, 43);
    }

    public void setProfileAvatar(int avatarIndex) {
        TextureAtlas avatarAtlas = asset.getAtlas("atlas/avatars_user.atlas");
        // avatarIndex is the 1-based region number used in the atlas, matching the value
        // OptionsPanel stores in database.user.avatarIndex.
        avatar.setDrawable(new TextureRegionDrawable(avatarAtlas.findRegion("avatar", avatarIndex)));
    }

    public void setProfileName(String profileName) {
        nameLabel.setText(profileName);
    }

    public void setLevelProgress(int level, int curXp) {
        levelLabel.setText(String.valueOf(level));
        // The progress is a percentage of the XP needed for the current level. Multiplying by
        // 100.0f keeps the division in floating point, so it does not truncate. For example, if
        // level 3 needs 200 XP, then 50 XP gives 50 * 100 / 200 = 25.0.
        float val = (curXp * 100.0f) / GameDynamics.totalXpToNextLevel(level);
        progressBar.setValue(val);
    }

    /**
     * Static builder class.
     */
    public static final class Builder {
        /**
         * with() creates the button and must be called before any other method.
         */
        ProfileButton ui;

        public Builder with(BaseScene scene) {
            ui = new ProfileButton(scene);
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

        public Builder buttonId(String buttonId) {
            ui.setButtonId(buttonId);
            return this;
        }

        /**
         * This copies the three displayed values from user once. Later changes to the UserData
         * only appear through the ProfileButton setters.
         */
        public Builder user(UserData user) {
            ui.setProfileName(user.name);
            ui.setProfileAvatar(user.avatarIndex);
            ui.setLevelProgress(user.level, user.experience);
            return this;
        }

        public Builder bounds(float x, float y, float width, float height) {
            ui.setBounds(x, y, width, height);
            return this;
        }

        /**
         * This sets the click callback and hit area, then returns the finished button, so it must
         * come last in the chain.
         */
        public ProfileButton click(ClickCallback listener) {
            ui.setClickCallback(listener);
            return ui;
        }
    }
}
