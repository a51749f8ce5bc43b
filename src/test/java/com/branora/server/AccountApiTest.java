/*
 * Tests the account endpoints against a real TestServer wired to an in-memory LDAP directory on
 * the loopback address. start builds the directory with a search account and one person entry and
 * points the server's LDAP settings at it. It then creates two internal accounts and registers
 * "lena" as an LDAP account whose authId is that person's uid. Each test signs in over HTTP and
 * passes the token, which is the auth response body, as access_token. All tests share one server,
 * so only changePasswordReplacesTheOldPassword changes a password, and it does so on carol, so
 * alice's credentials stay fixed for the others.
 */
package com.branora.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import java.net.InetAddress;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The account API: sign-in (internal and LDAP), check, change password, sign-out and client init. */
class AccountApiTest {

    private static final String BASE_DN = "dc=example,dc=org";
    private static final String SEARCH_DN = "cn=search," + BASE_DN;
    private static final String SEARCH_PW = "search-pass-1";

    private static InMemoryDirectoryServer ldap;
    private static TestServer server;

    @BeforeAll
    static void start() throws Exception {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(BASE_DN);
        // The search credentials become an extra bind identity, so the server can bind with the
        // LDAP_SEARCH_DN and LDAP_SEARCH_PW it is given below.
        config.addAdditionalBindCredentials(SEARCH_DN, SEARCH_PW);
        // Port 0 lets the listener take a free port, which getListenPort hands to the server as
        // LDAP_PORT.
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getLoopbackAddress(), 0, null));
        ldap = new InMemoryDirectoryServer(config);
        // Entries go in parent first (domain, then ou=people, then the person) because each DN
        // must sit under an existing entry.
        ldap.add("dn: " + BASE_DN, "objectClass: top", "objectClass: domain", "dc: example");
        ldap.add("dn: ou=people," + BASE_DN, "objectClass: top", "objectClass: organizationalUnit", "ou: people");
        ldap.add("dn: uid=lena.ldap,ou=people," + BASE_DN, "objectClass: top", "objectClass: inetOrgPerson",
                "uid: lena.ldap", "cn: Lena", "sn: Ldap", "userPassword: lena-ldap-pass");
        ldap.startListening();

        // The settings name uid as the search attribute, which is where the lena.ldap entry holds
        // the value used as authId in the registration below.
        server = TestServer.start(Files.createTempDirectory("account-api"), "LDAP=true", "LDAP_PROTOCOL=ldap",
                "LDAP_HOST=127.0.0.1", "LDAP_PORT=" + ldap.getListenPort(), "LDAP_SEARCH_DN=" + SEARCH_DN,
                "LDAP_SEARCH_PW=" + SEARCH_PW, "LDAP_SEARCH_BASE_DN=" + BASE_DN, "LDAP_SEARCH_USER_ATTRIBUTE_NAME=uid");
        server.createAccount("alice", "alice-pass-1");
        server.createAccount("carol", "carol-pass-1");
        // The registration goes through server-api with the server token, not an account token. It
        // also stores an internal password, which the LDAP test shows is not accepted at sign-in.
        TestServer.Response created = server.post("/server-api/accountreg/create?access_token=" + server.serverToken(),
                "{\"username\":\"lena\",\"passwordNew\":\"lena-internal-pass\",\"email\":\"lena@example.org\","
                        + "\"authType\":\"LDAP\",\"authId\":\"lena.ldap\",\"status\":\"ENABLED\",\"comment\":\"\"}");
        assertEquals(201, created.status(), created.body());
    }

    @AfterAll
    static void stop() throws Exception {
        // The null checks cover a start that failed before the server or the directory existed.
        // shutDown(true) also closes open connections.
        if (server != null) {
            server.close();
        }
        if (ldap != null) {
            ldap.shutDown(true);
        }
    }

    /**
     * The password is spliced into the JSON by concatenation, so the passwords used here contain
     * no quotes or backslashes.
     */
    private static TestServer.Response auth(String username, String password) throws Exception {
        return server.post("/account-api/" + username + "/account/auth?staysignedin=false", "{\"password\":\"" + password + "\"}");
    }

    private static TestServer.Response check(String username, String token) throws Exception {
        return server.get("/account-api/" + username + "/account/check?access_token=" + TestServer.encode(token));
    }

    @Test
    void authGivesTokenForAccountOrServerPasswordOnly() throws Exception {
        // A successful auth answers with the token as its whole body, which is handed straight to
        // check.
        TestServer.Response ok = auth("alice", "alice-pass-1");
        assertEquals(200, ok.status(), ok.body());
        assertEquals(200, check("alice", ok.body()).status());

        assertEquals(401, auth("alice", "wrong-pass-1").status());
        // An unknown user gets the same 401 as a wrong password.
        assertEquals(401, auth("nobody", "alice-pass-1").status());

        // The server password also signs alice in, giving a second working token that differs from
        // the one from her own password.
        TestServer.Response byServerPassword = auth("alice", TestServer.SERVER_PASSWORD);
        assertEquals(200, byServerPassword.status(), byServerPassword.body());
        assertNotEquals(ok.body(), byServerPassword.body());
        assertEquals(200, check("alice", byServerPassword.body()).status());

        // staysignedin must parse as a boolean: "maybe" gives 400 rather than a default.
        TestServer.Response badFlag = server.post("/account-api/alice/account/auth?staysignedin=maybe", "{\"password\":\"alice-pass-1\"}");
        assertEquals(400, badFlag.status(), badFlag.body());
    }

    @Test
    void ldapAccountSignsInAgainstTheLdapServer() throws Exception {
        // lena signs in with the directory's userPassword.
        TestServer.Response ok = auth("lena", "lena-ldap-pass");
        assertEquals(200, ok.status(), ok.body());
        assertEquals(200, check("lena", ok.body()).status());

        // the password stored with the registration is not asked for an LDAP account
        TestServer.Response wrong = auth("lena", "lena-internal-pass");
        assertEquals(401, wrong.status(), wrong.body());
    }

    @Test
    void checkAcceptsOnlyTheAccountsOwnToken() throws Exception {
        String token = server.signIn("alice", "alice-pass-1");
        TestServer.Response ok = check("alice", token);
        assertEquals(200, ok.status(), ok.body());
        JsonObject status = JsonParser.parseString(ok.body()).getAsJsonObject();
        // A fixed value is expected for the schema timestamp, while the accounts timestamp is only
        // required to be present.
        assertEquals("0000000000000", status.get("lastModifiedDBSchema").getAsString());
        assertTrue(status.has("lastModifiedAccounts"), ok.body());

        // A malformed token and alice's valid token used on carol's path both give 401, so a token
        // only passes check for its own account.
        assertEquals(401, check("alice", "not-a-token").status());
        assertEquals(401, check("carol", token).status());
    }

    @Test
    void changePasswordReplacesTheOldPassword() throws Exception {
        String token = server.signIn("carol", "carol-pass-1");
        String path = "/account-api/carol/account/change_password?access_token=" + TestServer.encode(token);

        // A wrong current password gives 400, and the old password still signs in afterwards, so
        // the failed request changed nothing.
        TestServer.Response wrongCurrent = server.post(path, "{\"passwordCurrent\":\"wrong-pass-1\",\"passwordNew\":\"carol-pass-2\"}");
        assertEquals(400, wrongCurrent.status(), wrongCurrent.body());
        assertEquals(200, auth("carol", "carol-pass-1").status());

        // After the 204, the old password fails and the new one works, so the change takes effect
        // at once.
        TestServer.Response changed = server.post(path, "{\"passwordCurrent\":\"carol-pass-1\",\"passwordNew\":\"carol-pass-2\"}");
        assertEquals(204, changed.status(), changed.body());
        assertEquals(401, auth("carol", "carol-pass-1").status());
        assertEquals(200, auth("carol", "carol-pass-2").status());
    }

    @Test
    void signoutEndsTheSession() throws Exception {
        String token = server.signIn("alice", "alice-pass-1");
        // Two sign-ins open two sessions. Signing out with one must leave the other valid.
        String other = server.signIn("alice", "alice-pass-1");

        TestServer.Response out = server.post("/account-api/alice/account/signout?access_token=" + TestServer.encode(token), "");
        assertEquals(204, out.status(), out.body());
        assertEquals(401, check("alice", token).status());
        assertEquals(200, check("alice", other).status());
    }

    @Test
    void clientInitListsTheAccountsDatabasesWithTables() throws Exception {
        String token = TestServer.encode(server.signIn("alice", "alice-pass-1"));
        // A slot and a table are added so init has something to list. The slot id "shop" is also
        // the database id in the database-api path.
        TestServer.Response added = server.post("/account-api/alice/dbSlot/add?access_token=" + token, "{\"id\":\"shop\",\"name\":\"Shop\"}");
        assertEquals(201, added.status(), added.body());
        TestServer.Response table = server.post("/database-api/alice/shop/table/add?access_token=" + token,
                "{\"iid\":0,\"id\":\"orders\",\"name\":\"Orders\",\"description\":\"all orders\"}");
        assertEquals(201, table.status(), table.body());

        TestServer.Response init = server.get("/account-api/alice/client/init?access_token=" + token);
        assertEquals(200, init.status(), init.body());
        JsonObject root = JsonParser.parseString(init.body()).getAsJsonObject();
        assertEquals("alice", root.get("username").getAsString());
        assertEquals("INTERNAL", root.get("authType").getAsString());
        // The first account and its first database are read because shop is the only slot any test
        // adds for alice.
        JsonObject account = root.getAsJsonArray("accounts").get(0).getAsJsonObject();
        assertEquals("alice", account.get("id").getAsString());
        JsonObject database = account.getAsJsonArray("databases").get(0).getAsJsonObject();
        assertEquals("shop", database.get("id").getAsString());
        assertEquals("Shop", database.get("name").getAsString());
        assertEquals("STARTED", database.get("state").getAsString());
        JsonArray tables = database.getAsJsonArray("tables");
        assertEquals(1, tables.size());
        assertEquals("orders", tables.get(0).getAsJsonObject().get("id").getAsString());
        assertEquals("Orders", tables.get(0).getAsJsonObject().get("name").getAsString());
        // allAccounts also lists other accounts; the check only searches its JSON text for "lena".
        assertTrue(root.getAsJsonArray("allAccounts").toString().contains("\"lena\""), init.body());

        // alice's valid token on carol's init path gives 403, not the 401 of an unknown token.
        assertEquals(403, server.get("/account-api/carol/client/init?access_token=" + token).status());
    }
}
