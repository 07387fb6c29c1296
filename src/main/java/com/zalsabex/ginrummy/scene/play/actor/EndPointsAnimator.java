/*
 * Builds its labels once, and then animatePoints fills in their texts and positions and returns
 * the time at which the chosen sequence ends. The user's endAnimationDisabled setting picks either
 * the full breakdown or a three-step fast path. Each step is a Runnable that runs after a delay
 * and reads bonus, undercut, gin, toPos and animTime when it fires, not when it is queued. Full
 * steps wait on fullSteps and fast steps wait on the stage, so skip() can drop only the full ones
 * before it replays the fast path. animateTie is a separate path that shows only tieTitle and then
 * hides everything.
 */
package com.zalsabex.ginrummy.scene.play.actor;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.zalsabex.ginrummy.base.BaseScene;
import com.zalsabex.support.gdx.util.Colors;
import com.zalsabex.support.gdx.widget.LabelWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the end-of-hand score breakdown as timed label animations: deadwood values merge into a
 * difference, an optional bonus joins it, and the total flies to a target position. Steps are
 * queued as delayed actions, and each one lasts animTime seconds.
 */
public class EndPointsAnimator {

    public LabelWrapper bonusPts;
    public LabelWrapper diffPts;
    public LabelWrapper totalPts;
    public LabelWrapper tieTitle;
    public LabelWrapper undercutTitle;
    /**
     * animatePoints places index 0 at pos1 and index 1 at pos2, and the steps address the labels
     * by these indices.
     */
    public List<LabelWrapper> deadwoodPts;
    /**
     * Length in seconds of each step; most fades take animTime minus 0.3 or 0.5, so with 2 they
     * end at 1.7 or 1.5 s, before the 2 s elastic scale.
     */
    private float animTime = 2.0f;

    /**
     * Kept so that skip(), which takes no arguments, can rebuild the fast sequence with the last
     * bonus.
     */
    public int bonus;
    BaseScene scene;
    public Vector2 toPos;
    public boolean undercut;
    public boolean gin;
    /**
     * True from the end of animatePoints until animRun5 runs; while it is false, skip() returns at
     * once.
     */
    public boolean isSkipable;
    /** Holds the delayed steps of the full sequence, so that skip() can drop those not yet run. */
    private final Actor fullSteps = new Actor();

    public EndPointsAnimator(BaseScene scene)
    {
        this.scene     = scene;

        init();
    }

    private void init()
    {
        deadwoodPts = new ArrayList<LabelWrapper>();

        // Placeholder text "+0" is replaced by animatePoints before the label is ever shown.
        deadwoodPts.add(new LabelWrapper.Builder()
            .with(scene)
            .into(scene)
            .bounds(0, 0, 80, 30)
            .origin(Align.center)
            .alignment(Align.center)
            .color(Colors.COLOR_GOLD)
            .text("+0", 22));

        deadwoodPts.add(new LabelWrapper.Builder()
            .with(scene)
            .into(scene)
            .bounds(0, 0, 80, 30)
            .origin(Align.center)
            .alignment(Align.center)
            .color(Colors.COLOR_GOLD)
            .text("+0", 18));

        diffPts = new LabelWrapper.Builder()
            .with(scene)
            .into(scene)
            .bounds(0, 0, 80, 30)
            .origin(Align.center)
            .alignment(Align.center)
            .color(Colors.COLOR_GOLD)
            .text("+D", 22);

        bonusPts = new LabelWrapper.Builder()
            .with(scene)
            .into(scene)
            .bounds(0, 0, 80, 30)
            .origin(Align.center)
            .alignment(Align.center)
            .color(Colors.COLOR_GOLD)
            .text("+B", 22);

        totalPts = new LabelWrapper.Builder()
            .with(scene)
            .into(scene)
            .bounds(0, 0, 80, 30)
            .origin(Align.center)
            .alignment(Align.center)
            .color(Colors.COLOR_LIGHT_GREEN)
            .text("T", 22);

        undercutTitle = new LabelWrapper.Builder()
            .with(scene)
            .into(scene)
            .bounds(0, 0, 100, 30)
            .origin(Align.center)
            .alignment(Align.center)
            .color(Colors.COLOR_CREAM)
            .text("UNDERCUT", 18);

        tieTitle = new LabelWrapper.Builder()
            .with(scene)
            .into(scene)
            .bounds(0, 0, 100, 30)
            .origin(Align.center)
            .alignment(Align.center)
            .color(Colors.COLOR_CREAM)
            .text("TIE!", 22);

        // tieTitle is hidden on its own because setAllVisible leaves it out.
        tieTitle.setVisible(false);
        setAllVisible(false);
        // A bare Actor draws nothing; adding it to the scene lets the stage act it, so its queued
        // delays count down.
        scene.addActor(fullSteps);
    }

    private void setAllVisible(boolean vis) {
        for (LabelWrapper label :deadwoodPts) {
            label.setVisible(vis);
        }
        diffPts.setVisible(vis);
        bonusPts.setVisible(vis);
        totalPts.setVisible(vis);
        undercutTitle.setVisible(vis);
    }

    private void setAllAlpha(float alpha) {
        for (LabelWrapper label :deadwoodPts) {
            label.setAlpha(alpha);
        }
        diffPts.setAlpha(alpha);
        bonusPts.setAlpha(alpha);
        totalPts.setAlpha(alpha);
        undercutTitle.setAlpha(alpha);
    }

    /**
     * undercutTitle and tieTitle are left out, so they are never shrunk to 0.1 and only fade.
     */
    private void setAllScale(float scale) {
        for (LabelWrapper label :deadwoodPts) {
            label.setScale(scale);
        }
        diffPts.setScale(scale);
        bonusPts.setScale(scale);
        totalPts.setScale(scale);
    }

    public float animateTie(Vector2 middle) {
        // It starts 50 left of middle because animRunTie slides it 50 to the right, ending at
        // middle.x.
        tieTitle.setPosition(middle.x - 50, middle.y);
        tieTitle.setVisible(true);
        tieTitle.setScale(0.5f);
        tieTitle.setAlpha(0.0f);

        scene.getStage().addAction(Actions.delay(0.6f, Actions.run(animRunTie)));
        // With animTime 2 this is 3.8 s: the 2 s animation that starts at 0.6 ends at 2.6, and the
        // title then stays 1.2 s more before it is hidden.
        float endTime = animTime + 1.2f + 0.6f;

        // Queued on the stage, not on fullSteps, so skip() does not cancel this hide step.
        scene.getStage().addAction(Actions.delay( endTime, Actions.run(animRun7)));

        return endTime;
    }

    /**
     * The numbers are only formatted as text and no sum is checked, so diff and total show exactly
     * as passed.
     */
    public float animatePoints(int deadwood1, int deadwood2, int diff, int bonus,
                              int total, Vector2 pos1, Vector2 pos2, Vector2 toPos, boolean undercut, boolean gin) {

        this.bonus = bonus;

        deadwoodPts.get(0).setText(String.valueOf(deadwood1) + " pts");
        deadwoodPts.get(1).setText(String.valueOf(deadwood2) + " pts");

        diffPts.setText(String.valueOf(diff) +" pts");
        bonusPts.setText("+"+String.valueOf(bonus) + " pts");
        totalPts.setText("+"+String.valueOf(total) + " pts");
        // If gin and undercut are both true, the later UNDERCUT text wins; if neither is true, the
        // text is left as it was, but no step fades the title in.
        if (gin) {
            undercutTitle.setText("GiN");
        }
        if (undercut) {
            undercutTitle.setText("UNDERCUT");
        }

        setAllScale(0.1f);

        deadwoodPts.get(0).setPosition(pos1.x, pos1.y);
        deadwoodPts.get(1).setPosition(pos2.x, pos2.y);

        // Centres diffPts across scene.worldWidth and sets it halfway between the two deadwood
        // rows plus 4; for example, pos1.y 100 and pos2.y 300 give y 204.
        diffPts.setPosition((scene.worldWidth - diffPts.getWidth())/2.0f,
            pos1.y + (pos2.y - pos1.y) / 2.0f + 4);
        // It starts at x 400, and animRun4 slides it to 10 px right of diffPts.
        bonusPts.setPosition(400, diffPts.getY());
        // totalPts starts where diffPts is, so in animRun5 diffPts stays in place while bonusPts
        // moves onto it.
        totalPts.setPosition(diffPts.getX(), diffPts.getY());
        undercutTitle.setPosition(diffPts.getX() - 130f, diffPts.getY());

        this.toPos = toPos;
        this.undercut = undercut;
        this.gin = gin;

        tieTitle.setVisible(false);
        // Visible but at alpha 0, so each label appears only when a step fades it in.
        setAllVisible(true);
        setAllAlpha(0.0f);

        float endTime = 0;

        // The fast path animates only the total and the title, not the deadwood, diff and bonus
        // breakdown.
        if(scene.database.user.endAnimationDisabled) {
            endTime = addAnimationsFast(bonus);
        } else {
            endTime = addAnimationsAll(bonus);
        }

        isSkipable = true;

        return endTime;
    }

    /**
     * The steps wait on fullSteps rather than the stage, so skip() can cancel them. With animTime
     * 2 the steps run at 0, 2, 2, 4, 6, 8, 10 and the method returns 10. When bonus is 0, the
     * bonus step shares the diff step's start and no extra slot is added, so the sequence ends
     * at 8.
     */
    private float addAnimationsAll(int bonus) {
        fullSteps.addAction(Actions.delay(0, Actions.run(animRun1)));
        float t = 0 + animTime;
        fullSteps.addAction(Actions.delay(t, Actions.run(animRun2)));
        fullSteps.addAction(Actions.delay(t, Actions.run(animRun3)));
        if (bonus == 0) {
            bonusPts.setVisible(false);
        } else {
            t = t + animTime;
        }
        fullSteps.addAction(Actions.delay(t, Actions.run(animRun4)));
        t = t + animTime;
        fullSteps.addAction(Actions.delay(t, Actions.run(animRun5)));
        t = t + animTime;
        fullSteps.addAction(Actions.delay(t, Actions.run(animRun6)));
        t = t + animTime;
        fullSteps.addAction(Actions.delay(t, Actions.run(animRun7)));
        return t;
    }

    /**
     * These wait on the stage, so skip() cannot cancel them; with animTime 2 they run at 0, 2 and
     * 4, and 4 is returned.
     */
    private float addAnimationsFast(int bonus) {
        bonusPts.setVisible(bonus == 0?false:true);
        scene.getStage().addAction(Actions.delay(0, Actions.run(animRunSkip1)));
        float t = 0 + animTime;
        scene.getStage().addAction(Actions.delay(t, Actions.run(animRunSkip2)));
        t = t + animTime;
        scene.getStage().addAction(Actions.delay(t, Actions.run(animRunSkip3)));
        return t;
    }

    /**
     * Fades the title in over animTime - 0.5, scales it elastically to 1.1 and slides it 50 right
     * from the x it has when the step runs.
     */
    final Runnable animRunTie = new Runnable() {

        @Override
        public void run() {
            tieTitle.addAction(Actions.parallel(
                Actions.fadeIn(animTime - 0.5f),
                Actions.scaleTo(1.1f, 1.1f, animTime, Interpolation.elastic) ,
                Actions.moveTo(tieTitle.getX() + 50, tieTitle.getY(), animTime - 0.4f)
            ));
        }
    };

    /**
     * Both deadwood labels fade in over 1.5 s and spring from 0.1 to full size over 2 s when
     * animTime is 2.
     */
    final Runnable animRun1 = new Runnable() {

        @Override
        public void run() {
            deadwoodPts.get(0).addAction(Actions.parallel(
                Actions.fadeIn(animTime - 0.5f),
                Actions.scaleTo(1.0f, 1.0f, animTime, Interpolation.elastic)
            ));
            deadwoodPts.get(1).addAction(Actions.parallel(
                Actions.fadeIn(animTime - 0.5f),
                Actions.scaleTo(1.0f, 1.0f, animTime, Interpolation.elastic)
            ));
        }
    };

    /**
     * Runs together with animRun3: the deadwood labels fly onto diffPts' position and fade while
     * diffPts fades in there, so the two values appear to merge into the difference.
     */
    final Runnable animRun2 = new Runnable() {

        @Override
        public void run() {
            deadwoodPts.get(0).addAction(Actions.parallel(
                Actions.moveTo(diffPts.getX(), diffPts.getY(), animTime),
                Actions.fadeOut(animTime - 0.5f),
                Actions.scaleTo(1.0f, 1.0f, animTime, Interpolation.elastic)
            ));
            deadwoodPts.get(1).addAction(Actions.parallel(
                Actions.moveTo(diffPts.getX(), diffPts.getY(), animTime),
                Actions.fadeOut(animTime - 0.5f),
                Actions.scaleTo(1.0f, 1.0f, animTime, Interpolation.elastic)
            ));
        }
    };

    final Runnable animRun3 = new Runnable() {

        @Override
        public void run() {
            diffPts.addAction(Actions.parallel(
                Actions.fadeIn(animTime - 0.5f),
                Actions.scaleTo(1.0f, 1.0f, animTime, Interpolation.elastic)
            ));
            // undercutTitle is faded in only for an undercut or gin hand; otherwise it stays at
            // alpha 0.
            if (undercut || gin) {
                undercutTitle.addAction(Actions.parallel(
                    Actions.fadeIn(animTime - 0.5f)
                ));
            }
        }

    };

    final Runnable animRun4 = new Runnable() {

        @Override
        public void run() {
            // It keeps its row and moves from x 400 to 10 px past diffPts' right edge; when bonus
            // is 0 the step still runs, but the label is hidden.
            bonusPts.addAction(Actions.parallel(
                Actions.moveTo(
                    diffPts.getX() + diffPts.getWidth() + 10,
                    bonusPts.getY(), animTime),
                Actions.fadeIn(animTime - 0.5f),
                Actions.scaleTo(1.0f, 1.0f, animTime, Interpolation.elastic)
            ));
        }

    };

    final Runnable animRun5 = new Runnable() {

        @Override
        public void run() {
            // Cleared as the total starts to appear, so from here on skip() does nothing.
            isSkipable = false;
            diffPts.addAction(Actions.parallel(
                Actions.moveTo(
                    totalPts.getX(), totalPts.getY(), animTime),
                Actions.fadeOut(animTime - 0.3f)
            ));
            bonusPts.addAction(Actions.parallel(
                Actions.moveTo(
                    totalPts.getX(), totalPts.getY(), animTime),
                Actions.fadeOut(animTime - 0.3f)
            ));

            if (undercut || gin) {
                undercutTitle.addAction(Actions.parallel(
                    Actions.fadeOut(animTime - 0.5f)
                ));
            }

            totalPts.addAction(Actions.parallel(
                Actions.fadeIn(animTime - 0.3f),
                Actions.scaleTo(1.1f, 1.1f, animTime, Interpolation.elastic) ));
        }

    };

    final Runnable animRun6 = new Runnable() {

        @Override
        public void run() {
            // Move and shrink end at animTime - 0.4 while the fade takes the full animTime, so
            // with 2 the label lands at 1.6 s with alpha still 0.2.
            totalPts.addAction(
                Actions.parallel(
                    Actions.moveTo(toPos.x, toPos.y, animTime - 0.4f),
                    Actions.fadeOut(animTime),
                    Actions.scaleTo(0.2f,0.2f, animTime - 0.4f)
                )
            );
        }

    };

    final Runnable animRun7 = new Runnable() {

        @Override
        public void run() {
            // End step shared by the points path and the tie path, and it hides tieTitle too, so a
            // later call starts with nothing shown.
            setAllVisible(false);
            tieTitle.setVisible(false);
        }

    };

    final Runnable animRunSkip1 = new Runnable() {

        @Override
        public void run() {
            if (undercut || gin) {
                undercutTitle.addAction(Actions.parallel(
                    Actions.fadeIn(animTime - 0.5f)
                ));
            }

            // Same title and total reveal as animRun5, without the deadwood, diff and bonus
            // labels.
            totalPts.addAction(Actions.parallel(
                Actions.fadeIn(animTime - 0.3f),
                Actions.scaleTo(1.1f, 1.1f, animTime, Interpolation.elastic) ));
        }

    };

    final Runnable animRunSkip2 = new Runnable() {

        @Override
        public void run() {
            if (undercut || gin) {
                undercutTitle.addAction(Actions.parallel(
                    Actions.fadeOut(animTime - 0.5f)
                ));
            }

            // Sends the total to toPos exactly as animRun6 does.
            totalPts.addAction(
                Actions.parallel(
                    Actions.moveTo(toPos.x, toPos.y, animTime - 0.4f),
                    Actions.fadeOut(animTime),
                    Actions.scaleTo(0.2f,0.2f, animTime - 0.4f)
                )
            );
        }

    };

    final Runnable animRunSkip3 = new Runnable() {

        @Override
        public void run() {
            setAllVisible(false);
            tieTitle.setVisible(false);
        }

    };

    /**
     * This clears the label actions and the full sequence's steps not yet run. undercutTitle and
     * totalPts are left visible at alpha 0 so the fast sequence can fade them in. undercutTitle
     * stays invisible in practice unless undercut or gin is set, because only then is it faded.
     */
    public void skip() {
        if (!isSkipable)
            return;

        // Drops full steps not yet fired; the clears below stop tweens already running, so no
        // label keeps moving from the abandoned sequence.
        fullSteps.clearActions();
        deadwoodPts.get(0).clearActions();
        deadwoodPts.get(1).clearActions();
        diffPts.clearActions();
        undercutTitle.clearActions();
        bonusPts.clearActions();
        totalPts.clearActions();

        setAllVisible(false);
        undercutTitle.setVisible(true);
        totalPts.setVisible(true);
        setAllAlpha(0.0f);

        addAnimationsFast(bonus);
    }

}
