/*
 * Checks GameDynamics' static rules: which tables a user level unlocks, the experience each level
 * needs, and the random ranges of bonuses, video rewards, bot golds and bot levels. Every test
 * calls the static methods directly and shares no state.
 */
package com.zalsabex.ginrummy.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalsabex.ginrummy.model.TableData;

import java.util.List;

import org.junit.Test;

public class GameDynamicsTest {

    @Test
    public void tablesUnlockUpToTheUserLevel() {
        List<TableData> tables = GameDynamics.getTables(5);
        // getTables returns one entry for every TABLES row, locked or not, so the list size never
        // depends on the level.
        assertEquals(GameDynamics.TABLES.length, tables.size());
        for (TableData table : tables)
            assertEquals(table.level <= 5, table.unlocked);
        // Entries keep TABLES order, so the entry at index 4 has tableId 4.
        assertEquals(4, tables.get(4).tableId);
        // A level far above every table also unlocks the last one.
        assertTrue(GameDynamics.getTables(140).get(GameDynamics.TABLES.length - 1).unlocked);
    }

    @Test
    public void levelsNeedFiftyTimesTheRootOfTheLevel() {
        assertEquals(50, GameDynamics.totalXpToNextLevel(1));
        // 50 × √2 is about 70.7, and the expected 71 shows the result is rounded to the nearest
        // whole number rather than cut down to 70.
        assertEquals(71, GameDynamics.totalXpToNextLevel(2));
        assertEquals(100, GameDynamics.totalXpToNextLevel(4));
    }

    @Test
    public void rewardsAndBotsStayInTheirRanges() {
        // Repeating 300 draws makes it likely that a value outside a range, or off its step of 10
        // or 100, shows up at least once.
        for (int i = 0; i < 300; i++) {
            long bonus = GameDynamics.getBonus(3);
            assertTrue(bonus >= 170 && bonus <= 340 && bonus % 10 == 0);
            long video = GameDynamics.getVideoReward(3);
            assertTrue(video >= 120 && video <= 290 && video % 10 == 0);
            long golds = GameDynamics.randomBotGolds(7); // table of level 7: minBet 100
            // With a minBet of 100, the bounds 9000 and 15000 are 90 and 150 times the minimum
            // bet, on steps of 100.
            assertTrue(golds >= 9000 && golds <= 15000 && golds % 100 == 0);
            int level = GameDynamics.randomBotLevel(3);
            assertTrue(level >= 3 && level <= 5);
        }
    }
}
