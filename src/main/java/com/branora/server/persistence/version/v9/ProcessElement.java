package com.branora.server.persistence.version.v9;

import com.branora.api.database.data.ServicedataColumnAdd;
import com.branora.api.database.data.ServicedataRowAdd;
import com.branora.api.database.data.ServicedataTableAdd;
import com.branora.api.database.data.ServicedataViewAdd;
import com.branora.api.database.dto.DtoColumn;
import com.branora.api.database.dto.DtoRow;
import com.branora.api.database.dto.DtoTable;
import com.branora.api.database.dto.DtoView;
import com.branora.api.xml.v9.JaxbColumn;
import com.branora.api.xml.v9.JaxbColumnAdd;
import com.branora.api.xml.v9.JaxbRow;
import com.branora.api.xml.v9.JaxbRowAdd;
import com.branora.api.xml.v9.JaxbSharingSet;
import com.branora.api.xml.v9.JaxbTable;
import com.branora.api.xml.v9.JaxbTableAdd;
import com.branora.api.xml.v9.JaxbView;
import com.branora.api.xml.v9.JaxbViewAdd;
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

/**
 * Processes the Elements (Table-, Column-, View-, Row- adding; SharingSets are skipped).
 * <p>
 * The JaxbElement is converted to the Dto-object and is then handed over to the
 * service for adding Table, Column, View or Row.
 */
public class ProcessElement implements JaxbStaxReader.ElementCallback {
	private static final Logger LOG = LoggerFactory.getLogger(JaxbStaxReader.class);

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
			LOG.error("type not found: {}", element.getClass().getName());
			return false;
		}

		if (sr != null && sr.getException().getStatus().isError()) {
			LOG.warn("status: " + sr.getException().getStatus() + " : " + sr.getException().name() + " : "
					+ sr.getAdditionalMessage());
			LOG.warn("database cannot be started because an entry in the data file cannot be processed (line: "
					+ event.getLocation().getLineNumber() + " column: " + event.getLocation().getColumnNumber() + " )");
			return false;
		}
		return true;
	}

	/**
	 * Converts the JaxbElement to the Dto-object, packs it inside the Servicedata
	 * object and hands it over to the service for adding the table.
	 * 
	 * @param pdb The database the table is added to.
	 * @param jaxbTableAdd The input XML-Element which has the Table-object nested.
	 * @return The result of adding the table, as returned by the service.
	 */
	private static ServiceResult<String> addTable(DB pdb, JaxbTableAdd jaxbTableAdd) {
		JaxbTable j = jaxbTableAdd.getTable();
		DtoTable d = JaxbToTableDto.convert(j);
		ServicedataTableAdd s = new ServicedataTableAdd();
		s.setUsername(pdb.getUsername());
		s.setDatabaseId(pdb.getDatabaseId());
		s.setDto(d);
		com.branora.server.services.database.table.ServiceTableAdd sp = new ServiceTableAdd();
		ServiceResult<String> sr = sp.process(Called.INTERNAL, "", s);
		return sr;

	}

	/**
	 * Converts the JaxbElement to the Dto-object, packs it inside the Servicedata
	 * object and hands it over to the service for adding the column.
	 * 
	 * @param pdb The database the column is added to.
	 * @param jaxbColumnAdd The input XML-Element which has the Column-object
	 * nested.
	 * @return The result of adding the column, as returned by the service.
	 */
	private static ServiceResult<String> addColumn(DB pdb, JaxbColumnAdd jaxbColumnAdd) {
		JaxbColumn j = jaxbColumnAdd.getColumn();
		DtoColumn d = JaxbToColumnDto.convert(j);
		ServicedataColumnAdd s = new ServicedataColumnAdd();
		s.setUsername(pdb.getUsername());
		s.setDatabaseId(pdb.getDatabaseId());
		s.setTableId(j.getTableId());
		s.setDto(d);
		com.branora.server.services.database.column.ServiceColumnAdd sp = new ServiceColumnAdd();
		ServiceResult<String> sr = sp.process(Called.INTERNAL, "", s);
		return sr;

	}

	/**
	 * Converts the JaxbElement to the Dto-object, packs it inside the Servicedata
	 * object and hands it over to the service for adding the view.
	 * 
	 * @param pdb The database the view is added to.
	 * @param jaxbViewAdd The input XML-Element which has the View-object nested.
	 * @return The result of adding the view, as returned by the service.
	 */
	private static ServiceResult<String> addView(DB pdb, JaxbViewAdd jaxbViewAdd) {
		JaxbView j = jaxbViewAdd.getView();
		DtoView d = JaxbToViewDto.convert(j);
		ServicedataViewAdd s = new ServicedataViewAdd();
		s.setUsername(pdb.getUsername());
		s.setDatabaseId(pdb.getDatabaseId());
		s.setTableId(j.getTableId());
		s.setDto(d);
		com.branora.server.services.database.view.ServiceViewAdd sp = new ServiceViewAdd();
		ServiceResult<String> sr = sp.process(Called.INTERNAL, "", s);
		return sr;
	}

	/**
	 * Converts the JaxbElement to the Dto-object, packs it inside the Servicedata
	 * object and hands it over to the service for adding the row.
	 * 
	 * @param pdb The database the row is added to.
	 * @param jaxbRowAdd The input XML-Element which has the Row-object nested.
	 * @return The result of adding the Row, as returned by the service.
	 */
	private static ServiceResult<String> addRow(DB pdb, JaxbRowAdd jaxbRowAdd) {
		JaxbRow j = jaxbRowAdd.getRow();
		DtoRow d = JaxbToRowDto.convert(j);
		ServicedataRowAdd s = new ServicedataRowAdd();
		s.setUsername(pdb.getUsername());
		s.setDatabaseId(pdb.getDatabaseId());
		s.setTableId(j.getTableId());
		s.setDto(d);
		com.branora.server.services.database.row.ServiceRowAdd sp = new ServiceRowAdd();
		ServiceResult<String> sr = sp.process(Called.INTERNAL, "", s);
		return sr;
	}

}
