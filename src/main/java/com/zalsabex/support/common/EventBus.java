/*
 * Wraps one static otto Bus so the game and the activity share a single set of subscribers.
 * register and unregister pass through an identity set, which makes repeated calls harmless. post
 * and postToGdx differ only in which thread runs the handlers.
 */
package com.zalsabex.support.common;

import com.badlogic.gdx.Gdx;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * The one otto bus shared by the game and the Android activity. Any thread may post: the game
 * posts from the GL thread, the activity from its UI thread. Handlers run on the posting thread,
 * except for postToGdx, which hands the event to the libGDX thread.
 */
public class EventBus {
    private static final Bus bus = new Bus(ThreadEnforcer.ANY);
    // otto throws on a second register of the same object and on unregistering an unknown one.
    // The activity registers in both onCreate and onResume, so the registered objects are tracked
    // here and those calls are skipped.
    private static final Set<Object> registered =
            Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());

    /**
     * Synchronized so the set and the bus change together when the GL and UI threads register at
     * once. Identity, not equals, decides membership, so two equal but distinct subscribers are
     * both registered.
     */
    public static synchronized void register(Object subscriber) {
        if (registered.add(subscriber)) {
            bus.register(subscriber);
        }
    }

    public static synchronized void unregister(Object subscriber) {
        if (registered.remove(subscriber)) {
            bus.unregister(subscriber);
        }
    }

    /**
     * Not synchronized: the subscribers for the event's type are run by otto on the calling
     * thread.
     */
    public static void post(Object event) {
        bus.post(event);
    }

    /**
     * Delivers the event on the libGDX thread at the start of its next frame, for the game's
     * subscribers.
     */
    public static void postToGdx(final Object event) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // The bus is looked up only when the runnable runs. A subscriber registered after
                // postToGdx but before that frame still receives the event.
                bus.post(event);
            }
        });
    }
}
