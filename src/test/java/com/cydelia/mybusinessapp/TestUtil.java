/*
 * Helpers for the tests. One fires a SwipeRefreshLayout refresh listener through reflection. One
 * runs a JDK HTTP server whose status, body and request count live in atomics, which the handler
 * reads on every request, so a test can change the reply between calls. One pumps the Robolectric
 * main looper until a condition holds.
 */
package com.cydelia.mybusinessapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/** Helpers shared by the tests: a pull-to-refresh, a local JSON server and a wait on the main looper. */
class TestUtil {

    /** Calls the refresh listener as a pull gesture does; SwipeRefreshLayout has no shadow for it. */
    static void pullToRefresh(SwipeRefreshLayout swipe) throws Exception {
        // A missing field throws NoSuchFieldException, and a null listener makes the onRefresh
        // call throw NullPointerException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /**
     * Serves the current body with the current status on 127.0.0.1 and counts the requests; the
     * server's URL is url(server).
     */
    static HttpServer serve(AtomicInteger status, AtomicReference<String> body, AtomicInteger requests) throws Exception {
        // Port 0 lets the OS pick a free port, which url() reads back; backlog 0 takes the system
        // default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.get().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            // The length is in UTF-8 bytes, not chars. An empty body gives 0, which HttpExchange
            // treats as a chunked reply with nothing written.
            exchange.sendResponseHeaders(status.get(), bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            // The count rises only after the body is written and closed, so waiting on it means
            // the reply was sent.
            requests.incrementAndGet();
        });
        server.start();
        return server;
    }

    static String url(HttpServer server) {
        // The handler on "/" answers every path, so this fixed path matters only to code that
        // checks the URL.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/app/one-signal-api.php";
    }

    /** Runs the main looper until done says true, for at most 15 s. */
    static void waitFor(Callable<Boolean> done) throws Exception {
        // The deadline uses wall-clock time. Each round runs the looper tasks due now, then sleeps
        // 10 ms so other threads can progress, giving about 1500 rounds before the AssertionError.
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            if (System.currentTimeMillis() > deadline)
                throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
