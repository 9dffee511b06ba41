/*
 * Tests ServerConnection.sendRequest against a real HTTP server on the loopback address.
 * startServer binds a free port, echoes the request body for /app/login.php and answers 404 with
 * no body for any other path under /app/, then sets the jallelor.server system property to that
 * server's base URL; stopServer undoes both. send makes one request and runs the main looper until
 * that request's callback has added one entry to results. Because of this, each test reads its
 * outcomes in call order.
 */
package app.jallelor.util2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** sendRequest against a local server: the body on success, "error_servidor", "error_conexion". */
@RunWith(RobolectricTestRunner.class)
public class ServerConnectionTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds one entry per finished request, either the response body or the error string. Entries
     * keep their arrival order and build up across several send calls within one test.
     */
    private final List<String> results = new ArrayList<>();
    private HttpServer server;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which the next lines read back through
        // getAddress().getPort(). A backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app/", exchange -> {
            byte[] request = exchange.getRequestBody().readAllBytes();
            boolean known = exchange.getRequestURI().getPath().equals("/app/login.php");
            // A length of -1 means the response has no body. For a 200 the length is the request's
            // byte count: {"g":"ñ"} is 9 characters but 10 bytes, since ñ takes two bytes in
            // UTF-8.
            exchange.sendResponseHeaders(known ? 200 : 404, known ? request.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (known) out.write(request);
            }
        });
        server.start();
        System.setProperty("jallelor.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/app/");
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Clears the property so nothing run after this test sees the address of the stopped
        // server.
        System.clearProperty("jallelor.server");
    }

    private void send(String endpoint, String body) {
        // Taking the size before the call makes the wait end as soon as this call's own callback
        // has landed, even when earlier sends already filled results.
        int before = results.size();
        ServerConnection.sendRequest(context, endpoint, body, new ServerConnection.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                results.add(response);
            }

            @Override
            public void onError(String error) {
                results.add(error);
            }
        });
        // The 10-second limit ends the loop if no callback ever comes, so the test does not hang.
        // The assertion then fails on the missing entry.
        long end = System.currentTimeMillis() + 10000;
        while (results.size() == before && System.currentTimeMillis() < end) {
            // Runs everything queued on the Robolectric main looper. The loop repeats because the
            // reply may only be posted after an earlier pass has finished.
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void answersAndHttpErrors() {
        send("login", "{\"g\":\"ñ\"}");
        send("no_such_endpoint", "{}");
        // The first request echoes its UTF-8 body unchanged; the unknown endpoint's 404 must come
        // back as error_servidor.
        assertEquals(List.of("{\"g\":\"ñ\"}", "error_servidor"), results);
    }

    @Test
    public void withoutNetworkTheErrorComesAfterWhatWasPostedBefore() {
        // Having no active network info makes the device look offline to code that checks
        // connectivity.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // This task is posted before send, so it must run first if the offline error is posted to
        // the main looper. If onError were called inline, error_conexion would come first and the
        // assertion would fail.
        new Handler(Looper.getMainLooper()).post(() -> results.add("wait dialog"));
        send("login", "{}");
        assertEquals(List.of("wait dialog", "error_conexion"), results);
    }
}
