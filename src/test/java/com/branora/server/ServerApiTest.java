/*
 * Tests a running server process through TestServer. One instance is started once for the class on
 * a shared temp data folder with a BCrypt-hashed server password, and it is stopped after all
 * tests. Other tests start their own processes on per-test folders to check first-run setup,
 * argument errors and save-and-reload across a restart. Server-api calls carry the token from
 * serverToken, while account and database calls carry a token from signIn. A database answers 404
 * while it loads, so calls against a new database are repeated until it answers.
 */
package com.branora.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.branora.common.security.bcrypt.BCryptHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Starting and stopping the server, and the server API (server auth and config, account registry). */
class ServerApiTest {

    /**
     * JUnit fills this static folder before startServer runs, and all tests in the class share it
     * as the shared server's data directory.
     */
    @TempDir
    static Path dataDir;

    /**
     * Accounts made on this server stay there for later tests in the class, so each test uses its
     * own usernames (carol, dave, erin).
     */
    private static TestServer server;

    @BeforeAll
    static void startServer() throws Exception {
        // the server password kept as a BCrypt hash, as the default configuration file keeps it
        server = TestServer.start(dataDir, "SERVER_PASSWORD=" + BCryptHelper.getHashForPassword(TestServer.SERVER_PASSWORD));
    }

    @AfterAll
    static void stopServer() throws Exception {
        // The shared server is only stopped once every test has run.
        server.stop();
    }

    @Test
    void firstRunOnEmptyFolderWritesConfigAndDataFolders(@TempDir Path dir) throws Exception {
        // -shutdown passes the same start-up checks, then only signals a running instance (no port is bound)
        assertEquals(0, TestServer.java(dir, "-datadir=" + dir, "-shutdown").start().waitFor());

        // The test expects the process output in server.out inside the given folder.
        assertTrue(Files.readString(dir.resolve("server.out")).contains("default configuration file created"));
        List<String> config = Files.readAllLines(dir.resolve("branora.properties"));
        assertTrue(config.contains("PORT=8080"), config.toString());
        // "$2" is the prefix of a BCrypt hash, so the default file holds the server password
        // hashed rather than in plain text.
        assertTrue(config.stream().anyMatch(line -> line.startsWith("SERVER_PASSWORD=$2")), config.toString());
        for (String folder : List.of("accounts", "tmp", "log")) {
            assertTrue(Files.isDirectory(dir.resolve(folder)), folder);
        }
    }

    @Test
    void startedServerRunsFreeEditionAndConfigGivesItsSettings() throws Exception {
        // A 200 from /app shows the web front end is served as well as the APIs.
        assertEquals(200, server.get("/app").status());
        TestServer.Response config = server.get("/server-api/server/config?access_token=" + server.serverToken());
        assertEquals(200, config.status(), config.body());
        // Both sides are parsed before comparing, so key order and whitespace in the reply do not
        // matter.
        assertEquals(JsonParser.parseString("{\"edition\":\"FREE\",\"ldapEnabled\":false}"), JsonParser.parseString(config.body()));
    }

    @Test
    void missingOrWrongDatadirPrintsMessageAndExits(@TempDir Path dir) throws Exception {
        // Each bad start ends with exit code 0, so the message text is the only sign of which
        // check failed.
        assertExitsWith(dir, "argument -datadir must be set");
        assertExitsWith(dir, "data path cannot be found", "-datadir=" + dir.resolve("missing"));
        assertExitsWith(dir, "invalid Argument: -port=1", "-datadir=" + dir, "-port=1");
        // No refused start leaves a default configuration file behind, not even the one given an
        // existing folder with a bad port.
        assertFalse(Files.exists(dir.resolve("branora.properties")));
    }

    private static void assertExitsWith(Path dir, String message, String... args) throws Exception {
        // Deleting the old output first stops a message from an earlier call in the same folder
        // from satisfying this check.
        Files.deleteIfExists(dir.resolve("server.out"));
        assertEquals(0, TestServer.java(dir, args).start().waitFor());
        String out = Files.readString(dir.resolve("server.out"));
        assertTrue(out.contains(message), out);
    }

    @Test
    void shutdownSavesDatabasesAndNextStartLoadsThem(@TempDir Path dir) throws Exception {
        // The try block closes each server even when an assertion throws before stop is reached.
        try (TestServer first = TestServer.start(dir)) {
            first.createAccount("bob", "bob-pass-1");
            String token = first.signIn("bob", "bob-pass-1");
            assertEquals(201, first.post("/account-api/bob/dbSlot/add?access_token=" + token, "{\"id\":\"db1\",\"name\":\"First\"}").status());
            // The new database slot loads in the background, so adding a table returns 404 until
            // the database is ready.
            TestServer.Response added = pollUntilLoaded(() -> first.post("/database-api/bob/db1/table/add?access_token=" + token,
                    "{\"iid\":0,\"id\":\"t1\",\"name\":\"Saved table\",\"description\":\"\"}"));
            assertEquals(201, added.status(), added.body());

            // The check on data.xml follows stop, which shows the table is written to disk by the
            // shutdown.
            assertEquals(0, first.stop());
        }
        assertTrue(Files.readString(dir.resolve("accounts/bob/db1/data.xml")).contains("Saved table"));

        // the next start serves only once the saved databases are loaded
        try (TestServer second = TestServer.start(dir)) {
            TestServer.Response loaded = second.get("/database-api/bob/db1/table/get/t1?access_token=" + second.signIn("bob", "bob-pass-1"));
            assertEquals(200, loaded.status(), loaded.body());
            assertEquals("Saved table", JsonParser.parseString(loaded.body()).getAsJsonObject().get("name").getAsString());
            second.stop();
        }
    }

    @Test
    void serverPasswordGivesServerTokenWrongOneIsRefused() throws Exception {
        TestServer.Response wrong = server.post("/server-api/server/auth", "{\"password\":\"wrong-pass-1\"}");
        assertEquals(401, wrong.status(), wrong.body());

        String token = server.serverToken();
        // The bad token below has the same length of 26, so it is refused for its value and not
        // for its format.
        assertEquals(26, token.length());
        assertEquals(200, server.get("/server-api/accountreg/getAll?access_token=" + token).status());
        assertEquals(401, server.get("/server-api/accountreg/getAll?access_token=" + "x".repeat(26)).status());
    }

    @Test
    void registeredAccountSignsInTakesNewPasswordAndIsGoneAfterRemove() throws Exception {
        String token = server.serverToken();
        String registry = "/server-api/accountreg/";
        TestServer.Response created = server.post(registry + "create?access_token=" + token, account("carol", "carol-pass-1", "\"status\":\"ENABLED\","));
        assertEquals(201, created.status(), created.body());
        // A successful create answers with the new username as a plain-text body.
        assertEquals("carol", created.body());
        server.signIn("carol", "carol-pass-1");

        // an update without a new password keeps the old one
        String otherEmail = "{\"username\":\"carol\",\"email\":\"carol@example.net\",\"authType\":\"INTERNAL\",\"status\":\"ENABLED\",\"comment\":\"\"}";
        assertEquals(204, server.post(registry + "update/carol?access_token=" + token, otherEmail).status());
        server.signIn("carol", "carol-pass-1");
        JsonObject got = JsonParser.parseString(server.get(registry + "get/carol?access_token=" + token).body()).getAsJsonObject();
        assertEquals("carol@example.net", got.get("email").getAsString());
        // The account entry never returns its password hash.
        assertFalse(got.has("passwordHash"));
        JsonArray all = JsonParser.parseString(server.get(registry + "getAll?access_token=" + token).body()).getAsJsonArray();
        // Comparing JSON elements shows getAll lists the same fields as get for one account.
        assertTrue(all.contains(got), all.toString());

        // Sending passwordNew this time replaces the password, so the old one is refused with 401.
        TestServer.Response updated = server.post(registry + "update/carol?access_token=" + token, account("carol", "carol-pass-2", "\"status\":\"ENABLED\","));
        assertEquals(204, updated.status(), updated.body());
        assertEquals(401, auth("carol", "carol-pass-1").status());
        String carol = server.signIn("carol", "carol-pass-2");
        String carolTables = "/database-api/carol/cdb/table/getall?access_token=" + carol;
        assertEquals(201, server.post("/account-api/carol/dbSlot/add?access_token=" + carol, "{\"id\":\"cdb\",\"name\":\"cdb\"}").status());
        // This loop waits up to 30 seconds like pollUntilLoaded, but it fails the test at the
        // deadline instead of returning the last reply.
        long end = System.currentTimeMillis() + 30000;
        while (server.get(carolTables).status() != 200) {
            assertTrue(System.currentTimeMillis() < end, "database did not load");
            Thread.sleep(100);
        }

        assertEquals(204, server.post(registry + "remove/carol?access_token=" + token, "").status());
        // Removing the account also unloads its database, so the table URL that answered 200 just
        // before now gives 404.
        assertEquals(404, server.get(carolTables).status(), "the removed account's database is unloaded");
        assertEquals(404, server.get(registry + "get/carol?access_token=" + token).status());
        assertEquals(401, auth("carol", "carol-pass-2").status());
    }

    @Test
    void accountRegistryRefusesDuplicateMissingFieldAndWrongToken() throws Exception {
        server.createAccount("dave", "dave-pass-1");
        String token = server.serverToken();

        TestServer.Response duplicate = server.post("/server-api/accountreg/create?access_token=" + token,
                account("dave", "dave-pass-2", "\"status\":\"ENABLED\","));
        // A duplicate create is refused with 404 and an ACCOUNT_FOUND body, and dave's first
        // password still signs in afterwards.
        assertEquals(404, duplicate.status(), duplicate.body());
        assertTrue(duplicate.body().startsWith("ACCOUNT_FOUND"), duplicate.body());
        server.signIn("dave", "dave-pass-1");

        // Passing "" leaves out status, so validation refuses the entry with 400 and, as the
        // following get shows, stores nothing.
        TestServer.Response missing = server.post("/server-api/accountreg/create?access_token=" + token, account("erin", "erin-pass-1", ""));
        assertEquals(400, missing.status(), missing.body());
        assertTrue(missing.body().contains("status: must not be null"), missing.body());
        assertEquals(404, server.get("/server-api/accountreg/get/erin?access_token=" + token).status());

        // The same valid body sent without an access_token is refused with 401.
        TestServer.Response noToken = server.post("/server-api/accountreg/create", account("erin", "erin-pass-1", "\"status\":\"ENABLED\","));
        assertEquals(401, noToken.status(), noToken.body());
    }

    /** An account registry entry; {@code status} is the status field with its comma, or "" to leave it out. */
    private static String account(String username, String password, String status) {
        // Values are joined in unescaped, so arguments must not hold quotes or backslashes. For
        // example, account("erin", "erin-pass-1", "") yields
        // ..."authType":"INTERNAL","comment":""} with no status key.
        return "{\"username\":\"" + username + "\",\"passwordNew\":\"" + password + "\",\"email\":\"" + username
                + "@example.org\",\"authType\":\"INTERNAL\"," + status + "\"comment\":\"\"}";
    }

    private static TestServer.Response auth(String username, String password) throws Exception {
        // Posts the password straight to the auth endpoint so a test can assert the status of a
        // failed sign-in, which signIn does not expose.
        return server.post("/account-api/" + username + "/account/auth?staysignedin=false", "{\"password\":\"" + password + "\"}");
    }

    /**
     * Unlike Supplier, this lets the lambda throw the checked exceptions that TestServer calls
     * declare.
     */
    private interface Call {
        TestServer.Response send() throws Exception;
    }

    /** Repeats the call while the database is still loading (not found), for at most 30 seconds. */
    private static TestServer.Response pollUntilLoaded(Call call) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        TestServer.Response response = call.send();
        // Only 404 is retried, and any other status is returned at once. At the deadline, the last
        // 404 is returned so the caller's assertion shows it.
        while (response.status() == 404 && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            response = call.send();
        }
        return response;
    }
}
