package com.branora.server.services.database.query.utils;

import com.branora.server.entity.Column;
import com.branora.server.entity.View;
import com.branora.server.entity.ViewColumnFilter;
import com.branora.server.entity.ViewRowFilter;

public class MatchingHelper {

	/**
	 * Return true when the query string is found in the text, ignoring case
	 * 
	 * @param query The query string to look for
	 * @param text The text to search in
	 * @return Return true when the query string is found
	 */
	public static boolean matchesByQueryFilter(String query, String text) {
		return text.toLowerCase().contains(query.toLowerCase());
	}

	public static boolean ignoreRowBecauseOfView(View view, Column column, String joinedText) {

		for (ViewColumnFilter cf : view.getColumnFilters()) {

			if (cf.getColumn() == column) {

				boolean oneMatches = false;
				for (ViewRowFilter rf : cf.getRowFilters()) {
					if (GetUtil.isConditionMatching(column, joinedText, rf.getCondition(), rf.getConditionType())) {
						oneMatches = true;
						continue;
					}
					if (cf.isMatchAll()) {
						return true;
					}
				}
				if (!cf.isMatchAll() && !oneMatches) {
					return true;
				}

			}

		}

		return false;
	}

}
