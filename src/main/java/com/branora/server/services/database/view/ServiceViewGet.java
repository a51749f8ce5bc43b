/*
 * Reads one view of a table by the id in the request. It returns the view converted by ViewToDto
 * with the OK status, or E_VIEW_NOT_FOUND with no content when no view has that id. Nothing is
 * changed, so the schema's last-modified mark is not updated.
 */
package com.branora.server.services.database.view;

import com.branora.api.database.data.ServicedataViewGet;
import com.branora.api.database.dto.DtoView;
import com.branora.common.result.FR;
import com.branora.server.cache.DB;
import com.branora.server.cache.helper.ViewHelper;
import com.branora.server.entity.Table;
import com.branora.server.entity.View;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.database._convert.ViewToDto;
import com.branora.server.services.database.abstracts.AbstractViewGet;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Get a single column view.
 * 
 */
@ParametersAreNonnullByDefault
public class ServiceViewGet extends AbstractViewGet {

	@Override
	protected ServiceResult<DtoView> processInternal(final DB pdb, final Called auth, final @Nullable String userId, final Table table,
			final ServicedataViewGet servicedata) throws Exception {

		// Get the view.
		final FR<View> fr = ViewHelper.getViewById(table, servicedata.getViewId());		
		if(fr.isFound()) {
			
			// To DTO
			final View view = fr.getElement();
			// The response carries the DtoView built by ViewToDto, not the entity itself.
			final DtoView dtoView = ViewToDto.convert(view);
			
			sr.setContent(dtoView);
			sr.setException(E__NONE_SUCCESS_OK);
			return sr;
		}
		sr.setException(E_VIEW_NOT_FOUND);
		return sr;
	}

}
