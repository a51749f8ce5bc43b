package com.branora.server.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.branora.server.TestServer;

import java.io.InputStream;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The web client page, its configuration script, and the client IP allow list in front of every request. */
class WebClientTest {

    @TempDir
    static Path dataDir;

    private static TestServer server;

    @BeforeAll
    static void startServer() throws Exception {
        server = TestServer.start(dataDir, "CLIENT_IP_ALLOW=127.0.0.1", "SERVER_ADDRESS=localhost");
    }

    @AfterAll
    static void stopServer() throws Exception {
        server.stop();
    }

    @Test
    void appServesWebClientPage() throws Exception {
        HttpResponse<String> page = get(server, "/app");
        assertEquals(200, page.statusCode());
        assertTrue(page.headers().firstValue("Content-Type").orElse("").startsWith("text/html"), page.headers().toString());
        // The page must match the resource on the test classpath exactly, decoded as UTF-8.
        try (InputStream in = WebClientTest.class.getResourceAsStream("/web/client/app")) {
            assertEquals(new String(in.readAllBytes(), StandardCharsets.UTF_8), page.body());
        }
    }

    @Test
    void configScriptGivesSchemeHostPortAndEdition() throws Exception {
        HttpResponse<String> script = get(server, "/app/config.js");
        assertEquals(200, script.statusCode());
        assertTrue(script.headers().firstValue("Content-Type").orElse("").startsWith("text/javascript"), script.headers().toString());
        String body = script.body();
        // Each item is the key-and-value tail of one setItem call. Values are JSON strings wrapped
        // in single quotes, so even the port appears quoted, as '"' + port + '"'.
        for (String item : new String[] {"EDITION', '\"FREE\"'", "CLIENT_URL', '\"http://localhost:" + server.port + "/app\"'",
                "SERVER_SCHEME', '\"http\"'", "SERVER_HOST', '\"localhost\"'", "SERVER_PORT', '\"" + server.port + "\"'"}) {
            assertTrue(body.contains("localStorage.setItem('branora::CONFIG_" + item + ");"), item + " in " + body);
        }
    }

    @Test
    void clientIpAllowListRefusesOtherAddresses(@TempDir Path dir) throws Exception {
        // the shared server allows 127.0.0.1 only and answers the other tests; the IPv6 loopback is another address
        assertAllowList(dir, "::1", 403);
        // a start of an address must end at a segment: "12" does not cover 127.0.0.1, "127.0." does
        assertAllowList(dir, "12", 403);
        assertAllowList(dir, "127.0.", 200);
    }

    private static void assertAllowList(Path dir, String allow, int status) throws Exception {
        // Try-with-resources closes the extra server even when an assertion fails. Every call in
        // one test reuses the same directory.
        try (TestServer other = TestServer.start(dir, "CLIENT_IP_ALLOW=" + allow)) {
            assertEquals(status, get(other, "/app").statusCode(), allow);
            // An API path is checked as well as /app to show the allow list applies to every
            // request, not just the page.
            assertEquals(status, get(other, "/server-api/server/config").statusCode(), allow);
            other.stop();
        }
    }

    private static HttpResponse<String> get(TestServer server, String path) throws Exception {
        // Builds a new client per request and reads the whole body as a string.
        return HttpClient.newHttpClient().send(HttpRequest.newBuilder(server.uri(path)).build(), HttpResponse.BodyHandlers.ofString());
    }
}
