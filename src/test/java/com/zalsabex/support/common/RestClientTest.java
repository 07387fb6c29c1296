package com.zalsabex.support.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zalsabex.stubs.TimeServer;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

public class RestClientTest extends HeadlessGdx {

    /** Records both callbacks of one request. */
    static class Recorder extends RestClient.RestClientListener {
        final CountDownLatch latch = new CountDownLatch(1);
        volatile boolean isConnected;
        volatile long currentTime = -1;
        volatile Thread thread;

        @Override
        public void onCurrentTime(boolean isConnected, long currentTime) {
            this.currentTime = currentTime;
            onConnection(isConnected);
        }

        @Override
        public void onConnection(boolean isConnected) {
            this.isConnected = isConnected;
            thread = Thread.currentThread();
            latch.countDown();
        }

        Recorder await() throws InterruptedException {
            assertTrue("no callback", latch.await(15, TimeUnit.SECONDS));
            return this;
        }
    }

    @After
    public void clearSetting() {
        System.clearProperty(RestClient.TIME_SERVER_URL_PROPERTY);
    }

    @Test
    public void reachableServerGivesItsTime() throws Exception {
        TimeServer server = new TimeServer(0);
        server.start();
        try {
            System.setProperty(RestClient.TIME_SERVER_URL_PROPERTY, server.getUrl());
            long before = System.currentTimeMillis();
            Recorder time = new Recorder();
            RestClient.getInstance().getCurrentTime(time);
            time.await();
            long after = System.currentTimeMillis();
            assertTrue(time.isConnected);
            assertTrue(time.currentTime >= before && time.currentTime <= after);
            assertSame(gdxThread, time.thread);

            Recorder connection = new Recorder();
            RestClient.getInstance().checkConnection(connection);
            assertTrue(connection.await().isConnected);
        } finally {
            server.stop();
        }
    }

    @Test
    public void unreachableServerGivesFalse() throws Exception {
        // Unset: not reachable.
        Recorder unset = new Recorder();
        RestClient.getInstance().getCurrentTime(unset);
        assertFalse(unset.await().isConnected);
        assertEquals(0, unset.currentTime);

        // Set, but nothing listens there any more.
        TimeServer server = new TimeServer(0);
        server.start();
        String url = server.getUrl();
        server.stop();
        System.setProperty(RestClient.TIME_SERVER_URL_PROPERTY, url);
        Recorder time = new Recorder();
        RestClient.getInstance().getCurrentTime(time);
        assertFalse(time.await().isConnected);
        assertEquals(0, time.currentTime);
        Recorder connection = new Recorder();
        RestClient.getInstance().checkConnection(connection);
        assertFalse(connection.await().isConnected);
    }
}
