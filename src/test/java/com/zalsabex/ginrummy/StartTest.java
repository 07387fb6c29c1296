/*
 * Checks the first launch after the save was deleted. The game's first bus event must be a
 * snapshot check and the restore answer UNKNOWN, and home must show the default profile and gold.
 */
package com.zalsabex.ginrummy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalsabex.ginrummy.event.CheckSnapshotEvent;
import com.zalsabex.ginrummy.event.LoadSnapshotEvent;
import com.zalsabex.ginrummy.scene.home.HomeScene;

import java.util.List;

import org.junit.Test;

public class StartTest extends DesktopHost {

    @Test
    public void startLoadsEveryAssetAndOpensHomeWithTheUser() {
        // Holds because the Recorder registers before launch in startGame, so the game's first
        // event is recorded at index 0.
        assertTrue(posted.get(0) instanceof CheckSnapshotEvent);
        assertEquals(LoadSnapshotEvent.SnapshotResult.UNKNOWN, last(LoadSnapshotEvent.class).result);
        HomeScene home = (HomeScene) scene();
        assertTrue(texts(home.profileButton).containsAll(List.of("Player", "1")));
        // 950 is a new user's gold, the same balance GameDatabaseTest expects for a new user.
        assertTrue(texts(home.goldButton).contains("950"));
        waitFor(() -> home.ginOnlinePromo.isVisible());
    }
}
