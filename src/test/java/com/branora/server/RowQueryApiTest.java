/*
 * Tests the row, query and linkable-row endpoints on alice's database "db1", plus reads of a
 * public database and the row limit. Setup creates the tables fruit, stock and orders. Stock gets
 * four rows and a view "plenty" that keeps Amount above 4, and orders gets a link column into
 * stock. The tests change only fruit rows, each with its own ids, and their own extra tables, and
 * they only read stock's rows, so the query counts hold in any test order. The record-limit test
 * starts a second server in its own directory, keeping its row count apart from db1. The Client
 * record carries its server and owner, so the same helpers serve that second server and an
 * anonymous client.
 */
package com.branora.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.branora.api.database.data.ServicedataRowGetByValue;
import com.branora.api.database.dto.DtoColumn;
import com.branora.api.database.dto.DtoColumnHelper;
import com.branora.api.database.dto.DtoColumnTypeEnum;
import com.branora.api.database.dto.DtoQueryLinkableRows;
import com.branora.api.database.dto.DtoQueryResult;
import com.branora.api.database.dto.DtoRow;
import com.branora.api.database.dto.DtoRowHelper;
import com.google.gson.Gson;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Rows, queries and linkable rows of a table, the record limit of the FREE edition and public databases. */
class RowQueryApiTest {

    /**
     * Also used by Client.post to turn DTO bodies into JSON.
     */
    private static final Gson GSON = new Gson();
    /**
     * Token of the anonymous client in the public database test.
     */
    private static final String ZERO_TOKEN = "00000000000000000000000000";

    @TempDir
    static Path dataDir;
    private static TestServer server;
    private static Client alice;

    /** Requests to the database API of one account's databases with one access token. */
    private record Client(TestServer server, String owner, String token) {

        TestServer.Response get(String db, String path) throws Exception {
            return server.get(url(db, path));
        }

        /**
         * A String body is sent unchanged; any other object, such as a DtoRow or DtoColumn, is
         * serialized with GSON.
         */
        TestServer.Response post(String db, String path, Object body) throws Exception {
            return server.post(url(db, path), body instanceof String s ? s : GSON.toJson(body));
        }

        /**
         * Same URL scheme as a path with or without a query, but the owner comes from the record,
         * so one helper reaches any account's databases.
         */
        private String url(String db, String path) {
            return "/database-api/" + owner + "/" + db + "/" + path + (path.contains("?") ? "&" : "?") + "access_token=" + token;
        }
    }

    @BeforeAll
    static void startServer() throws Exception {
        server = TestServer.start(dataDir);
        alice = signedIn(server, "alice");

        // "pub" is made public before "db1" is added: adding db1 reloads the slots and reads the flag
        createDatabase(alice, "pub");
        // The path follows the server's layout accounts/<owner>/<db> under the data directory;
        // Files.createFile throws if the flag already exists.
        Files.createFile(dataDir.resolve("accounts/alice/pub/public.flag"));
        createDatabase(alice, "db1");

        createTable(alice, "db1", "fruit");
        // fruit's columns end up as Id, Name, Amount, Code, Modified, the order the positional row
        // in the row test relies on.
        addColumn(alice, "db1", numberColumn("fruit", "Amount"));
        // The duplicate-code test relies on this column refusing a value already used in another
        // row, compared without regard to case.
        addColumn(alice, "db1", DtoColumnHelper.createSingleLine("fruit", "Code", "Code", "", "", false, 0, false, true, "#FFFFFF"));

        createTable(alice, "db1", "stock");
        addColumn(alice, "db1", numberColumn("stock", "Amount"));
        // Amounts are 5, 12, 7 and 1, so "plenty" keeps a, b and c and drops d.
        addRow(alice, "db1", "stock", "Id|:|a", "Name|:|Apple", "Amount|:|5");
        addRow(alice, "db1", "stock", "Id|:|b", "Name|:|Banana", "Amount|:|12");
        addRow(alice, "db1", "stock", "Id|:|c", "Name|:|Cherry", "Amount|:|7");
        addRow(alice, "db1", "stock", "Id|:|d", "Name|:|Apricot", "Amount|:|1");
        TestServer.Response view = alice.post("db1", "view/add/stock", "{\"tableId\":\"stock\",\"id\":\"plenty\",\"name\":\"Plenty\","
                + "\"description\":\"\",\"columnFilters\":[{\"columnId\":\"Amount\",\"selected\":true,\"matchAll\":true,"
                + "\"rowFilters\":[{\"conditionType\":\"GREATER\",\"condition\":\"4\"}]}]}");
        assertEquals(201, view.status(), view.body());

        createTable(alice, "db1", "orders");
        // Linkable rows for orders' Item column come from stock and show its Name.
        addColumn(alice, "db1", DtoColumnHelper.createLink("orders", "Item", "Item", "", false, "stock", List.of("Name"), "", "#FFFFFF"));
    }

    @AfterAll
    static void stopServer() {
        server.close();
    }

    @Test
    void rowIsAddedReadFoundUpdatedAndDeleted() throws Exception {
        // The body of the 201 is the id of the new row.
        TestServer.Response added = alice.post("db1", "row/add/fruit", row("fruit", "Id|:|k1", "Name|:|Kiwi", "Amount|:|3", "Code|:|K-1"));
        assertEquals(201, added.status(), added.body());
        assertEquals("k1", added.body());
        // without column ids a row names every cell in the order of the columns: Id, Name, Amount, Code, Modified
        added = alice.post("db1", "row/add/fruit", row("fruit", "k2", "Lime", "", "", "auto"));
        assertEquals(201, added.status(), added.body());

        List<String> cells = cells(alice.get("db1", "row/get/fruit/k1"));
        assertEquals(List.of("k1", "Kiwi", "3", "K-1"), cells.subList(0, 4));
        // The Modified cell ends with "-:-" followed by the user who wrote the row.
        assertTrue(cells.get(4).endsWith("-:-alice"), cells.get(4));

        // "kiwi" finds the row whose Name is "Kiwi", so the match ignores case.
        TestServer.Response found = alice.get("db1", "row/getByValue/fruit/Name/kiwi");
        assertEquals(200, found.status(), found.body());
        DtoRow[] rows = GSON.fromJson(found.body(), DtoRow[].class);
        assertEquals(1, rows.length);
        assertEquals("k1", rows[0].getCells().get(0));

        // Only Id and Name are named, and the check below shows Amount and Code keep their values.
        TestServer.Response updated = alice.post("db1", "row/update/fruit/k1", row("fruit", "Id|:|k1", "Name|:|Gold kiwi"));
        assertEquals(204, updated.status(), updated.body());
        assertEquals(List.of("k1", "Gold kiwi", "3", "K-1"), cells(alice.get("db1", "row/get/fruit/k1")).subList(0, 4));
        // The library builds the getByValue URL itself, and the value holds a space; the token is
        // appended with "?", which assumes that URL has no query string of its own.
        String byValue = new ServicedataRowGetByValue().createServiceUrl("alice", "db1", "fruit", "Name", "Gold kiwi");
        assertEquals(1, GSON.fromJson(alice.server.get(byValue + "?access_token=" + alice.token).body(), DtoRow[].class).length);

        // Removes both rows so the fruit table holds no k rows for other tests.
        TestServer.Response deleted = alice.post("db1", "row/delete/fruit", "{\"ids\":[\"k1\",\"k2\"]}");
        assertEquals(204, deleted.status(), deleted.body());
        assertEquals(404, alice.get("db1", "row/get/fruit/k1").status());
        assertEquals(404, alice.get("db1", "row/get/fruit/k2").status());
    }

    @Test
    void cellThatBreaksItsColumnIsRefused() throws Exception {
        // Codes U-1 and U-2 exist before the refused requests.
        addRow(alice, "db1", "fruit", "Id|:|v1", "Name|:|Plum", "Code|:|U-1");
        addRow(alice, "db1", "fruit", "Id|:|v2", "Name|:|Fig", "Code|:|U-2");

        // Amount is a number column, so "many" is refused.
        TestServer.Response notANumber = alice.post("db1", "row/add/fruit", row("fruit", "Id|:|v3", "Amount|:|many"));
        assertEquals(400, notANumber.status());
        assertTrue(notANumber.body().contains("Amount: Number is not valid"), notANumber.body());

        // "u-1" clashes with the existing "U-1", so uniqueness ignores case.
        TestServer.Response sameCode = alice.post("db1", "row/add/fruit", row("fruit", "Id|:|v3", "Code|:|u-1"));
        assertEquals(400, sameCode.status());
        assertTrue(sameCode.body().contains("The value in column \"Code\" must be unique."), sameCode.body());

        // A duplicate row id gives 409, not 400, and the body starts with its error code.
        TestServer.Response sameId = alice.post("db1", "row/add/fruit", row("fruit", "Id|:|v1", "Name|:|Peach"));
        assertEquals(409, sameId.status());
        assertTrue(sameId.body().startsWith("ROW_ID_NOT_UNIQUE"), sameId.body());

        // The refused update leaves v2's Code (cell 3) at U-2.
        TestServer.Response updateToSameCode = alice.post("db1", "row/update/fruit/v2", row("fruit", "Id|:|v2", "Code|:|U-1"));
        assertEquals(400, updateToSameCode.status());
        assertEquals("U-2", cells(alice.get("db1", "row/get/fruit/v2")).get(3));
        // None of the refused adds created v3.
        assertEquals(404, alice.get("db1", "row/get/fruit/v3").status());
    }

    @Test
    void requestsForMissingRowsAreRefusedAndChangeNothing() throws Exception {
        addRow(alice, "db1", "fruit", "Id|:|m1", "Name|:|Mango");

        // One missing id refuses the whole delete: the 404 comes back and m1 is still there.
        TestServer.Response deleted = alice.post("db1", "row/delete/fruit", "{\"ids\":[\"m1\",\"nosuchrow\"]}");
        assertEquals(404, deleted.status());
        assertEquals("Mango", cells(alice.get("db1", "row/get/fruit/m1")).get(1));
        assertEquals(404, alice.post("db1", "row/update/fruit/nosuchrow", row("fruit", "Id|:|nosuchrow", "Name|:|Melon")).status());
        assertEquals(404, alice.get("db1", "row/get/fruit/nosuchrow").status());
    }

    @Test
    void changedRowIdIsFollowedByTheLinksToTheRow() throws Exception {
        createTable(alice, "db1", "dept");
        createTable(alice, "db1", "staff");
        addColumn(alice, "db1", DtoColumnHelper.createLink("staff", "Dept", "Dept", "", false, "dept", List.of("Name"), "", "#FFFFFF"));
        addRow(alice, "db1", "dept", "Id|:|d1", "Name|:|Sales");
        // A link cell starts with the id of the target row followed by "-:-".
        addRow(alice, "db1", "staff", "Id|:|s1", "Name|:|Ann", "Dept|:|d1-:-");

        // Naming only Id in the update renames d1 to d2 and keeps its Name.
        assertEquals(204, alice.post("db1", "row/update/dept/d1", row("dept", "Id|:|d2")).status());
        assertEquals(404, alice.get("db1", "row/get/dept/d1").status());
        assertEquals("Sales", cells(alice.get("db1", "row/get/dept/d2")).get(1));
        // The Dept cell of s1 (index 2) now starts with the new id.
        assertTrue(cells(alice.get("db1", "row/get/staff/s1")).get(2).startsWith("d2-:-"));
    }

    @Test
    void queryOfViewAppliesItsFiltersAndTheParameters() throws Exception {
        // the view keeps the rows with an Amount above 4: a (5), b (12), c (7)
        DtoQueryResult page = query("stock/plenty?filter=undefined&sort=Amount:desc&hidden_cols=Name&startindex=1&rowsPerPage=2");
        // Sorted by Amount descending the view gives b (12), c (7), a (5); startindex 1 with two
        // per page returns b and c.
        assertEquals(List.of("b", "c"), ids(page));
        // Hiding Name blanks its cell but keeps its position, so Amount stays at index 2.
        assertEquals(List.of("b", "", "12"), page.getRows().get(0).getCells().subList(0, 3));
        // totalResults counts rows after the view's filter (3), totalRows counts the table (4),
        // and startindexPageDown is endindex + 1 = 3.
        assertEquals(3, page.getTotalResults());
        assertEquals(4, page.getTotalRows());
        assertEquals(2, page.getEndindex());
        assertEquals(3, page.getStartindexPageDown());

        // Starting at result 3 leaves only a on that page.
        assertEquals(List.of("a"), ids(query("stock/plenty?filter=undefined&sort=Amount:desc&startindex=3&rowsPerPage=2")));
        // "ap" matches "Apple", which shows the filter ignores case; Apricot matches too but the
        // view drops it, as its Amount is 1.
        assertEquals(List.of("a"), ids(query("stock/plenty?filter=Name:ap&sort=undefined&startindex=1&rowsPerPage=10")));
    }

    @Test
    void queryWithoutViewReturnsTheWholeTable() throws Exception {
        // The view id NONE applies no view.
        DtoQueryResult all = query("stock/NONE?filter=undefined&sort=undefined&startindex=1&rowsPerPage=10");
        assertEquals(List.of("a", "b", "c", "d"), ids(all));
        // Amount, added after the table was created, sits before Modified.
        assertEquals(List.of("Id", "Name", "Amount", "Modified"), all.getColumns().stream().map(DtoColumn::getId).toList());

        // Name:ap matches Apple and Apricot, and Name descending puts Apricot (d) first.
        assertEquals(List.of("d", "a"), ids(query("stock/NONE?filter=Name:ap&sort=Name:desc&startindex=1&rowsPerPage=10")));
    }

    @Test
    void queryParametersThatCannotBeAppliedAreRefused() throws Exception {
        // Unknown view and unknown sort column give 404; unknown filter column, sort without
        // direction, missing startindex and hiding every column give 400.
        assertEquals(404, alice.get("db1", "query/get/stock/nosuchview?filter=undefined&sort=undefined&startindex=1&rowsPerPage=10").status());
        assertEquals(400, alice.get("db1", "query/get/stock/NONE?filter=Colour:red&sort=undefined&startindex=1&rowsPerPage=10").status());
        assertEquals(400, alice.get("db1", "query/get/stock/NONE?filter=undefined&sort=Amount&startindex=1&rowsPerPage=10").status());
        assertEquals(404, alice.get("db1", "query/get/stock/NONE?filter=undefined&sort=Colour:asc&startindex=1&rowsPerPage=10").status());
        assertEquals(400, alice.get("db1", "query/get/stock/NONE?filter=undefined&sort=undefined&rowsPerPage=10").status());
        assertEquals(400, alice.get("db1", "query/get/stock/NONE?filter=undefined&sort=undefined&hidden_cols=Id,Name,Amount,Modified"
                + "&startindex=1&rowsPerPage=10").status());
    }

    @Test
    void linkableRowsAreTheMatchingRowsOfTheLinkedTable() throws Exception {
        DtoQueryLinkableRows linkable = linkable("orders/Item?query=ap&viewId=NONE");
        // "ap" matches Apple and Apricot, listed with their row keys.
        assertEquals(List.of("a", "d"), linkable.getKeys());
        // Each info is the row's colour and its Name, joined by ":".
        assertEquals(List.of("#FFFFFF:Apple", "#FFFFFF:Apricot"), linkable.getInfos());
        assertEquals(2, linkable.getFound());

        // With "plenty" applied, Apricot (Amount 1) drops out.
        linkable = linkable("orders/Item?query=ap&viewId=plenty");
        assertEquals(List.of("a"), linkable.getKeys());
        // An empty query matches all four rows.
        assertEquals(4, linkable("orders/Item?query=&viewId=NONE").getFound());

        // a view that filters two columns keeps the rows that pass both: a Name with an "e" and an Amount above 4
        TestServer.Response view = alice.post("db1", "view/add/stock", "{\"tableId\":\"stock\",\"id\":\"eplenty\",\"name\":\"E plenty\","
                + "\"description\":\"\",\"columnFilters\":[{\"columnId\":\"Name\",\"selected\":true,\"matchAll\":true,"
                + "\"rowFilters\":[{\"conditionType\":\"CONTAINS\",\"condition\":\"e\"}]},{\"columnId\":\"Amount\",\"selected\":true,"
                + "\"matchAll\":true,\"rowFilters\":[{\"conditionType\":\"GREATER\",\"condition\":\"4\"}]}]}");
        assertEquals(201, view.status(), view.body());
        // Apple (5) and Cherry (7) both contain "e" and exceed 4; Banana and Apricot contain no
        // "e".
        assertEquals(List.of("a", "c"), linkable("orders/Item?query=&viewId=eplenty").getKeys());
    }

    @Test
    void publicDatabaseIsReadWithTheZeroTokenButNotChanged() throws Exception {
        createTable(alice, "pub", "notice");
        addRow(alice, "pub", "notice", "Id|:|n1", "Name|:|Opening hours");
        // the zero token acts as the user "public" of the database
        assertEquals(204, alice.post("pub", "role/set/pub", "{\"roles\":[{\"iid\":10,\"name\":\"Readers\",\"defaultPermission\":\"VIEW\","
                + "\"tables\":[]}]}").status());
        assertEquals(204, alice.post("pub", "user/set/pub", "{\"users\":[{\"username\":\"public\",\"roleIid\":10}]}").status());
        // Has no account of its own; its requests carry only the owner in the path and this token.
        Client anonymous = new Client(server, "alice", ZERO_TOKEN);

        TestServer.Response read = anonymous.get("pub", "query/get/notice/NONE?filter=undefined&sort=undefined&startindex=1&rowsPerPage=10");
        assertEquals(200, read.status(), read.body());
        assertEquals("Opening hours", GSON.fromJson(read.body(), DtoQueryResult.class).getRows().get(0).getCells().get(1));
        // The Readers role grants VIEW, so adding a row is refused.
        assertEquals(403, anonymous.post("pub", "row/add/notice", row("notice", "Id|:|n2", "Name|:|Closed")).status());
        // db1 is not public, so the same token is refused as unauthenticated (401) rather than
        // forbidden.
        assertEquals(401, anonymous.get("db1", "query/get/stock/NONE?filter=undefined&sort=undefined&startindex=1&rowsPerPage=10").status());
    }

    @Test
    void rowAddIsRefusedAtTheRecordLimitOfTheFreeEdition(@TempDir Path ownDataDir) throws Exception {
        // the limit counts the rows of all databases; the count is taken by the system state report (every 11 seconds,
        // written to log/systemstate.txt) and kept up by row/add and row/delete in between
        try (TestServer limited = TestServer.start(ownDataDir)) {
            // try-with-resources closes this second server even when an assertion fails.
            Client bob = signedIn(limited, "bob");
            createDatabase(bob, "big");
            createTable(bob, "big", "items");
            createDatabase(bob, "small");
            createTable(bob, "small", "items");
            // Rows 1 to 200 go to big and 201 to 299 go to small, so the limit has to add rows
            // across databases.
            for (int i = 1; i <= 299; i++) {
                addRow(bob, i <= 200 ? "big" : "small", "items", "Id|:|i" + i);
            }
            Path report = ownDataDir.resolve("log/systemstate.txt");
            long deadline = System.currentTimeMillis() + 30000;
            // Polls every 200 ms for up to 30 seconds until the report holds the line with the
            // full count, so the count seen by row/add starts from 299.
            while (!(Files.exists(report) && Files.readAllLines(report).contains("299 rows in total"))) {
                assertTrue(System.currentTimeMillis() < deadline, "no system state report of 299 rows");
                Thread.sleep(200);
            }

            // i300 brings the total to 300 and is accepted; the next add is refused in the other
            // database, with 409.
            assertEquals(201, bob.post("small", "row/add/items", row("items", "Id|:|i300")).status());
            TestServer.Response refused = bob.post("big", "row/add/items", row("items", "Id|:|i301"));
            assertEquals(409, refused.status());
            assertTrue(refused.body().contains("Server limit of 300 rows reached."), refused.body());

            // a delete of several rows lowers the count by each of them
            assertEquals(204, bob.post("small", "row/delete/items", "{\"ids\":[\"i299\",\"i300\"]}").status());
            // After the delete of two rows the total is 298, so two more adds fit before 300
            // again.
            assertEquals(201, bob.post("big", "row/add/items", row("items", "Id|:|i301")).status());
            assertEquals(201, bob.post("big", "row/add/items", row("items", "Id|:|i302")).status());
        }
    }

    /**
     * Takes the server as an argument so the limit test can sign in on its own instance.
     */
    private static Client signedIn(TestServer on, String username) throws Exception {
        on.createAccount(username, username + "-pass-1");
        return new Client(on, username, on.signIn(username, username + "-pass-1"));
    }

    private static void createDatabase(Client client, String db) throws Exception {
        // Slots are added through the account API of the client's owner.
        TestServer.Response added = client.server().post("/account-api/" + client.owner() + "/dbSlot/add?access_token=" + client.token(),
                "{\"id\":\"" + db + "\",\"name\":\"" + db + "\"}");
        assertEquals(201, added.status(), added.body());
        // The 201 can come before the database answers, so this polls table/getall every 100 ms
        // and fails after 30 seconds.
        long deadline = System.currentTimeMillis() + 30000;
        while (client.get(db, "table/getall").status() != 200) {
            assertTrue(System.currentTimeMillis() < deadline, "database " + db + " not loaded");
            Thread.sleep(100);
        }
    }

    /** A table with the columns Id (KEY), Name and Modified. */
    private static void createTable(Client client, String db, String table) throws Exception {
        // The table id and name are both the given name.
        TestServer.Response added = client.post(db, "table/add", "{\"iid\":0,\"id\":\"" + table + "\",\"name\":\"" + table + "\",\"description\":\"\"}");
        assertEquals(201, added.status(), added.body());
    }

    private static void addColumn(Client client, String db, DtoColumn column) throws Exception {
        // Every column is posted with iid 0; this changes the DtoColumn passed in.
        column.setIid(0);
        TestServer.Response added = client.post(db, "column/add/" + column.getTableId(), column);
        assertEquals(201, added.status(), added.body());
    }

    private static DtoColumn numberColumn(String table, String id) {
        // A number column with no validations, no uniqueness and no default value.
        DtoColumn column = new DtoColumn();
        column.setTableId(table);
        column.setId(id);
        column.setName(id);
        column.setType(DtoColumnTypeEnum.NUMBER);
        column.setDescription("");
        column.setDefaultValue("");
        column.setValidations(new ArrayList<>());
        column.setUnique(false);
        column.setEnforceConstraints(false);
        column.setMultiple(false);
        column.setNumberFormat("#0.##-:-NONE-:-DOT");
        column.setMinWidth(0);
        column.setBackgroundColor("#FFFFFF");
        return column;
    }

    private static void addRow(Client client, String db, String table, String... cells) throws Exception {
        TestServer.Response added = client.post(db, "row/add/" + table, row(table, cells));
        assertEquals(201, added.status(), added.body());
    }

    /**
     * Cells are passed as given, either "column|:|value" pairs or plain values placed by position.
     */
    private static DtoRow row(String table, String... cells) {
        return DtoRowHelper.createRow(table, List.of(cells));
    }

    /**
     * Asserts 200 first, so a missing row fails here with the body as message.
     */
    private static List<String> cells(TestServer.Response response) {
        assertEquals(200, response.status(), response.body());
        return GSON.fromJson(response.body(), DtoRow.class).getCells();
    }

    private static DtoQueryResult query(String tableViewAndParameters) throws Exception {
        TestServer.Response response = alice.get("db1", "query/get/" + tableViewAndParameters);
        assertEquals(200, response.status(), response.body());
        return GSON.fromJson(response.body(), DtoQueryResult.class);
    }

    private static List<String> ids(DtoQueryResult result) {
        // The first cell of each row is its Id.
        return result.getRows().stream().map(r -> r.getCells().get(0)).toList();
    }

    private static DtoQueryLinkableRows linkable(String tableColumnAndParameters) throws Exception {
        // Calls query/linkable on db1 as alice, asserts 200 and parses the body.
        TestServer.Response response = alice.get("db1", "query/linkable/" + tableColumnAndParameters);
        assertEquals(200, response.status(), response.body());
        return GSON.fromJson(response.body(), DtoQueryLinkableRows.class);
    }
}
