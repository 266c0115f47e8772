/*
 * Sends requests through Http.Builder to a loopback echo server that is started before each test
 * and stopped after it, so each test gets its own free port. The tests expect each result to reach
 * one of the three annotated methods on this object, and each of those methods stores it in its
 * own field. Each test polls with ServerTest.waitFor until the field it expects is set, then
 * checks the echoed text and that the other fields stayed null.
 */
package com.vellavex.luna.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.vellavex.lock.ServerTest;
import com.vellavex.luna.annotation.H;
import com.vellavex.luna.annotation.He;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {
    private HttpServer echo;
    private String url;
    /**
     * Each field stays null until its method receives a result. JUnit builds a new instance for
     * each test method, so no result carries over from one test to the next.
     */
    HttpResult answer, failure, other;

    /** Answers with the request's content type, a blank line and its body. */
    @Before
    public void startEcho() throws Exception {
        // Port 0 lets the system pick a free port, read back from getAddress. A backlog of 0 asks
        // for the system default.
        echo = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        echo.createContext("/", exchange -> {
            // The echo is the Content-Type, two newlines and the body, so the first test expects
            // "application/json\n\n{"a":1}". A request with no Content-Type header gets null from
            // getFirst, which concatenation turns into the text "null".
            byte[] body = (exchange.getRequestHeaders().getFirst("Content-Type") + "\n\n"
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        echo.start();
        // The "/" context matches every path by prefix, so the /echo path reaches the handler too.
        url = "http://127.0.0.1:" + echo.getAddress().getPort() + "/echo";
    }

    @After
    public void stopEcho() {
        echo.stop(0);
    }

    @H(5)
    private void ok(HttpResult result) {
        answer = result;
    }

    @H
    private void keyZero(HttpResult result) {
        other = result;
    }

    @He
    private void err(HttpResult result) {
        failure = result;
    }

    @Test
    public void postGoesToTheKeyedHandlerOnly() {
        new Http.Builder(url).key(5).raw("{\"a\":1}").addproperty("Content-Type", "application/json").post(this);
        ServerTest.waitFor(() -> answer != null);
        assertEquals("application/json\n\n{\"a\":1}", answer.content);
        assertNull(other);
        assertNull(failure);
    }

    @Test
    public void fromSendsFieldsAndFilesAsMultipart() throws Exception {
        File file = File.createTempFile("photo", ".txt");
        Files.write(file.toPath(), "file body".getBytes(StandardCharsets.UTF_8));
        new Http.Builder(url).addParam("pin", "1001").addfile("photo", file).from(this);
        ServerTest.waitFor(() -> other != null);
        assertTrue(other.content.startsWith("multipart/form-data; boundary="));
        assertTrue(other.content.contains("name=\"pin\"\r\n\r\n1001\r\n"));
        assertTrue(other.content.contains("name=\"photo\"; filename=\"" + file.getName() + "\""));
        assertTrue(other.content.contains("file body"));
    }

    @Test
    public void refusedConnectionGoesToTheErrorHandler() throws Exception {
        int port;
        // Binding port 0 and closing the socket right away gives a port with nothing listening on
        // it, so the connection is refused. Another process could take the port in between.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        new Http.Builder("127.0.0.1:" + port).key(5).post(this);
        ServerTest.waitFor(() -> failure != null);
        assertNull(answer);
        assertNull(failure.content);
    }
}
