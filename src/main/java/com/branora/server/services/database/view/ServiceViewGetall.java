/*
 * Lists every view of a table as DtoView objects. Each view is converted with ViewToDto, and the
 * list is returned with the OK status. The name sort is applied to the table's own view list, not
 * to a copy.
 */
package com.branora.server.services.database.view;

import com.branora.api.database.data.ServicedataViewGetall;
import com.branora.api.database.dto.DtoView;
import com.branora.server.cache.DB;
import com.branora.server.cache.helper.sorting.EMFSortingHelperForName;
import com.branora.server.entity.Table;
import com.branora.server.entity.View;
import com.branora.server.services.Called;
import com.branora.server.services.ServiceResult;
import com.branora.server.services.database._convert.ViewToDto;
import com.branora.server.services.database.abstracts.AbstractViewGetall;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;

/**
 * Get all column views for a table.
 * 
 */
@ParametersAreNonnullByDefault
public class ServiceViewGetall extends AbstractViewGetall {

	@Override
	protected ServiceResult<List<DtoView>> processInternal(final DB pdb, @Nonnull final Called auth, final @Nullable String userId, final Table table,
			final ServicedataViewGetall servicedata) throws Exception {

		//sort
		EMFSortingHelperForName.sortListByName(table.getViews());
		
		//Convert
		final List<DtoView> listDtoView = new ArrayList<>();
		// The loop walks the list in the order the name sort just set, so the result is ordered by
		// view name. A table with no views gives an empty list with OK.
		for (final View view : table.getViews()) {
			final DtoView dtoView = ViewToDto.convert(view);
			listDtoView.add(dtoView);
		}

		// send response
		sr.setContent(listDtoView);
		sr.setException(E__NONE_SUCCESS_OK);
		return sr;
	}

}
