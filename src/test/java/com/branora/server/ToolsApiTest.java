/*
 * Exercises a database's CSV and JSON tools and the upload and download routes end to end, against
 * a single server process shared by all tests. startServer creates account alice, signs in once,
 * adds database slot db1 and polls until it is loaded; DB and token then prefix every call. Each
 * test uses its own table ids because all tests write into the same database and JUnit fixes no
 * order between them. Helpers build JSON bodies and multipart uploads by hand and parse answers
 * with Gson. downloadedFile and uploadCsv chain an export or an upload to its follow-up request.
 */
package com.branora.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.http.HttpRequest;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The tools of a database (CSV export and import, JSON export) and the file upload and download routes, against one
 * started server with one account and database.
 */
class ToolsApiTest {

    private static final String USER = "alice";
    /**
     * Route prefix for alice's db1; the trailing slash lets calls append a relative route.
     */
    private static final String DB = "/database-api/alice/db1/";

    @TempDir
    static Path dataDir;
    /**
     * Shared by all tests, together with alice's token from the single sign-in below.
     */
    private static TestServer server;
    private static String token;

    @BeforeAll
    static void startServer() throws Exception {
        server = TestServer.start(dataDir);
        server.createAccount(USER, "alice-pass-1");
        token = server.signIn(USER, "alice-pass-1");
        // Adding the slot answers 201 before the database can be used, hence the polling loop that
        // follows.
        assertEquals(201, server.post("/account-api/alice/dbSlot/add?access_token=" + token,
                "{\"id\":\"db1\",\"name\":\"First\"}").status());
        // database/start answers 400, "Database already loaded", once the new database is loaded
        long end = System.currentTimeMillis() + 30000;
        // Any status but 400 keeps the loop going, for at most 30 seconds.
        while (server.get(DB + "database/start?access_token=" + token).status() != 400) {
            assertTrue(System.currentTimeMillis() < end, "database was not loaded");
            Thread.sleep(100);
        }
    }

    @AfterAll
    static void stopServer() throws Exception {
        // server stays null when start threw, so there is nothing to stop.
        if (server != null) {
            server.stop();
            server.close();
        }
    }

    @Test
    void exportCsvWritesTheRowsToAFileThatCanBeDownloaded() throws Exception {
        // The Java literal gives Review \"code\" inside the JSON string, which decodes to Review
        // "code"; the CSV check below expects those quotes doubled.
        createTable("Export", "Write report", "Review \\\"code\\\"");

        TestServer.Response export = server.get(DB + "tools/exportCsv/Export?delimiter=comma&access_token=" + token);
        assertEquals(200, export.status(), export.body());
        JsonObject file = json(export.body());
        // One header line plus two rows gives 3.
        assertEquals(3, file.get("numberOfLines").getAsInt());
        String filename = file.get("filename").getAsString();
        assertTrue(filename.startsWith("Export-") && filename.endsWith(".csv"), filename);

        TestServer.Response download = server.get("/download/" + filename);
        assertEquals(200, download.status());
        // Compares the character count with the reported size; the two match for this ASCII
        // content.
        assertEquals(file.get("size").getAsInt(), download.body().length());
        // Lines end in CRLF, and every field, the ids included, is quoted.
        String[] lines = download.body().split("\r\n");
        assertEquals("\"Id\",\"Name\",\"Modified\"", lines[0]);
        // Only the prefix is checked, because the Modified value is not predicted here.
        assertTrue(lines[1].startsWith("\"00001\",\"Write report\",\""), lines[1]);
        // Embedded quotes are doubled: Review "code" becomes "Review ""code""".
        assertTrue(lines[2].startsWith("\"00002\",\"Review \"\"code\"\"\",\""), lines[2]);

        // delimiter=semicolon swaps only the separator; quoting and CRLF stay the same.
        String semicolon = downloadedFile(server.get(DB + "tools/exportCsv/Export?delimiter=semicolon&access_token=" + token));
        assertTrue(semicolon.startsWith("\"Id\";\"Name\";\"Modified\"\r\n"), semicolon);
    }

    @Test
    void importCsvPreviewsThenCreatesANewTable() throws Exception {
        TestServer.Response upload = multipart("/uploadCsv", "Id;Title;Amount\r\nA1;First;10\r\nA2;Second;20\r\n");
        assertEquals(200, upload.status(), upload.body());
        JsonObject analysis = json(upload.body());
        // Two semicolons on each line give SEMICOLON with a count of 2.
        assertEquals("SEMICOLON", analysis.get("probableDelimiter").getAsString());
        assertEquals(2, analysis.get("probableNumberOfDelimiters").getAsInt());
        String fileId = analysis.get("id").getAsString();
        // The upload is kept under tmp as its id plus .csv, and importCsv later refers to it by id
        // alone.
        assertTrue(Files.exists(dataDir.resolve("tmp").resolve(fileId + ".csv")));
        String query = "tools/importCsv?fileId=" + fileId + "&tableCreate=true&useExistingIds=true&tableId=Imported"
                + "&tableName=Imported&importFromLine=1&fieldDelimiter=SEMICOLON&firstRowColumnNames=true&access_token=" + token;

        // executeImport=false only previews; the 404 below shows the table has not been created
        // yet.
        TestServer.Response preview = server.get(DB + query + "&executeImport=false");
        assertEquals(200, preview.status(), preview.body());
        JsonObject dto = json(preview.body());
        assertEquals(3, dto.get("numberOfColumns").getAsInt());
        assertEquals(2, dto.get("numberOfRows").getAsInt());
        assertEquals(2, dto.get("numberOfRowsToCreate").getAsInt());
        // An empty error string marks a clean preview.
        assertEquals("", dto.get("error").getAsString());
        assertTrue(dto.get("previewHtmlTable").getAsString().contains("<th>Title</th>"), preview.body());
        assertEquals(404, server.get(DB + "table/get/Imported?access_token=" + token).status());

        TestServer.Response imported = server.get(DB + query + "&executeImport=true");
        assertEquals(200, imported.status(), imported.body());
        // Column ids come from the header line unchanged.
        assertEquals(List.of("Id", "Title", "Amount"), columnIds("Imported"));
        assertEquals(List.of("A1", "First", "10"), cells("Imported", "A1"));
        assertEquals(List.of("A2", "Second", "20"), cells("Imported", "A2"));
    }

    @Test
    void importCsvIntoAnExistingTableUpdatesAddsAndMergeDeletes() throws Exception {
        // Rows 00001 "Keep" and 00002 "Drop", numbered by the server as the export test shows.
        createTable("Merge", "Keep", "Drop");
        // The header matches the table's own columns. Id 00001 exists, 7 does not, and 00002 is
        // absent from the file.
        String fileId = uploadCsv("Id;Name;Modified\r\n00001;Kept and changed;\r\n7;Added;\r\n");
        String query = "tools/importCsv?fileId=" + fileId + "&tableCreate=false&mergeDelete=true&tableId=Merge"
                + "&importFromLine=1&fieldDelimiter=SEMICOLON&firstRowColumnNames=true&access_token=" + token;

        TestServer.Response preview = server.get(DB + query + "&executeImport=false");
        assertEquals(200, preview.status(), preview.body());
        JsonObject dto = json(preview.body());
        assertTrue(dto.get("columnMatching").getAsBoolean(), preview.body());
        // So 00001 is updated and 7 is created, and with mergeDelete=true 00002 is deleted: one
        // row each.
        assertEquals(1, dto.get("numberOfRowsToUpdate").getAsInt());
        assertEquals(1, dto.get("numberOfRowsToCreate").getAsInt());
        assertEquals(1, dto.get("numberOfRowsToDelete").getAsInt());

        TestServer.Response imported = server.get(DB + query + "&executeImport=true");
        assertEquals(200, imported.status(), imported.body());
        assertEquals("Kept and changed", cells("Merge", "00001").get(1));
        assertEquals("Added", cells("Merge", "7").get(1));
        // The row deleted by the merge is gone.
        assertEquals(404, server.get(DB + "row/get/Merge/00002?access_token=" + token).status());
    }

    @Test
    void importCsvReportsAMalformedFileAndImportsNothing() throws Exception {
        // The table has three columns but the file only two, so the column counts do not match.
        createTable("Target", "Original");
        String fileId = uploadCsv("Id;Name\r\n00001;Changed\r\n");
        String query = "tools/importCsv?fileId=" + fileId + "&tableCreate=false&mergeDelete=false&tableId=Target"
                + "&importFromLine=1&fieldDelimiter=SEMICOLON&firstRowColumnNames=true&access_token=" + token;

        TestServer.Response preview = server.get(DB + query + "&executeImport=false");
        assertEquals(200, preview.status(), preview.body());
        // The preview still answers 200 and reports the mismatch in its error field.
        assertTrue(json(preview.body()).get("error").getAsString().contains("Number of columns"), preview.body());

        TestServer.Response imported = server.get(DB + query + "&executeImport=true");
        // Executing answers 500 with the same message, and 00001 keeps "Original", so nothing was
        // imported.
        assertEquals(500, imported.status(), imported.body());
        assertTrue(imported.body().contains("Number of columns"), imported.body());
        assertEquals("Original", cells("Target", "00001").get(1));

        String badIds = uploadCsv("Id;Title\r\nok;First\r\nnot valid!;Second\r\n");
        TestServer.Response newTable = server.get(DB + "tools/importCsv?fileId=" + badIds + "&tableCreate=true"
                + "&useExistingIds=true&tableId=BadIds&tableName=BadIds&importFromLine=1&fieldDelimiter=SEMICOLON"
                + "&firstRowColumnNames=true&executeImport=true&access_token=" + token);
        assertEquals(500, newTable.status(), newTable.body());
        assertTrue(newTable.body().contains("Invalid IDs found in lines: 3"), newTable.body());
        // A failed import into a new table leaves no table behind.
        assertEquals(404, server.get(DB + "table/get/BadIds?access_token=" + token).status());
    }

    @Test
    void importCsvRejectsInvalidParameters() throws Exception {
        String fileId = uploadCsv("Id;Title\r\nA1;First\r\n");
        // A parameter set that is otherwise accepted; each check below breaks exactly one
        // parameter of it.
        String valid = "tableCreate=true&useExistingIds=true&tableId=P&tableName=P&importFromLine=1"
                + "&fieldDelimiter=SEMICOLON&firstRowColumnNames=true&executeImport=false&access_token=" + token;

        // A fileId containing path characters is refused as a bad request.
        assertEquals(400, server.get(DB + "tools/importCsv?fileId=../x&" + valid).status());
        // A 26-character id that passes the format check but has no file behind it gets 500, not
        // 400.
        assertEquals(500, server.get(DB + "tools/importCsv?fileId=" + "a".repeat(26) + "&" + valid).status());
        // tableCreate=yes is refused, where true is accepted.
        assertEquals(400, server.get(DB + "tools/importCsv?fileId=" + fileId + "&"
                + valid.replace("tableCreate=true", "tableCreate=yes")).status());
        // importFromLine=21 gets 400, where 1 is accepted.
        assertEquals(400, server.get(DB + "tools/importCsv?fileId=" + fileId + "&"
                + valid.replace("importFromLine=1", "importFromLine=21")).status());
        // Delimiter names are case-sensitive, so the lower-case form is refused.
        assertEquals(400, server.get(DB + "tools/importCsv?fileId=" + fileId + "&"
                + valid.replace("fieldDelimiter=SEMICOLON", "fieldDelimiter=semicolon")).status());
        // An empty executeImport is refused rather than read as false.
        assertEquals(400, server.get(DB + "tools/importCsv?fileId=" + fileId + "&"
                + valid.replace("executeImport=false", "executeImport=")).status());
    }

    @Test
    void exportJsonWritesTheRowsOfATableOrOfAllTables() throws Exception {
        createTable("Json", "Write report");
        // Json gets one row and Json2 stays empty.
        createTable("Json2");

        TestServer.Response export = server.get(DB + "tools/exportJson/Json?access_token=" + token);
        assertEquals(200, export.status(), export.body());
        JsonObject content = json(downloadedFile(export));
        // Exporting one table gives an object keyed by table id that holds only that table.
        assertEquals(1, content.size());
        JsonArray rows = content.getAsJsonArray("Json");
        assertEquals(1, rows.size());
        JsonObject row = rows.get(0).getAsJsonObject();
        assertEquals("00001", row.get("Id").getAsString());
        assertEquals("Write report", row.get("Name").getAsString());
        // Modified is exported as an array whose element at index 1 is the username.
        assertEquals(USER, row.getAsJsonArray("Modified").get(1).getAsString());

        // ALL exports every table, an empty one as an empty array; an unknown table id answers
        // 404.
        JsonObject all = json(downloadedFile(server.get(DB + "tools/exportJson/ALL?access_token=" + token)));
        assertTrue(all.has("Json") && all.getAsJsonArray("Json2").isEmpty(), all.toString());
        assertEquals(404, server.get(DB + "tools/exportJson/Missing?access_token=" + token).status());
    }

    @Test
    void uploadedFileIsStoredAndDownloadedByName() throws Exception {
        // Plain /upload keeps the content as sent and stores it under tmp by its bare id, with no
        // .csv added.
        TestServer.Response upload = multipart("/upload", "any content\nline 2");
        assertEquals(200, upload.status(), upload.body());
        String id = json(upload.body()).get("id").getAsString();
        assertTrue(Files.exists(dataDir.resolve("tmp").resolve(id)));

        TestServer.Response download = server.get("/download/" + id);
        assertEquals(200, download.status());
        assertEquals("any content\nline 2", download.body());

        // A non-multipart body, a name containing '$', and a well-formed name with no file behind
        // it all answer 400.
        assertEquals(400, server.post("/upload", "not multipart").status());
        assertEquals(400, server.get("/download/bad$name").status());
        assertEquals(400, server.get("/download/missing.csv").status());
    }

    /** Creates a table (with its Id, Name and Modified columns) and one row for each name. */
    private static void createTable(String tableId, String... names) throws Exception {
        // The server gives the new table its Id, Name and Modified columns, as the exports above
        // show.
        TestServer.Response table = server.post(DB + "table/add?access_token=" + token,
                "{\"iid\":0,\"id\":\"" + tableId + "\",\"name\":\"" + tableId + "\",\"description\":\"\"}");
        assertEquals(201, table.status(), table.body());
        for (String name : names) {
            TestServer.Response row = server.post(DB + "row/add/" + tableId + "?access_token=" + token,
                    "{\"tableId\":\"" + tableId + "\",\"cells\":[\"auto\",\"" + name + "\",\"auto\"]}");
            assertEquals(201, row.status(), row.body());
        }
    }

    private static List<String> cells(String tableId, String rowId) throws Exception {
        TestServer.Response row = server.get(DB + "row/get/" + tableId + "/" + rowId + "?access_token=" + token);
        assertEquals(200, row.status(), row.body());
        // The row's cells in column order, as strings.
        return strings(json(row.body()).getAsJsonArray("cells"));
    }

    private static List<String> columnIds(String tableId) throws Exception {
        TestServer.Response columns = server.get(DB + "column/getall/" + tableId + "?access_token=" + token);
        assertEquals(200, columns.status(), columns.body());
        List<String> ids = new ArrayList<>();
        for (var column : JsonParser.parseString(columns.body()).getAsJsonArray()) {
            ids.add(column.getAsJsonObject().get("id").getAsString());
        }
        return ids;
    }

    /** The content of the file an export names, fetched through the download route. */
    private static String downloadedFile(TestServer.Response export) throws Exception {
        assertEquals(200, export.status(), export.body());
        TestServer.Response download = server.get("/download/" + json(export.body()).get("filename").getAsString());
        assertEquals(200, download.status());
        return download.body();
    }

    private static String uploadCsv(String csv) throws Exception {
        TestServer.Response upload = multipart("/uploadCsv", csv);
        assertEquals(200, upload.status(), upload.body());
        JsonObject answer = json(upload.body());
        // An empty error is asserted before the id is returned, so callers only get files the
        // analysis accepted.
        assertEquals("", answer.get("error").getAsString());
        String id = answer.get("id").getAsString();
        assertFalse(id.isEmpty());
        return id;
    }

    private static TestServer.Response multipart(String path, String content) throws Exception {
        // nanoTime keeps the boundary from clashing with the content; every upload uses field name
        // file and filename data.csv.
        String boundary = "----boundary" + System.nanoTime();
        // Each part header ends in a blank CRLF line, and the closing boundary carries a trailing
        // "--", as multipart/form-data requires.
        String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"data.csv\"\r\n"
                + "Content-Type: text/csv\r\n\r\n" + content + "\r\n--" + boundary + "--\r\n";
        return server.send(HttpRequest.newBuilder(server.uri(path))
                .header("Content-Type", "multipart/form-data; boundary=" + boundary)
                .POST(HttpRequest.BodyPublishers.ofString(body)));
    }

    private static JsonObject json(String body) {
        return JsonParser.parseString(body).getAsJsonObject();
    }

    private static List<String> strings(JsonArray array) {
        List<String> list = new ArrayList<>();
        array.forEach(e -> list.add(e.getAsString()));
        return list;
    }
}
