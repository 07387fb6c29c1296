/*
 * Turns one HTTP GET to a configured time server into a connected flag and a millisecond value,
 * delivered on the libGDX thread. Both public requests share requestTime. It reads the URL
 * property on every call, sends the request, and routes every outcome through answer: no URL, a
 * non-200 status, an unparsable body, a failure or a cancellation. Listeners therefore never run
 * on a network thread, and each path shown calls answer exactly once.
 */
package com.zalsabex.support.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.badlogic.gdx.net.HttpStatus;

/**
 * Asks the time server for its clock over HTTP. Requests run on libGDX's network threads and the
 * listener is called back on the libGDX thread. The server's address is the system property
 * rummy.timeServerUrl; when it is unset the server counts as not reachable. The server answers
 * a GET with its current time in milliseconds as plain text.
 */
public class RestClient {
    public static final String TIME_SERVER_URL_PROPERTY = "rummy.timeServerUrl";
    /**
     * Passed to the request builder as the request's timeout, ten seconds.
     */
    private static final int TIMEOUT_MILLIS = 10000;

    private static RestClient instance;

    /**
     * Lazily created under the class lock, so concurrent first calls still share one instance. The
     * client holds no fields besides constants, so one instance serves every caller.
     */
    public static synchronized RestClient getInstance() {
        if (instance == null) {
            instance = new RestClient();
        }
        return instance;
    }

    /**
     * Calls onCurrentTime(true, serverMillis), or onCurrentTime(false, 0) when the server can't be
     * reached or its answer is not a number.
     */
    public void getCurrentTime(final RestClientListener listener) {
        // Only onCurrentTime fires for this request. On any failure currentTime is 0, so callers
        // must check isConnected before using it.
        requestTime(new TimeCallback() {
            @Override
            public void done(boolean isConnected, long currentTime) {
                listener.onCurrentTime(isConnected, currentTime);
            }
        });
    }

    /**
     * Calls onConnection(true) when the time server answers.
     */
    public void checkConnection(final RestClientListener listener) {
        // Reuses the time request and drops the time. A non-200 status or a non-numeric body also
        // reports false, not only an unreachable host.
        requestTime(new TimeCallback() {
            @Override
            public void done(boolean isConnected, long currentTime) {
                listener.onConnection(isConnected);
            }
        });
    }

    private interface TimeCallback {
        void done(boolean isConnected, long currentTime);
    }

    private void requestTime(final TimeCallback callback) {
        // Read on every request, so setting the property later still takes effect for the next
        // call.
        String url = System.getProperty(TIME_SERVER_URL_PROPERTY);
        if (url == null || url.isEmpty()) {
            // Even the immediate no-URL answer goes through answer. The listener therefore runs on
            // a later libGDX frame, never inside the caller's own call.
            answer(callback, false, 0);
            return;
        }
        Net.HttpRequest request = new HttpRequestBuilder().newRequest()
                .method(Net.HttpMethods.GET).url(url).timeout(TIMEOUT_MILLIS).build();
        Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                // Every status except 200 counts as not connected, including other 2xx codes.
                if (httpResponse.getStatus().getStatusCode() != HttpStatus.SC_OK) {
                    answer(callback, false, 0);
                    return;
                }
                try {
                    // trim removes whitespace around the number, so a body of "12345\n" gives true
                    // and 12345.
                    answer(callback, true, Long.parseLong(httpResponse.getResultAsString().trim()));
                } catch (NumberFormatException e) {
                    // A reachable server whose body is empty or not a number is reported as not
                    // connected, with 0.
                    answer(callback, false, 0);
                }
            }

            @Override
            public void failed(Throwable t) {
                // Network errors arrive here, on a network thread, and are handed to answer like
                // every other outcome.
                answer(callback, false, 0);
            }

            @Override
            public void cancelled() {
                answer(callback, false, 0);
            }
        });
    }

    // The answer goes to the libGDX thread, where the scenes read it.
    private void answer(final TimeCallback callback, final boolean isConnected, final long currentTime) {
        // postRunnable runs the callback at the start of a later frame on the libGDX thread, so
        // scene code reading the result needs no locking.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                callback.done(isConnected, currentTime);
            }
        });
    }

    /**
     * Callers override only the callback of the request they make.
     */
    public static class RestClientListener {
        public void onCurrentTime(boolean isConnected, long currentTime) {
        }

        public void onConnection(boolean isConnected) {
        }
    }
}
