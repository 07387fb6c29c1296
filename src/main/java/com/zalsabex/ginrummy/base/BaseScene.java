/*
 * Base scene that caches the game's database and sound when constructed; BaseGame fills both in
 * create(), so a scene built before that would hold null.
 */
package com.zalsabex.ginrummy.base;

import com.zalsabex.ginrummy.game.GameDatabase;
import com.zalsabex.ginrummy.game.GameSounds;
import com.zalsabex.support.gdx.base.GdxScene;

public class BaseScene extends GdxScene {

    public BaseGame game;
    public GameDatabase database;
    public GameSounds sound;

    public BaseScene(BaseGame game) {
        super(game);
        this.game = game;
        database = this.game.database;
        sound = this.game.sound;
    }

    public BaseGame getGame() {
        return game;
    }
}
