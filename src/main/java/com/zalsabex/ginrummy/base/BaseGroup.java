/*
 * Base group that copies its scene's database and sound references when constructed, so every
 * group shares the game's single instances; dispose runs the parent cleanup and then drops all
 * three references.
 */
package com.zalsabex.ginrummy.base;

import com.zalsabex.ginrummy.game.GameDatabase;
import com.zalsabex.ginrummy.game.GameSounds;
import com.zalsabex.support.gdx.base.GdxGroup;

public class BaseGroup extends GdxGroup {

    public BaseScene scene;
    public GameDatabase database;
    public GameSounds sound;

    public BaseGroup(BaseScene scene) {
        super(scene);
        this.scene = scene;
        this.database = this.scene.database;
        this.sound = this.scene.sound;
    }

    @Override
    public void dispose() {
        super.dispose();
        this.database = null;
        this.sound = null;
        this.scene = null;
    }
}
