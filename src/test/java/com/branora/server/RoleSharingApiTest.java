/*
 * Tests the user, role and sharing endpoints of olga's databases, acting as three signed-in
 * accounts against one server started for the whole class. Setup creates the databases "shop" and
 * "crm" and waits until each one answers. It fills "shop" once with rows, two custom roles and the
 * users vera and eddi, and the viewer, editor and sharing tests read that state. The "crm" tests
 * post their own roles and users before reading them, because the expected role list shows that
 * role/set replaces the custom roles any earlier test left. The Client record only builds URLs, so
 * switching accounts means switching tokens.
 */
package com.branora.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.branora.api.database.dto.DtoPermissionTypeEnum;
import com.branora.api.database.dto.DtoPermissions;
import com.branora.api.database.dto.DtoRole;
import com.branora.api.database.dto.DtoRoleColumn;
import com.branora.api.database.dto.DtoRoleTable;
import com.branora.api.database.dto.DtoRoles;
import com.branora.api.database.dto.DtoUsers;
import com.google.gson.Gson;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Users and roles of a database, the access of other accounts through their roles, and the sharing of a table.
 * olga owns the databases "shop" (tables items and notes, shared with vera as viewer and eddi as editor of items)
 * and "crm" (table contacts) whose users and roles the tests set.
 */
class RoleSharingApiTest {

    /**
     * Parses the JSON response bodies into the DTO classes.
     */
    private static final Gson GSON = new Gson();

    /**
     * As a static field, JUnit creates this directory once before the BeforeAll method and shares
     * it with every test; the server keeps its accounts and databases in it.
     */
    @TempDir
    static Path dataDir;
    /**
     * Shared by every test and by the Client record, which calls it directly.
     */
    private static TestServer server;
    private static Client olga;
    private static Client vera;
    private static Client eddi;

    /** Requests to the database API of olga's databases with the access token of one account. */
    private record Client(String token) {

        /**
         * Sends a GET as the account whose token this client holds.
         */
        TestServer.Response get(String db, String path) throws Exception {
            return server.get(url(db, path));
        }

        TestServer.Response post(String db, String path, String body) throws Exception {
            return server.post(url(db, path), body);
        }

        /**
         * Appends the token with "&" when the path already has a query string and with "?"
         * otherwise, so "row/get/items/i1" ends in "i1?access_token=…" and
         * "query/get/items/NONE?filter=…" gets "&access_token=…"; the owner in the path is fixed
         * to olga.
         */
        private String url(String db, String path) {
            return "/database-api/olga/" + db + "/" + path + (path.contains("?") ? "&" : "?") + "access_token=" + token;
        }
    }

    @BeforeAll
    static void startServer() throws Exception {
        // Must run first, since signedIn and every Client call go through this server.
        server = TestServer.start(dataDir);
        olga = signedIn("olga");
        vera = signedIn("vera");
        eddi = signedIn("eddi");

        // Returns only once the new database answers, so the table posts that follow do not race
        // its loading.
        createDatabase("shop");
        createTable("shop", "items");
        createTable("shop", "notes");
        // Rows are added as olga, the owner, before any roles or users exist.
        addRow(olga, "shop", "items", "i1", "Lamp");
        addRow(olga, "shop", "notes", "n1", "Inventory on Monday");
        // Role 10 grants VIEW on every table by default; role 11 defaults to NONE and grants EDIT
        // only on tableIid 1, which the editor test treats as items, the first table added.
        assertEquals(204, olga.post("shop", "role/set/shop", "{\"roles\":["
                + "{\"iid\":10,\"name\":\"Viewers\",\"defaultPermission\":\"VIEW\",\"tables\":[]},"
                + "{\"iid\":11,\"name\":\"Editors\",\"defaultPermission\":\"NONE\","
                + "\"tables\":[{\"tableIid\":1,\"defaultPermission\":\"EDIT\",\"columns\":[]}]}]}").status());
        // Users point at role iids, so the roles must be posted before this call.
        assertEquals(204, olga.post("shop", "user/set/shop", "{\"users\":[{\"username\":\"vera\",\"roleIid\":10},"
                + "{\"username\":\"eddi\",\"roleIid\":11}]}").status());

        // "crm" is left without roles and users; the tests that use it set them.
        createDatabase("crm");
        createTable("crm", "contacts");
    }

    @AfterAll
    static void stopServer() {
        // Stops the server after all tests of the class.
        server.close();
    }

    @Test
    void usersAreSetAndReadWithTheirRoles() throws Exception {
        // Posts the roles 20 and 21 first, so these users refer to roles that exist whatever ran
        // before.
        assertEquals(204, olga.post("crm", "role/set/crm", "{\"roles\":[{\"iid\":20,\"name\":\"Staff\",\"defaultPermission\":\"VIEW\","
                + "\"tables\":[]},{\"iid\":21,\"name\":\"Leads\",\"defaultPermission\":\"MANAGE\",\"tables\":[]}]}").status());

        assertEquals(204, olga.post("crm", "user/set/crm", "{\"users\":[{\"username\":\"mia\",\"roleIid\":20},"
                + "{\"username\":\"tom\",\"roleIid\":21}]}").status());
        // users() renders each user as "name:roleIid" in the order returned.
        assertEquals(List.of("mia:20", "tom:21"), users());

        // the list replaces the users: tom gets another role, mia, no longer listed, is removed, and zoe, whose role
        // does not exist, gets the role NONE (iid 0)
        assertEquals(204, olga.post("crm", "user/set/crm", "{\"users\":[{\"username\":\"tom\",\"roleIid\":20},"
                + "{\"username\":\"zoe\",\"roleIid\":77}]}").status());
        assertEquals(List.of("tom:20", "zoe:0"), users());
    }

    @Test
    void rolesAreSetAndReadWithDefaultTableAndColumnPermissions() throws Exception {
        // contacts has the columns Id (iid 1), Name (iid 2) and Modified (iid 3); roles below iid 10 are reserved
        TestServer.Response set = olga.post("crm", "role/set/crm", "{\"roles\":["
                + "{\"iid\":3,\"name\":\"Reserved\",\"defaultPermission\":\"MANAGE\",\"tables\":[]},"
                + "{\"iid\":12,\"name\":\"Sales\",\"defaultPermission\":\"VIEW\",\"tables\":[{\"tableIid\":1,"
                + "\"defaultPermission\":\"EDIT\",\"columns\":[{\"columnIid\":2,\"permission\":\"NONE\"}]}]}]}");
        // The response body becomes the failure message, so a refusal shows its reason.
        assertEquals(204, set.status(), set.body());

        // every database has the roles NONE, VIEWER, CONTRIBUTER, EDITOR and MANAGER (iid 0 to 4)
        DtoRoles roles = GSON.fromJson(get(olga, "crm", "role/get/crm"), DtoRoles.class);
        // The posted role with iid 3 does not replace a built-in: the list holds the five
        // built-ins and Sales, and index 3 still reads EDITOR.
        assertEquals(List.of(0, 1, 2, 3, 4, 12), roles.getRoles().stream().map(DtoRole::getIid).toList());
        assertEquals("EDITOR", roles.getRoles().get(3).getName());
        assertEquals(DtoPermissionTypeEnum.EDIT, roles.getRoles().get(3).getDefaultPermission());
        DtoRole sales = roles.getRoles().get(5);
        assertEquals("Sales", sales.getName());
        assertEquals(DtoPermissionTypeEnum.VIEW, sales.getDefaultPermission());
        // Only the one table that the Sales role names is listed.
        DtoRoleTable contacts = sales.getTables().get(0);
        assertEquals(1, contacts.getTableIid());
        assertEquals(DtoPermissionTypeEnum.EDIT, contacts.getDefaultPermission());
        // Every column of contacts is listed, and columns the role did not name read DEFAULT: Id
        // is DEFAULT, Name (iid 2) is NONE as posted, Modified is DEFAULT.
        assertEquals(List.of(DtoPermissionTypeEnum.DEFAULT, DtoPermissionTypeEnum.NONE, DtoPermissionTypeEnum.DEFAULT),
                contacts.getColumns().stream().map(DtoRoleColumn::getPermission).toList());
    }

    @Test
    void usersAndRolesThatContradictThemselvesAreRefused() throws Exception {
        // Two roles in one request share iid 30.
        TestServer.Response twice = olga.post("crm", "role/set/crm", "{\"roles\":["
                + "{\"iid\":30,\"name\":\"One\",\"defaultPermission\":\"VIEW\",\"tables\":[]},"
                + "{\"iid\":30,\"name\":\"Two\",\"defaultPermission\":\"VIEW\",\"tables\":[]}]}");
        assertEquals(400, twice.status());
        assertTrue(twice.body().contains("IID_ALREADY_EXISTS"), twice.body());

        // contacts has no column with iid 99.
        TestServer.Response noColumn = olga.post("crm", "role/set/crm", "{\"roles\":[{\"iid\":31,\"name\":\"Three\","
                + "\"defaultPermission\":\"VIEW\",\"tables\":[{\"tableIid\":1,\"defaultPermission\":\"VIEW\","
                + "\"columns\":[{\"columnIid\":99,\"permission\":\"VIEW\"}]}]}]}");
        assertEquals(400, noColumn.status());
        assertTrue(noColumn.body().contains("COLUMN_NOT_FOUND"), noColumn.body());

        // olga owns crm and cannot be added as one of its users.
        TestServer.Response owner = olga.post("crm", "user/set/crm", "{\"users\":[{\"username\":\"olga\",\"roleIid\":10}]}");
        assertEquals(400, owner.status());
        assertTrue(owner.body().contains("CANNOT_ADD_OWNER_OF_DATABASE"), owner.body());

        // kim appears twice in one list.
        TestServer.Response sameUser = olga.post("crm", "user/set/crm", "{\"users\":[{\"username\":\"kim\",\"roleIid\":10},"
                + "{\"username\":\"kim\",\"roleIid\":11}]}");
        assertEquals(400, sameUser.status());
        assertTrue(sameUser.body().contains("USERNAME_ALREADY_ASSIGNED"), sameUser.body());
    }

    @Test
    void viewerReadsButCannotChangeAndEditorChangesTheSharedTable() throws Exception {
        // vera's role grants VIEW by default, so both reads pass, while the add, update and delete
        // below are refused with 403.
        assertEquals(200, vera.get("shop", "query/get/items/NONE?filter=undefined&sort=undefined&startindex=1&rowsPerPage=10").status());
        assertEquals(200, vera.get("shop", "row/get/items/i1").status());
        assertEquals(403, vera.post("shop", "row/add/items", row("items", "i2", "Chair")).status());
        assertEquals(403, vera.post("shop", "row/update/items/i1", row("items", "i1", "Desk lamp")).status());
        assertEquals(403, vera.post("shop", "row/delete/items", "{\"ids\":[\"i1\"]}").status());

        // addRow asserts 201, so eddi's EDIT on items covers adding as well as the update and
        // delete that follow.
        addRow(eddi, "shop", "items", "i3", "Stool");
        assertEquals(204, eddi.post("shop", "row/update/items/i3", row("items", "i3", "Bar stool")).status());
        assertEquals(204, eddi.post("shop", "row/delete/items", "{\"ids\":[\"i3\"]}").status());
        // the Editors role grants EDIT on items only; its default NONE applies to notes
        assertEquals(403, eddi.get("shop", "row/get/notes/n1").status());
    }

    @Test
    void sharingGetReturnsThePermissionsOfTheTable() throws Exception {
        // No per-user permissions exist for items, so the list is empty.
        DtoPermissions permissions = GSON.fromJson(get(olga, "shop", "sharing/get/items"), DtoPermissions.class);
        assertEquals("items", permissions.getTableId());
        assertEquals(List.of(), permissions.getPermissions());
        // An unknown table id gives 404 rather than an empty result.
        assertEquals(404, olga.get("shop", "sharing/get/nosuchtable").status());
        // sharing needs MANAGE rights
        assertEquals(403, vera.get("shop", "sharing/get/items").status());
    }

    @Test
    void invitationMailIsRefusedWithoutTheMailServiceOfSaasMode() throws Exception {
        // The test server has no mail key configured, so the invite fails with 500 and the body
        // names the missing key.
        TestServer.Response invite = olga.post("shop", "sharing/invite/items/vera", "");
        assertEquals(500, invite.status());
        assertTrue(invite.body().contains("SendGrid API Key is not set"), invite.body());
        // vera lacks MANAGE, so she is refused with 403.
        assertEquals(403, vera.post("shop", "sharing/invite/items/eddi", "").status());
    }

    /**
     * The password is derived from the username; the returned token is what the Client record
     * carries.
     */
    private static Client signedIn(String username) throws Exception {
        server.createAccount(username, username + "-pass-1");
        return new Client(server.signIn(username, username + "-pass-1"));
    }

    private static void createDatabase(String db) throws Exception {
        // Database slots are added through the account API rather than the database API, as olga.
        TestServer.Response added = server.post("/account-api/olga/dbSlot/add?access_token=" + olga.token(),
                "{\"id\":\"" + db + "\",\"name\":\"" + db + "\"}");
        assertEquals(201, added.status(), added.body());
        // The 201 can come before the database answers requests, so this polls table/getall every
        // 100 ms and fails after 30 seconds.
        long deadline = System.currentTimeMillis() + 30000;
        while (olga.get(db, "table/getall").status() != 200) {
            assertTrue(System.currentTimeMillis() < deadline, "database " + db + " not loaded");
            Thread.sleep(100);
        }
    }

    /** A table with the columns Id (KEY), Name and Modified. */
    private static void createTable(String db, String table) throws Exception {
        // The table id and name are both the given name.
        TestServer.Response added = olga.post(db, "table/add", "{\"iid\":0,\"id\":\"" + table + "\",\"name\":\"" + table
                + "\",\"description\":\"\"}");
        assertEquals(201, added.status(), added.body());
    }

    private static void addRow(Client client, String db, String table, String id, String name) throws Exception {
        TestServer.Response added = client.post(db, "row/add/" + table, row(table, id, name));
        assertEquals(201, added.status(), added.body());
    }

    private static String row(String table, String id, String name) {
        // Builds the JSON by hand with cells as "column|:|value": row("items", "i1", "Lamp") gives
        // {"tableId":"items","cells":["Id|:|i1","Name|:|Lamp"]}.
        return "{\"tableId\":\"" + table + "\",\"cells\":[\"Id|:|" + id + "\",\"Name|:|" + name + "\"]}";
    }

    /**
     * Asserts 200 and returns the raw body for Gson.
     */
    private static String get(Client client, String db, String path) throws Exception {
        TestServer.Response response = client.get(db, path);
        assertEquals(200, response.status(), response.body());
        return response.body();
    }

    /**
     * Reads crm's users as olga and turns them into "username:roleIid" strings, such as "tom:20".
     */
    private static List<String> users() throws Exception {
        return GSON.fromJson(get(olga, "crm", "user/get/crm"), DtoUsers.class).getUsers().stream()
                .map(u -> u.getUsername() + ":" + u.getRoleIid()).toList();
    }
}
