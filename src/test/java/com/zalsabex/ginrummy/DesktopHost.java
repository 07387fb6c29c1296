/*
 * Base class for desktop UI tests. Once per test class it deletes the local save, starts a local
 * time server and points RestClient at it. It then registers the launcher and a Recorder on the
 * bus and opens the game in an LWJGL3 window on its own thread. Tests run on the JUnit thread and
 * touch game objects only through onGdx, which queues work for the libGDX thread and blocks for
 * the result; waitFor polls a condition the same way. Input is fed to the current input processor,
 * so clicks run the real listeners. launch and quit can restart the game mid-class, replacing
 * game.
 */
package com.zalsabex.ginrummy;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.SnapshotArray;
import com.squareup.otto.Subscribe;
import com.zalsabex.ginrummy.scene.home.HomeScene;
import com.zalsabex.ginrummy.widget.InvisibleButton;
import com.zalsabex.stubs.DesktopLauncher;
import com.zalsabex.stubs.TimeServer;
import com.zalsabex.support.common.EventBus;
import com.zalsabex.support.common.RestClient;
import com.zalsabex.support.gdx.widget.ImageButton;
import com.zalsabex.support.gdx.widget.ImageTitleButton;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Runs the game as the desktop stand-in host does (a window under Xvfb, the launcher's bus
 * answers, the stand-in time server) for one test class, and plays it through its actors' own
 * listeners: clicks and drags go in as screen touches through the scene's input processor.
 */
public abstract class DesktopHost {

    /**
     * Replaced by each launch, so read it after a relaunch rather than keeping an old reference.
     */
    protected static GinRummyGame game;
    protected static TimeServer timeServer;
    /** Every event posted on the bus, in order. */
    protected static final List<Object> posted = new CopyOnWriteArrayList<>();
    /**
     * Set by launch and joined by quit. waitFor skips its check while this thread isn't alive.
     */
    static Thread gdxThread;

    /**
     * Subscribing to Object makes otto deliver every event here, whatever its type. It runs on
     * whichever thread posted, hence the copy-on-write list.
     */
    public static class Recorder {
        @Subscribe
        public void onEvent(Object event) {
            posted.add(event);
        }
    }

    @BeforeClass
    public static void startGame() throws Exception {
        // Deleted before the window opens so each test class starts with a new user. The path is
        // relative to the working directory.
        new java.io.File("data/user.bin").delete();
        timeServer = new TimeServer(0);
        timeServer.start();
        // Set before launch. RestClient reads the property on each request, so the game's first
        // time request already finds the server.
        System.setProperty(RestClient.TIME_SERVER_URL_PROPERTY, timeServer.getUrl());
        EventBus.register(new DesktopLauncher());
        EventBus.register(new Recorder());
        launch();
    }

    /** Starts a new game in a new window and waits for the home screen. */
    protected static void launch() {
        game = new GinRummyGame();
        // The Lwjgl3Application constructor runs the game loop and returns only when the window
        // closes, so it gets its own thread.
        gdxThread = new Thread(() -> new Lwjgl3Application(game, DesktopLauncher.config()));
        gdxThread.start();
        // Waits for HomeScene and for its root's actions to finish, so the first click doesn't
        // land mid-animation.
        waitFor(() -> scene() instanceof HomeScene && !((HomeScene) scene()).getStage().getRoot().hasActions());
    }

    /** Quits the window and waits for the game to be disposed. */
    protected static void quit() throws InterruptedException {
        // Exit is requested on the libGDX thread; join then waits for the loop to end, at most
        // LIMIT_MILLIS.
        onGdx(() -> { Gdx.app.exit(); return null; });
        gdxThread.join(LIMIT_MILLIS);
        assertTrue("the game did not quit", !gdxThread.isAlive());
        // Cleared so waitFor can't post to the closed application before the next launch creates a
        // new one.
        Gdx.app = null;
    }

    @AfterClass
    public static void stopGame() throws InterruptedException {
        quit();
        // The server is stopped only after the game has quit, so no request is still running
        // against it.
        timeServer.stop();
    }

    /** How long a wait for the game may take: room for a slow, shared machine. */
    static final long LIMIT_MILLIS = 90000;

    /** Runs the call on the libGDX thread and returns its result. */
    protected static <T> T onGdx(Callable<T> call) {
        // Anything thrown on the libGDX thread, assertion errors included, travels back through
        // the future. It is rethrown here wrapped in AssertionError, failing the test on its own
        // thread.
        CompletableFuture<T> result = new CompletableFuture<>();
        Gdx.app.postRunnable(() -> {
            try {
                result.complete(call.call());
            } catch (Throwable t) {
                result.completeExceptionally(t);
            }
        });
        try {
            // A stalled frame loop ends in a timeout after 90 seconds rather than hanging the
            // test.
            return result.get(LIMIT_MILLIS, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the condition, checked on the libGDX thread between frames, holds. */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + LIMIT_MILLIS;
        while (System.currentTimeMillis() < end) {
            // Each check is a separate onGdx round trip, with a 50 ms sleep between checks so
            // frames can run. While the window is missing or its thread has died, checks are
            // skipped until the limit runs out.
            if (Gdx.app != null && gdxThread.isAlive() && Boolean.TRUE.equals(onGdx(condition))) return;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting");
    }

    protected static Object scene() {
        return game.getScene();
    }

    protected static Vector2 screenPoint(Actor actor, float x, float y) {
        // Converts local to stage, then stage to screen coordinates. Screen y grows downward,
        // which is what touchDown expects.
        Vector2 point = actor.localToStageCoordinates(new Vector2(x, y));
        return actor.getStage().stageToScreenCoordinates(point);
    }

    /** Taps the middle of the actor, as a finger would, once the panels that hold it stand still. */
    protected static void click(Actor actor) {
        // Waits until no ancestor has running actions, so a sliding panel can't move the actor
        // between computing the point and touching it.
        waitFor(() -> {
            for (Group group = actor.getParent(); group != null; group = group.getParent())
                if (group.hasActions()) return false;
            return true;
        });
        onGdx(() -> {
            // Checked after the wait because an actor off the stage has no screen position.
            assertTrue("not on screen: " + actor, actor.getStage() != null);
            press(actor, Input.Buttons.LEFT);
            return null;
        });
    }

    /** On the libGDX thread: presses the mouse button on the middle of the actor and lets go. */
    protected static void press(Actor actor, int button) {
        Vector2 p = screenPoint(actor, actor.getWidth() / 2, actor.getHeight() / 2);
        InputProcessor input = Gdx.input.getInputProcessor();
        // Down and up at the same point in one frame, which scene2d reads as a click. Pointer 0 is
        // the first finger.
        input.touchDown((int) p.x, (int) p.y, 0, button);
        input.touchUp((int) p.x, (int) p.y, 0, button);
    }

    /** Drags the actor from its middle onto the middle of the target, in small steps. */
    protected static void drag(Actor actor, Actor target) {
        // Both points are taken before the drag starts, so the target's position at that moment is
        // used even if it moves later.
        drag(onGdx(() -> screenPoint(actor, actor.getWidth() / 2, actor.getHeight() / 2)),
                onGdx(() -> screenPoint(target, target.getWidth() / 2, target.getHeight() / 2)));
    }

    /** Drags a finger from one screen point to another, in small steps. */
    protected static void drag(Vector2 from, Vector2 to) {
        onGdx(() -> Gdx.input.getInputProcessor().touchDown((int) from.x, (int) from.y, 0, 0));
        // Ten moves, each its own round trip. From x 100 to 300, x goes 120, 140, up to 300, so
        // the last move lands on the target.
        for (int i = 1; i <= 10; i++) {
            float x = from.x + (to.x - from.x) * i / 10, y = from.y + (to.y - from.y) * i / 10;
            onGdx(() -> Gdx.input.getInputProcessor().touchDragged((int) x, (int) y, 0));
        }
        // Button 0 is the left mouse button, the one press also uses.
        onGdx(() -> Gdx.input.getInputProcessor().touchUp((int) to.x, (int) to.y, 0, 0));
    }

    /** The texts of the visible labels under the actor, as the player reads them. */
    protected static List<String> texts(Actor root) {
        return onGdx(() -> labels(root));
    }

    /** texts() for a waitFor condition, which already runs on the libGDX thread. */
    protected static List<String> labels(Actor root) {
        List<String> found = new ArrayList<>();
        collect(root, found);
        return found;
    }

    private static void collect(Actor actor, List<String> found) {
        // An invisible actor hides its whole subtree, so its children are skipped even if they are
        // visible themselves.
        if (!actor.isVisible()) return;
        if (actor instanceof Label) found.add(((Label) actor).getText().toString());
        if (actor instanceof Group) {
            SnapshotArray<Actor> children = ((Group) actor).getChildren();
            for (Actor child : children) collect(child, found);
        }
    }

    @SuppressWarnings("unchecked")
    protected static <T> T last(Class<T> type) {
        // Searches from the newest event, so it returns the latest of the type, or null if none
        // was posted.
        for (int i = posted.size() - 1; i >= 0; i--)
            if (type.isInstance(posted.get(i))) return (T) posted.get(i);
        return null;
    }

    /**
     * The first visible actor of the type under root (root included), depth first, or null. Like
     * texts() and button(), it waits for the libGDX thread, so not inside a waitFor condition.
     */
    protected static <T> T find(Actor root, Class<T> type) {
        return onGdx(() -> findIn(root, type));
    }

    private static <T> T findIn(Actor actor, Class<T> type) {
        if (!actor.isVisible()) return null;
        // The root itself counts, and a match ends the search before its children are visited.
        if (type.isInstance(actor)) return type.cast(actor);
        if (actor instanceof Group)
            for (Actor child : ((Group) actor).getChildren()) {
                T found = findIn(child, type);
                if (found != null) return found;
            }
        return null;
    }

    /**
     * The visible button with this id under root, as a finger finds it: an ImageButton or
     * ImageTitleButton, or the touch area of an InvisibleButton (often only a strip of its bar).
     */
    protected static Actor button(Actor root, String buttonId) {
        Actor found = onGdx(() -> findButton(root, buttonId));
        assertTrue("no visible button " + buttonId, found != null);
        return found;
    }

    /** button() for a waitFor condition or an onGdx call: null where no such button is visible. */
    protected static Actor findButton(Actor actor, String buttonId) {
        if (!actor.isVisible()) return null;
        // An id on a button outside these three types is never matched.
        if (actor instanceof ImageButton && buttonId.equals(((ImageButton) actor).getButtonId())) return actor;
        if (actor instanceof ImageTitleButton && buttonId.equals(((ImageTitleButton) actor).getButtonId())) return actor;
        // For InvisibleButton the touch target is its first child whose class is exactly Actor,
        // not a subclass. If it has none, the search goes on into its children.
        if (actor instanceof InvisibleButton && buttonId.equals(((InvisibleButton) actor).getButtonId()))
            for (Actor child : ((Group) actor).getChildren())
                if (child.getClass() == Actor.class) return child;
        if (actor instanceof Group)
            for (Actor child : ((Group) actor).getChildren()) {
                Actor found = findButton(child, buttonId);
                if (found != null) return found;
            }
        return null;
    }
}
