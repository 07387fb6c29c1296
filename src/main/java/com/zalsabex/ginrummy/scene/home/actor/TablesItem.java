/*
 * Creates a clickable tile for one table that shows either its bet range or a locked overlay with
 * the required level. Construction loads only the strings and atlases. The tile's children are
 * built by initWithTableData, which reads the current size and tableData and so must come after
 * both have been set, as the Builder does. Clicks on locked tiles are dropped; unlocked ones are
 * passed to a TableItemCallback with the tile's TableData.
 */
package com.zalsabex.ginrummy.scene.home.actor;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.zalsabex.ginrummy.base.BaseScene;
import com.zalsabex.ginrummy.model.TableData;
import com.zalsabex.ginrummy.widget.ClickableGroup;
import com.zalsabex.support.common.StringUtil;
import com.zalsabex.support.gdx.builder.ImageBuilder;
import com.zalsabex.support.gdx.builder.LabelBuilder;

public class TablesItem extends ClickableGroup {
    Image bgImage, labelBgImage, lockImage;
    Label minLabel, maxLabel, lockLabel;
    TableData tableData;

    TextureAtlas commonAtlas, levelsAtlas;
    TableItemCallback tableItemCallback;
    I18NBundle bundle;

    public TablesItem(BaseScene scene) {
        super(scene);
        // Transform is kept on here, so scale or rotation applied to the tile reaches its
        // children.
        setTransform(true);
        init();
    }

    /**
     * Only caches the resources; no actors exist until initWithTableData runs.
     */
    public void init() {
        bundle = asset.getBundle("strings");
        commonAtlas = asset.getAtlas("atlas/common.atlas");
        levelsAtlas = asset.getAtlas("atlas/levels.atlas");
    }

    public TableData getTableData() {
        return tableData;
    }

    public void setTableData(TableData tableData) {
        this.tableData = tableData;
    }

    /**
     * Calling clear first removes any earlier children, so the tile can be rebuilt after new data
     * or a new size. The background comes from the "level" region at index tableData.level, so
     * each level has its own picture.
     */
    public void initWithTableData() {
        clear();
        bgImage = new ImageBuilder().with(scene).into(this)
                .bounds(0, 0, getWidth(), getHeight())
                .image(levelsAtlas.findRegion("level", tableData.level));

        if (tableData.unlocked) {
            initUnlocked();
        } else {
            initLocked();
        }
    }

    /**
     * Lays a 33-high dark strip along the bottom edge, 3 units in, holding two rows: Min at y 21
     * and Max at y 6.
     */
    private void initUnlocked() {
        labelBgImage = new ImageBuilder().with(scene).into(this)
                .bounds(3, 3, getWidth() - 6, 33)
                .image(commonAtlas.findRegion("black_bg_small"));

        String minStr = "Min: " + StringUtil.reducedDecimal(tableData.minBet) + " " + bundle.get("golds");
        minLabel = new LabelBuilder().with(scene).into(this)
                .bounds(10, 21, 100, 15)
                .color(1f, 1f, 1f, 0.9f)
                .alignment(Align.center | Align.left)
                .text(minStr, 11);

        String maxStr = "Max: " + StringUtil.reducedDecimal(tableData.maxBet) + " " + bundle.get("golds");
        maxLabel = new LabelBuilder().with(scene).into(this)
                .bounds(10, 6, 100, 15)
                .color(1f, 1f, 1f, 0.9f)
                .alignment(Align.center | Align.left)
                .text(maxStr, 11);
    }

    /**
     * The lock image covers the tile, inset 1 unit on each side, and the label names the level
     * needed, for example "Level 5" when tableData.level is 5.
     */
    private void initLocked() {
        lockImage = new ImageBuilder().with(scene).into(this)
                .bounds(1, 1, getWidth() - 2, getHeight() - 2)
                .image(levelsAtlas.findRegion("level_lock"));

        String level = bundle.get("Level") + " " + tableData.level;
        lockLabel = new LabelBuilder().with(scene).into(this)
                .bounds(0, 10, getWidth(), 24)
                .color(1f, 1f, 1f, 0.8f)
                .alignment(Align.center)
                .text(level, 13);
    }

    public void setTableItemCallback(TableItemCallback tableItemCallback) {
        this.tableItemCallback = tableItemCallback;
    }

    @Override
    public void onClick() {
        if (!tableData.unlocked)
            return;

        if (tableItemCallback != null) {
            tableItemCallback.onTableItemClick(tableData);
        }
    }

    /**
     * with must come first, and data and bounds must come before click or build, because both of
     * those build the children from the data and size. Only click enables clicking; build returns
     * a tile that shows its content but is not made clickable here.
     */
    public static final class Builder {
        TablesItem ui;

        public TablesItem.Builder with(BaseScene scene) {
            ui = new TablesItem(scene);
            return this;
        }
        public TablesItem.Builder into(BaseScene scene) {
            scene.addActor(ui);
            return this;
        }
        public TablesItem.Builder into(Group group) {
            group.addActor(ui);
            return this;
        }
        public TablesItem.Builder bounds(float x, float y, float width, float height) {
            ui.setBounds(x, y, width, height);
            return this;
        }
        public TablesItem.Builder data(TableData tableData) {
            ui.setTableData(tableData);
            return this;
        }
        public TablesItem click(TableItemCallback callback) {
            ui.setTableItemCallback(callback);
            ui.initWithTableData();
            ui.setClickable(true);
            return ui;
        }
        public TablesItem build() {
            ui.initWithTableData();
            return ui;
        }
    }

    public interface TableItemCallback {
        void onTableItemClick(TableData tableData);
    }

}
