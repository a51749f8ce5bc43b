/*
 * Applies the records of a version 6 data file to a database as the StAX reader hands them over.
 * Each table, column, view or row addition is converted to its DTO and sent through the matching
 * add service, as an internal call made under the database's username and id. The boolean result
 * tells the reader whether the record was applied. It is false for an unknown element type or a
 * service error, and sharing sets are accepted with no effect.
 */
package com.branora.server.persistence.version.v6;

import com.branora.api.database.data.ServicedataColumnAdd;
import com.branora.api.database.data.ServicedataRowAdd;
import com.branora.api.database.data.ServicedataTableAdd;
import com.branora.api.database.data.ServicedataViewAdd;
import com.branora.api.database.dto.DtoColumn;
import com.branora.api.database.dto.DtoRow;
import com.branora.api.database.dto.DtoTable;
import com.branora.api.database.dto.DtoView;
import com.branora.api.xml.v6.JaxbColumn;
import com.branora.api.xml.v6.JaxbColumnAdd;
import com.branora.api.xml.v6.JaxbRow;
import com.branora.api.xml.v6.JaxbRowAdd;
import com.branora.api.xml.v6.JaxbSharingSet;
import com.branora.api.xml.v6.JaxbTable;
import com.branora.api.xml.v6.JaxbTableAdd;
import com.branora.api.xml.v6.JaxbView;
import com.branora.api.xml.v6.JaxbViewAdd;
import com.branora.server.cache.DB;
import com.branora.server.persistence.stax.JaxbStaxReader;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.database.column.ServiceColumnAdd;
import com.branora.server.services.database.row.ServiceRowAdd;
import com.branora.server.services.database.table.ServiceTableAdd;
import com.branora.server.services.database.view.ServiceViewAdd;

import javax.xml.stream.events.XMLEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProcessElement implements JaxbStaxReader.ElementCallback {
    private static final Logger LOG = LoggerFactory.getLogger(JaxbStaxReader.class);

    /**
     * Dispatches on the runtime class of the parsed element and returns the outcome for that one
     * record. True means the record was handled or deliberately skipped.
     */
    @Override
    public boolean process(DB pdb, Object element, XMLEvent event) {
        ServiceResult<?> sr = null;
        if (element instanceof JaxbTableAdd) {
            sr = addTable(pdb, (JaxbTableAdd) element);
        } else if (element instanceof JaxbSharingSet) {
            // sharing sets are skipped
        } else if (element instanceof JaxbColumnAdd) {
            sr = addColumn(pdb, (JaxbColumnAdd) element);
        } else if (element instanceof JaxbViewAdd) {
            sr = addView(pdb, (JaxbViewAdd) element);
        } else if (element instanceof JaxbRowAdd) {
            sr = addRow(pdb, (JaxbRowAdd) element);
        } else {
            // An unrecognised element fails at once, and no service is called for it.
            LOG.error("type not found: {}", element.getClass().getName());
            return false;
        }
        // The null check lets skipped sharing sets through. For a service result, only a status
        // flagged as an error counts as a failure.
        if (sr != null && sr.getException().getStatus().isError()) {
            LOG.warn("status: " + sr.getException().getStatus() + " : " + sr.getException().name() + " : " +
                    sr.getAdditionalMessage());
            // The XML event's location gives the line and column of the record in the data file
            // that could not be applied.
            LOG.warn("database cannot be started because an entry in the data file cannot be processed (line: "
                    + event.getLocation().getLineNumber() + " column: " + event.getLocation().getColumnNumber() +
                    " )");
            return false;
        }
        return true;
    }

    /**
     * Unlike the column, view and row adders, this one sets no separate table id on the service
     * data, only the converted table DTO.
     */
    private static ServiceResult<String> addTable(DB pdb, JaxbTableAdd jaxbTableAdd) {
        JaxbTable j = jaxbTableAdd.getTable();
        DtoTable d = JaxbToTableDto.convert(j);
        ServicedataTableAdd s = new ServicedataTableAdd();
        s.setUsername(pdb.getUsername());
        s.setDatabaseId(pdb.getDatabaseId());
        s.setDto(d);
        ServiceTableAdd sp = new ServiceTableAdd();
        // A new service instance is built for each record and run as an internal call with an
        // empty second argument. Its result goes back unchanged for process to inspect.
        ServiceResult<String> sr = sp.process(Called.INTERNAL, "", s);
        return sr;
    }

    private static ServiceResult<String> addColumn(DB pdb, JaxbColumnAdd jaxbColumnAdd) {
        JaxbColumn j = jaxbColumnAdd.getColumn();
        DtoColumn d = JaxbToColumnDto.convert(j);
        ServicedataColumnAdd s = new ServicedataColumnAdd();
        s.setUsername(pdb.getUsername());
        s.setDatabaseId(pdb.getDatabaseId());
        // The owning table id is read from the JAXB column and passed beside the DTO.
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
        // As with columns, the target table comes from the JAXB view, which JaxbToViewDto also
        // copies into the DTO.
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
        // The row's table id is taken from the JAXB row and set on the service data next to the
        // converted row DTO.
        s.setTableId(j.getTableId());
        s.setDto(d);
        ServiceRowAdd sp = new ServiceRowAdd();
        ServiceResult<String> sr = sp.process(Called.INTERNAL, "", s);
        return sr;
    }

}
