/*
 * Builds a scene with a background image and a ScorePanel covering the whole world, plus a small
 * button whose click calls openForFinish on that panel. The other lifecycle overrides only
 * delegate to BaseScene.
 */
package com.zalsabex.ginrummy.scene.test;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.zalsabex.ginrummy.base.BaseGame;
import com.zalsabex.ginrummy.base.BaseScene;
import com.zalsabex.ginrummy.scene.play.actor.ScorePanel;
import com.zalsabex.support.gdx.util.ClickCallback;
import com.zalsabex.support.gdx.widget.ImageButton;

public class TestScene extends BaseScene
{
    ImageButton addBtn1, addBtn2, addBtn3;

    public TestScene(BaseGame game)
    {
        super(game);
    }

    @Override
    public void create()
    {
        super.create();

        // The background and widgets are set up after super.create(), and test() runs last, so the
        // widgets are built once the base scene setup has finished.
        setBackgroundImage(new Texture("image/bg/11.jpg"));

        test();
    }

    @Override
    public void show()
    {
        super.show();
    }

    @Override
    public void hide()
    {
        super.hide();
    }

    @Override
    public void pause()
    {
        super.pause();
    }

    @Override
    public void dispose()
    {
        super.dispose();
    }

    void test()
    {
        TextureAtlas atlasHome = asset.getAtlas("atlas/home.atlas");
        TextureAtlas atlasCommon = asset.getAtlas("atlas/common.atlas");
        TextureAtlas atlasAvatars = asset.getAtlas("atlas/avatars_user.atlas");
        TextureAtlas atlasCards = asset.getAtlas("atlas/cards.atlas");
        TextureAtlas atlasTable = asset.getAtlas("atlas/table.atlas");

        // The panel spans the full world from (0, 0) to (worldWidth, worldHeight). It is final so
        // the anonymous click callback below can capture it.
        final ScorePanel scorePanel = new ScorePanel.Builder().with(this).into(this).bounds(0, 0, worldWidth, worldHeight).build();

        // The 30x30 button sits 5 units in from the left edge, with its bottom at worldHeight -
        // 35, so its top lands at worldHeight - 5. Its id "close" reaches onButtonClick but is not
        // used there; any click calls openForFinish.
        final ImageButton closeBtn = new ImageButton.Builder().with(this).into(this).buttonId("close")
                .bounds(5, worldHeight - 35, 30, 30).imageEnabled(atlasCommon.findRegion("cancel_btn")).click(new ClickCallback()
                {
                    @Override
                    public void onButtonClick(String buttonId)
                    {
                        scorePanel.openForFinish();
                    }
                });
    }
}
