/*
 * Checks that a database survives a server restart through its data.xml. createTemplate builds,
 * once, a data folder with accounts alice and bob and an empty db1. Each test copies it into its
 * own temp folder, starts a server there and waits until db1 is loaded. The first test fills db1
 * through the API, waits for the save task, stops, restarts and compares the API's answers from
 * both runs. The second replaces data.xml with a v5 to v9 resource, checks it is read correctly
 * and that stopping rewrites it as v10.
 */
package com.branora.server.persistence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.branora.server.TestServer;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * Databases written to their data.xml by the save task and read back when the server starts again, in the current
 * format v10 and in the older formats v5 to v9.
 */
class PersistenceTest {

    /**
     * Namespace attribute that marks a saved file as format v10.
     */
    private static final String V10 = "xmlns=\"http://xml.vendor.example/api/xml/v10\"";
    private static final String DB = "/database-api/alice/db1/";

    @TempDir
    static Path template;

    @Test
    void savedDatabaseComesBackWholeAfterRestart(@TempDir Path dataDir) throws Exception {
        copyTemplate(dataDir);
        List<String> before;
        // try-with-resources kills the process if an assertion fails before stop.
        try (TestServer server = TestServer.start(dataDir)) {
            String token = server.signIn("alice", "alice-pass-1");
            waitUntilLoaded(server, token);
            post(server, DB + "table/add?access_token=" + token,
                    "{\"iid\":0,\"id\":\"Tasks\",\"name\":\"Task list\",\"description\":\"Things to do\"}");
            // Status is a single-choice column with a default value, a conditional colour and
            // enforced constraints, so all of these must survive the restart.
            post(server, DB + "column/add/Tasks?access_token=" + token, "{\"tableId\":\"Tasks\",\"iid\":0,\"id\":\"Status\","
                    + "\"name\":\"Status\",\"type\":\"SINGLE_CHOICE\",\"description\":\"State\",\"defaultValue\":\"Open\","
                    + "\"choices\":[\"Open\",\"Done\"],\"enforceConstraints\":true,\"minWidth\":80,\"backgroundColor\":\"#FFFFEE\","
                    + "\"conditionalBackgroundColors\":[{\"conditionType\":\"EQUALS\",\"condition\":\"Done\",\"backgroundColor\":\"#C6EFCE\"}]}");
            // Hours is a number column with a format and a greater-than-0 validation.
            post(server, DB + "column/add/Tasks?access_token=" + token, "{\"tableId\":\"Tasks\",\"iid\":0,\"id\":\"Hours\","
                    + "\"name\":\"Hours\",\"type\":\"NUMBER\",\"description\":\"\",\"defaultValue\":\"\",\"unique\":false,\"multiple\":false,"
                    + "\"enforceConstraints\":false,\"numberFormat\":\"#0.0-:-NONE-:-DOT\",\"minWidth\":0,\"backgroundColor\":\"#FFFFFF\","
                    + "\"validations\":[{\"conditionType\":\"GREATER\",\"condition\":\"0\"}]}");
            post(server, DB + "view/add/Tasks?access_token=" + token, "{\"tableId\":\"Tasks\",\"id\":\"OpenTasks\",\"name\":\"Open tasks\","
                    + "\"description\":\"\",\"columnFilters\":[{\"columnId\":\"Status\",\"selected\":true,\"matchAll\":true,"
                    + "\"rowFilters\":[{\"conditionType\":\"EQUALS\",\"condition\":\"Open\"}]}]}");
            // Each cell names its column with the |:| separator: "Name|:|Write report" sets Name.
            post(server, DB + "row/add/Tasks?access_token=" + token,
                    "{\"tableId\":\"Tasks\",\"cells\":[\"Name|:|Write report\",\"Status|:|Open\",\"Hours|:|2.5\"]}");
            post(server, DB + "row/add/Tasks?access_token=" + token,
                    "{\"tableId\":\"Tasks\",\"cells\":[\"Name|:|Review code\",\"Status|:|Done\",\"Hours|:|1\"]}");
            // The role needs the iid the server assigned to Hours on add, so it is read back.
            int hoursIid = JsonParser.parseString(server.get(DB + "column/get/Tasks/Hours?access_token=" + token).body())
                    .getAsJsonObject().get("iid").getAsInt();
            // Role 10 gives VIEW by default, EDIT on the table with iid 1 and NONE on Hours.
            // role/set and user/set answer 204, not the 201 that post expects, so they are checked
            // here.
            TestServer.Response roles = server.post(DB + "role/set/db1?access_token=" + token, "{\"roles\":[{\"iid\":10,"
                    + "\"name\":\"Helpers\",\"defaultPermission\":\"VIEW\",\"tables\":[{\"tableIid\":1,\"defaultPermission\":\"EDIT\","
                    + "\"columns\":[{\"columnIid\":" + hoursIid + ",\"permission\":\"NONE\"}]}]}]}");
            assertEquals(204, roles.status(), roles.body());
            TestServer.Response users = server.post(DB + "user/set/db1?access_token=" + token,
                    "{\"users\":[{\"username\":\"bob\",\"roleIid\":10}]}");
            assertEquals(204, users.status(), users.body());
            // Status and body of each content route, compared again after the restart.
            before = content(server, token);

            // the save task writes the changes while the server runs, after a backup of the former file
            Path dbDir = dataDir.resolve("accounts/alice/db1");
            // bob in data.xml means the last change, the user assignment, has been written.
            waitFor(() -> Files.readString(dbDir.resolve("data.xml")).contains("<username>bob</username>"));
            try (Stream<Path> files = Files.list(dbDir)) {
                // A backup named by four digits and five two-digit groups shows the former file
                // was kept before it was overwritten.
                assertTrue(files.anyMatch(f -> f.getFileName().toString().matches("\\d{4}(-\\d\\d){5}\\.xml")));
            }
            // Exit code 0 after -shutdown, and the file on disk must then be in v10.
            assertEquals(0, server.stop());
            assertTrue(Files.readString(dbDir.resolve("data.xml")).contains(V10));
        }
        try (TestServer server = TestServer.start(dataDir)) {
            String token = server.signIn("alice", "alice-pass-1");
            waitUntilLoaded(server, token);
            // Every route must give the same status and body as before the stop.
            assertEquals(before, content(server, token));
            server.stop();
        }
    }

    @ParameterizedTest
    @ValueSource(strings = {"v5", "v6", "v7", "v8", "v9"})
    void olderFormatIsLoadedAndSavedAsV10(String version, @TempDir Path dataDir) throws Exception {
        // The template is copied first so the accounts and db1 exist; only data.xml is then
        // replaced.
        copyTemplate(dataDir);
        Path dataFile = dataDir.resolve("accounts/alice/db1/data.xml");
        try (InputStream in = PersistenceTest.class.getResourceAsStream("/xml/data-" + version + ".xml")) {
            Files.copy(in, dataFile, StandardCopyOption.REPLACE_EXISTING);
        }
        // the namespace that names the format may stand last in the import element
        Files.writeString(dataFile, Files.readString(dataFile).replaceFirst("(xmlns=\"[^\"]*\") (xmlns:xsi=\"[^\"]*\")", "$2 $1"));

        try (TestServer server = TestServer.start(dataDir)) {
            String token = server.signIn("alice", "alice-pass-1");
            waitUntilLoaded(server, token);
            String rows = DB + "query/get/Tasks/NONE?startindex=1&rowsPerPage=10&filter=undefined&sort=undefined&access_token=" + token;
            String all = server.get(rows).body();
            assertTrue(all.contains("Write report") && all.contains("Review code"), all);
            assertEquals(List.of("Id", "Title", "Status"), ids(server.get(DB + "column/getall/Tasks?access_token=" + token).body()));
            // The OpenTasks view filters the rows, so only the open task is listed.
            String open = server.get(rows.replace("/NONE?", "/OpenTasks?")).body();
            assertTrue(open.contains("Write report") && !open.contains("Review code"), open);

            // The new row gives the saved file a cell that can only come from this run.
            post(server, DB + "row/add/Tasks?access_token=" + token, "{\"tableId\":\"Tasks\",\"cells\":[\"3\",\"Plan sprint\",\"Open\"]}");
            assertEquals(0, server.stop());
        }
        String saved = Files.readString(dataFile);
        assertTrue(saved.contains(V10), saved);
        // Content from the old file and the new row must all appear in the rewritten file.
        for (String part : List.of("<id>Tasks</id>", "<id>Title</id>", "<choice>Done</choice>", "<backgroundColor>#C6EFCE</backgroundColor>",
                "<id>OpenTasks</id>", "<condition>Open</condition>", "<cell>Review code</cell>", "<cell>Plan sprint</cell>")) {
            assertTrue(saved.contains(part), part + " missing in " + saved);
        }
    }

    /** A data folder with the accounts alice and bob and alice's empty database db1, made once by the server. */
    @BeforeAll
    static void createTemplate() throws Exception {
        // Both accounts and the db1 slot are created through the API, so the template holds only
        // files the server wrote itself.
        try (TestServer server = TestServer.start(template)) {
            server.createAccount("alice", "alice-pass-1");
            server.createAccount("bob", "bob-pass-1");
            String token = server.signIn("alice", "alice-pass-1");
            post(server, "/account-api/alice/dbSlot/add?access_token=" + token, "{\"id\":\"db1\",\"name\":\"First\"}");
            assertEquals(0, server.stop());
        }
    }

    private static void copyTemplate(Path dataDir) throws Exception {
        try (Stream<Path> files = Files.walk(template)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                // Each template path is relativized and resolved by string under dataDir.
                // Files.walk lists a folder before its contents, so directories exist before their
                // files are copied.
                Path copy = dataDir.resolve(template.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(copy);
                } else {
                    Files.copy(file, copy);
                }
            }
        }
    }

    /** Waits until alice's database db1 is loaded: database/start then answers 400, "Database already loaded". */
    private static void waitUntilLoaded(TestServer server, String token) throws Exception {
        waitFor(() -> server.get(DB + "database/start?access_token=" + token).status() == 400);
    }

    /** What the API tells of the database: tables, columns, views, rows, roles and users. */
    private static List<String> content(TestServer server, String token) throws Exception {
        List<String> content = new ArrayList<>();
        for (String path : List.of("table/getall", "column/getall/Tasks", "view/getall/Tasks",
                "query/get/Tasks/NONE?startindex=1&rowsPerPage=10&filter=undefined&sort=undefined", "role/get/db1", "user/get/db1")) {
            // The query route already carries a query string, so the token is joined with & there
            // and with ? elsewhere.
            TestServer.Response response = server.get(DB + path + (path.contains("?") ? "&" : "?") + "access_token=" + token);
            content.add(response.status() + " " + response.body());
        }
        return content;
    }

    private static void post(TestServer server, String path, String body) throws Exception {
        TestServer.Response response = server.post(path, body);
        // For creating routes only, which answer 201.
        assertEquals(201, response.status(), response.body());
    }

    private static List<String> ids(String json) {
        List<String> ids = new ArrayList<>();
        JsonParser.parseString(json).getAsJsonArray()
                .forEach(e -> ids.add(e.getAsJsonObject().get("id").getAsString()));
        return ids;
    }

    /**
     * A boolean check that may throw, so conditions can make HTTP calls and read files.
     */
    private interface Condition {
        boolean holds() throws Exception;
    }

    private static void waitFor(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        // The condition is checked every 100 ms, and the assertion fails once 30 seconds have
        // passed.
        while (!condition.holds()) {
            assertFalse(System.currentTimeMillis() > end, "condition not met in time");
            Thread.sleep(100);
        }
    }
}
