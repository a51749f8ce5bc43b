/*
 * Checks the table, column and view jobs of the database API over HTTP for account alice on
 * database "db", with a second database "other" used only as a move target. One server process is
 * started before all tests. Setup creates and signs in the account, adds both database slots, and
 * polls each one until table/getall answers 200. Each test creates tables with its own ids, so
 * tests share the database without touching each other's data. The helpers build JSON bodies as
 * strings and prefix every job with BASE and the token. object and ids assert 200 before parsing.
 */
package com.branora.server;

import static java.util.Map.entry;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.branora.api.database.dto.DtoColumnTypeEnum;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The table, column and view jobs on one database of a signed-in account. */
class TableColumnViewApiTest {

    /**
     * Every job here goes to database "db" of alice; reaching "other" needs a full URL, as in the
     * move check.
     */
    private static final String BASE = "/database-api/alice/db/";

    /** The fields each column type needs besides the common ones (ValidateDtoColumn refuses missing and extra ones). */
    private static final Map<DtoColumnTypeEnum, String> TYPE_FIELDS = Map.ofEntries(
            entry(DtoColumnTypeEnum.KEY, "\"validations\":[],\"enforceConstraints\":false,\"autokey\":\"K???\""),
            entry(DtoColumnTypeEnum.SINGLELINE, "\"defaultValue\":\"\",\"contentLength\":0,\"validations\":[],\"unique\":false,"
                    + "\"enforceConstraints\":false,\"htmlRendering\":false"),
            entry(DtoColumnTypeEnum.MULTILINE, "\"defaultValue\":\"x\",\"contentLength\":20,\"validations\":[],\"unique\":false,"
                    + "\"enforceConstraints\":false,\"htmlRendering\":true,\"htmlEditor\":true"),
            entry(DtoColumnTypeEnum.SINGLE_CHOICE, "\"defaultValue\":\"b\",\"choices\":[\"a\",\"b\"],\"enforceConstraints\":true"),
            entry(DtoColumnTypeEnum.MULTIPLE_CHOICE, "\"defaultValue\":\"\",\"choices\":[\"a\",\"b\"],\"enforceConstraints\":false"),
            entry(DtoColumnTypeEnum.CHECK, "\"defaultValue\":\"true\",\"enforceConstraints\":false"),
            entry(DtoColumnTypeEnum.NUMBER, "\"defaultValue\":\"1.5\",\"validations\":[{\"conditionType\":\"GREATER\",\"condition\":\"0\"}],"
                    + "\"unique\":false,\"enforceConstraints\":false,\"multiple\":false,\"numberFormat\":\"#,##0.00-:-COMMA-:-DOT\""),
            entry(DtoColumnTypeEnum.DATE, "\"defaultValue\":\"2024-02-29\",\"validations\":[],\"unique\":true,\"enforceConstraints\":false,"
                    + "\"multiple\":false,\"datetimeFormat\":\"dd.MM.yyyy\""),
            entry(DtoColumnTypeEnum.DATETIME, "\"defaultValue\":\"2024-02-29 10:00:00\",\"validations\":[],\"unique\":false,"
                    + "\"enforceConstraints\":false,\"multiple\":true,\"datetimeFormat\":\"yyyy-MM-dd HH:mm\""),
            entry(DtoColumnTypeEnum.WEBLINK, "\"validations\":[],\"enforceConstraints\":false,\"multiple\":false,\"htmlRendering\":false"),
            entry(DtoColumnTypeEnum.MULTIMEDIA, "\"validations\":[],\"enforceConstraints\":false,\"multiple\":false,"
                    + "\"mediaPreviewWidth\":100,\"mediaPreviewHeight\":80"),
            entry(DtoColumnTypeEnum.JOURNAL, "\"validations\":[],\"enforceConstraints\":false"),
            entry(DtoColumnTypeEnum.LINK, "\"multiple\":true,\"linkTableId\":\"target\",\"linkInfoColumnIds\":[\"Name\"],"
                    + "\"linkBidirectionalColumnId\":\"\""),
            entry(DtoColumnTypeEnum.CREATED, "\"datetimeFormat\":\"yyyy-MM-dd HH:mm:ss\""),
            entry(DtoColumnTypeEnum.MODIFIED, "\"datetimeFormat\":\"yyyy-MM-dd HH:mm:ss\""));

    @TempDir
    static Path dir;
    private static TestServer server;
    /**
     * Set once by signIn in setup and appended by the post and get helpers to every request.
     */
    private static String token;

    @BeforeAll
    static void startServer() throws Exception {
        server = TestServer.start(dir);
        server.createAccount("alice", "alice-pass-1");
        token = server.signIn("alice", "alice-pass-1");
        // Both slots are added and awaited before any test, since table/copy with move=true
        // targets "other".
        for (String db : List.of("db", "other")) {
            assertEquals(201, server.post("/account-api/alice/dbSlot/add?access_token=" + token, "{\"id\":\"" + db + "\",\"name\":\"" + db + "\"}").status());
            // Each database gets its own 30 s deadline. The assertion inside the loop fails the
            // whole setup if getall has not answered 200 in time.
            long end = System.currentTimeMillis() + 30000;
            while (server.get("/database-api/alice/" + db + "/table/getall?access_token=" + token).status() != 200) {
                assertTrue(System.currentTimeMillis() < end, "database did not load");
                Thread.sleep(100);
            }
        }
    }

    @AfterAll
    static void stopServer() {
        server.close();
    }

    // ---- tables

    @Test
    void tableAddAndGet() throws Exception {
        // table/add answers 201 with the new table id as the body.
        TestServer.Response added = post("table/add", "{\"iid\":0,\"id\":\"ta\",\"name\":\"Table A\",\"description\":\"about a\"}");
        assertEquals(201, added.status(), added.body());
        assertEquals("ta", added.body());
        JsonObject table = object(get("table/get/ta"));
        assertEquals("Table A", table.get("name").getAsString());
        assertEquals("about a", table.get("description").getAsString());
        // A new table starts with exactly the columns Id, Name and Modified, in that order. Row
        // cells in later tests follow this order.
        assertEquals(List.of("Id", "Name", "Modified"), ids(get("column/getall/ta")), "a new table has its initial columns");

        // A repeated id gives 409, an id containing a blank is refused with 400, and an unknown
        // table gives 404.
        assertEquals(409, post("table/add", table("ta")).status());
        assertEquals(400, post("table/add", "{\"iid\":0,\"id\":\"has blank\",\"name\":\"x\",\"description\":\"\"}").status());
        assertEquals(404, get("table/get/nosuchtable").status());
    }

    @Test
    void tableGetallAndSort() throws Exception {
        addTable("s1");
        addTable("s2");
        // getall lists the tables of all tests in "db", so the sort below reorders all of them,
        // not only s1 and s2.
        List<String> ids = ids(get("table/getall"));
        assertTrue(ids.containsAll(List.of("s1", "s2")), ids.toString());
        // Reversing the full list keeps the same set of ids, which makes it a valid permutation.
        Collections.reverse(ids);
        assertEquals(204, post("table/sort", idList(ids)).status()); // getall lists by id, so the order is not seen there

        // Leaving out one table makes the list incomplete, which is refused with 400.
        assertEquals(400, post("table/sort", idList(ids.subList(1, ids.size()))).status());
        // A list of the right length that holds an unknown id is also refused with 400.
        ids.set(0, "nosuchtable");
        assertEquals(400, post("table/sort", idList(ids)).status());
    }

    @Test
    void tableUpdateRenamesTheTableAndTheLinksToIt() throws Exception {
        addTable("old");
        addTable("linking");
        // The LINK template points at "target"; here it is redirected to "old" so that the rename
        // below has a link to follow.
        assertEquals(201, post("column/add/linking", column("linking", "Ref", DtoColumnTypeEnum.LINK).replace("\"target\"", "\"old\"")).status());

        // The update changes the id as well, which is what renames the table.
        assertEquals(204, post("table/update/old", "{\"iid\":0,\"id\":\"renamed\",\"name\":\"New name\",\"description\":\"d\"}").status());
        assertEquals("New name", object(get("table/get/renamed")).get("name").getAsString());
        assertEquals(404, get("table/get/old").status());
        // The link column in the other table now names the new id.
        assertEquals("renamed", object(get("column/get/linking/Ref")).get("linkTableId").getAsString());
        // Renaming onto an existing table id gives 409.
        assertEquals(409, post("table/update/renamed", "{\"iid\":0,\"id\":\"linking\",\"name\":\"x\",\"description\":\"\"}").status());
    }

    @Test
    void tableCopyTakesRowsAndViews() throws Exception {
        addTable("orig");
        // The cells follow the column order Id, Name, Modified: key "00001", name, and an empty
        // Modified cell.
        assertEquals(201, post("row/add/orig", "{\"tableId\":\"orig\",\"cells\":[\"00001\",\"Alpha\",\"\"]}").status());
        assertEquals(201, post("view/add/orig", view("orig", "v", "Name", "CONTAINS", "A")).status());

        // Copying within the same database gives the copy the id "orig_1", which is returned as
        // the body.
        TestServer.Response copied = post("table/copy/orig?toDatabaseId=db", "");
        assertEquals(201, copied.status(), copied.body());
        assertEquals("orig_1", copied.body());
        assertEquals("Alpha", object(get("row/get/orig_1/00001")).getAsJsonArray("cells").get(1).getAsString());
        assertEquals(List.of("v"), ids(get("view/getall/orig_1")));
        assertEquals(200, get("row/get/orig/00001").status(), "the original stays");
        // Adding the copied row id again to the copy gives 409.
        assertEquals(409, post("row/add/orig_1", "{\"tableId\":\"orig_1\",\"cells\":[\"00001\",\"Again\",\"\"]}").status(),
                "the copied row ids are known");
        // An unknown target database gives 404, and so does move=true within the same database.
        assertEquals(404, post("table/copy/orig?toDatabaseId=nosuchdb", "").status());
        assertEquals(404, post("table/copy/orig?toDatabaseId=db&move=true", "").status(), "no move within one database");

        // A move to "other" removes the table from "db". The moved row is read through a full URL
        // because BASE is fixed to "db".
        assertEquals(201, post("table/copy/orig?toDatabaseId=other&move=true", "").status());
        assertEquals(404, get("table/get/orig").status());
        TestServer.Response moved = server.get("/database-api/alice/other/row/get/orig/00001?access_token=" + token);
        assertEquals("Alpha", object(moved).getAsJsonArray("cells").get(1).getAsString());
    }

    @Test
    void tableDelete() throws Exception {
        addTable("doomed");
        assertEquals(204, post("table/delete/doomed", "").status());
        assertEquals(404, get("table/get/doomed").status());
        // A second delete of the same table gives 404.
        assertEquals(404, post("table/delete/doomed", "").status());
    }

    // ---- columns

    @Test
    void columnAddOfEachTypeAndGet() throws Exception {
        addTable("types");
        addTable("target");
        List<String> added = new ArrayList<>();
        // Goes through every column type except the two each table already has. CREATED must have
        // the id "Created", as the refusal list below shows. Every other type gets "c" plus its
        // ordinal, so ordinal 3 gives "c3", which is unique per type.
        for (DtoColumnTypeEnum type : DtoColumnTypeEnum.values()) {
            if (type == DtoColumnTypeEnum.KEY || type == DtoColumnTypeEnum.MODIFIED) {
                continue; // every table has them from the start
            }
            String id = type == DtoColumnTypeEnum.CREATED ? "Created" : "c" + type.ordinal();
            String sent = column("types", id, type);
            TestServer.Response r = post("column/add/types", sent);
            assertEquals(201, r.status(), type + ": " + r.body());
            assertEquals(id, r.body());
            JsonObject got = object(get("column/get/types/" + id));
            // Only the fields that were sent are compared, without iid. Any extra fields the
            // server adds are not checked.
            JsonObject expected = JsonParser.parseString(sent).getAsJsonObject();
            expected.remove("iid");
            for (String field : expected.keySet()) {
                assertEquals(expected.get(field), got.get(field), type + "." + field);
            }
            added.add(id);
        }
        assertTrue(ids(get("column/getall/types")).containsAll(added));

        // A second KEY column gives 409 with this message, and a column id that already exists
        // (Name) also gives 409.
        TestServer.Response r = post("column/add/types", column("types", "Key2", DtoColumnTypeEnum.KEY));
        assertEquals(409, r.status());
        assertTrue(r.body().contains("A table can only have one column of that type."), r.body());
        assertEquals(409, post("column/add/types", column("types", "Name", DtoColumnTypeEnum.JOURNAL)).status());
        assertEquals(404, get("column/get/types/nosuchcolumn").status());
    }

    @Test
    void columnAddRefusesBadDefinitionsWithTheValidationMessage() throws Exception {
        addTable("bad");
        // Map.of takes at most 10 key/value pairs, and this one holds exactly 10, so an 11th case
        // needs Map.ofEntries. The keys must differ, or Map.of throws. Each key is a valid
        // template with one field changed by replace. For example, the CHECK body gets a
        // contentLength inserted before enforceConstraints.
        Map<String, String> refused = Map.of(
                column("bad", "a", DtoColumnTypeEnum.CHECK).replace("\"enforceConstraints\"", "\"contentLength\":10,\"enforceConstraints\""),
                "The content length must be unset for this column type.",
                column("bad", "b", DtoColumnTypeEnum.SINGLE_CHOICE).replace("\"defaultValue\":\"b\"", "\"defaultValue\":\"c\""),
                "The default value must be one of the choice options or empty.",
                column("bad", "c", DtoColumnTypeEnum.SINGLE_CHOICE).replace("[\"a\",\"b\"]", "[\"b\",\"b\"]"),
                "Each option in a choice must be unqiue.",
                column("bad", "d", DtoColumnTypeEnum.NUMBER).replace("\"1.5\"", "\"one\""),
                "The default value is not a valid number",
                column("bad", "e", DtoColumnTypeEnum.NUMBER).replace("-:-COMMA-:-DOT", "-:-COMMA-:-COLON"),
                "The decimal separator of property number format is not valid.",
                column("bad", "f", DtoColumnTypeEnum.DATE).replace("2024-02-29", "29.02.2024"),
                "The default value is not a valid date (yyyy-MM-dd).",
                column("bad", "g", DtoColumnTypeEnum.LINK).replace(",\"linkTableId\":\"target\"", ""),
                "The property linkTableId must be set for this column type.",
                column("bad", "Stamp", DtoColumnTypeEnum.CREATED),
                "The name of a column of the type CREATED must be &quot;Created&quot;.",
                column("bad", "h", DtoColumnTypeEnum.JOURNAL).replace("\"#FFFFFF\"", "\"white\""),
                "backgroundColor: HTML hexadecimal color code",
                column("bad", "i", DtoColumnTypeEnum.SINGLE_CHOICE).replace("\"choices\":[\"a\",\"b\"],", ""),
                "The choices must be set for this column type.");
        // Map iteration order is unspecified, so the cases must not depend on each other. Messages
        // are matched as substrings of the body as the server sends it, including &quot; entities.
        for (Map.Entry<String, String> bad : refused.entrySet()) {
            TestServer.Response r = post("column/add/bad", bad.getKey());
            assertEquals(400, r.status(), bad.getKey());
            assertTrue(r.body().contains(bad.getValue()), bad.getValue() + " <> " + r.body());
        }
        // None of the refused definitions added a column.
        assertEquals(List.of("Id", "Name", "Modified"), ids(get("column/getall/bad")));
    }

    @Test
    void columnAddOfABidirectionalLinkCreatesTheOtherEnd() throws Exception {
        addTable("orders");
        addTable("customers");
        // The bidirectional id "__NEW__" makes the server create the other end of the link itself.
        String link = column("orders", "Customer", DtoColumnTypeEnum.LINK).replace("\"target\"", "\"customers\"")
                .replace("\"linkBidirectionalColumnId\":\"\"", "\"linkBidirectionalColumnId\":\"__NEW__\"");
        assertEquals(201, post("column/add/orders", link).status());

        // The created reverse column in customers takes the source table id "orders" as its id and
        // points back to Customer.
        JsonObject back = object(get("column/get/customers/orders"));
        assertEquals("LINK", back.get("type").getAsString());
        assertEquals("orders", back.get("linkTableId").getAsString());
        assertEquals("Customer", back.get("linkBidirectionalColumnId").getAsString());
        // The source column's linkBidirectionalColumnId is set to the new reverse column's id.
        assertEquals("orders", object(get("column/get/orders/Customer")).get("linkBidirectionalColumnId").getAsString());
    }

    @Test
    void columnUpdateConvertsTheType() throws Exception {
        addTable("conv");
        assertEquals(201, post("column/add/conv", column("conv", "Day", DtoColumnTypeEnum.DATE)).status());
        assertEquals(201, post("column/add/conv", column("conv", "Word", DtoColumnTypeEnum.SINGLELINE)).status());
        // The cells show the column order Id, Name, Day, Word, Modified: the two added columns sit
        // before Modified.
        assertEquals(201, post("row/add/conv", "{\"tableId\":\"conv\",\"cells\":[\"00001\",\"n\",\"2024-02-29\",\"abc\",\"\"]}").status());

        // One update both renames Day to Moment and converts DATE to DATETIME.
        TestServer.Response r = post("column/update/conv/Day", column("conv", "Moment", DtoColumnTypeEnum.DATETIME));
        assertEquals(204, r.status(), r.body());
        assertEquals("DATETIME", object(get("column/get/conv/Moment")).get("type").getAsString());
        assertEquals(404, get("column/get/conv/Day").status());
        // The stored date "2024-02-29" becomes "2024-02-29 00:00:00": the conversion adds a
        // midnight time.
        assertEquals("2024-02-29 00:00:00", object(get("row/get/conv/00001")).getAsJsonArray("cells").get(2).getAsString());

        // The cell "abc" cannot become a NUMBER, so the update is refused with 409 and the column
        // keeps its type.
        r = post("column/update/conv/Word", column("conv", "Word", DtoColumnTypeEnum.NUMBER));
        assertEquals(409, r.status(), "\"abc\" is no number: " + r.body());
        assertEquals("SINGLELINE", object(get("column/get/conv/Word")).get("type").getAsString());
        // DATETIME to CHECK is not a supported conversion and gives 400, whatever the cells hold.
        r = post("column/update/conv/Moment", column("conv", "Moment", DtoColumnTypeEnum.CHECK));
        assertEquals(400, r.status());
        assertTrue(r.body().contains("Conversion to column type is not supported."), r.body());
        // Renaming Moment onto the existing id Word gives 409, and an unknown column gives 404.
        assertEquals(409, post("column/update/conv/Moment", column("conv", "Word", DtoColumnTypeEnum.DATETIME)).status());
        assertEquals(404, post("column/update/conv/nosuchcolumn", column("conv", "x", DtoColumnTypeEnum.SINGLELINE)).status());
    }

    @Test
    void columnSortMovesTheCellsAlong() throws Exception {
        addTable("sorted");
        assertEquals(201, post("row/add/sorted", "{\"tableId\":\"sorted\",\"cells\":[\"00001\",\"Alpha\",\"\"]}").status());
        // Moving Name behind Modified also moves its cell, from index 1 to index 2.
        assertEquals(204, post("column/sort/sorted", idList(List.of("Id", "Modified", "Name"))).status());
        assertEquals(List.of("Id", "Modified", "Name"), ids(get("column/getall/sorted")));
        assertEquals("Alpha", object(get("row/get/sorted/00001")).getAsJsonArray("cells").get(2).getAsString());

        // The first column must be the KEY column. A list that misses a column or names one twice
        // is also refused with 400.
        TestServer.Response r = post("column/sort/sorted", idList(List.of("Name", "Id", "Modified")));
        assertEquals(400, r.status());
        assertTrue(r.body().contains("First column must be of type KEY."), r.body());
        assertEquals(400, post("column/sort/sorted", idList(List.of("Id", "Name"))).status());
        assertEquals(400, post("column/sort/sorted", idList(List.of("Id", "Name", "Name"))).status());
        // After the refused sorts, both the column order and the cells are as they were.
        assertEquals(List.of("Id", "Modified", "Name"), ids(get("column/getall/sorted")));
        assertEquals("Alpha", object(get("row/get/sorted/00001")).getAsJsonArray("cells").get(2).getAsString());
    }

    @Test
    void columnDeleteTakesItsCellsAndViewFilters() throws Exception {
        addTable("cut");
        assertEquals(201, post("column/add/cut", column("cut", "Extra", DtoColumnTypeEnum.SINGLELINE)).status());
        // The cells are Id, Name, Extra, Modified; the view filters on Extra.
        assertEquals(201, post("row/add/cut", "{\"tableId\":\"cut\",\"cells\":[\"00001\",\"n\",\"x\",\"\"]}").status());
        assertEquals(201, post("view/add/cut", view("cut", "v", "Extra", "EQUALS", "x")).status());

        assertEquals(204, post("column/delete/cut/Extra", "").status());
        assertEquals(List.of("Id", "Name", "Modified"), ids(get("column/getall/cut")));
        // Deleting Extra drops its cell, leaving 3 cells, and removes the view filter that used
        // it.
        assertEquals(3, object(get("row/get/cut/00001")).getAsJsonArray("cells").size());
        assertEquals(0, object(get("view/get/cut/v")).getAsJsonArray("columnFilters").size());
        assertEquals(404, post("column/delete/cut/Extra", "").status());
        // The KEY column cannot be deleted, which gives 409.
        assertEquals(409, post("column/delete/cut/Id", "").status(), "the key column stays");
    }

    // ---- views

    @Test
    void viewAddWithFiltersAndGet() throws Exception {
        addTable("vt");
        // view builds exactly one selected, match-all column filter holding one row filter.
        TestServer.Response added = post("view/add/vt", view("vt", "open", "Name", "STARTS_WITH", "A"));
        assertEquals(201, added.status(), added.body());
        assertEquals("open", added.body());
        JsonObject view = object(get("view/get/vt/open"));
        assertEquals("vt", view.get("tableId").getAsString());
        JsonObject filter = view.getAsJsonArray("columnFilters").get(0).getAsJsonObject();
        assertEquals("Name", filter.get("columnId").getAsString());
        assertTrue(filter.get("selected").getAsBoolean());
        assertTrue(filter.get("matchAll").getAsBoolean());
        JsonObject rowFilter = filter.getAsJsonArray("rowFilters").get(0).getAsJsonObject();
        assertEquals("STARTS_WITH", rowFilter.get("conditionType").getAsString());
        assertEquals("A", rowFilter.get("condition").getAsString());

        // A repeated view id gives 409, and a filter on an unknown column gives 404.
        assertEquals(409, post("view/add/vt", view("vt", "open", "Name", "EQUALS", "z")).status());
        assertEquals(404, post("view/add/vt", view("vt", "other", "nosuchcolumn", "EQUALS", "z")).status());
        // "]}]}" occurs only at the end of the view JSON, so this replace appends a second filter
        // for Name. Two filters on one column give 409.
        assertEquals(409, post("view/add/vt", view("vt", "twice", "Name", "EQUALS", "z").replace("]}]}",
                "]},{\"columnId\":\"Name\",\"selected\":false,\"matchAll\":false,\"rowFilters\":[]}]}")).status());
        assertEquals(404, get("view/get/vt/nosuchview").status());
    }

    @Test
    void viewGetallAndSort() throws Exception {
        addTable("vs");
        assertEquals(201, post("view/add/vs", view("vs", "v1", "Name", "EQUALS", "a")).status());
        assertEquals(201, post("view/add/vs", view("vs", "v2", "Name", "EQUALS", "b")).status());
        assertEquals(List.of("v1", "v2"), ids(get("view/getall/vs")));
        assertEquals(204, post("view/sort/vs", idList(List.of("v2", "v1"))).status()); // getall lists by id
        // Incomplete lists and lists with an unknown view id are refused with 400.
        assertEquals(400, post("view/sort/vs", idList(List.of("v2"))).status());
        assertEquals(400, post("view/sort/vs", idList(List.of("v2", "nosuchview"))).status());
    }

    @Test
    void viewUpdate() throws Exception {
        addTable("vu");
        assertEquals(201, post("view/add/vu", view("vu", "v1", "Name", "EQUALS", "a")).status());
        assertEquals(201, post("view/add/vu", view("vu", "v2", "Name", "EQUALS", "b")).status());

        // The update renames v1 to "first" and replaces its filter with one on Id.
        assertEquals(204, post("view/update/vu/v1", view("vu", "first", "Id", "GREATER", "5")).status());
        JsonObject filter = object(get("view/get/vu/first")).getAsJsonArray("columnFilters").get(0).getAsJsonObject();
        assertEquals("Id", filter.get("columnId").getAsString());
        assertEquals("5", filter.getAsJsonArray("rowFilters").get(0).getAsJsonObject().get("condition").getAsString());
        assertEquals(404, get("view/get/vu/v1").status());
        // Renaming onto the existing view v2 gives 409, and an unknown view gives 404.
        assertEquals(409, post("view/update/vu/first", view("vu", "v2", "Id", "EQUALS", "z")).status());
        assertEquals(404, post("view/update/vu/nosuchview", view("vu", "x", "Id", "EQUALS", "z")).status());
    }

    @Test
    void viewDelete() throws Exception {
        addTable("vd");
        assertEquals(201, post("view/add/vd", view("vd", "v", "Name", "EQUALS", "a")).status());
        assertEquals(204, post("view/delete/vd/v", "").status());
        assertEquals(404, get("view/get/vd/v").status());
        // A table with no views answers 200 with an empty array.
        assertEquals(List.of(), ids(get("view/getall/vd")));
        assertEquals(404, post("view/delete/vd/v", "").status());
    }

    // ---- helpers

    private static void addTable(String id) throws Exception {
        TestServer.Response r = post("table/add", table(id));
        assertEquals(201, r.status(), r.body());
    }

    private static String table(String id) {
        return "{\"iid\":0,\"id\":\"" + id + "\",\"name\":\"" + id + "\",\"description\":\"\"}";
    }

    private static String column(String tableId, String id, DtoColumnTypeEnum type) {
        // Adds the common fields, including backgroundColor "#FFFFFF", which the refusal case for
        // JOURNAL replaces, to the type's fields from TYPE_FIELDS. The LINK fields name the table
        // "target", so callers either add that table or replace the name.
        return "{\"tableId\":\"" + tableId + "\",\"iid\":0,\"id\":\"" + id + "\",\"name\":\"" + id + "\",\"type\":\"" + type
                + "\",\"description\":\"\",\"minWidth\":0,\"backgroundColor\":\"#FFFFFF\"," + TYPE_FIELDS.get(type) + "}";
    }

    private static String view(String tableId, String id, String columnId, String conditionType, String condition) {
        return "{\"tableId\":\"" + tableId + "\",\"id\":\"" + id + "\",\"name\":\"" + id + "\",\"description\":\"\",\"columnFilters\":["
                + "{\"columnId\":\"" + columnId + "\",\"selected\":true,\"matchAll\":true,\"rowFilters\":["
                + "{\"conditionType\":\"" + conditionType + "\",\"condition\":\"" + condition + "\"}]}]}";
    }

    private static String idList(List<String> ids) {
        // Gson builds the {"ids":[...]} body, so the ids are escaped properly, unlike in the
        // hand-built bodies.
        JsonObject list = new JsonObject();
        JsonArray array = new JsonArray();
        ids.forEach(array::add);
        list.add("ids", array);
        return list.toString();
    }

    private static TestServer.Response post(String job, String body) throws Exception {
        // Jobs that already carry a query (table/copy/orig?toDatabaseId=db) get
        // "&access_token=..." appended, and all others get "?access_token=...".
        return server.post(BASE + job + (job.contains("?") ? "&" : "?") + "access_token=" + token, body);
    }

    private static TestServer.Response get(String job) throws Exception {
        // There is no "?" check here; no job passed to get carries its own query.
        return server.get(BASE + job + "?access_token=" + token);
    }

    private static JsonObject object(TestServer.Response r) {
        // The status is checked first, so a failed call reports its body instead of a JSON parse
        // error.
        assertEquals(200, r.status(), r.body());
        return JsonParser.parseString(r.body()).getAsJsonObject();
    }

    /** The ids of the objects of a JSON array answer. */
    private static List<String> ids(TestServer.Response r) {
        assertEquals(200, r.status(), r.body());
        List<String> ids = new ArrayList<>();
        // Keeps the order in which the server lists the objects, so callers may compare lists
        // directly.
        for (JsonElement e : JsonParser.parseString(r.body()).getAsJsonArray()) {
            ids.add(e.getAsJsonObject().get("id").getAsString());
        }
        return ids;
    }
}
