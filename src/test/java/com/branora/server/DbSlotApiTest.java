/*
 * Tests the dbSlot endpoints of alice's account on one shared server in a temporary folder,
 * checking both the HTTP answers and the files kept under accounts/alice/<id>. slot builds
 * /account-api/alice/dbSlot/<action> calls and database builds /database-api/alice/<id>/<action>
 * calls, both with alice's encoded token; each sends a GET when body is null and a POST otherwise.
 * Each test uses its own slot ids, since all share one account. initDatabase reads a slot's state
 * and name back from client/init. The export test moves data.xml through /download and /upload.
 */
package com.branora.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.http.HttpRequest;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The database slots of an account: add, get, getall, rename, start, stop, delete, export and import. */
class DbSlotApiTest {

    private static TestServer server;
    private static String token;
    private static Path accountDir;

    @BeforeAll
    static void start() throws Exception {
        server = TestServer.start(Files.createTempDirectory("dbslot-api"));
        server.createAccount("alice", "alice-pass-1");
        // bob exists only so a second account's valid token can be refused on alice's paths.
        server.createAccount("bob", "bob-pass-1");
        token = TestServer.encode(server.signIn("alice", "alice-pass-1"));
        // accountDir is where the tests look for each slot's folder, data.xml, name.txt and marker
        // files.
        accountDir = server.dataDir.resolve("accounts").resolve("alice");
    }

    @AfterAll
    static void stop() {
        if (server != null) {
            server.close();
        }
    }

    private static TestServer.Response slot(String action, String body) throws Exception {
        // Actions that already carry a query, such as add?templateId=x, get the token after "&"
        // instead of "?".
        String path = "/account-api/alice/dbSlot/" + action + (action.contains("?") ? "&" : "?") + "access_token=" + token;
        return body == null ? server.get(path) : server.post(path, body);
    }

    private static TestServer.Response add(String id, String name) throws Exception {
        TestServer.Response added = slot("add", "{\"id\":\"" + id + "\",\"name\":\"" + name + "\"}");
        assertEquals(201, added.status(), added.body());
        // add answers with the plain slot id as its body, not JSON.
        assertEquals(id, added.body());
        return added;
    }

    private static TestServer.Response database(String databaseId, String action, String body) throws Exception {
        String path = "/database-api/alice/" + databaseId + "/" + action + "?access_token=" + token;
        return body == null ? server.get(path) : server.post(path, body);
    }

    private static void addTable(String databaseId, String tableId) throws Exception {
        TestServer.Response table = database(databaseId, "table/add",
                "{\"iid\":0,\"id\":\"" + tableId + "\",\"name\":\"" + tableId + "\",\"description\":\"\"}");
        assertEquals(201, table.status(), table.body());
    }

    /** The ids of the tables of a running database. */
    private static List<String> tableIds(String databaseId) throws Exception {
        TestServer.Response tables = database(databaseId, "table/getall", null);
        assertEquals(200, tables.status(), tables.body());
        return ids(tables.body());
    }

    private static List<String> ids(String jsonArray) {
        JsonArray array = JsonParser.parseString(jsonArray).getAsJsonArray();
        // Every element must be an object with an id field, and the list keeps the server's order.
        return array.asList().stream().map(e -> e.getAsJsonObject().get("id").getAsString()).toList();
    }

    /** The database of alice with the id as client/init reports it. */
    private static JsonObject initDatabase(String databaseId) throws Exception {
        TestServer.Response init = server.get("/account-api/alice/client/init?access_token=" + token);
        assertEquals(200, init.status(), init.body());
        // Only the first entry of accounts is searched; if the id is missing, an AssertionError
        // names it together with the whole init body.
        JsonObject account = JsonParser.parseString(init.body()).getAsJsonObject().getAsJsonArray("accounts").get(0).getAsJsonObject();
        for (JsonElement database : account.getAsJsonArray("databases")) {
            if (database.getAsJsonObject().get("id").getAsString().equals(databaseId)) {
                return database.getAsJsonObject();
            }
        }
        throw new AssertionError(databaseId + " not in " + init.body());
    }

    @Test
    void addCreatesAndLoadsADatabase() throws Exception {
        // An unknown templateId still adds the slot with an empty database. The slot gets data.xml
        // and a name.txt that holds the given name.
        TestServer.Response added = slot("add?templateId=nosuchtemplate", "{\"id\":\"sales\",\"name\":\"Sales 2024\"}");
        assertEquals(201, added.status(), added.body());
        assertEquals("sales", added.body());

        assertTrue(Files.isRegularFile(accountDir.resolve("sales/data.xml")));
        assertEquals("Sales 2024", Files.readString(accountDir.resolve("sales/name.txt")).trim());
        assertEquals(200, database("sales", "database/status", null).status());
        assertEquals(List.of(), tableIds("sales"));

        // A duplicate id gives 409 and an id with a space gives 400. A templateId containing "../"
        // gives 400 and creates no slot folder.
        assertEquals(409, slot("add", "{\"id\":\"sales\",\"name\":\"Again\"}").status());
        assertEquals(400, slot("add", "{\"id\":\"my sales\",\"name\":\"Sales\"}").status());
        assertEquals(400, slot("add?templateId=../x", "{\"id\":\"other\",\"name\":\"Other\"}").status());
        assertFalse(Files.exists(accountDir.resolve("other")));
    }

    @Test
    void addWithTemplateCopiesTheTemplateData() throws Exception {
        // The slot gets the one table, contacts, of the template dbslottest that this server
        // provides.
        TestServer.Response added = slot("add?templateId=dbslottest", "{\"id\":\"fromTemplate\",\"name\":\"Template\"}");
        assertEquals(201, added.status(), added.body());
        assertEquals(List.of("contacts"), tableIds("fromTemplate"));
    }

    @Test
    void getAndGetallListTheAccountsDatabases() throws Exception {
        add("listed", "Listed");

        TestServer.Response one = slot("get/listed", null);
        assertEquals(200, one.status(), one.body());
        assertEquals("listed", JsonParser.parseString(one.body()).getAsJsonObject().get("id").getAsString());
        TestServer.Response all = slot("getall", null);
        assertEquals(200, all.status(), all.body());
        assertTrue(ids(all.body()).contains("listed"), all.body());
        // client/init reports a slot made by add as STARTED.
        assertEquals("STARTED", initDatabase("listed").get("state").getAsString());

        // An unknown slot id gives 404, bob's valid token gives 403, and a malformed token gives
        // 401.
        assertEquals(404, slot("get/unknown", null).status());
        String bobToken = TestServer.encode(server.signIn("bob", "bob-pass-1"));
        assertEquals(403, server.get("/account-api/alice/dbSlot/getall?access_token=" + bobToken).status());
        assertEquals(401, server.get("/account-api/alice/dbSlot/getall?access_token=wrong").status());
    }

    @Test
    void renameChangesIdAndNameOfAStoppedDatabase() throws Exception {
        add("draft", "Draft");
        add("taken", "Taken");
        addTable("draft", "notes");
        // Renaming a running database answers 400, so the slot is stopped first. Renaming onto an
        // existing id also answers 400.
        assertEquals(400, slot("rename/draft", "{\"id\":\"draft\",\"name\":\"Running\"}").status());

        assertEquals(204, slot("stop/draft", "").status());
        assertEquals(400, slot("rename/draft", "{\"id\":\"taken\",\"name\":\"Taken too\"}").status());
        TestServer.Response renamed = slot("rename/draft", "{\"id\":\"final\",\"name\":\"Final Text\"}");
        assertEquals(204, renamed.status(), renamed.body());

        // getall lists the new id and not the old one. After a restart, the new name and the table
        // both appear under the new id.
        List<String> all = ids(slot("getall", null).body());
        assertTrue(all.contains("final") && !all.contains("draft"), all.toString());
        assertEquals(204, slot("start/final", "").status());
        assertEquals("Final Text", initDatabase("final").get("name").getAsString());
        assertEquals(List.of("notes"), tableIds("final"));
    }

    @Test
    void stopUnloadsAndStartReloadsWithContent() throws Exception {
        add("cycle", "Cycle");
        addTable("cycle", "items");

        TestServer.Response stopped = slot("stop/cycle", "");
        assertEquals(204, stopped.status(), stopped.body());
        // Stopping unloads the database: its status answers 404, init reports STOPPED, a .stopped
        // file appears in the slot folder, and a second stop gives 409.
        assertEquals(404, database("cycle", "database/status", null).status());
        assertEquals("STOPPED", initDatabase("cycle").get("state").getAsString());
        assertTrue(Files.exists(accountDir.resolve("cycle/.stopped")));
        assertEquals(409, slot("stop/cycle", "").status());

        TestServer.Response started = slot("start/cycle", "");
        assertEquals(204, started.status(), started.body());
        assertEquals(List.of("items"), tableIds("cycle"));
        assertEquals("STARTED", initDatabase("cycle").get("state").getAsString());
        // A second start gives 400, not the 409 that a second stop gives.
        assertEquals(400, slot("start/cycle", "").status());
    }

    @Test
    void deleteRemovesTheDatabase() throws Exception {
        add("gone", "Gone");

        TestServer.Response deleted = slot("delete/gone", "");
        assertEquals(204, deleted.status(), deleted.body());
        assertFalse(ids(slot("getall", null).body()).contains("gone"));
        assertEquals(404, slot("get/gone", null).status());
        assertEquals(404, database("gone", "database/status", null).status());
        // The slot folder is gone under its own name, and a folder named deleted_, digits, then
        // _gone sits in the account folder instead.
        assertFalse(Files.exists(accountDir.resolve("gone")));
        try (Stream<Path> files = Files.list(accountDir)) {
            assertTrue(files.anyMatch(p -> p.getFileName().toString().matches("deleted_\\d+_gone")));
        }
    }

    @Test
    void exportAndImportMoveTheDataFileBetweenDatabases() throws Exception {
        add("source", "Source");
        addTable("source", "orders");
        // The slot is stopped before export. The export answer holds an id for /download, whose
        // body equals the slot's data.xml.
        assertEquals(204, slot("stop/source", "").status());

        TestServer.Response exported = slot("export/source", null);
        assertEquals(200, exported.status(), exported.body());
        String exportId = JsonParser.parseString(exported.body()).getAsJsonObject().get("id").getAsString();
        TestServer.Response download = server.get("/download/" + exportId);
        assertEquals(200, download.status(), download.body());
        assertEquals(Files.readString(accountDir.resolve("source/data.xml")), download.body());
        assertTrue(download.body().contains("<id>orders</id>"), download.body());

        String uploadId = upload(download.body());
        add("target", "Target");
        String emptyData = Files.readString(accountDir.resolve("target/data.xml"));
        // Importing into a running slot gives 400, and so does an unknown file id, so target is
        // stopped before the real import.
        assertEquals(400, slot("import/target?fileId=" + uploadId, "").status());

        assertEquals(204, slot("stop/target", "").status());
        assertEquals(400, slot("import/target?fileId=abcdefghij0123456789xyz", "").status());
        TestServer.Response imported = slot("import/target?fileId=" + uploadId, "");
        assertEquals(204, imported.status(), imported.body());
        // After import, target's data.xml equals the uploaded text, and the earlier empty data
        // survives in a file named with digits and dashes ending in .xml.
        assertEquals(download.body(), Files.readString(accountDir.resolve("target/data.xml")));
        try (Stream<Path> files = Files.list(accountDir.resolve("target"))) {
            assertTrue(files.filter(p -> p.getFileName().toString().matches("[0-9-]+\\.xml")).anyMatch(p -> content(p).equals(emptyData)));
        }

        assertEquals(204, slot("start/target", "").status());
        assertEquals(List.of("orders"), tableIds("target"));
    }

    private static String content(Path file) {
        try {
            return Files.readString(file);
        } catch (java.io.IOException e) {
            // The IOException is wrapped so content can be called inside a stream lambda, which
            // cannot throw checked exceptions.
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** Uploads the text as a file through /upload and returns its file id. */
    private static String upload(String text) throws Exception {
        // The nanoTime suffix makes the boundary unlikely to occur in the text. The body is one
        // multipart part named file, with CRLF line ends and a closing boundary ending in two
        // dashes.
        String boundary = "----dbslot" + System.nanoTime();
        String body = "--" + boundary + "\r\n"
                + "Content-Disposition: form-data; name=\"file\"; filename=\"data.xml\"\r\n"
                + "Content-Type: text/xml\r\n\r\n"
                + text + "\r\n--" + boundary + "--\r\n";
        TestServer.Response uploaded = server.send(HttpRequest.newBuilder(server.uri("/upload"))
                .header("Content-Type", "multipart/form-data; boundary=" + boundary)
                .POST(HttpRequest.BodyPublishers.ofString(body)));
        assertEquals(200, uploaded.status(), uploaded.body());
        // The upload answer is JSON whose id is later passed as fileId to import.
        return JsonParser.parseString(uploaded.body()).getAsJsonObject().get("id").getAsString();
    }
}
