/*
 * Callback contract for round and game completion; the game-end callback receives the final
 * GameData.
 */
package com.zalsabex.ginrummy.scene.play.listener;

import com.zalsabex.ginrummy.model.GameData;

public interface GameListener {

    void onEndRound();

    void onEndGame(GameData gd);

}
