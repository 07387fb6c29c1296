/*
 * Popup for choosing a table: it fills a two-row horizontal scroller with TablesItem tiles from
 * GameDynamics.getTables for the user's current level. The constructor casts the scene to
 * HomeScene, so the panel can only be built in that scene. The list is read once in init, so it
 * does not change if the user's level changes later. Each tile calls back into onTableItemClick,
 * which checks the user's balance against the table's minimum bet before the scene's betSetPanel
 * is opened.
 */
package com.zalsabex.ginrummy.scene.home.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.I18NBundle;
import com.zalsabex.ginrummy.base.BaseScene;
import com.zalsabex.ginrummy.game.GameDynamics;
import com.zalsabex.ginrummy.model.TableData;
import com.zalsabex.ginrummy.scene.home.HomeScene;
import com.zalsabex.ginrummy.widget.FloatingPanel;
import com.zalsabex.support.gdx.builder.ImageBuilder;
import com.zalsabex.support.gdx.util.ClickCallback;
import com.zalsabex.support.gdx.util.PanelCallback;
import com.zalsabex.support.gdx.widget.HorizontalScroller;
import com.zalsabex.support.gdx.widget.ImageButton;

import java.util.ArrayList;
import java.util.List;

public class TablesPanel extends FloatingPanel implements ClickCallback, TablesItem.TableItemCallback {

    Image bgImage;
    ImageButton closeBtn;
    HorizontalScroller scroller;
    List<Actor> tableItemActors;

    I18NBundle bundle;
    HomeScene homeScene;

    public TablesPanel(BaseScene scene) {
        super(scene);
        this.homeScene = ((HomeScene) scene);
        init();
    }

    public void init() {
        bundle = asset.getBundle("strings");
        TextureAtlas atlas = asset.getAtlas("atlas/common.atlas");

        new ImageBuilder().into(this)
                .bounds(0, 0, worldWidth, worldHeight)
                .image(asset.getTexture("popup_black_bg.png"));

        // Places the 210-high scroller 218 below the top, and 12 higher on screens wider than
        // 16:9; for example a world height of 320 gives 102, or 114 on a wider screen.
        float scrollY = (worldHeight - 218);
        if (aspectRatio > 16f/9f)
            scrollY += 12;

        // The 470-wide scroller is centered with (worldWidth - 470) * 0.5 and holds items in two
        // rows.
        scroller = new HorizontalScroller.Builder().with(scene).into(this).rows(2)
                .bounds((worldWidth - 470) * 0.5f, scrollY, 470, 210)
                .shadowLeft(asset.getTexture("scroll_shadow_left.png"))
                .buttonRight(atlas.findRegion("right_arrow"))
                .buttonSize(33, 70)
                .scrollSize(400, 208)
                .spacePad(6,3)
                .scrollAmount(150)
                .build();

        closeBtn = new ImageButton.Builder().with(scene).into(this)
                .buttonId("close")
                .bounds(worldWidth - 38, worldHeight - 38,32, 32)
                .imageEnabled(atlas.findRegion("cancel_btn"))
                .click(this);

        tableItemActors = new ArrayList<>();
        setTableItemsWithData(GameDynamics.getTables(database.user.level));
    }

    /**
     * Clears the list first so a second call does not add to the old tiles. Every tile is 110 by
     * 98 and built through click, so all tiles are clickable with this panel as their callback.
     */
    private void setTableItemsWithData(List<TableData> tables) {
        tableItemActors.clear();
        for (TableData table : tables) {
            TablesItem tablesItem = new TablesItem.Builder().with(scene)
                    .data(table)
                    .bounds(0,0, 110, 98)
                    .click(this);
            tableItemActors.add(tablesItem);
        }
        scroller.setItems(tableItemActors);
    }

    /**
     * Only the "close" id is handled; any other id does nothing.
     */
    @Override
    public void onButtonClick(String buttonId) {
        switch (buttonId) {
            case "close":
                navigate();
                break;
        }
    }

    @Override
    public void onTableItemClick(TableData tableData) {
        if (scene.database.user.balance < tableData.minBet)
            return;

        homeScene.betSetPanel.openWithTableData(tableData);
    }

    /**
     * with must be called first; callback and build both end the chain by returning the panel.
     */
    public static final class Builder {
        TablesPanel ui;

        public Builder with(BaseScene scene) {
            ui = new TablesPanel(scene);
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
        public TablesPanel callback(PanelCallback callback) {
            ui.setPanelCallback(callback);
            return ui;
        }
        public TablesPanel build() {
            return ui;
        }
    }
}
