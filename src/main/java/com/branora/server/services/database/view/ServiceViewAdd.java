package com.branora.server.services.database.view;

import com.branora.api.database.data.ServicedataViewAdd;
import com.branora.api.database.dto.DtoView;
import com.branora.api.database.dto.DtoViewColumnFilter;
import com.branora.api.database.dto.DtoViewRowFilter;
import com.branora.common.result.VR;
import com.branora.server.cache.DB;
import com.branora.server.cache.helper.ColumnHelper;
import com.branora.server.cache.helper.ViewHelper;
import com.branora.server.entity.Column;
import com.branora.server.entity.ConditionType;
import com.branora.server.entity.EntityFactory;
import com.branora.server.entity.Table;
import com.branora.server.entity.View;
import com.branora.server.entity.ViewColumnFilter;
import com.branora.server.entity.ViewRowFilter;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.database.abstracts.AbstractViewAdd;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Add a column view to a table.
 * 
 */
@ParametersAreNonnullByDefault
public class ServiceViewAdd extends AbstractViewAdd {
	private static final Logger LOG = LoggerFactory.getLogger(ServiceViewAdd.class);

	/**
	 * The id is checked for uniqueness before the view is created, and conversion runs after
	 * creation. On success the new view's id is returned.
	 */
	@Override
	protected ServiceResult<String> processInternal(final DB dbc, final Called called, final @Nullable String authAccountId, final Table table,
			final ServicedataViewAdd servicedata) throws Exception {

		final DtoView dtoView = servicedata.getDto();

		// Check the uniqueness of the id of the new view.
		if(ViewHelper.getViewById(table, dtoView.getId()).isFound()) {
			sr.setException(E_VIEW_ID_NOT_UNIQUE);
			return sr;
		}
		// Create the view.
		final View view = ViewHelper.createView(table);
		
		// Update it.
		final VR vr = convertDtoToEntity(table, view, dtoView);
		if(vr.isFailed()) {
			// Maps the error string from convertDtoToEntity back to its matching code. Any other
			// error is reported as an internal error.
			if(vr.getError().equals(E_VIEW_COLUMN_ID_NOT_UNIQUE.name()))
				sr.setException(E_VIEW_COLUMN_ID_NOT_UNIQUE);
			else if(vr.getError().equals(E_VIEW_COLUMN_ID_NOT_FOUND.name()))
				sr.setException(E_VIEW_COLUMN_ID_NOT_FOUND);
			else {
				LOG.error("value not valid");
				sr.setException(E__INTERNAL_ERROR);
			}
			return sr;
		}
		
		// Response
		sr.setContent(""+view.getId());
		
		// The schema timestamp is updated only on success.
		dbc.updateLastModifiedDBSchema();
		sr.setException(E__NONE_SUCCESS_CREATED);
		return sr;
	}

	/**
	 * Converts the DtoView to the Entity
	 * 
	 * @param table
	 * @param view
	 * @param dtoView
	 * @return a failed {@link VR} with E_VIEW_COLUMN_ID_NOT_FOUND if the view references a non-existent column-id, with E_VIEW_COLUMN_ID_NOT_UNIQUE if a column id is referenced twice.
	 */
	protected static VR convertDtoToEntity(final Table table, final View view, final DtoView dtoView) {
		
		// Check, whether all view columns ID are valid and unique
		Set<String> dtoColumnSet = new HashSet<>();
		// Keys are "tableId-columnId" in lower case, so matching ignores case. For example, table
		// "T1" with column "Name" gives "t1-name".
		Set<String> entityColumnSet = new HashSet<>();
		String entry;
		
		for(Column column : table.getColumns()) {
			entry = (table.getId()+"-"+column.getId()).toLowerCase();
			entityColumnSet.add(entry);
		}
		
		for(DtoViewColumnFilter dtoVcf : dtoView.getColumnFilters()) {
			// The DTO's table id is used here. It must equal this table's id, ignoring case, or no
			// column will match.
			entry = (dtoView.getTableId()+"-"+ dtoVcf.getColumnId()).toLowerCase();
			// A column referenced twice, ignoring case, fails before any field of the view is
			// touched.
			boolean added = dtoColumnSet.add(entry);
			if(!added) 
				return new VR().failed(E_VIEW_COLUMN_ID_NOT_UNIQUE.name());
		}
		
		String key;
		Iterator<String> iter = dtoColumnSet.iterator();
		while (iter.hasNext()) {
		    key = iter.next().toLowerCase();
		    // All validation finishes before the view is changed, so a failed result leaves the
		    // view as it was.
		    if(!entityColumnSet.contains(key)) 
		    	return new VR().failed(E_VIEW_COLUMN_ID_NOT_FOUND.name());
		}
		
		// Convert the other values of the new view.
		view.setId(dtoView.getId());
		view.setName(dtoView.getName());
		view.setDescription(dtoView.getDescription());
		
		// Convert all column filters.
		view.getColumnFilters().clear();
		// Column filters are rebuilt from the DTO. On update they replace the existing filters
		// rather than merging with them.
		for (final DtoViewColumnFilter dtoVcf : dtoView.getColumnFilters()) {
			final ViewColumnFilter viewColumnFilter = EntityFactory.eINSTANCE.createViewColumnFilter();
			// The existence of this column id was checked above against this table's columns.
			viewColumnFilter.setColumn(ColumnHelper.getColumnById(table, dtoVcf.getColumnId()).getElement());
			viewColumnFilter.setMatchAll(dtoVcf.getMatchAll());
			viewColumnFilter.setSelected(dtoVcf.getSelected());
			
			// For this column filter convert all row filters.
			viewColumnFilter.getRowFilters().clear();
			for (final DtoViewRowFilter dtoVrf : dtoVcf.getRowFilters()) {
				final ViewRowFilter viewRowFilter = EntityFactory.eINSTANCE.createViewRowFilter();
				// The condition type is matched by name, so the DTO value's string form must equal
				// a ConditionType constant name.
				viewRowFilter.setConditionType(ConditionType.valueOf(dtoVrf.getConditionType().toString()));
				viewRowFilter.setCondition(dtoVrf.getCondition());
				
				// Add the new row filter.
				viewColumnFilter.getRowFilters().add(viewRowFilter);
			}
			
			// Add the new ColumnFilter
			view.getColumnFilters().add(viewColumnFilter);
		}
		
		return new VR().success();
	}
}
