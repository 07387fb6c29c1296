/*
 * Game root that runs the parent setup, then builds one shared GameDatabase and a GameSounds bound
 * to that database and the inherited asset field, which scenes later copy.
 */
package com.zalsabex.ginrummy.base;

import com.zalsabex.ginrummy.game.GameDatabase;
import com.zalsabex.ginrummy.game.GameSounds;
import com.zalsabex.support.gdx.base.GdxGame;

public class BaseGame extends GdxGame {

    public GameDatabase database;
    public GameSounds sound;

    @Override
    public void create() {
        super.create();
        database = new GameDatabase();
        sound = new GameSounds(database, asset);
    }

    @Override
    public void dispose() {
        super.dispose();
    }
}
