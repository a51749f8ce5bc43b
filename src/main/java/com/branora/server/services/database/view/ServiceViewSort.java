package com.branora.server.services.database.view;

import com.branora.api.database.data.ServicedataViewSort;
import com.branora.api.database.dto.DtoIdList;
import com.branora.server.cache.DB;
import com.branora.server.cache.helper.sorting.EMFSortingHelperForPosition;
import com.branora.server.entity.Table;
import com.branora.server.entity.View;
import com.branora.server.services.Called;
import com.branora.server.services.NoContent;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.database.abstracts.AbstractViewSort;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Sort the view by its position.
 * 
 */
@ParametersAreNonnullByDefault
public class ServiceViewSort extends AbstractViewSort {
	

	@Override
	protected ServiceResult<NoContent> processInternal(final DB dbc, final Called called, final @Nullable String authAccountId, final Table table,
			final ServicedataViewSort servicedata) throws Exception {
		
		// Get the new order of column views ids. 
		final DtoIdList dtoIdList = servicedata.getDto();
		
		// The number of ids must be the number of column views.
		if(dtoIdList.getIds().size() != table.getViews().size()) {
			// The id list must have exactly as many entries as the table has views.
			sr.setException(E__SORT_NUMBER_OF_ITEMS_NOT_VALID);
			return sr;
		}
		
		// Update the view positions
		int sortKey = 0;
		// Positions are 0-based in request order, and ids match view ids ignoring case. For
		// example, ids [b, a] give b position 0 and a position 1.
		for (String id : dtoIdList.getIds()) {
			boolean found = false;
			for(View view : table.getViews()) {
				if(view.getId().equalsIgnoreCase(id)) {
					view.setPosition(sortKey);
					found = true;
				}
			}
			if(!found) {
				sr.setException(E__SORT_ID_OF_ITEM_NOT_VALID);
				return sr;
			}
			sortKey++;
		}
		
		// Rearrange and update the list.
		EMFSortingHelperForPosition.sort(table.getViews());
		
    	// Runs after the views have been reordered by their new positions.
    	dbc.updateLastModifiedDBSchema();
		sr.setException(E__NONE_SUCCESS_NO_CONTENT);
		return sr;
	}

}
