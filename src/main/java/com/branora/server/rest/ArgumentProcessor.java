/*
 * Turns the URL of a Restlet request into Servicedata fields. Each public process method hands
 * process a lambda that calls the Servicedata setters in order. process wraps the request in one
 * Arguments object and turns a ParameterNotFoundException from a path lookup into the returned
 * message. Path attributes are required, while query parameters and the token never fail. Because
 * setters run in order, a failing lookup leaves the fields set before it in place on sd, so
 * callers should check the result before using sd.
 */
package com.branora.server.rest;

import com.branora.api.account.data.ServicedataAccountAuth;
import com.branora.api.account.data.ServicedataAccountChange_password;
import com.branora.api.account.data.ServicedataAccountCheck;
import com.branora.api.account.data.ServicedataAccountSignout;
import com.branora.api.account.data.ServicedataClientInit;
import com.branora.api.account.data.ServicedataDbSlotAdd;
import com.branora.api.account.data.ServicedataDbSlotDelete;
import com.branora.api.account.data.ServicedataDbSlotExport;
import com.branora.api.account.data.ServicedataDbSlotGet;
import com.branora.api.account.data.ServicedataDbSlotGetall;
import com.branora.api.account.data.ServicedataDbSlotImport;
import com.branora.api.account.data.ServicedataDbSlotRename;
import com.branora.api.account.data.ServicedataDbSlotStart;
import com.branora.api.account.data.ServicedataDbSlotStop;
import com.branora.api.database.data.ServicedataColumnAdd;
import com.branora.api.database.data.ServicedataColumnDelete;
import com.branora.api.database.data.ServicedataColumnGet;
import com.branora.api.database.data.ServicedataColumnGetall;
import com.branora.api.database.data.ServicedataColumnSort;
import com.branora.api.database.data.ServicedataColumnUpdate;
import com.branora.api.database.data.ServicedataDatabaseClear;
import com.branora.api.database.data.ServicedataDatabaseCreate;
import com.branora.api.database.data.ServicedataDatabaseInit;
import com.branora.api.database.data.ServicedataDatabaseRemove;
import com.branora.api.database.data.ServicedataDatabaseStart;
import com.branora.api.database.data.ServicedataDatabaseStatus;
import com.branora.api.database.data.ServicedataQueryGet;
import com.branora.api.database.data.ServicedataQueryLinkable;
import com.branora.api.database.data.ServicedataRoleGet;
import com.branora.api.database.data.ServicedataRoleSet;
import com.branora.api.database.data.ServicedataRowAdd;
import com.branora.api.database.data.ServicedataRowDelete;
import com.branora.api.database.data.ServicedataRowGet;
import com.branora.api.database.data.ServicedataRowGetByValue;
import com.branora.api.database.data.ServicedataRowUpdate;
import com.branora.api.database.data.ServicedataSharingGet;
import com.branora.api.database.data.ServicedataSharingInvite;
import com.branora.api.database.data.ServicedataSharingSet;
import com.branora.api.database.data.ServicedataTableAdd;
import com.branora.api.database.data.ServicedataTableCopy;
import com.branora.api.database.data.ServicedataTableDelete;
import com.branora.api.database.data.ServicedataTableGet;
import com.branora.api.database.data.ServicedataTableGetall;
import com.branora.api.database.data.ServicedataTableSort;
import com.branora.api.database.data.ServicedataTableUpdate;
import com.branora.api.database.data.ServicedataToolsExportCsv;
import com.branora.api.database.data.ServicedataToolsExportJson;
import com.branora.api.database.data.ServicedataToolsImportCsv;
import com.branora.api.database.data.ServicedataUserGet;
import com.branora.api.database.data.ServicedataUserSet;
import com.branora.api.database.data.ServicedataViewAdd;
import com.branora.api.database.data.ServicedataViewDelete;
import com.branora.api.database.data.ServicedataViewGet;
import com.branora.api.database.data.ServicedataViewGetall;
import com.branora.api.database.data.ServicedataViewSort;
import com.branora.api.database.data.ServicedataViewUpdate;
import com.branora.api.server.data.ServicedataAccountregCreate;
import com.branora.api.server.data.ServicedataAccountregGet;
import com.branora.api.server.data.ServicedataAccountregGetAll;
import com.branora.api.server.data.ServicedataAccountregRemove;
import com.branora.api.server.data.ServicedataAccountregUpdate;
import com.branora.api.server.data.ServicedataServerAuth;
import com.branora.api.server.data.ServicedataServerConfig;
import com.branora.common.http.EncodingUtil;
import com.branora.server.rest.resources.json.ParameterNotFoundException;

import javax.annotation.ParametersAreNonnullByDefault;

import org.restlet.Request;
import org.restlet.data.Form;

/**
 * Fills the Servicedata of the REST services from the URL of a request: the
 * path attributes of the route (see {@link RestServices}), the query
 * parameters (named after the Servicedata's qXxx fields without the q, e.g.
 * qStartindex -> startindex) and the access token (query parameter
 * access_token). Absent query parameters and tokens are set as "". The request
 * entity is left to the resources.
 * <p>
 * Every method returns "" when all arguments could be read, otherwise an error
 * message.
 */
@ParametersAreNonnullByDefault
public class ArgumentProcessor {

    /** Sets the fields of a Servicedata from the arguments of a request. */
    private interface Filler {
        /**
         * Like a consumer, but allowed to throw ParameterNotFoundException, so a lambda can let a
         * failed path lookup reach process unchanged.
         */
        void fill(Arguments a) throws ParameterNotFoundException;
    }

    /** The URL arguments of one request; the query is parsed once. */
    private static final class Arguments {
        /**
         * Source of the path attributes. Restlet stores the values of route template variables
         * such as {username} among the request attributes.
         */
        private final Request request;
        /**
         * Built in the constructor, before any lookup. Each query and token call reads from this
         * same Form.
         */
        private final Form query;

        private Arguments(Request request) {
            this.request = request;
            this.query = request.getResourceRef().getQueryAsForm();
        }

        /** The URL-decoded value of the path attribute {@code name}. */
        private String path(String name) throws ParameterNotFoundException {
            Object value = request.getAttributes().get(name);
            if (value == null) {
                throw new ParameterNotFoundException("Path parameter " + name + " is missing");
            }
            try {
                return EncodingUtil.decode(value.toString());
            } catch (IllegalArgumentException e) {
                throw new ParameterNotFoundException("Path parameter " + name + " is not correctly URL-encoded");
            }
        }

        /** The value of the query parameter {@code name}, "" if absent. */
        private String query(String name) {
            return query.getFirstValue(name, "");
        }

        /** The access token from the query, "" if absent. */
        private String token() {
            return query("access_token");
        }
    }

    /** Runs {@code filler} on the arguments of {@code request}: "" or the error message. */
    private static String process(Request request, Filler filler) {
        try {
            filler.fill(new Arguments(request));
            return "";
        } catch (ParameterNotFoundException e) {
            return e.getMessage();
        }
    }

    /**
     * Reads no access token. Only a missing or badly encoded username can make it fail, and
     * staysignedin becomes "" when absent.
     */
    public static String processAccountAuth(ServicedataAccountAuth sd, Request request) {
        return process(request, a -> {
            sd.setUsername(a.path("username"));
            sd.setQStaysignedin(a.query("staysignedin"));
        });
    }

    /**
     * The token is set before the username lookup, so if the username fails, the message is
     * returned with sd's token already filled.
     */
    public static String processAccountChange_password(ServicedataAccountChange_password sd, Request request) {
        return process(request, a -> {
            sd.setAccessToken(a.token());
            sd.setUsername(a.path("username"));
        });
    }

    /**
     * The path attribute and the query parameter named username are separate sources. With path
     * username=anna and ?username=ben, setUsername gets "anna" and setQUsername gets "ben". dbId
     * is optional.
     */
    public static String processAccountCheck(ServicedataAccountCheck sd, Request request) {
        return process(request, a -> {
            sd.setAccessToken(a.token());
            sd.setUsername(a.path("username"));
            sd.setQUsername(a.query("username"));
            sd.setQDbId(a.query("dbId"));
        });
    }

    /**
     * The token is the only argument read, so the result is always "".
     */
    public static String processAccountregCreate(ServicedataAccountregCreate sd, Request request) {
        return process(request, a -> sd.setAccessToken(a.token()));
    }

    /**
     * Fails with "Path parameter username is missing" when the route gives no username attribute.
     */
    public static String processAccountregGet(ServicedataAccountregGet sd, Request request) {
        return process(request, a -> {
            sd.setAccessToken(a.token());
            sd.setUsername(a.path("username"));
        });
    }

    /**
     * Always returns "", since only the token is read.
     */
    public static String processAccountregGetAll(ServicedataAccountregGetAll sd, Request request) {
        return process(request, a -> sd.setAccessToken(a.token()));
    }

    /**
     * Reads the same arguments as processAccountregGet, so the same username failure applies.
     */
    public static String processAccountregRemove(ServicedataAccountregRemove sd, Request request) {
        return process(request, a -> {
            sd.setAccessToken(a.token());
            sd.setUsername(a.path("username"));
        });
    }

    /**
     * The username is the only lookup that can fail.
     */
    public static String processAccountregUpdate(ServicedataAccountregUpdate sd, Request request) {
        return process(request, a -> {
            sd.setAccessToken(a.token());
            sd.setUsername(a.path("username"));
        });
    }

    /**
     * The token is read from the query even though the username comes from the path.
     */
    public static String processAccountSignout(ServicedataAccountSignout sd, Request request) {
        return process(request, a -> {
            sd.setAccessToken(a.token());
            sd.setUsername(a.path("username"));
        });
    }

    /**
     * Same two arguments as processAccountSignout.
     */
    public static String processClientInit(ServicedataClientInit sd, Request request) {
        return process(request, a -> {
            sd.setAccessToken(a.token());
            sd.setUsername(a.path("username"));
        });
    }

    /**
     * Lookups run in the order username, databaseId, tableId. If both databaseId and tableId are
     * missing, the message names databaseId, the first one read.
     */
    public static String processColumnAdd(ServicedataColumnAdd sd, Request request) {
        return process(request, a -> {
            sd.setAccessToken(a.token());
            sd.setUsername(a.path("username"));
            sd.setDatabaseId(a.path("databaseId"));
            sd.setTableId(a.path("tableId"));
        });
    }

    /**
     * columnId is read last, so its error message shows only when the four earlier arguments were
     * read without error.
     */
    public static String processColumnDelete(ServicedataColumnDelete sd, Request request) {
        return process(request, a -> {
            sd.setAccessToken(a.token());
            sd.setUsername(a.path("username"));
            sd.setDatabaseId(a.path("databaseId"));
            sd.setTableId(a.path("tableId"));
            sd.setColumnId(a.path("columnId"));
        });
    }

    /**
     * Same arguments as processColumnDelete and processColumnUpdate.
     */
    public static String processColumnGet(ServicedataColumnGet sd, Request request) {
        return process(request, a -> {
            sd.setAccessToken(a.token());
            sd.setUsername(a.path("username"));
            sd.setDatabaseId(a.path("databaseId"));
            sd.setTableId(a.path("tableId"));
            sd.setColumnId(a.path("columnId"));
        });
    }

    /**
     * Unlike the single-column methods, reads no columnId.
     */
    public static String processColumnGetall(ServicedataColumnGetall sd, Request request) {
        return process(request, a -> {
            sd.setAccessToken(a.token());
            sd.setUsername(a.path("username"));
            sd.setDatabaseId(a.path("databaseId"));
            sd.setTableId(a.path("tableId"));
        });
    }

    /**
     * Reads the same arguments as processColumnGetall.
     */
    public static String processColumnSort(ServicedataColumnSort sd, Request request) {
        return process(request, a -> {
            sd.setAccessToken(a.token());
            sd.setUsername(a.path("username"));
            sd.setDatabaseId(a.path("databaseId"));
            sd.setTableId(a.path("tableId"));
        });
    }

    /**
     * If only columnId is missing, the message is "Path parameter columnId is missing", with the
     * first three fields already set on sd.
     */
    public static String processColumnUpdate(ServicedataColumnUpdate sd, Request request) {
        return process(request, a -> {
            sd.setAccessToken(a.token());
            sd.setUsername(a.path("username"));
            sd.setDatabaseId(a.path("databaseId"));
            sd.setTableId(a.path("tableId"));
            sd.setColumnId(a.path("columnId"));
        });
    }

    /**
     * Needs username and databaseId from the path.
     */
    public static String processDatabaseClear(ServicedataDatabaseClear sd, Request request) {
        return process(request, a -> {
            sd.setAccessToken(a.token());
            sd.setUsername(a.path("username"));
            sd.setDatabaseId(a.path("databaseId"));
        });
    }

    /**
     * fileId is optional: without it setQFileId gets "" and the method can still return "".
     */
    public static String processDatabaseCreate(ServicedataDatabaseCreate sd, Request request) {
        return process(request, a -> {
            sd.setAccessToken(a.token());
            sd.setUsername(a.path("username"));
            sd.setDatabaseId(a.path("databaseId"));
            sd.setQFileId(a.query("fileId"));
        });
    }

    /**
     * Same arguments as processDatabaseClear.
     */
    public static String processDatabaseInit(ServicedataDatabaseInit sd, Request request) {
        return process(request, a -> {
            sd.setAccessToken(a.token());
            sd.setUsername(a.path("username"));
            sd.setDatabaseId(a.path("databaseId"));
        });
    }

    /**
     * Same arguments as processDatabaseClear.
     */
    public static String processDatabaseRemove(ServicedataDatabaseRemove sd, Request request) {
        return process(request, a -> {
            sd.setAccessToken(a.token());
            sd.setUsername(a.path("username"));
            sd.setDatabaseId(a.path("databaseId"));
        });
    }

    /**
     * Same arguments as processDatabaseClear.
     */
    public static String processDatabaseStart(ServicedataDatabaseStart sd, Request request) {
        return process(request, a -> {
            sd.setAccessToken(a.token());
            sd.setUsername(a.path("username"));
            sd.setDatabaseId(a.path("databaseId"));
        });
    }

    /**
     * Same arguments as processDatabaseClear.
     */
    public static String processDatabaseStatus(ServicedataDatabaseStatus sd, Request request) {
        return process(request, a -> {
            sd.setAccessToken(a.token());
            sd.setUsername(a.path("username"));
            sd.setDatabaseId(a.path("databaseId"));
        });
    }

    /**
     * Only the username path attribute can fail. templateId comes from the query and defaults to
     * "".
     */
    public static String processDbSlotAdd(ServicedataDbSlotAdd sd, Request request) {
        return process(request, a -> {
            sd.setAccessToken(a.token());
            sd.setUsername(a.path("username"));
            sd.setQTemplateId(a.query("templateId"));
        });
    }

    /**
     * Needs databaseId from the path, unlike processDbSlotAdd and processDbSlotGetall.
     */
    public static String processDbSlotDelete(ServicedataDbSlotDelete sd, Request request) {
        return process(request, a -> {
            sd.setAccessToken(a.token());
            sd.setUsername(a.path("username"));
            sd.setDatabaseId(a.path("databaseId"));
        });
    }

    /**
     * Same arguments as processDbSlotDelete.
     */
    public static String processDbSlotExport(ServicedataDbSlotExport sd, Request request) {
        return process(request, a -> {
            sd.setAccessToken(a.token());
            sd.setUsername(a.path("username"));
            sd.setDatabaseId(a.path("databaseId"));
        });
    }

    /**
     * Same arguments as processDbSlotDelete.
     */
    public static String processDbSlotGet(ServicedataDbSlotGet sd, Request request) {
        return process(request, a -> {
            sd.setAccessToken(a.token());
            sd.setUsername(a.path("username"));
            sd.setDatabaseId(a.path("databaseId"));
        });
    }

    /**
     * Reads no databaseId, so only the username can make it fail.
     */
    public static String processDbSlotGetall(ServicedataDbSlotGetall sd, Request request) {
        return process(request, a -> {
            sd.setAccessToken(a.token());
            sd.setUsername(a.path("username"));
        });
    }

    /**
     * Like processDatabaseCreate, fileId is an optional query parameter that becomes "" when
     * absent.
     */
    public static String processDbSlotImport(ServicedataDbSlotImport sd, Request request) {
        return process(request, a -> {
            sd.setAccessToken(a.token());
            sd.setUsername(a.path("username"));
            sd.setDatabaseId(a.path("databaseId"));
            sd.setQFileId(a.query("fileId"));
        });
    }

    /**
     * Reads only the owner and the databaseId from the URL.
     */
    public static String processDbSlotRename(ServicedataDbSlotRename sd, Request request) {
        return process(request, a -> {
            sd.setAccessToken(a.token());
            sd.setUsername(a.path("username"));
            sd.setDatabaseId(a.path("databaseId"));
        });
    }

    /**
     * Same arguments as processDbSlotStop.
     */
    public static String processDbSlotStart(ServicedataDbSlotStart sd, Request request) {
        return process(request, a -> {
            sd.setAccessToken(a.token());
            sd.setUsername(a.path("username"));
            sd.setDatabaseId(a.path("databaseId"));
        });
    }

    /**
     * Same arguments as processDbSlotStart.
     */
    public static String processDbSlotStop(ServicedataDbSlotStop sd, Request request) {
        return process(request, a -> {
            sd.setAccessToken(a.token());
            sd.setUsername(a.path("username"));
            sd.setDatabaseId(a.path("databaseId"));
        });
    }

    /**
     * Five required path attributes plus five optional query parameters. Paging and sort values
     * are passed on as strings without any check, e.g. ?startindex=abc still returns "" and leaves
     * the parsing to the caller.
     */
    public static String processQueryGet(ServicedataQueryGet sd, Request request) {
        return process(request, a -> {
            sd.setAccessToken(a.token());
            sd.setUsername(a.path("username"));
            sd.setDatabaseId(a.path("databaseId"));
            sd.setTableId(a.path("tableId"));
            sd.setViewId(a.path("viewId"));
            sd.setQStartindex(a.query("startindex"));
            sd.setQRowsPerPage(a.query("rowsPerPage"));
            sd.setQFilter(a.query("filter"));
            sd.setQHidden_cols(a.query("hidden_cols"));
            sd.setQSort(a.query("sort"));
        });
    }

    /**
     * Here viewId comes from the query, unlike processQueryGet where it is a path attribute, so a
     * missing viewId is not an error.
     */
    public static String processQueryLinkable(ServicedataQueryLinkable sd, Request request) {
        return process(request, a -> {
            sd.setAccessToken(a.token());
            sd.setUsername(a.path("username"));
            sd.setDatabaseId(a.path("databaseId"));
            sd.setTableId(a.path("tableId"));
            sd.setColumnId(a.path("columnId"));
            sd.setQQuery(a.query("query"));
            sd.setQViewId(a.query("viewId"));
        });
    }

    /**
     * databaseId and dbId are separate path attributes, and both must be present.
     */
    public static String processRoleGet(ServicedataRoleGet sd, Request request) {
        return process(request, a -> {
            sd.setAccessToken(a.token());
            sd.setUsername(a.path("username"));
            sd.setDatabaseId(a.path("databaseId"));
            sd.setDbId(a.path("dbId"));
        });
    }

    /**
     * Same arguments as processRoleGet.
     */
    public static String processRoleSet(ServicedataRoleSet sd, Request request) {
        return process(request, a -> {
            sd.setAccessToken(a.token());
            sd.setUsername(a.path("username"));
            sd.setDatabaseId(a.path("databaseId"));
            sd.setDbId(a.path("dbId"));
        });
    }

    /**
     * Reads no rowId.
     */
    public static String processRowAdd(ServicedataRowAdd sd, Request request) {
        return process(request, a -> {
            sd.setAccessToken(a.token());
            sd.setUsername(a.path("username"));
            sd.setDatabaseId(a.path("databaseId"));
            sd.setTableId(a.path("tableId"));
        });
    }

    /**
     * Like processRowAdd, reads no rowId, unlike processRowGet and processRowUpdate.
     */
    public static String processRowDelete(ServicedataRowDelete sd, Request request) {
        return process(request, a -> {
            sd.setAccessToken(a.token());
            sd.setUsername(a.path("username"));
            sd.setDatabaseId(a.path("databaseId"));
            sd.setTableId(a.path("tableId"));
        });
    }

    /**
     * rowId is required, and columns is an optional query parameter that becomes "" when absent.
     */
    public static String processRowGet(ServicedataRowGet sd, Request request) {
        return process(request, a -> {
            sd.setAccessToken(a.token());
            sd.setUsername(a.path("username"));
            sd.setDatabaseId(a.path("databaseId"));
            sd.setTableId(a.path("tableId"));
            sd.setRowId(a.path("rowId"));
            sd.setQColumns(a.query("columns"));
        });
    }

    /**
     * value is decoded like any path attribute, e.g. "a%20b" becomes "a b". A value that decode
     * rejects yields the not-URL-encoded message for value.
     */
    public static String processRowGetByValue(ServicedataRowGetByValue sd, Request request) {
        return process(request, a -> {
            sd.setAccessToken(a.token());
            sd.setUsername(a.path("username"));
            sd.setDatabaseId(a.path("databaseId"));
            sd.setTableId(a.path("tableId"));
            sd.setColumnId(a.path("columnId"));
            sd.setValue(a.path("value"));
        });
    }

    /**
     * Fails on a missing rowId after setting the four earlier fields.
     */
    public static String processRowUpdate(ServicedataRowUpdate sd, Request request) {
        return process(request, a -> {
            sd.setAccessToken(a.token());
            sd.setUsername(a.path("username"));
            sd.setDatabaseId(a.path("databaseId"));
            sd.setTableId(a.path("tableId"));
            sd.setRowId(a.path("rowId"));
        });
    }

    /**
     * Never fails and leaves sd untouched, not even setting its access token.
     */
    public static String processServerAuth(ServicedataServerAuth sd, Request request) {
        // the server password travels in the entity, the URL carries no arguments
        return "";
    }

    /**
     * Only the token is read, so the result is always "".
     */
    public static String processServerConfig(ServicedataServerConfig sd, Request request) {
        return process(request, a -> sd.setAccessToken(a.token()));
    }

    /**
     * Needs username, databaseId and tableId from the path.
     */
    public static String processSharingGet(ServicedataSharingGet sd, Request request) {
        return process(request, a -> {
            sd.setAccessToken(a.token());
            sd.setUsername(a.path("username"));
            sd.setDatabaseId(a.path("databaseId"));
            sd.setTableId(a.path("tableId"));
        });
    }

    /**
     * usernameToInvite is a required path attribute, read after tableId. notify is optional and
     * passed on as the raw query string.
     */
    public static String processSharingInvite(ServicedataSharingInvite sd, Request request) {
        return process(request, a -> {
            sd.setAccessToken(a.token());
            sd.setUsername(a.path("username"));
            sd.setDatabaseId(a.path("databaseId"));
            sd.setTableId(a.path("tableId"));
            sd.setUsernameToInvite(a.path("usernameToInvite"));
            sd.setQNotify(a.query("notify"));
        });
    }

    /**
     * Same arguments as processSharingGet.
     */
    public static String processSharingSet(ServicedataSharingSet sd, Request request) {
        return process(request, a -> {
            sd.setAccessToken(a.token());
            sd.setUsername(a.path("username"));
            sd.setDatabaseId(a.path("databaseId"));
            sd.setTableId(a.path("tableId"));
        });
    }

    /**
     * Reads no tableId.
     */
    public static String processTableAdd(ServicedataTableAdd sd, Request request) {
        return process(request, a -> {
            sd.setAccessToken(a.token());
            sd.setUsername(a.path("username"));
            sd.setDatabaseId(a.path("databaseId"));
        });
    }

    /**
     * toDatabaseId and move are optional. Without them, both setters get "" while the path
     * attributes are still required.
     */
    public static String processTableCopy(ServicedataTableCopy sd, Request request) {
        return process(request, a -> {
            sd.setAccessToken(a.token());
            sd.setUsername(a.path("username"));
            sd.setDatabaseId(a.path("databaseId"));
            sd.setTableId(a.path("tableId"));
            sd.setQToDatabaseId(a.query("toDatabaseId"));
            sd.setQMove(a.query("move"));
        });
    }

    /**
     * Same arguments as processTableGet.
     */
    public static String processTableDelete(ServicedataTableDelete sd, Request request) {
        return process(request, a -> {
            sd.setAccessToken(a.token());
            sd.setUsername(a.path("username"));
            sd.setDatabaseId(a.path("databaseId"));
            sd.setTableId(a.path("tableId"));
        });
    }

    /**
     * Needs username, databaseId and tableId from the path.
     */
    public static String processTableGet(ServicedataTableGet sd, Request request) {
        return process(request, a -> {
            sd.setAccessToken(a.token());
            sd.setUsername(a.path("username"));
            sd.setDatabaseId(a.path("databaseId"));
            sd.setTableId(a.path("tableId"));
        });
    }

    /**
     * Reads no tableId.
     */
    public static String processTableGetall(ServicedataTableGetall sd, Request request) {
        return process(request, a -> {
            sd.setAccessToken(a.token());
            sd.setUsername(a.path("username"));
            sd.setDatabaseId(a.path("databaseId"));
        });
    }

    /**
     * Same arguments as processTableGetall.
     */
    public static String processTableSort(ServicedataTableSort sd, Request request) {
        return process(request, a -> {
            sd.setAccessToken(a.token());
            sd.setUsername(a.path("username"));
            sd.setDatabaseId(a.path("databaseId"));
        });
    }

    /**
     * Same arguments as processTableGet.
     */
    public static String processTableUpdate(ServicedataTableUpdate sd, Request request) {
        return process(request, a -> {
            sd.setAccessToken(a.token());
            sd.setUsername(a.path("username"));
            sd.setDatabaseId(a.path("databaseId"));
            sd.setTableId(a.path("tableId"));
        });
    }

    /**
     * The delimiter is passed on as given, "" when absent, with no check on its length or value.
     */
    public static String processToolsExportCsv(ServicedataToolsExportCsv sd, Request request) {
        return process(request, a -> {
            sd.setAccessToken(a.token());
            sd.setUsername(a.path("username"));
            sd.setDatabaseId(a.path("databaseId"));
            sd.setTableId(a.path("tableId"));
            sd.setQDelimiter(a.query("delimiter"));
        });
    }

    /**
     * Same arguments as processTableGet.
     */
    public static String processToolsExportJson(ServicedataToolsExportJson sd, Request request) {
        return process(request, a -> {
            sd.setAccessToken(a.token());
            sd.setUsername(a.path("username"));
            sd.setDatabaseId(a.path("databaseId"));
            sd.setTableId(a.path("tableId"));
        });
    }

    /**
     * All ten query parameters are optional. tableId and tableName come from the query, not the
     * path, so only username and databaseId can make it fail. Flags such as executeImport stay
     * strings.
     */
    public static String processToolsImportCsv(ServicedataToolsImportCsv sd, Request request) {
        return process(request, a -> {
            sd.setAccessToken(a.token());
            sd.setUsername(a.path("username"));
            sd.setDatabaseId(a.path("databaseId"));
            sd.setQFileId(a.query("fileId"));
            sd.setQTableCreate(a.query("tableCreate"));
            sd.setQUseExistingIds(a.query("useExistingIds"));
            sd.setQMergeDelete(a.query("mergeDelete"));
            sd.setQTableId(a.query("tableId"));
            sd.setQTableName(a.query("tableName"));
            sd.setQImportFromLine(a.query("importFromLine"));
            sd.setQFieldDelimiter(a.query("fieldDelimiter"));
            sd.setQFirstRowColumnNames(a.query("firstRowColumnNames"));
            sd.setQExecuteImport(a.query("executeImport"));
        });
    }

    /**
     * databaseId and dbId are separate path attributes, and both are required.
     */
    public static String processUserGet(ServicedataUserGet sd, Request request) {
        return process(request, a -> {
            sd.setAccessToken(a.token());
            sd.setUsername(a.path("username"));
            sd.setDatabaseId(a.path("databaseId"));
            sd.setDbId(a.path("dbId"));
        });
    }

    /**
     * Same arguments as processUserGet.
     */
    public static String processUserSet(ServicedataUserSet sd, Request request) {
        return process(request, a -> {
            sd.setAccessToken(a.token());
            sd.setUsername(a.path("username"));
            sd.setDatabaseId(a.path("databaseId"));
            sd.setDbId(a.path("dbId"));
        });
    }

    /**
     * Reads no viewId.
     */
    public static String processViewAdd(ServicedataViewAdd sd, Request request) {
        return process(request, a -> {
            sd.setAccessToken(a.token());
            sd.setUsername(a.path("username"));
            sd.setDatabaseId(a.path("databaseId"));
            sd.setTableId(a.path("tableId"));
        });
    }

    /**
     * Same five path attributes as processViewGet and processViewUpdate.
     */
    public static String processViewDelete(ServicedataViewDelete sd, Request request) {
        return process(request, a -> {
            sd.setAccessToken(a.token());
            sd.setUsername(a.path("username"));
            sd.setDatabaseId(a.path("databaseId"));
            sd.setTableId(a.path("tableId"));
            sd.setViewId(a.path("viewId"));
        });
    }

    /**
     * If only viewId is missing, the message is "Path parameter viewId is missing".
     */
    public static String processViewGet(ServicedataViewGet sd, Request request) {
        return process(request, a -> {
            sd.setAccessToken(a.token());
            sd.setUsername(a.path("username"));
            sd.setDatabaseId(a.path("databaseId"));
            sd.setTableId(a.path("tableId"));
            sd.setViewId(a.path("viewId"));
        });
    }

    /**
     * Same arguments as processViewAdd.
     */
    public static String processViewGetall(ServicedataViewGetall sd, Request request) {
        return process(request, a -> {
            sd.setAccessToken(a.token());
            sd.setUsername(a.path("username"));
            sd.setDatabaseId(a.path("databaseId"));
            sd.setTableId(a.path("tableId"));
        });
    }

    /**
     * Same arguments as processViewGetall.
     */
    public static String processViewSort(ServicedataViewSort sd, Request request) {
        return process(request, a -> {
            sd.setAccessToken(a.token());
            sd.setUsername(a.path("username"));
            sd.setDatabaseId(a.path("databaseId"));
            sd.setTableId(a.path("tableId"));
        });
    }

    /**
     * viewId is read last, so it decides the message only when the earlier attributes are present.
     */
    public static String processViewUpdate(ServicedataViewUpdate sd, Request request) {
        return process(request, a -> {
            sd.setAccessToken(a.token());
            sd.setUsername(a.path("username"));
            sd.setDatabaseId(a.path("databaseId"));
            sd.setTableId(a.path("tableId"));
            sd.setViewId(a.path("viewId"));
        });
    }
}
