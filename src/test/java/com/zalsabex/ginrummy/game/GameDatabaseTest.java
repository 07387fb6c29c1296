/*
 * Headless tests of the user save in data/user.bin. They check that the file is encoded, and that
 * a damaged file or one for another account yields a new user. A cloud snapshot must replace the
 * local user only when it is further ahead. saved builds a user, writes it and returns the
 * database; its userEncryptedData gives the bytes a snapshot carries.
 */
package com.zalsabex.ginrummy.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.zalsabex.support.common.HeadlessGdx;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class GameDatabaseTest extends HeadlessGdx {

    @Before
    public void noSave() {
        // Deleted before each test so a save left by an earlier test can't be loaded.
        Gdx.files.local("data/user.bin").delete();
    }

    static GameDatabase saved(String userId, int level, int experience, long balance) {
        GameDatabase database = new GameDatabase();
        database.user.userId = userId;
        database.user.level = level;
        database.user.experience = experience;
        database.user.balance = balance;
        database.saveUser();
        return database;
    }

    @Test
    public void saveIsEncodedAndLoadsBackTheSameUser() {
        GameDatabase database = saved("a1", 4, 33, 1234);
        database.user.name = "Ann";
        database.user.reviewData.rated = true;
        database.saveUser();
        String stored = Gdx.files.local("data/user.bin").readString();
        // The name must not appear as plain text in the stored file.
        assertFalse(stored.contains("Ann"));

        GameDatabase loaded = new GameDatabase();
        loaded.loadUser();
        assertEquals("Ann", loaded.user.name);
        assertEquals(4, loaded.user.level);
        assertEquals(33, loaded.user.experience);
        assertEquals(1234, loaded.user.balance);
        assertTrue(loaded.user.reviewData.rated);
    }

    @Test
    public void corruptSaveGivesANewUser() {
        saved("a1", 4, 33, 1234);
        byte[] bytes = Gdx.files.local("data/user.bin").readBytes();
        // Keeps only the first half of the bytes; loading must then fall back to a new user.
        Gdx.files.local("data/user.bin").writeBytes(Arrays.copyOf(bytes, bytes.length / 2), false);
        GameDatabase database = new GameDatabase();
        database.loadUser();
        // Level 1 and 950 gold are the new-user values.
        assertEquals(1, database.user.level);
        assertEquals(950, database.user.balance);
    }

    @Test
    public void localSaveOfAnotherAccountIsDiscarded() {
        saved("a1", 4, 33, 1234);
        GameDatabase database = new GameDatabase();
        // A save belonging to a1, loaded for b2, is dropped in favour of a new user.
        database.loadUser("b2");
        assertEquals(1, database.user.level);
        assertEquals(950, database.user.balance);

        database = new GameDatabase();
        // A1 still loads a1's save, so the account match ignores case.
        database.loadUser("A1");
        assertEquals(4, database.user.level);
    }

    @Test
    public void snapshotReplacesTheLocalUserOnlyWhenAhead() {
        // Snapshots carry no userId. The last saved call leaves the local file at level 3, 10
        // experience and 1000 gold for a1.
        byte[] lowerLevel = saved(null, 2, 40, 500).userEncryptedData();
        byte[] moreXp = saved(null, 3, 20, 500).userEncryptedData();
        byte[] moreGold = saved(null, 3, 10, 5000).userEncryptedData();
        byte[] moreGoldLowerLevel = saved(null, 2, 0, 5000).userEncryptedData();
        // Only the first 20 bytes of a level 9 snapshot, for the load-failure case at the end.
        byte[] cut = Arrays.copyOf(saved(null, 9, 0, 9000).userEncryptedData(), 20);
        saved("a1", 3, 10, 1000);

        GameDatabase database = new GameDatabase();
        // Level 2 is behind level 3, so the local balance of 1000 stays.
        database.loadUserFromEncryptedData(lowerLevel, "a1");
        assertEquals(1000, database.user.balance);

        database = new GameDatabase();
        // Same level, and 20 experience beats 10, so the snapshot wins and takes the signed-in
        // account a1.
        database.loadUserFromEncryptedData(moreXp, "a1");
        assertEquals(20, database.user.experience);
        assertEquals("a1", database.user.userId);

        database = new GameDatabase();
        // Level 3 and experience 10 tie with the local user, so the higher gold, 5000, decides.
        database.loadUserFromEncryptedData(moreGold, "a1");
        assertEquals(5000, database.user.balance);

        // Gold decides only between equal levels and experience.
        database = new GameDatabase();
        // Level 2 loses to 3 despite 5000 gold, so level and balance stay local.
        database.loadUserFromEncryptedData(moreGoldLowerLevel, "a1");
        assertEquals(3, database.user.level);
        assertEquals(1000, database.user.balance);

        database = new GameDatabase();
        // The cut snapshot fails to load, and the local level 3 stays despite the snapshot's level
        // 9.
        database.loadUserFromEncryptedData(cut, "a1");
        assertEquals(3, database.user.level);
    }
}
