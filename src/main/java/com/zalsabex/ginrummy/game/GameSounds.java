/*
 * Plays short sound effects through the AssetModule by file name, with each effect method first
 * checking database.user.sounds so nothing plays while sounds are off. setSoundOff, setSoundOn and
 * setSoundOnWithMusic flip that shared flag, and several effects pick one of several numbered file
 * variants with a private Random. dispose drops both references, so later calls that touch the
 * database or the asset module throw NullPointerException.
 */
package com.zalsabex.ginrummy.game;

import com.zalsabex.support.gdx.module.AssetModule;

import java.util.Random;

public class GameSounds
{
	GameDatabase database;
	AssetModule assetModule;
	final Random random = new Random();

	public GameSounds(GameDatabase database, AssetModule assetModule)
	{
		this.database = database;
		this.assetModule = assetModule;
	}

	public void dispose()
	{
		this.database = null;
		assetModule = null;
	}

	public void setSoundOff()
	{
		database.user.sounds = false;
		pauseMusic();
	}

	public void setSoundOn()
	{
		// Unlike setSoundOnWithMusic, this only sets the flag and makes no playMusic call.
		database.user.sounds = true;
	}

	public void setSoundOnWithMusic()
	{
		database.user.sounds = true;
		playMusic();
	}

	public void playClick()
	{
		if (!database.user.sounds) return;
		assetModule.getSound("click.mp3").play();
	}

	public void playBonus()
	{
		if (!database.user.sounds) return;
		// Unlike the other effects, a missing bonus sound (a null lookup) or any exception from
		// lookup or playback is silently ignored.
		try {
			if (assetModule.getSound("bonus.mp3") != null) {
				assetModule.getSound("bonus.mp3").play();
			}
		} catch (Exception e) {
		}
	}

	public void playGold()
	{
		if (!database.user.sounds) return;
		assetModule.getSound("gold.mp3").play();
	}

	public void playGolds()
	{
		if (!database.user.sounds) return;
		assetModule.getSound("golds.mp3").play();
	}

	public void playNotification()
	{
		if (!database.user.sounds) return;
		assetModule.getSound("notification.mp3").play();
	}

	public void playButton()
	{
		if (!database.user.sounds) return;
		assetModule.getSound("button.mp3").play();
	}

	public void playMusic()
	{
	}

	public void pauseMusic()
	{
	}

	public void playApplause(boolean anyWinner)
	{
		if (!database.user.sounds) return;
		// Stop is only reached while sounds are enabled; with sounds off the method returns before
		// either branch.
		if (anyWinner) {
			assetModule.getSound("applause.mp3").play();
		} else
			assetModule.getSound("applause.mp3").stop();
	}

	public void playTilesFinish()
	{
		if (!database.user.sounds) return;
		assetModule.getSound("tiles_finish.mp3").play();
	}

	public void playFinishGame()
	{
		if (!database.user.sounds) return;
		assetModule.getSound("finish_game.mp3").play();
	}

	public void playDragging()
	{
		if (!database.user.sounds) return;
		assetModule.getSound("dragging.mp3").play();
	}

	public void playEating()
	{
		if (!database.user.sounds) return;
		// nextInt(2) yields 0 or 1, choosing eating_0.mp3 or eating_1.mp3.
		int random = this.random.nextInt(2);
		assetModule.getSound("eating_" + random + ".mp3").play();
	}

	public void playDrinking()
	{
		if (!database.user.sounds) return;
		int random = this.random.nextInt(2);
		assetModule.getSound("drinking_" + random + ".mp3").play();
	}

	public void playGiftAccept()
	{
		if (!database.user.sounds) return;
		assetModule.getSound("gift_accept.mp3").play();
	}

	public void playCardDistribute()
	{
		if (!database.user.sounds) return;
	}

	public void playCardDraw()
	{
		if (!database.user.sounds) return;
		// nextInt(1) always returns 0, so this always plays card_draw_0.mp3; the same holds for
		// the two bot variants below.
		int random = this.random.nextInt(1);
		assetModule.getSound("card_draw_" + random + ".mp3").play();
	}

	public void playCardMove()
	{
		if (!database.user.sounds) return;
		// nextInt(3) picks card_move_0, card_move_1 or card_move_2.
		int random = this.random.nextInt(3);
		assetModule.getSound("card_move_" + random + ".mp3").play();
	}

	public void playCardDrawBot()
	{
		if (!database.user.sounds) return;
		int random = this.random.nextInt(1);
		assetModule.getSound("card_draw_bot_" + random + ".mp3").play();
	}

	public void playCardMoveBot()
	{
		if (!database.user.sounds) return;
		int random = this.random.nextInt(1);
		assetModule.getSound("card_move_bot_" + random + ".mp3").play();
	}
}
