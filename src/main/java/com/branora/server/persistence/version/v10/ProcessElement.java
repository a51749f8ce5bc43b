/*
 * Replays the entries of a data file into a database. Each JAXB object read from the stream is
 * routed by its runtime type to a handler, which converts it to a DTO and runs the matching
 * database service. Every handler fills a service-data object with the username and database id
 * taken from the DB argument, then calls the service with Called.INTERNAL and an empty string.
 * process turns the service status into its boolean answer: an error status is logged with the XML
 * position and yields false, and anything else yields true.
 */
package com.branora.server.persistence.version.v10;

import com.branora.api.database.data.ServicedataColumnAdd;
import com.branora.api.database.data.ServicedataRoleSet;
import com.branora.api.database.data.ServicedataRowAdd;
import com.branora.api.database.data.ServicedataTableAdd;
import com.branora.api.database.data.ServicedataUserSet;
import com.branora.api.database.data.ServicedataViewAdd;
import com.branora.api.database.dto.DtoColumn;
import com.branora.api.database.dto.DtoRoles;
import com.branora.api.database.dto.DtoRow;
import com.branora.api.database.dto.DtoTable;
import com.branora.api.database.dto.DtoUsers;
import com.branora.api.database.dto.DtoView;
import com.branora.api.xml.v10.JaxbColumn;
import com.branora.api.xml.v10.JaxbColumnAdd;
import com.branora.api.xml.v10.JaxbRoleSet;
import com.branora.api.xml.v10.JaxbRoles;
import com.branora.api.xml.v10.JaxbRow;
import com.branora.api.xml.v10.JaxbRowAdd;
import com.branora.api.xml.v10.JaxbSharingSet;
import com.branora.api.xml.v10.JaxbTable;
import com.branora.api.xml.v10.JaxbTableAdd;
import com.branora.api.xml.v10.JaxbUserSet;
import com.branora.api.xml.v10.JaxbUsers;
import com.branora.api.xml.v10.JaxbView;
import com.branora.api.xml.v10.JaxbViewAdd;
import com.branora.common.log.L;
import com.branora.server.cache.DB;
import com.branora.server.persistence.stax.JaxbStaxReader;
import com.branora.server.services.Called;
import com.branora.server.services.NoContent;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.database.column.ServiceColumnAdd;
import com.branora.server.services.database.role.ServiceRoleSet;
import com.branora.server.services.database.row.ServiceRowAdd;
import com.branora.server.services.database.table.ServiceTableAdd;
import com.branora.server.services.database.user.ServiceUserSet;
import com.branora.server.services.database.view.ServiceViewAdd;

import javax.xml.stream.events.XMLEvent;

/**
 * Has no fields; everything a call needs comes from the DB argument and the element itself.
 */
public class ProcessElement implements JaxbStaxReader.ElementCallback {

    /**
     * Returns false only when a service result carries an error status; sharing sets, unrecognised
     * element types and non-error results all return true.
     */
    @Override
    public boolean process(DB pdb, Object element, XMLEvent event) {

        // Stays null for unrecognised types, which is why the status check below tests for null
        // before reading the result.
        ServiceResult<?> sr = null;
        if (element instanceof JaxbTableAdd) {
            sr = addTable(pdb, (JaxbTableAdd) element);
        } else if(element instanceof JaxbSharingSet) {
            // sharing entries are skipped
            return true;
        } else if (element instanceof JaxbColumnAdd) {
            sr = addColumn(pdb, (JaxbColumnAdd) element);
        } else if (element instanceof JaxbViewAdd) {
            sr = addView(pdb, (JaxbViewAdd) element);
        } else if (element instanceof JaxbRoleSet) {
            sr = setRoles(pdb, (JaxbRoleSet) element);
        } else if (element instanceof JaxbUserSet) {
            sr = setUsers(pdb, (JaxbUserSet) element);
        } else if (element instanceof JaxbRowAdd) {
            sr = addRow(pdb, (JaxbRowAdd) element);
        } else {
            // ignore
            L.LOG.warn("type not found and ignored: {}", element.getClass().getName());
        }

        // Failure is judged by the status held in the result's exception field, so a result counts
        // as failed only when that status reports isError.
        if (sr != null && sr.getException().getStatus().isError()) {
            L.LOG.warn("status: " + sr.getException().getStatus() + " : " + sr.getException().name() + " : " + sr.getAdditionalMessage());
            // The event's location gives the line and column of the failing entry in the data
            // file, so the log points at the entry that could not be applied.
            L.LOG.warn("database cannot be started because an entry in the data file cannot be processed (line: "
                    + event.getLocation().getLineNumber() + " column: " + event.getLocation().getColumnNumber() + " )");
            return false;
        }

        return true;
    }

    /**
     * Converts the table payload and submits it to the table-add service; unlike the column, view
     * and row handlers, no table id is set on the request here.
     */
    private static ServiceResult<String> addTable(DB pdb, JaxbTableAdd jaxbTableAdd) {
        JaxbTable j = jaxbTableAdd.getTable();
        DtoTable d = JaxbToTableDto.convert(j);
        ServicedataTableAdd s = new ServicedataTableAdd();
        s.setUsername(pdb.getUsername());
        s.setDatabaseId(pdb.getDatabaseId());
        s.setDto(d);
        ServiceTableAdd sp = new ServiceTableAdd();
        // Each handler returns the service result unchanged, so process sees the service's own
        // status and message.
        ServiceResult<String> sr = sp.process(Called.INTERNAL, "", s);
        return sr;
    }

    private static ServiceResult<String> addColumn(DB pdb, JaxbColumnAdd jaxbColumnAdd) {
        JaxbColumn j = jaxbColumnAdd.getColumn();
        DtoColumn d = JaxbToColumnDto.convert(j);
        ServicedataColumnAdd s = new ServicedataColumnAdd();
        s.setUsername(pdb.getUsername());
        s.setDatabaseId(pdb.getDatabaseId());
        // The request also carries the owning table id, read directly from the JAXB column rather
        // than from the converted DTO; the view and row handlers do the same.
        s.setTableId(j.getTableId());
        s.setDto(d);
        ServiceColumnAdd sp = new ServiceColumnAdd();
        ServiceResult<String> sr = sp.process(Called.INTERNAL, "", s);
        return sr;
    }

    private static ServiceResult<String> addView(DB pdb, JaxbViewAdd jaxbViewAdd) {
        JaxbView j = jaxbViewAdd.getView();
        DtoView d = JaxbToViewDto.convert(j);
        ServicedataViewAdd s = new ServicedataViewAdd();
        s.setUsername(pdb.getUsername());
        s.setDatabaseId(pdb.getDatabaseId());
        s.setTableId(j.getTableId());
        s.setDto(d);
        ServiceViewAdd sp = new ServiceViewAdd();
        ServiceResult<String> sr = sp.process(Called.INTERNAL, "", s);
        return sr;
    }

    private static ServiceResult<String> addRow(DB pdb, JaxbRowAdd jaxbRowAdd) {
        JaxbRow j = jaxbRowAdd.getRow();
        DtoRow d = JaxbToRowDto.convert(j);
        ServicedataRowAdd s = new ServicedataRowAdd();
        s.setUsername(pdb.getUsername());
        s.setDatabaseId(pdb.getDatabaseId());
        s.setTableId(j.getTableId());
        s.setDto(d);
        ServiceRowAdd sp = new ServiceRowAdd();
        ServiceResult<String> sr = sp.process(Called.INTERNAL, "", s);
        return sr;
    }

    /**
     * Role and user sets return NoContent results, since process only inspects their status and
     * message.
     */
    private static ServiceResult<NoContent> setRoles(DB pdb, JaxbRoleSet jaxbRoleSet) {
        JaxbRoles j = jaxbRoleSet.getRoles();
        DtoRoles d = JaxbToRolesDto.convert(j);
        ServicedataRoleSet s = new ServicedataRoleSet();
        s.setUsername(pdb.getUsername());
        s.setDatabaseId(pdb.getDatabaseId());
        s.setDto(d);
        ServiceRoleSet sp = new ServiceRoleSet();
        ServiceResult<NoContent> sr = sp.process(Called.INTERNAL, "", s);
        return sr;
    }

    private static ServiceResult<NoContent> setUsers(DB pdb, JaxbUserSet jaxbUserSet) {
        JaxbUsers j = jaxbUserSet.getUsers();
        // This is the only handler that also passes the database's username to its converter.
        DtoUsers d = JaxbToUsersDto.convert(j, pdb.getUsername());
        ServicedataUserSet s = new ServicedataUserSet();
        s.setUsername(pdb.getUsername());
        s.setDatabaseId(pdb.getDatabaseId());
        s.setDto(d);
        ServiceUserSet sp = new ServiceUserSet();
        ServiceResult<NoContent> sr = sp.process(Called.INTERNAL, "", s);
        return sr;
    }

}
