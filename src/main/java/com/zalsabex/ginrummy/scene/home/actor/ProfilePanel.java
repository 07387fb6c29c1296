/*
 * Builds a floating profile card with a fixed-size background and five stacked labels for level,
 * games played, games won, best score and gold earned. The labels are created in the constructor
 * showing only their localized captions, and updateProfile later rewrites each one as "caption:
 * value" from a UserData. onOpenFinish is the point that pulls the current values from
 * database.user, so the card reflects the user at open time rather than at construction. The
 * nested Builder wraps construction and placement in one chain.
 */
package com.zalsabex.ginrummy.scene.home.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.I18NBundle;
import com.zalsabex.ginrummy.base.BaseScene;
import com.zalsabex.ginrummy.model.UserData;
import com.zalsabex.ginrummy.widget.FloatingPanel;
import com.zalsabex.support.common.StringUtil;
import com.zalsabex.support.gdx.util.PanelCallback;

public class ProfilePanel extends FloatingPanel {

    /**
     * Filled once by init and rewritten by updateProfile, which assumes init has already run.
     */
    Label level, gamePlayed, gameWin, maxScore, goldEarn;
    I18NBundle bundle;

    public ProfilePanel(BaseScene scene) {
        super(scene);
        init();
    }

    public void init() {
        // Kept in a field because updateProfile looks the same caption keys up again when it
        // rebuilds the text.
        bundle = asset.getBundle("strings");

        TextureAtlas atlas = asset.getAtlas("atlas/home.atlas");

        Image bgImage = new Image(atlas.findRegion("profile_info_bg"));
        bgImage.setBounds(0, 0, 143, 170);
        addActor(bgImage);

        // Every label shares this width, 143 - 10 = 133, so the text can run almost to the right
        // edge of the background from its x of 18.
        float labelWidth = bgImage.getWidth() - 10;
        float labelHeight = 20;
        // Rows step down by labelHeight + 4 = 24 from here, giving y values of 145, 121, 97, 73
        // and 49 for the five labels.
        float labelY = 145;
        level = widget.newLabel(bundle.get("Level"), 13);
        level.setBounds(18, labelY, labelWidth, labelHeight);
        addActor(level);

        labelY -= (labelHeight + 4);
        gamePlayed = widget.newLabel(bundle.get("GamePlays"), 13);
        gamePlayed.setBounds(level.getX(), labelY, level.getWidth(), level.getHeight());
        addActor(gamePlayed);

        labelY -= (labelHeight + 4);
        gameWin = widget.newLabel(bundle.get("GameWin"), 13);
        gameWin.setBounds(gamePlayed.getX(), labelY, level.getWidth(), level.getHeight());
        addActor(gameWin);

        labelY -= (labelHeight + 4);
        maxScore = widget.newLabel(bundle.get("MaxScore"), 13);
        maxScore.setBounds(gameWin.getX(), labelY, level.getWidth(), level.getHeight());
        addActor(maxScore);

        labelY -= (labelHeight + 4);
        goldEarn = widget.newLabel(bundle.get("MaxGolds"), 13);
        goldEarn.setBounds(maxScore.getX(), labelY, level.getWidth(), level.getHeight());
        addActor(goldEarn);
    }

    /**
     * Reads the five fields straight from userData, so a null argument fails on the first line;
     * gold goes through StringUtil.reducedDecimal while the other values are concatenated as they
     * are.
     */
    public void updateProfile(UserData userData) {
        level.setText(bundle.get("Level") + ": " + userData.level);
        gamePlayed.setText(bundle.get("GamePlays") + ": " + userData.gamePlayed);
        gameWin.setText(bundle.get("GameWin") + ": " + userData.gameWin);
        maxScore.setText(bundle.get("MaxScore") + ": " + userData.maxScore);
        goldEarn.setText(bundle.get("MaxGolds") + ": " + StringUtil.reducedDecimal(userData.goldEarn));
    }

    @Override
    public void onOpenFinish() {
        // Uses whatever database.user holds at this moment, so stats changed while the panel was
        // closed appear on the next open.
        updateProfile(database.user);
    }

    /**
     * with must be called first because every other step works on the panel it creates; callback
     * and build both end the chain by returning the panel.
     */
    public static final class Builder {
        ProfilePanel ui;

        public Builder with(BaseScene scene) {
            ui = new ProfilePanel(scene);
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
        public ProfilePanel callback(PanelCallback callback) {
            ui.setPanelCallback(callback);
            return ui;
        }
        public ProfilePanel build() {
            return ui;
        }
    }
}
