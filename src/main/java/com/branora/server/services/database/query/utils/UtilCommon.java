/*
 * Collects column ids from a view's column filters: ids of a table's columns that a selected
 * filter references, and ids of columns whose filter holds row filters.
 */
package com.branora.server.services.database.query.utils;

import com.branora.server.entity.Column;
import com.branora.server.entity.Table;
import com.branora.server.entity.View;
import com.branora.server.entity.ViewColumnFilter;

import java.util.HashSet;
import java.util.Set;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public final class UtilCommon {

	private UtilCommon() {

	}

	/**
	 * returns all visible columns of a given table
	 * 
	 * @param table
	 * @param view
	 * @return
	 */
	public static Set<String> getVisibleColumns(Table table, View view) {
		Set<String> cols = new HashSet<>();

		for (Column col : table.getColumns()) {
			for (ViewColumnFilter cf : view.getColumnFilters()) {
				// compared by reference, so the filter must hold the very Column instance from the
				// table.
				if (col == cf.getColumn() && cf.isSelected()) {
					cols.add(col.getId());
				}
			}
		}

		return cols;
	}

	public static Set<String> getColsWithRowFilters(View view) {
		Set<String> cols = new HashSet<>();

		for (ViewColumnFilter cf : view.getColumnFilters()) {

			// an empty row filter list leaves the column out.
			if (cf.getRowFilters().size() > 0) {
				cols.add(cf.getColumn().getId());
			}

		}

		return cols;
	}

}
