/*
 * Holds the game's economy as static data and pure functions: a fixed array of table rows, random
 * rewards and bot values drawn with libGDX MathUtils, pot and bet splits of a maximum bet, and an
 * experience curve. getTables and randomBotGolds both read the shared TABLES array, and getTables
 * also writes tableId and unlocked into its entries.
 */
package com.zalsabex.ginrummy.game;

import com.badlogic.gdx.math.MathUtils;
import com.zalsabex.ginrummy.model.TableData;

import java.util.ArrayList;
import java.util.List;

public final class GameDynamics
{
	/**
	 * Row order matters: getTables stores each row's array index as its tableId, and
	 * randomBotGolds falls back to row 0.
	 */
	public final static TableData TABLES[] = new TableData[] {
		new TableData(1, 10, 50, 10),
		new TableData(2, 30, 100, 10),
		new TableData(3, 50, 200, 10),
		new TableData(4, 50, 300, 50),
		new TableData(5, 100, 500, 50),
		new TableData(7, 100, 800, 100),
		new TableData(9, 200, 1000, 100),
		new TableData(11, 300, 2000, 100),
		new TableData(13, 500, 3000, 500),
		new TableData(15, 1000, 5000, 500),
		new TableData(17, 2000, 10000, 1000),
		new TableData(20, 5000, 20000, 1000),
		new TableData(25, 10000, 30000, 1000),
		new TableData(30, 20000, 40000, 2000),
		new TableData(35, 30000, 50000, 2000),
		new TableData(40, 40000, 60000, 5000),
		new TableData(45, 50000, 75000, 5000),
		new TableData(50, 100000, 200000, 10000),
		new TableData(60, 200000, 300000, 10000),
		new TableData(70, 300000, 400000, 10000),
		new TableData(80, 400000, 500000, 10000),
		new TableData(90, 500000, 800000, 50000),
		new TableData(100, 500000, 1000000, 50000),
		new TableData(101, 500000, 2000000, 100000),
		new TableData(120, 1000000, 10000000, 1000000),
		new TableData(140, 10000000, 100000000, 10000000),
	};

	public final static int ADCOLONY_LIMIT_PERHOUR = 5;
	public final static long ADCOLONY_MILLIS = 60 * 60 * 1000;
	public final static int POT_PERCENTAGE = 20;
	public final static int XP_FOR_WIN = 18;
	public final static int XP_FOR_OKEY = 40;
	public final static int XP_FOR_DRAW = 6;
	public final static int XP_FOR_LOSE = 4;
	public final static long BONUS_MILLIS = 60 * 60 * 1000;

	public static long getBonus(int userLevel)
	{
		// MathUtils.random(int, int) includes both ends; level 5 draws 19..38, then times 10 gives
		// 190 to 380 in steps of 10.
		return MathUtils.random(userLevel + 14, userLevel * 2 + 28) * 10;
	}

	public static long getVideoReward(int userLevel)
	{
		return MathUtils.random(userLevel + 9, userLevel * 2 + 23) * 10;
	}

	public static List<TableData> getTables(int userLevel)
	{
		List<TableData> list = new ArrayList<TableData>();
		for (int i = 0; i < TABLES.length; i++) {
			TableData table = TABLES[i];
			// The list holds the shared array entries themselves, so each call overwrites tableId
			// and unlocked on the same objects any earlier caller received.
			table.tableId = i;
			table.unlocked = userLevel >= table.level;
			list.add(table);
		}
		return list;
	}

	public static long randomBotGolds(int playerLevel)
	{
		// Stays 0 when no row's level equals playerLevel, e.g. level 6, so the first row's minimum
		// bet is used.
		int index = 0;
		for (int i = 0; i < TABLES.length; i++) {
			TableData table = TABLES[i];
			if (table.level == playerLevel) {
				index = i;
				break;
			}
		}
		// golds = 90 to 150 times the minimum bet of the matching table
		return TABLES[index].minBet * MathUtils.random(90, 150);
	}

	public static long potCount(long maxBet)
	{
		// Integer division runs before the * 4: maxBet 50 gives 50*20/100*4 = 40, while maxBet 7
		// gives 140/100 = 1, then 4.
		return maxBet * POT_PERCENTAGE / 100 * 4;
	}

	public static long betCount(long maxBet)
	{
		// Keeps the share left after the pot percentage: maxBet 50 gives 50*80/100 = 40, so
		// totalBetCount gives 160.
		return ((maxBet * (100 - POT_PERCENTAGE)) / 100);
	}

	public static long totalBetCount(long maxBet)
	{
		return betCount(maxBet) * 4;
	}

	public static int randomBotLevel(int userLevel)
	{
		return MathUtils.random(userLevel, userLevel + 2);
	}

	public static int totalXpToNextLevel(int level)
	{
		// Level 4 gives ceil(100) = 100, level 2 gives ceil(70.71) = 71, and level 0 gives 0.
		return (int)Math.ceil(50 * Math.sqrt(level));
	}
}
