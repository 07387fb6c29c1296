/*
 * Resolves texture regions from atlases held by the AssetModule: player avatars chosen by player
 * type and avatar index, and game type images named after the type plus a variant.
 */
package com.zalsabex.ginrummy.helper;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zalsabex.ginrummy.model.PlayerData;
import com.zalsabex.ginrummy.model.TableData;
import com.zalsabex.support.gdx.module.AssetModule;

public class AssetHelper
{
	public static TextureRegion getAvatarRegion(AssetModule assetModule, PlayerData player)
	{
		try {
			TextureAtlas atlas;
			// Female and male bots have their own atlases; every other player type uses the user
			// avatar atlas.
			if (player.playerType == PlayerData.PlayerType.BOT_FEMALE)
				atlas = assetModule.getAtlas("atlas/avatars_bot_female.atlas");
			else if (player.playerType == PlayerData.PlayerType.BOT_MALE)
				atlas = assetModule.getAtlas("atlas/avatars_bot_male.atlas");
			else atlas = assetModule.getAtlas("atlas/avatars_user.atlas");
			return atlas.findRegion("avatar", player.avatarIndex);
		} catch (Exception e) {
			// Any failure, such as a failed atlas lookup or a null player, is printed and the
			// method returns null, which getAvatarDrawable passes on.
			e.printStackTrace();
		}
		return null;
	}

	public static Drawable getAvatarDrawable(AssetModule assetModule, PlayerData player)
	{
		TextureRegion tr = getAvatarRegion(assetModule, player);
		if (tr == null) return null;
		return new TextureRegionDrawable(tr);
	}

	public static TextureRegion getGameTypeImage(AssetModule assetModule, TableData.GameType gameType, String variant)
	{
		String gTypeText;
		if (gameType == TableData.GameType.STRAIGHT) {
			gTypeText = "straight";
		} else if (gameType == TableData.GameType.HOLLYWOOD) {
			gTypeText = "hollywood";
		} else if (gameType == TableData.GameType.OKLAHOMA) {
			gTypeText = "oklahoma";
		} else {
			// Any other type, including null, maps to gin; HOLLYWOOD with variant v looks up the
			// region hollywood_v.
			gTypeText = "gin";
		}
		TextureAtlas atlas = assetModule.getAtlas("atlas/table.atlas");
		return atlas.findRegion(gTypeText + "_" + variant);
	}
}
