/*
 * One line of the score table: a 300x24 group with a background image, a row number column and two
 * score columns, each label starting as a dash. ScorePanel fills rows through setRowNumber and
 * setScore. setAsTitle turns a row into a header by hiding the background and writing column
 * titles. The Builder only records its settings and creates the row in build.
 */
package com.zalsabex.ginrummy.scene.play.actor;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.zalsabex.ginrummy.base.BaseGroup;
import com.zalsabex.ginrummy.base.BaseScene;
import com.zalsabex.support.gdx.builder.ImageBuilder;
import com.zalsabex.support.gdx.builder.LabelBuilder;
import com.zalsabex.support.gdx.util.Colors;
import com.zalsabex.support.gdx.util.Dimension;

import java.util.ArrayList;
import java.util.List;

public class ScorePanelRow extends BaseGroup {

    /**
     * Default row size. ScorePanel also uses this width for its scroll pane and header layout.
     */
    public static final Dimension DIMENS = new Dimension(300, 24);

    public List<Label> scoreLabels;

    public Image scoreRowBg;

    public Label rowNumberLabel;

    public ScorePanelRow(BaseScene scene) {
        super(scene);

        init();
    }

    private void init() {
        scoreRowBg = new ImageBuilder().into(this).bounds(0, 0, DIMENS.width, DIMENS.height)
                .image(asset.getTexture("score_row.png"));

        rowNumberLabel = new LabelBuilder().with(scene).into(this).bounds(0, 0, 40, DIMENS.height)
                .alignment(Align.center)
                .text("-", 12);

        scoreLabels = new ArrayList<>();

        Label label;
        // Builds one score column per seat. x = 40 + i*135 gives 40 and 175, each 85 wide, leaving
        // a 50 unit gap between them.
        for (int i = 0; i < 2; i++) {
            label = new LabelBuilder().with(scene).into(this)
                    .bounds(40 + i * 135, 0, 85, DIMENS.height).alignment(Align.center)
                    .color(Colors.COLOR_LIGHT_GRAY)
                    .text("-", 13);

            scoreLabels.add(label);
        }
    }

    /**
     * Writes the number followed by a dot, so 3 becomes "3.".
     */
    public void setRowNumber(int roundNumber) {
        rowNumberLabel.setText(String.valueOf(roundNumber) + ".");
    }

    /**
     * playerId indexes the two score labels, so only 0 and 1 are valid; any other value throws
     * IndexOutOfBoundsException.
     */
    public void setScore(int playerId, int score) {
        scoreLabels.get(playerId).setText(String.valueOf(score));
    }

    /**
     * Reuses the row as a header by hiding the background and recolouring all three labels to the
     * header grey.
     */
    public void setAsTitle() {
        scoreRowBg.setVisible(false);

        rowNumberLabel.setColor(Colors.COLOR_LIGHT_GRAY);
        rowNumberLabel.setText("Round");

        scoreLabels.get(0).setColor(Colors.COLOR_LIGHT_GRAY);
        scoreLabels.get(0).setText("Score");

        scoreLabels.get(1).setColor(Colors.COLOR_LIGHT_GRAY);
        scoreLabels.get(1).setText("Score");
    }

    public static final class Builder {
        BaseScene scene;
        BaseScene parentScene;
        Group parentGroup;
        float x, y, w, h;

        ScorePanelRow actor;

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

        /**
         * The row is only created here, so with, into and bounds may be called in any order. A
         * scene parent wins over a group parent, and with neither the row is returned unattached.
         */
        public ScorePanelRow build() {
            actor = new ScorePanelRow(scene);

            actor.setBounds(x, y, w, h);

            if (parentScene != null) {
                parentScene.addActor(actor);
            } else if (parentGroup != null) {
                parentGroup.addActor(actor);
            }

            return actor;
        }
    }
}
