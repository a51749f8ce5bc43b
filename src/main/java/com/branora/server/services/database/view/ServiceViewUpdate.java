/*
 * Updates one view of a table. It finds the view by the id in the request and rejects a new id
 * already used by another view. It then reuses ServiceViewAdd.convertDtoToEntity to check the
 * column ids and rewrite the view from the DTO. Conversion errors map to matching codes, any other
 * error to E__INTERNAL_ERROR. On success the schema's last-modified mark is updated and no content
 * is returned.
 */
package com.branora.server.services.database.view;

import com.branora.api.database.data.ServicedataViewUpdate;
import com.branora.api.database.dto.DtoView;
import com.branora.common.result.FR;
import com.branora.common.result.VR;
import com.branora.server.cache.DB;
import com.branora.server.cache.helper.ViewHelper;
import com.branora.server.entity.Table;
import com.branora.server.entity.View;
import com.branora.server.services.Called;
import com.branora.server.services.NoContent;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.database.abstracts.AbstractViewUpdate;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Update a single column view for a table.
 * 
 */
@ParametersAreNonnullByDefault
public class ServiceViewUpdate extends AbstractViewUpdate {

	private static final Logger LOG = LoggerFactory.getLogger(ServiceViewUpdate.class);
	
	@Override
	protected ServiceResult<NoContent> processInternal(final DB dbc, final Called called, final @Nullable String authAccountId, final Table table,
			final ServicedataViewUpdate servicedata) throws Exception {

		// Get the column views we want to update.
		final FR<View> fr = ViewHelper.getViewById(table, servicedata.getViewId());
		if(fr.isFound()) {
			final View view = fr.getElement();
			final DtoView dtoView = servicedata.getDto();
			
			// Check the uniqueness of the new view id.
			if(!view.getId().equalsIgnoreCase(dtoView.getId())) {
				// This is tested only when the id changes, ignoring case. Renaming "Sales" to
				// "sales" therefore skips a lookup that would find the view itself and fail.
				if(ViewHelper.getViewById(table, dtoView.getId()).isFound()) {
					sr.setException(E_VIEW_ID_NOT_UNIQUE);
					return sr;
				}
			}
			
			// Update the column views.
			final VR vr = ServiceViewAdd.convertDtoToEntity(table, view, dtoView);
			// convertDtoToEntity runs its column checks before any setter, so a failure here
			// leaves the view unchanged.
			if(vr.isFailed()) {
				if(vr.getError().equals(E_VIEW_COLUMN_ID_NOT_UNIQUE.name()))
					sr.setException(E_VIEW_COLUMN_ID_NOT_UNIQUE);
				else if(vr.getError().equals(E_VIEW_COLUMN_ID_NOT_FOUND.name()))
					sr.setException(E_VIEW_COLUMN_ID_NOT_FOUND);	
				else {
					LOG.error("Value not valid.");
					sr.setException(E__INTERNAL_ERROR);
				}
				return sr;
			}
			
			// Update all the other values.
			view.setId(dtoView.getId());
			view.setName(dtoView.getName());
			view.setDescription(dtoView.getDescription());
			
	    	// This is reached only after every check has passed, so rejected updates never mark
	    	// the schema modified.
	    	dbc.updateLastModifiedDBSchema();
			sr.setException(E__NONE_SUCCESS_NO_CONTENT);
			return sr;
		}
		sr.setException(E_VIEW_NOT_FOUND);
		return sr;
	}

}
