/*
 * A FloatingGroup that keeps the scene and the scene's database and sound objects for subclasses
 * to use, and clears all three on dispose after the parent's cleanup has run.
 */
package com.zalsabex.ginrummy.widget;

import com.zalsabex.ginrummy.base.BaseScene;
import com.zalsabex.ginrummy.game.GameDatabase;
import com.zalsabex.ginrummy.game.GameSounds;
import com.zalsabex.support.gdx.widget.FloatingGroup;

public class FloatingPanel extends FloatingGroup {
    public BaseScene scene;
    public GameDatabase database;
    public GameSounds sound;

    public FloatingPanel(BaseScene scene) {
        super(scene);

        this.scene = scene;
        this.database = scene.database;
        this.sound = scene.sound;
    }

    @Override
    public void dispose(){
        super.dispose();

        database = null;
        sound = null;
        scene = null;
    }
}
