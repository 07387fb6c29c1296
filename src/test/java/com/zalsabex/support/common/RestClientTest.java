/*
 * Checks RestClient in two cases: with no time server set, and with a local TimeServer whose URL
 * is put in a system property. Recorder turns the asynchronous callbacks into values the test can
 * assert after a blocking await. The property is cleared after each test, because it is shared by
 * the whole JVM.
 */
package com.zalsabex.support.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalsabex.stubs.TimeServer;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/** What the gift's job test leaves out: no server set, and the connection check. */
public class RestClientTest extends HeadlessGdx {

    /** Records both callbacks of one request. */
    static class Recorder extends RestClient.RestClientListener {
        /**
         * Counts down once, on whichever callback RestClient calls; await then reads the fields
         * that were set before the count-down.
         */
        final CountDownLatch latch = new CountDownLatch(1);
        volatile boolean isConnected;
        /**
         * Starts at -1, so that the assertion of 0 below proves onCurrentTime set it.
         */
        volatile long currentTime = -1;

        @Override
        public void onCurrentTime(boolean isConnected, long currentTime) {
            this.currentTime = currentTime;
            // Forwards to onConnection, so that a time reply also records the connection flag and
            // releases the latch.
            onConnection(isConnected);
        }

        @Override
        public void onConnection(boolean isConnected) {
            this.isConnected = isConnected;
            latch.countDown();
        }

        Recorder await() throws InterruptedException {
            assertTrue("no callback", latch.await(60, TimeUnit.SECONDS));
            return this;
        }
    }

    @After
    public void clearSetting() {
        System.clearProperty(RestClient.TIME_SERVER_URL_PROPERTY);
    }

    @Test
    public void noServerSetIsUnreachableAndTheConnectionCheckReachesTheServer() throws Exception {
        Recorder unset = new Recorder();
        RestClient.getInstance().getCurrentTime(unset);
        assertFalse(unset.await().isConnected);
        // With no server set, the reply gives 0 as the time.
        assertEquals(0, unset.currentTime);

        TimeServer server = new TimeServer(0);
        server.start();
        try {
            // The property is set after getInstance() has already served a request, so this passes
            // only if RestClient reads it for each request.
            System.setProperty(RestClient.TIME_SERVER_URL_PROPERTY, server.getUrl());
            Recorder connection = new Recorder();
            RestClient.getInstance().checkConnection(connection);
            assertTrue(connection.await().isConnected);
        } finally {
            // Stopped in finally, so a failed assertion leaves no server running.
            server.stop();
        }
    }
}
