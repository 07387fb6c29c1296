/*
 * Lays out an end-of-hand header bar: a 310 by 40 background with a player slot at each end, and
 * each slot holds a framed avatar, a hidden crown, a name and a score. The right slot mirrors the
 * left. init builds everything once with placeholder texts, and setPlayers later fills both slots
 * from the first two seats and shows the winner's crown. Index 0 of every list is the left slot
 * and index 1 is the right.
 */
package com.zalsabex.ginrummy.scene.play.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.zalsabex.ginrummy.base.BaseGroup;
import com.zalsabex.ginrummy.base.BaseScene;
import com.zalsabex.ginrummy.helper.AssetHelper;
import com.zalsabex.ginrummy.model.SeatData;
import com.zalsabex.support.gdx.builder.ImageBuilder;
import com.zalsabex.support.gdx.builder.LabelBuilder;
import com.zalsabex.support.gdx.util.Dimension;

import java.util.ArrayList;
import java.util.List;

public class EndTopActor extends BaseGroup {

    /**
     * The background uses this size, and the right frame's x is derived from its width.
     */
    public static final Dimension DIMENS = new Dimension(310, 40);

    I18NBundle bundle;

    Image bgImage;
    List<Image> avatarBg;
    List<Image> avatars;
    List<Image> crowns;
    List<Label> names;
    List<Label> scores;
    List<Label> pointLabels;

    public EndTopActor(final BaseScene scene) {
        super(scene);
        init();
    }

    private void init() {
        bundle = asset.getBundle("strings");

        TextureAtlas commonAtlas = asset.getAtlas("atlas/common.atlas");
        TextureAtlas tableAtlas  = asset.getAtlas("atlas/table.atlas");

        bgImage = new ImageBuilder()
            .into(this)
            .bounds(0, 0, DIMENS.width, DIMENS.height)
            .image(asset.getTexture("end_top.png"));

        avatarBg     = new ArrayList<Image>();
        avatars      = new ArrayList<Image>();
        crowns       = new ArrayList<Image>();
        names        = new ArrayList<Label>();
        scores       = new ArrayList<Label>();
        pointLabels  = new ArrayList<Label>();

        // avatarPadding pushes each frame 5 px past the bar's side edge, and contentPadding is the
        // gap between a frame and its texts.
        float avatarSize = 44.0f;
        float avatarPadding = 5.0f;
        float contentPadding = 4.0f;
        // The left frame spans x -5 to 39 and y -2 to 42, so it sticks out past the bar's left,
        // top and bottom edges.
        Image avatar_1_bg = new ImageBuilder()
            .into(this)
            .bounds(-avatarPadding, -2.0f, avatarSize, avatarSize)
            .image(commonAtlas.findRegion("avatar_bg"));

        // The right frame starts at 310 - 44 + 5 = 271 and ends at 315, mirroring the left one.
        Image avatar_2_bg = new ImageBuilder()
            .into(this)
            .bounds(DIMENS.width - avatarSize + avatarPadding, -2.0f, avatarSize, avatarSize)
            .image(commonAtlas.findRegion("avatar_bg"));

        // Avatar images sit 1 px inside their frames, so they are 42 by 42; setPlayers sets their
        // drawables.
        avatars.add(
            new ImageBuilder()
                .into(this)
                .bounds(avatar_1_bg.getX() + 1, avatar_1_bg.getY() + 1,
                    avatar_1_bg.getWidth() - 2, avatar_1_bg.getHeight() - 2)
                .build());

        avatars.add(
            new ImageBuilder().into(this)
                .bounds(avatar_2_bg.getX() + 1, avatar_2_bg.getY() + 1,
                    avatar_2_bg.getWidth() - 2, avatar_2_bg.getHeight() - 2)
                .build());

        // The left crown sits over its frame's top-left corner at x -18, y 32.
        crowns.add(
            new ImageBuilder().into(this)
                .bounds(avatar_1_bg.getX() - 13, avatar_1_bg.getY() + avatar_1_bg.getHeight() - 10, 30, 26)
                .visible(false)
                .image(tableAtlas.findRegion("crown_icon")));

        crowns.add(
            new ImageBuilder().into(this)
                .bounds(avatar_2_bg.getX() + avatar_2_bg.getWidth() - 18, avatar_2_bg.getY() + avatar_2_bg.getHeight() - 9, 30, 26)
                .visible(false)
                .image(tableAtlas.findRegion("crown_icon")));

        // Only the right crown, placed at x 297, y 33, is turned -60 degrees about its centre.
        crowns.get(1).setOrigin(Align.center);
        crowns.get(1).setRotation(-60);

        // Scores fill the lower half and names the upper half; left texts start at x 43, 4 px
        // right of the frame, and right texts end at x 267, 4 px left of theirs.
        scores.add(new LabelBuilder().with(scene).into(this)
            .bounds(avatar_1_bg.getX() + avatar_1_bg.getWidth() + contentPadding, 0.0f, 64.0f, 20.0f)
            .alignment(Align.left | Align.center)
            .text("55", 10));

        scores.add(new LabelBuilder().with(scene).into(this)
            .bounds(avatar_2_bg.getX() - 64.0f - contentPadding, 0.0f, 64.0f, 20.0f)
            .alignment(Align.right | Align.center)
            .text("55", 10));

        names.add(new LabelBuilder().with(scene).into(this)
            .bounds(avatar_1_bg.getX() + avatar_1_bg.getWidth() + contentPadding, 20.0f, 64.0f, 20.0f)
            .alignment(Align.left | Align.center)
            .text("Unnamed", 10));

        names.add(new LabelBuilder().with(scene).into(this)
            .bounds(avatar_2_bg.getX() - 64 - contentPadding, 20.0f, 64.0f, 20.0f)
            .alignment(Align.right | Align.center)
            .text("Unnamed", 10));

    }

    public void setPlayers(List<SeatData> players, int targetPoint, int winSeat) {
        // Reads exactly indices 0 and 1, so players needs at least two seats.
        for (int i = 0; i < 2; i++) {
            SeatData seat = players.get(i);
            avatars.get(i).setDrawable(AssetHelper.getAvatarDrawable(scene.asset, seat.player));
            names.get(i).setText(seat.player.name);
            String s = ""+ seat.totalScore;
            // A score of 45 with targetPoint 100 reads "45/100 pts"; with targetPoint 0 or less it
            // reads "45 pts".
            if (targetPoint > 0)
                s += "/" + targetPoint;
            s+= " pts";
            scores.get(i).setText(s);
            crowns.get(i).setVisible(false);
        }
        // All crowns were hidden in the loop, so any winSeat other than 0 or 1, such as -1, leaves
        // both hidden.
        if (winSeat >= 0 && winSeat <= 1) {
            crowns.get(winSeat).setVisible(true);
        }

    }
}
