/*
 * Draws one player's seat: a 290x50 background with an inner strip holding a ring timer around the
 * avatar, the name, gold balance, points and a speech bubble by the avatar. init builds the layout
 * once, deriving each position from the one before it. mirrored flips the background and bubble
 * for a seat on the other side of the table. Callers drive the timer through the Animator
 * wrappers, post short messages with showDialog, which fade in and out by themselves, and update
 * labels with the setters. The Builder collects settings, then creates, sizes, attaches and wires
 * the actor in build.
 */
package com.zalsabex.ginrummy.scene.play.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.zalsabex.ginrummy.base.BaseGroup;
import com.zalsabex.ginrummy.base.BaseScene;
import com.zalsabex.support.gdx.builder.GroupBuilder;
import com.zalsabex.support.gdx.builder.ImageBuilder;
import com.zalsabex.support.gdx.builder.LabelBuilder;
import com.zalsabex.support.gdx.util.Colors;
import com.zalsabex.support.gdx.util.Dimension;
import com.zalsabex.support.gdx.widget.Animator;

public class SeatActor extends BaseGroup {

    public static final Dimension SEAT_DIMENS = new Dimension(290, 50);

    int seatId;

    Image bgImage;
    Group innerGroup;
    Image avatarImage;
    Label nameLabel;
    Label balanceLabel;
    Label pointsLabel;
    Label pointsCount;

    Animator timerAnimator;
    /**
     * Seconds given to the timer animator when init builds it. The two-argument constructor sets
     * it before init runs, so the animator gets the custom value.
     */
    float timerDuration = 10f;

    Group dialogGroup;
    Image dialogImage;
    Label dialogLabel;

    public SeatActor(BaseScene scene) {
        super(scene);

        init();
    }

    public SeatActor(BaseScene scene, float timerDuration) {
        super(scene);

        this.timerDuration = timerDuration;
        init();
    }

    private void init() {
        TextureAtlas atlas = asset.getAtlas("atlas/common.atlas");
        TextureAtlas tableAtlas = asset.getAtlas("atlas/table.atlas");
        TextureAtlas timerAtlas = asset.getAtlas("atlas/seat_timer.atlas");

        // The seat group ignores touches while its children still receive them. The background is
        // disabled below as well, so touches reach only the other child actors.
        setTouchable(Touchable.childrenOnly);

        bgImage = new ImageBuilder().into(this).bounds(0, 0, SEAT_DIMENS.width, SEAT_DIMENS.height)
                .image(tableAtlas.findRegion("seat_bg"));
        bgImage.setTouchable(Touchable.disabled);

        // Inner strip of 180x32, offset 55 from the left. The items below are positioned relative
        // to each other inside it.
        innerGroup = new GroupBuilder().into(this).bounds(55, 2, 180, 32).build();

        // Centred in the strip at x = (180-46)/2 = 67. A y of -8 lets the 47 unit ring extend past
        // the 32 unit strip around the avatar.
        timerAnimator = new Animator.Builder().into(innerGroup)
                .bounds((innerGroup.getWidth() - 46) / 2, -7 - 1, 47, 47)
                .atlas(timerAtlas)
                .time(timerDuration)
                .build();

        // Placed 7 in from the timer, at x = 74, so the 32 unit avatar sits inside the ring.
        Image avatarBgImage = new ImageBuilder().into(innerGroup)
                .bounds(timerAnimator.getX() + 7, 0, 32, 32).image(atlas.findRegion("avatar_bg"));

        avatarImage = new ImageBuilder().into(innerGroup)
                .bounds(avatarBgImage.getX() + 1, 1, avatarBgImage.getWidth() - 2, avatarBgImage.getHeight() - 2)
                .build();

        // The gold icon and balance go to the right of the avatar: the icon at 74+32+10 = 116 and
        // the balance at 116+12+2 = 130.
        Image goldImage = new ImageBuilder().into(innerGroup)
                .bounds(avatarBgImage.getX() + avatarBgImage.getWidth() + 10, 4, 12, 12)
                .image(atlas.findRegion("gold"));

        balanceLabel = new LabelBuilder().with(scene).into(innerGroup)
                .bounds(goldImage.getX() + goldImage.getWidth() + 2, 4, 60, 12)
                .alignment(Align.center | Align.left)
                .text("000.00G", 9);

        nameLabel = new LabelBuilder().with(scene).into(innerGroup)
                .bounds(goldImage.getX(), 18, 64, 12)
                .alignment(Align.center | Align.left)
                .text("Unnamed", 10);

        // The points title and count sit left of the avatar, at 74-10-40 = 24.
        pointsLabel = new LabelBuilder().with(scene).into(innerGroup)
                .bounds(avatarBgImage.getX() - 10 - 40, 18, 40, 12).alignment(Align.center)
                .color(Colors.COLOR_LIGHT_GRAY)
                .text("Points", 10);

        pointsCount = new LabelBuilder().with(scene).into(innerGroup)
                .bounds(avatarBgImage.getX() - 10 - 40, 4, 40, 12).alignment(Align.center)
                .text("0/100", 9);

        // Hidden bubble above the avatar at x = 75-25 = 50 and y = 1+38 = 39, which is above the
        // strip's 32 unit height.
        dialogGroup = new GroupBuilder().into(innerGroup)
                .bounds(avatarImage.getX() - 25, avatarImage.getY() + 38, 80, 20)
                .visible(false).build();

        dialogImage = new ImageBuilder().into(dialogGroup).bounds(0, 0, 80, 20)
                .image(asset.getTexture("seat_dialog.png"));

        dialogLabel = new LabelBuilder().with(scene).into(dialogGroup).bounds(1, 7, 74, 14)
                .alignment(Align.center)
                .text("", 9);

        dialogGroup.setTransform(true); // Transform is required for the group's scale to apply when drawing
        // Scaling from the bottom centre makes the 1.2 enlargement grow upward and outward while
        // the bubble's base stays by the avatar.
        dialogGroup.setOrigin(Align.bottom | Align.center);
        dialogGroup.setScale(1.2f);
    }

    /**
     * Flips the seat for the opposite side. It reads getHeight, so it must run after bounds are
     * set. With height 50 the strip moves to y = 50-32-2 = 16, and the bubble drops below the
     * avatar to y = 1-25 = -24, with its image rotated and its scale now growing from the top
     * centre.
     */
    public void mirrored() {
        bgImage.setOrigin(Align.center);
        bgImage.setRotation(180);

        innerGroup.setY(getHeight() - innerGroup.getHeight() - 2);

        dialogImage.setOrigin(Align.center);
        dialogImage.setRotation(180);
        dialogLabel.setY(0);
        dialogGroup.setY(avatarImage.getY() - 25);
        dialogGroup.setOrigin(Align.top | Align.center);
        dialogGroup.setScale(1.2f);
    }

    /**
     * Cancels any pending fade sequence and empties the text so a later showDialog starts clean.
     */
    public void hideDialog() {
        dialogGroup.clearActions();
        dialogGroup.setVisible(false);
        dialogLabel.setText("");
    }

    /**
     * Starting at alpha 0 lets fadeIn animate from invisible. Clearing actions drops an earlier
     * message's sequence so its trailing hideDialog cannot cut this one short. With delay, the
     * bubble waits 0.2 to 1.4 seconds in 0.2 steps, fades in over 0.2, holds 2 or 3 whole seconds
     * (random on ints is inclusive), then fades out and hides. For example, a wait of 0.6 and a
     * hold of 2 give 3.0 seconds in all.
     */
    public void showDialog(String text, boolean delay) {
        Colors.setActorAlpha(dialogGroup, 0);
        dialogLabel.setText(text);
        dialogGroup.setVisible(true);

        dialogGroup.clearActions();
        if (delay) {
            dialogGroup.addAction(Actions.sequence(
                    Actions.delay(0.2f * MathUtils.random(1, 7)), Actions.fadeIn(0.2f),
                    Actions.delay(MathUtils.random(2, 3)), Actions.fadeOut(0.2f),
                    Actions.run(hideDialog)
            ));
        } else {
            dialogGroup.addAction(Actions.sequence(
                    Actions.fadeIn(0.2f),
                    Actions.delay(MathUtils.random(2, 3)), Actions.fadeOut(0.2f),
                    Actions.run(hideDialog)
            ));
        }
    }

    public void showTimer() {
        timerAnimator.show();
    }

    public void hideTimer() {
        timerAnimator.hide();
    }

    public void startTimer() {
        timerAnimator.start();
    }

    public void stopTimer() {
        timerAnimator.stop();
    }

    public Animator getTimerAnimator() {
        return timerAnimator;
    }

    /**
     * Also tags the timer animator with the same id.
     */
    public void setSeatId(int seatId) {
        this.seatId = seatId;

        timerAnimator.setActorId(seatId);
    }

    public void setTimerDuration(float duration) {
        this.timerDuration = duration;
    }

    public void setTimerCallback(Animator.AnimatorCallback animatorCallback) {
        timerAnimator.setAnimatorListener(animatorCallback);
    }

    public void setAvatar(Drawable drawable) {
        avatarImage.setDrawable(drawable);
    }

    @Override
    public void setName(String name) {
        nameLabel.setText(name);
    }

    public void setBalance(String balance) {
        balanceLabel.setText(balance);
    }

    /**
     * Shows points alone or over the stop target: (40, 100) gives "40/100", while a stop of 0 or
     * less gives just "40".
     */
    public void setPoints(int points, int stop) {
        String pointsText = "" + points;
        if (stop > 0) pointsText += "/" + stop;

        pointsCount.setText(pointsText);
    }

    public static final class Builder {
        BaseScene scene;
        BaseScene parentScene;
        Group parentGroup;
        float x, y, w, h;

        /**
         * -1 marks a value as unset. A negative seatId is never applied, and a negative duration
         * selects the constructor with the default 10 seconds.
         */
        int seatId = -1;
        float timerDuration = -1f;
        Animator.AnimatorCallback callback;

        SeatActor actor;

        public Builder with(BaseScene scene) {
            this.scene = scene;

            return this;
        }

        public Builder into(BaseScene parentScene) {
            this.parentScene = parentScene;

            return this;
        }

        public Builder into(Group parentGroup) {
            this.parentGroup = parentGroup;

            return this;
        }

        public Builder bounds(float x, float y, float w, float h) {
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;

            return this;
        }

        public Builder seatId(int seatId) {
            this.seatId = seatId;

            return this;
        }

        public Builder duration(float duration) {
            this.timerDuration = duration;

            return this;
        }

        public Builder callback(Animator.AnimatorCallback callback) {
            this.callback = callback;

            return this;
        }

        /**
         * The actor is created with its timer duration, then sized and attached, and only then
         * given its id and callback. A scene parent wins over a group parent.
         */
        public SeatActor build() {
            if (timerDuration >= 0) actor = new SeatActor(scene, timerDuration);
            else actor = new SeatActor(scene);

            actor.setBounds(x, y, w, h);

            if (parentScene != null) {
                parentScene.addActor(actor);
            } else if (parentGroup != null) {
                parentGroup.addActor(actor);
            }

            if (seatId >= 0) actor.setSeatId(seatId);

            if (callback != null) actor.setTimerCallback(callback);

            return actor;
        }
    }

    /**
     * One reusable Runnable ends every showDialog sequence, so each message does not allocate a
     * new one.
     */
    private final Runnable hideDialog = new Runnable() {
        @Override
        public void run() {
            hideDialog();
        }
    };
}
