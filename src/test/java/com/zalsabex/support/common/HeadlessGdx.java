/*
 * Starts one libGDX headless application for each test class and records the thread its loop runs
 * on. The latch keeps the tests from starting before create has run. The application is asked to
 * exit after the class's last test.
 */
package com.zalsabex.support.common;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/** libGDX's headless backend for one test class: Gdx.app, Gdx.files and Gdx.net without a window. */
public abstract class HeadlessGdx {

    protected static HeadlessApplication app;
    /**
     * Volatile because it is written on the application's loop thread and read from the test
     * thread.
     */
    protected static volatile Thread gdxThread;

    @BeforeClass
    public static void startGdx() throws InterruptedException {
        // HeadlessApplication runs create() on the loop thread it starts, so its constructor can
        // return first; the latch holds startGdx until create has set gdxThread, and fails the
        // class after 10 seconds.
        final CountDownLatch created = new CountDownLatch(1);
        app = new HeadlessApplication(new ApplicationAdapter() {
            @Override
            public void create() {
                gdxThread = Thread.currentThread();
                created.countDown();
            }
        });
        assertTrue(created.await(10, TimeUnit.SECONDS));
    }

    @AfterClass
    public static void stopGdx() {
        // exit asks the loop to stop; it does not wait for the thread to end.
        app.exit();
    }
}
