/*
 * Deletes one view of a table by the id in the request. The view is looked up through ViewHelper
 * and removed with ViewHelper.deleteView, then the schema's last-modified mark is updated. An
 * unknown id gives E_VIEW_NOT_FOUND, and a delete that returns false gives E__INTERNAL_ERROR.
 */
package com.branora.server.services.database.view;

import com.branora.api.database.data.ServicedataViewDelete;
import com.branora.common.result.FR;
import com.branora.server.cache.DB;
import com.branora.server.cache.helper.ViewHelper;
import com.branora.server.entity.Table;
import com.branora.server.entity.View;
import com.branora.server.services.Called;
import com.branora.server.services.NoContent;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.database.abstracts.AbstractViewDelete;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Delete a single column view
 * 
 */
@ParametersAreNonnullByDefault
public class ServiceViewDelete extends AbstractViewDelete {

	@Override
	protected ServiceResult<NoContent> processInternal(final DB dbc, final Called called, final @Nullable String authAccountId, final Table table,
			final ServicedataViewDelete servicedata) throws Exception {

		// Get view.
		final FR<View> fr = ViewHelper.getViewById(table, servicedata.getViewId());		
		if(fr.isFound()) {
			
			// Delete
			final View view = fr.getElement();
			// The schema mark is updated only after the removal succeeds, so a failed delete
			// leaves it unchanged.
			if(!ViewHelper.deleteView(table, view)) {
				sr.setException(E__INTERNAL_ERROR);
				return sr;
			}
			
			dbc.updateLastModifiedDBSchema();
			sr.setException(E__NONE_SUCCESS_NO_CONTENT);
			return sr;
		}
		sr.setException(E_VIEW_NOT_FOUND);
		return sr;
	}

}
