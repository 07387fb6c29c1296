package com.zalsabex.support.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.squareup.otto.Subscribe;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class EventBusTest extends HeadlessGdx {

    public static class TestEvent {
    }

    public static class Subscriber {
        int received;
        Thread thread;
        final CountDownLatch latch = new CountDownLatch(1);

        @Subscribe
        public void onTestEvent(TestEvent event) {
            received++;
            thread = Thread.currentThread();
            latch.countDown();
        }
    }

    @Test
    public void deliversOnceAcrossDoubleRegisterAndStopsAfterUnregister() {
        Subscriber subscriber = new Subscriber();
        EventBus.unregister(subscriber); // never registered: harmless
        EventBus.register(subscriber);
        EventBus.register(subscriber); // as AndroidLauncher does in onCreate and onResume
        EventBus.post(new TestEvent());
        assertEquals(1, subscriber.received);

        EventBus.unregister(subscriber);
        EventBus.unregister(subscriber);
        EventBus.post(new TestEvent());
        assertEquals(1, subscriber.received);
    }

    @Test
    public void postToGdxDeliversOnTheGdxThread() throws InterruptedException {
        Subscriber subscriber = new Subscriber();
        EventBus.register(subscriber);
        try {
            EventBus.postToGdx(new TestEvent());
            assertTrue(subscriber.latch.await(10, TimeUnit.SECONDS));
            assertSame(gdxThread, subscriber.thread);
        } finally {
            EventBus.unregister(subscriber);
        }
    }
}
