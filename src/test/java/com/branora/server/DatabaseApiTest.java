/*
 * Tests the database-api jobs on one server started in a JUnit temporary folder and signed in as
 * alice through the Api record. The record builds /database-api/alice/<id>/<job> paths with its
 * stored token. Each test adds its own slot id, so tests do not share databases, and addSlot waits
 * until table/getall answers 200 before a test goes on. Some tests read or damage the files under
 * accounts/alice/<id> directly. The restart test runs a second server in its own folder, so
 * stopping that server leaves the shared one running.
 */
package com.branora.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The database jobs (create, status, start, init, remove, clear) and that changes survive a restart. */
class DatabaseApiTest {

    private static final String USER = "alice";
    private static final String PASSWORD = "alice-pass-1";

    @TempDir
    static Path dir;
    private static Api api;

    @BeforeAll
    static void startServer() throws Exception {
        // signUp creates alice and signs in; the returned Api carries the token used by every
        // call.
        api = Api.signUp(TestServer.start(dir));
    }

    @AfterAll
    static void stopServer() {
        api.server.close();
    }

    @Test
    void removeDeletesTheDataFileAndUnloads() throws Exception {
        // After remove, the data file is gone and every job on the id answers 404, including a
        // second remove, so removing also unloads the database.
        api.addSlot("rm");
        assertEquals(204, api.post("rm", "database/remove", "").status());
        assertFalse(Files.exists(dataFile(dir, "rm")));
        assertEquals(404, api.get("rm", "database/status").status());
        assertEquals(404, api.get("rm", "table/getall").status());
        assertEquals(404, api.post("rm", "database/remove", "").status());
    }

    @Test
    void createLoadsANewEmptyDatabase() throws Exception {
        api.addSlot("cr");
        // create answers 409 while the slot's data file exists, so the database is removed first.
        // create then writes a new file and loads an empty database that accepts tables.
        assertEquals(409, api.post("cr", "database/create", "").status(), "the slot's data file exists already");
        assertEquals(204, api.post("cr", "database/remove", "").status());

        TestServer.Response created = api.post("cr", "database/create", "");
        assertEquals(201, created.status(), created.body());
        assertTrue(Files.exists(dataFile(dir, "cr")));
        assertEquals(0, json(api.get("cr", "table/getall")).getAsJsonArray().size());
        assertEquals(201, api.post("cr", "table/add", table("t1")).status());
    }

    @Test
    void statusAndStart() throws Exception {
        api.addSlot("st");
        JsonObject status = json(api.get("st", "database/status")).getAsJsonObject();
        // A freshly added slot is active and writable, and an id with no slot gives 404.
        assertTrue(status.get("active").getAsBoolean());
        assertFalse(status.get("readonly").getAsBoolean());
        assertEquals(404, api.get("nosuchdb", "database/status").status());

        // start on a database that is already loaded answers 400 with a message naming that case.
        TestServer.Response start = api.get("st", "database/start");
        assertEquals(400, start.status());
        assertTrue(start.body().contains("Database already loaded"), start.body());
    }

    @Test
    void startAnswersTheStatusOfADatabaseThatIsRegisteredButNotLoaded() throws Exception {
        // a data file that cannot be read: the slot's database is registered, but its loading fails
        Files.createDirectories(dataFile(dir, "broken").getParent());
        // The slot is made by writing the file directly, not through dbSlot/add, so the server
        // only learns of it when the slots are reloaded.
        Files.writeString(dataFile(dir, "broken"), "not a database");
        api.addSlot("other"); // adding a slot reloads the slots of the data folder
        // Status is polled every 100 ms for up to thirty seconds, because the slot only appears
        // after the reload. Once the deadline passes, assertTrue fails the test.
        long end = System.currentTimeMillis() + 30000;
        while (api.get("broken", "database/status").status() != 200) {
            assertTrue(System.currentTimeMillis() < end, "database broken was not registered");
            Thread.sleep(100);
        }
        // start on a registered but unloaded database answers with a status object, active and not
        // read-only.
        JsonObject start = json(api.get("broken", "database/start")).getAsJsonObject();
        assertTrue(start.get("active").getAsBoolean());
        assertFalse(start.get("readonly").getAsBoolean());
    }

    @Test
    void statusIsReadOnlyAfterASaveFailed() throws Exception {
        api.addSlot("ro");
        // a folder in the place of the temporary data file (the loading leaves a copy there) makes each save fail,
        // as a broken disk would
        Path tmp = dataFile(dir, "ro").resolveSibling("data.xml.tmp");
        // The copy left by loading is deleted first, because createDirectory throws when the path
        // already exists.
        Files.deleteIfExists(tmp);
        Files.createDirectory(tmp);
        // The table add still answers 201, so the failed save only shows later, which is why
        // readonly is polled for up to thirty seconds.
        assertEquals(201, api.post("ro", "table/add", table("t1")).status());
        long end = System.currentTimeMillis() + 30000;
        while (!json(api.get("ro", "database/status")).getAsJsonObject().get("readonly").getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "database ro did not become read-only");
            Thread.sleep(200);
        }
    }

    @Test
    void initListsDatabasesTablesColumnsAndViewsForTheOwnerOnly() throws Exception {
        api.addSlot("in1");
        api.addSlot("in2");
        assertEquals(201, api.post("in1", "table/add", table("b")).status());
        assertEquals(201, api.post("in1", "table/add", table("a")).status());
        // The view on table a selects its Name column, which exists without being added.
        assertEquals(201, api.post("in1", "view/add/a", "{\"tableId\":\"a\",\"id\":\"v1\",\"name\":\"V1\",\"description\":\"\","
                + "\"columnFilters\":[{\"columnId\":\"Name\",\"selected\":true,\"matchAll\":false,\"rowFilters\":[]}]}").status());

        // databaseName is the slot name addSlot set. Tables come back ordered a then b although b
        // was added first. Columns list each table's Id, Name and Modified, which new tables get
        // without any column being added.
        JsonObject init = json(api.get("in1", "database/init")).getAsJsonObject();
        assertEquals("in1", init.get("databaseId").getAsString());
        assertEquals("Database in1", init.get("databaseName").getAsString());
        // databases holds plain strings, hence the null field. containsAll is used because other
        // tests add more slots to the same account.
        List<String> databases = strings(init.getAsJsonArray("databases"), null);
        assertTrue(databases.containsAll(List.of("in1", "in2")), databases.toString());
        assertEquals(List.of("a", "b"), strings(init.getAsJsonArray("tables"), "id"));
        assertEquals(List.of("Id", "Name", "Modified", "Id", "Name", "Modified"), strings(init.getAsJsonArray("columns"), "id"));
        assertEquals(List.of("v1"), strings(init.getAsJsonArray("views"), "id"));

        api.server.createAccount("bob", "bob-pass-1");
        String bob = api.server.signIn("bob", "bob-pass-1");
        // bob has a valid token but is not the owner, so alice's database answers 403.
        assertEquals(403, api.server.get("/database-api/alice/in1/database/init?access_token=" + bob).status());
    }

    @Test
    void clearRemovesAllTables() throws Exception {
        api.addSlot("cl");
        assertEquals(201, api.post("cl", "table/add", table("t1")).status());
        assertEquals(201, api.post("cl", "table/add", table("t2")).status());
        // After clear, getall is empty and the id t1 can be added again.
        assertEquals(204, api.post("cl", "database/clear", "").status());
        assertEquals(0, json(api.get("cl", "table/getall")).getAsJsonArray().size());
        assertEquals(201, api.post("cl", "table/add", table("t1")).status(), "a cleared table id can be used again");
    }

    /** On a server of its own: stopping waits until every changed database is saved, and each save takes seconds. */
    @Test
    void changesSurviveARestart(@TempDir Path ownDir) throws Exception {
        // A fresh server and folder. The saved file has to reflect create, clear, add, update,
        // column add, view add and table delete, all made before the stop.
        Api own = Api.signUp(TestServer.start(ownDir));
        own.addSlot("keep");
        assertEquals(204, own.post("keep", "database/remove", "").status());
        assertEquals(201, own.post("keep", "database/create", "").status());
        assertEquals(201, own.post("keep", "table/add", table("cleared")).status());
        assertEquals(204, own.post("keep", "database/clear", "").status());
        assertEquals(201, own.post("keep", "table/add", table("t1")).status());
        assertEquals(201, own.post("keep", "table/add", table("gone")).status());
        assertEquals(204, own.post("keep", "table/update/t1", "{\"iid\":0,\"id\":\"t1\",\"name\":\"Renamed\",\"description\":\"d\"}").status());
        assertEquals(201, own.post("keep", "column/add/t1", "{\"tableId\":\"t1\",\"iid\":0,\"id\":\"Amount\",\"name\":\"Amount\","
                + "\"type\":\"SINGLELINE\",\"description\":\"\",\"defaultValue\":\"\",\"contentLength\":0,\"validations\":[],\"unique\":false,"
                + "\"enforceConstraints\":false,\"htmlRendering\":false,\"minWidth\":0,\"backgroundColor\":\"#FFFFFF\"}").status());
        assertEquals(201, own.post("keep", "view/add/t1", "{\"tableId\":\"t1\",\"id\":\"v1\",\"name\":\"V1\",\"description\":\"\","
                + "\"columnFilters\":[{\"columnId\":\"Amount\",\"selected\":true,\"matchAll\":true,"
                + "\"rowFilters\":[{\"conditionType\":\"CONTAINS\",\"condition\":\"x\"}]}]}").status());
        assertEquals(204, own.post("keep", "table/delete/gone", "").status());

        // The test expects stop to return 0, then starts a new server on the same folder.
        assertEquals(0, own.server.stop());
        // The account already exists in the folder, so the test only signs in, with no signUp.
        own = new Api(TestServer.start(ownDir), null).signIn();
        try {
            // The reloaded database must finish loading before any job, so table/getall is polled
            // first.
            own.awaitLoaded("keep");
            // Only t1 is left: "cleared" went with the clear and "gone" with the delete.
            assertEquals(List.of("t1"), strings(json(own.get("keep", "table/getall")).getAsJsonArray(), "id"));
            assertEquals("Renamed", json(own.get("keep", "table/get/t1")).getAsJsonObject().get("name").getAsString());
            assertEquals("SINGLELINE", json(own.get("keep", "column/get/t1/Amount")).getAsJsonObject().get("type").getAsString());
            JsonObject filter = json(own.get("keep", "view/get/t1/v1")).getAsJsonObject().getAsJsonArray("columnFilters").get(0).getAsJsonObject();
            assertEquals("Amount", filter.get("columnId").getAsString());
            assertEquals("x", filter.getAsJsonArray("rowFilters").get(0).getAsJsonObject().get("condition").getAsString());
        } finally {
            // Closing in finally shuts the second server even when an assertion fails.
            own.server.close();
        }
    }

    /** A signed-in account on a server. */
    private record Api(TestServer server, String token) {

        /**
         * signUp creates the account, then returns the record that signIn builds, since a record's
         * token cannot be set later.
         */
        static Api signUp(TestServer server) throws Exception {
            server.createAccount(USER, PASSWORD);
            return new Api(server, null).signIn();
        }

        Api signIn() throws Exception {
            return new Api(server, server.signIn(USER, PASSWORD));
        }

        void addSlot(String id) throws Exception {
            // The name "Database " plus the id is what init later reports as databaseName.
            TestServer.Response r = server.post("/account-api/" + USER + "/dbSlot/add?access_token=" + token, "{\"id\":\"" + id + "\",\"name\":\"Database " + id + "\"}");
            assertEquals(201, r.status(), r.body());
            awaitLoaded(id);
        }

        void awaitLoaded(String id) throws Exception {
            long end = System.currentTimeMillis() + 30000;
            // Any status other than 200 counts as not loaded yet, checked every 100 ms for up to
            // thirty seconds.
            while (get(id, "table/getall").status() != 200) {
                assertTrue(System.currentTimeMillis() < end, "database " + id + " did not load");
                Thread.sleep(100);
            }
        }

        TestServer.Response post(String id, String job, String body) throws Exception {
            return server.post("/database-api/" + USER + "/" + id + "/" + job + "?access_token=" + token, body);
        }

        TestServer.Response get(String id, String job) throws Exception {
            return server.get("/database-api/" + USER + "/" + id + "/" + job + "?access_token=" + token);
        }
    }

    private static String table(String id) {
        // The id doubles as the table's name, and the description is empty.
        return "{\"iid\":0,\"id\":\"" + id + "\",\"name\":\"" + id + "\",\"description\":\"\"}";
    }

    private static Path dataFile(Path dataDir, String id) {
        // Each slot keeps its data in accounts/<user>/<slot id>/data.xml under the server's data
        // folder.
        return dataDir.resolve("accounts").resolve(USER).resolve(id).resolve("data.xml");
    }

    private static JsonElement json(TestServer.Response r) {
        // Status 200 is asserted before parsing, so a failed call stops the test with the response
        // body as the message.
        assertEquals(200, r.status(), r.body());
        return JsonParser.parseString(r.body());
    }

    /** The strings of a JSON array, or the field {@code field} of each of its objects. */
    private static List<String> strings(JsonArray array, String field) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : array) {
            // With a null field, each element is read as a string; otherwise each element must be
            // an object that has that field.
            list.add(field == null ? e.getAsString() : e.getAsJsonObject().get(field).getAsString());
        }
        return list;
    }
}
