/*
 * Builds a help popup: a 460 by 250 panel that moves from a start position at the top edge of the
 * world to the centre. The panel holds a gold title, a close button, and left and right arrow
 * buttons. The arrows page through eight help images held in a ScrollPage. Every button reports
 * its id to onButtonClick, which either calls navigate() or moves the ScrollPage one page.
 */
package com.zalsabex.ginrummy.scene.home.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.zalsabex.ginrummy.base.BaseScene;
import com.zalsabex.ginrummy.widget.FloatingPopup;
import com.zalsabex.support.gdx.builder.ImageBuilder;
import com.zalsabex.support.gdx.builder.LabelBuilder;
import com.zalsabex.support.gdx.util.ClickCallback;
import com.zalsabex.support.gdx.util.Colors;
import com.zalsabex.support.gdx.widget.ImageButton;
import com.zalsabex.support.gdx.widget.ScrollPage;

import java.util.ArrayList;
import java.util.List;

/**
 * The panel's children are placed in floatingPanel's own coordinates, which run from 0,0 to
 * 460,250.
 */
public class HelpPanel extends FloatingPopup
    implements ClickCallback {
    List<Actor> pageActors;
    ScrollPage scrollPage;

    ImageButton closeBtn, leftBtn, rightBtn;
    Label titleLabel;

    I18NBundle bundle;

    public HelpPanel(BaseScene scene) {
        super(scene);
        init();
    }

    public void init() {
        bundle = asset.getBundle("strings");

        TextureAtlas commonAtlas = asset.getAtlas("atlas/common.atlas");
        asset.getAtlas("atlas/widgets.atlas");
        asset.getAtlas("atlas/table.atlas");

        Vector2 dimension = new Vector2(460, 250);
        floatingPanel.setBounds(0, 0, dimension.x, dimension.y);
        // The start and end x are the same, so the panel moves straight down. For example, with a
        // world 800 wide and 480 high, x is (800 - 460) / 2 = 170, and y goes from 480 to (480 -
        // 250) / 2 = 115.
        floatingPanel.setStartPosition((worldWidth - dimension.x) / 2, worldHeight);
        floatingPanel.setEndPosition((worldWidth - dimension.x) / 2, (worldHeight - dimension.y) / 2);
        new ImageBuilder().with(scene).into(floatingPanel)
            .bounds(0, 0, dimension.x, dimension.y)
            .image(asset.getTexture("popup_bg.png")); // popup background

        // The button is 30 square at x = 460 - 36 = 424, so its right edge sits 6 units inside the
        // panel.
        closeBtn = new ImageButton.Builder().with(scene).into(floatingPanel)
                .buttonId("close")
                .bounds(dimension.x - 36, dimension.y - 36, 30, 30)
                .imageEnabled(commonAtlas.findRegion("cancel_btn"))
                .click(this);

        titleLabel = new LabelBuilder().with(scene).into(floatingPanel)
                .bounds(0, dimension.y - 36, dimension.x, 30)
                .color(Colors.COLOR_GOLD)
                .alignment(Align.center)
                .text(bundle.get("Help"), 16);

        // The arrow is centred vertically at y = (250 - 56) / 2 = 97. Its right edge at 30 is
        // where the ScrollPage begins.
        leftBtn = new ImageButton.Builder().with(scene).into(floatingPanel)
                .buttonId("left")
                .bounds(4, (dimension.y - 56) / 2, 26, 56)
                .imageEnabled(commonAtlas.findRegion("left_arrow"))
                .click(this);

        // The button sits at x = 430, which mirrors the left arrow's 4-unit margin and starts
        // exactly where the 400-wide ScrollPage ends.
        rightBtn = new ImageButton.Builder().with(scene).into(floatingPanel)
                .buttonId("right")
                .bounds(dimension.x - 30, (dimension.y - 56) / 2, 26, 56)
                .imageEnabled(commonAtlas.findRegion("right_arrow"))
                .click(this);

        initPages();
    }

    private void initPages() {
        pageActors = new ArrayList <> ();
        // The loop loads the textures help_page_1.png through help_page_8.png in order. That list
        // order is the order in which the pages are shown.
        for (int i = 1; i <= 8; i++) {
            Image image = new ImageBuilder()
                .bounds(0, 0, 400, 200)
                .image(asset.getTexture("help/help_page_" + i + ".png"));
            pageActors.add (image);
        }

        scrollPage = new ScrollPage(scene);
        // At x 30 with width 400, the page area fills the gap between the two arrows. At y 10 with
        // height 200, it ends at 210, below the title row that starts at 214.
        scrollPage.setBounds(30, 10, 400, 200);
        scrollPage.addPages(pageActors);
        floatingPanel.addActor(scrollPage);
    }

    @Override
    public void onButtonClick(String buttonId) {
        // Any id other than the three listed falls through the switch and does nothing.
        switch (buttonId) {
        case "close":
            navigate();
            break;
        case "left":
            scrollPage.changePrevPage();
            break;
        case "right":
            scrollPage.changeNextPage();
            break;
        }
    }

    /**
     * Static builder class.
     */
    public static final class Builder {
        /**
         * with() must be called first because it creates the panel. Calling into() or bounds()
         * before it dereferences a null ui and throws a NullPointerException.
         */
        HelpPanel ui;

        public Builder with(BaseScene scene) {
            ui = new HelpPanel(scene);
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

        public Builder bounds(float x, float y, float width, float height) {
            ui.setBounds(x, y, width, height);
            return this;
        }

        public HelpPanel build() {
            return ui;
        }
    }
}
