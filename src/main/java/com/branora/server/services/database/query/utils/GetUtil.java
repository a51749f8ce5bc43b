/*
 * Answers per-cell and per-query questions for database views: whether a cell passes its column's
 * length limit and validation conditions, which background colour it gets, and how raw filter and
 * hidden-column query strings become maps and sets checked against a table. Validity and colour
 * both delegate each rule to isConditionMatching, which dispatches to plain text tests, to
 * compareStrings for ordering, or to inTimeRange for dates relative to today. The query converters
 * return a GR result that either holds the parsed collection or a message explaining why nothing
 * was produced.
 */
package com.branora.server.services.database.query.utils;

import com.branora.common.date.DateHelper;
import com.branora.common.log.L;
import com.branora.common.result.GR;
import com.branora.server.cache.helper.ColumnHelper;
import com.branora.server.cache.helper.entity.Cell;
import com.branora.server.entity.Column;
import com.branora.server.entity.ConditionType;
import com.branora.server.entity.ConditionalBackgroundColor;
import com.branora.server.entity.Table;
import com.branora.server.entity.ValidationCondition;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.ParametersAreNonnullByDefault;

import org.restlet.data.Reference;

@ParametersAreNonnullByDefault
public final class GetUtil {

	private GetUtil() {

	}

	/**
	 * The cell must hold at least one entry, since both the length limit and every validation
	 * condition look only at the first entry.
	 */
	public static Boolean calculateCellValidity(Column column, Cell cell) {

		Boolean valid = true;

		// A null or zero content length means no limit, e.g. limit 5 rejects "abcdef" before any
		// validation condition is evaluated.
		if (column.getContentLength() != null && column.getContentLength() != 0) {
			if (cell.getEntries().get(0).length() > column.getContentLength()) {
				return false;
			}
		}

		// Conditions combine as AND: the first failing one ends the loop and the rest are not
		// evaluated.
		for (ValidationCondition vc : column.getValidationConditions()) {
			boolean correct = isConditionMatching(column, cell.getEntries().get(0), vc.getCondition(), vc.getConditionType());
			if (!correct) {
				valid = false;
				break;
			}
		}

		return valid;

	}

	/**
	 * Falls back to the column's plain background colour when no conditional colour matches.
	 */
	public static String calculateCellColor(Column column, Cell cell) {
		String calcColor = column.getBackgroundColor();

		// Entries are concatenated without a separator, so ["ab","cd"] is tested as "abcd".
		StringBuilder joinedContent = new StringBuilder();
		for (String s : cell.getEntries()) {
			joinedContent.append(s);
		}

		// Order matters: the first conditional colour whose condition matches wins, later ones are
		// ignored.
		OUTER: for (ConditionalBackgroundColor cbc : column.getConditionalBackgroundColors()) {
			boolean correct = isConditionMatching(column, joinedContent.toString(), cbc.getCondition(), cbc.getConditionType());

			if (correct) {
				calcColor = cbc.getBackgroundColor();
				break OUTER;
			}

		}

		return calcColor;

	}

	/**
	 * Verifies, if content and condition match
	 * 
	 * @param col
	 *            column the content belongs to
	 * @param content
	 *            contains the content of 1 cell
	 * @param condition
	 *            condition - value of the condition
	 * @param type
	 *            type of the condition (greater, equal, smaller,...)
	 * @return true is condition matches, if not then false is returned
	 */
	public static boolean isConditionMatching(Column col, String content, String condition, ConditionType type) {
		boolean isMatching = false;

		// Both sides are trimmed before comparing, so " 5 " and "5" are treated alike.
		content = content.trim();
		condition = condition.trim();

		// All text tests are case-insensitive, e.g. CONTAINS with "Hello World" and " world "
		// matches; the regex cases are case-sensitive and must match the whole trimmed content;
		// any type without a case yields false.
		switch (type) {
			case EQUALS:
				if (content.equalsIgnoreCase(condition)) {
					isMatching = true;
				}
				break;
			case NOT_EQUAL:
				if (!content.equalsIgnoreCase(condition)) {
					isMatching = true;
				}
				break;
			case CONTAINS:
				if (content.toLowerCase().contains(condition.toLowerCase())) {
					isMatching = true;
				}
				break;
			case CONTAINS_NOT:
				if (!content.toLowerCase().contains(condition.toLowerCase())) {
					isMatching = true;
				}
				break;
			case STARTS_WITH:
				if (content.toLowerCase().startsWith(condition.toLowerCase())) {
					isMatching = true;
				}
				break;
			case ENDS_WITH:
				if (content.toLowerCase().endsWith(condition.toLowerCase())) {
					isMatching = true;
				}
				break;
			case GREATER:
				if (compareStrings(content, condition, type)) {
					isMatching = true;
				}
				break;
			case LESSER:
				if (compareStrings(content, condition, type)) {
					isMatching = true;
				}
				break;
			case GREATER_OR_EQUAL:
				if (compareStrings(content, condition, type)) {
					isMatching = true;
				}
				break;
			case LESS_OR_EQUAL:
				if (compareStrings(content, condition, type)) {
					isMatching = true;
				}
				break;
			case BEFORE:
				if (inTimeRange(col, content, condition, type)) {
					isMatching = true;
				}
				break;
			case AFTER:
				if (inTimeRange(col, content, condition, type)) {
					isMatching = true;
				}
				break;
			case MATCHES_REGEX:
				if (content.matches(condition)) {
					isMatching = true;
				}
				break;
			case MATCHES_NOT_REGEX:
				if (!content.matches(condition)) {
					isMatching = true;
				}
				break;
			default:
				break;
		}

		return isMatching;
	}

	/**
	 * Picks the strongest comparison both strings allow: integers first, then floats, then
	 * case-insensitive text order.
	 */
	private static boolean compareStrings(String s1, String s2, ConditionType type) {
		boolean correct = false;

		// try to parse values, if it's an integer then do numeric comparison
		// otherwise string comparison
		boolean bothInteger = false;
		Integer firstInt = 0;
		Integer secondInt = 0;
		boolean bothFloat = false;
		Float firstFloat = Float.NaN;
		Float secondFloat = Float.NaN;

		// Both values must parse for numeric comparison; if only the first parses, bothInteger
		// stays false and the float attempt follows.
		try {
			firstInt = Integer.parseInt(s1);
			secondInt = Integer.parseInt(s2);
			bothInteger = true;
		} catch (NumberFormatException e) {

		}

		if (!bothInteger) {
			try {
				firstFloat = Float.parseFloat(s1);
				secondFloat = Float.parseFloat(s2);
				bothFloat = true;
			} catch (NumberFormatException e) {

			}
		}

		// Example: "10" GREATER "9" is true numerically, whereas text order would put "10" before
		// "9"; "1.5" LESSER "2" fails integer parsing but succeeds as floats.
		switch (type) {
			case GREATER:
				if (bothInteger) {
					if (firstInt > secondInt) {
						correct = true;
					}
				} else if (bothFloat) {
					if (firstFloat > secondFloat) {
						correct = true;
					}
				} else {
					if (s1.compareToIgnoreCase(s2) > 0) {
						correct = true;
					}
				}
				break;
			case LESSER:
				if (bothInteger) {
					if (firstInt < secondInt) {
						correct = true;
					}
				} else if (bothFloat) {
					if (firstFloat < secondFloat) {
						correct = true;
					}
				} else {
					if (s1.compareToIgnoreCase(s2) < 0) {
						correct = true;
					}
				}
				break;
			case GREATER_OR_EQUAL:
				if (bothInteger) {
					if (firstInt >= secondInt) {
						correct = true;
					}
				} else if (bothFloat) {
					if (firstFloat >= secondFloat) {
						correct = true;
					}
				} else {
					if (s1.compareToIgnoreCase(s2) >= 0) {
						correct = true;
					}
				}
				break;
			case LESS_OR_EQUAL:
				if (bothInteger) {
					if (firstInt <= secondInt) {
						correct = true;
					}
				} else if (bothFloat) {
					if (firstFloat <= secondFloat) {
						correct = true;
					}
				} else {
					if (s1.compareToIgnoreCase(s2) <= 0) {
						correct = true;
					}
				}
				break;
			// Only the four ordering types reach this method from isConditionMatching, so this
			// branch only logs.
			default:
				L.LOG.error("case not supported");
				break;
		}

		return correct;
	}

	/**
	 * Compares the date in the content with today shifted by the number of days given in the condition
	 */
	private static boolean inTimeRange(Column col, String content, String condition, ConditionType type) {
		try {
			// Only the text before the first "-:-" separator is treated as the date.
			String date = content.split("-:-")[0];

			// empty string ==> no date was set
			if (date.length() == 0) {
				return false;
			}

			// number of days, can also be negative
			int days = Integer.parseInt(condition);

			// define variable to compare dates/datetimes
			int comparison = 0;

			// A 10-character value is parsed with the date-only pattern, anything longer with the
			// date-time pattern, each compared against now shifted by the condition's day count.
			if (date.length() == 10) {
				// date only
				LocalDate compareToDate = LocalDate.now().plus(days, ChronoUnit.DAYS);

				// The pattern of the shared date format is reused so parsing follows the same
				// layout the rest of the application writes.
				DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern(DateHelper.DATE_FORMAT.get().toPattern());
				LocalDate parsedDate = LocalDate.parse(date, dateFormatter);

				comparison = parsedDate.compareTo(compareToDate);
			} else {
				// date with time

				LocalDateTime compareToDate = LocalDateTime.now().plus(days, ChronoUnit.DAYS);

				DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern(DateHelper.DATETIME_FORMAT.get().toPattern());
				LocalDateTime parsedDateTime = LocalDateTime.parse(date, dateTimeFormatter);

				comparison = parsedDateTime.compareTo(compareToDate);
			}

			// Example: condition "-3" compares against three days ago; BEFORE matches only dates
			// strictly earlier, and an equal date matches neither BEFORE nor AFTER.
			if (type == ConditionType.BEFORE) {
				if (comparison < 0) {
					return true;
				} else {
					return false;
				}
			} else {
				if (type == ConditionType.AFTER) {
					if (comparison > 0) {
						return true;
					} else {
						return false;
					}
				}
				// Any other type counts as in range.
				return true;
			}

		} catch (Exception e) {
			// in case of error log it and set element as matching
			L.LOG.error("Exception thrown comparing date", e);
			// Unparseable dates or a non-integer day count make the element count as matching
			// rather than filtering it out.
			return true;
		}
	}

	/**
	 * Return queryFilters as Java Map<colName, searchstring>
	 * 
	 * @param table
	 * @param paraQFilter
	 * @return
	 */
	public static GR<Map<String, String>> convertQueryFilters(Table table, String paraQFilter) {
		// Expected input has the form "col1:text1,col2:text2"; each column part is looked up as a
		// column id of the given table.
		Map<String, String> queryFilters = new HashMap<>();

		// if the filter is not set, return no element
		if (paraQFilter.length() == 0) {
			L.LOG.warn("QFilter is not set");
			return new GR<Map<String, String>>().noElement("QFilter is not set");
		}

		if (paraQFilter.equals("undefined")) {
			return new GR<Map<String, String>>().setElement(queryFilters);
		}

		String decodedFilter = paraQFilter;

		try {

			// split the filters by comma
			String[] arrFilter = decodedFilter.split(",");

			for (String filter : arrFilter) {

				// split the filter column by colon
				String[] entry = filter.split(":");

				// check for valid size
				if (entry.length != 2) {
					String err = "filter column and key must be separated by colon";
					L.LOG.info(err);
					return new GR<Map<String, String>>().noElement(err);
				}

				// check, if one in the array is null
				if (entry[0] == null || entry[1] == null) {
					String err = "parameter is null";
					L.LOG.info(err);
					return new GR<Map<String, String>>().noElement(err);
				}

				// first entry = column name
				String columnName = entry[0];

				// One unknown column aborts the parse; filters already collected are discarded. A
				// repeated column keeps the last search text.
				if (ColumnHelper.getColumnById(table, columnName).isNotFound()) {
					String err = "filter parameter: column name not found: " + columnName;
					L.LOG.info(err);
					return new GR<Map<String, String>>().noElement(err);
				}

				// second entry = search string
				String searchstring = entry[1];

				// put the items to the map
				queryFilters.put(columnName, searchstring);
			}

		} catch (Exception e) {
			// The detailed reason is only logged; callers receive the generic message.
			String err = "QFilter invalid: " + decodedFilter + " : " + e.getMessage();
			L.LOG.info(err);
			return new GR<Map<String, String>>().noElement("unknown error");
		}

		return new GR<Map<String, String>>().setElement(queryFilters);

	}

	/**
	 * Return QHiddenCols as Java Set<String>
	 * 
	 * @param table
	 * @param paraQHidden_cols
	 * @return
	 */
	public static GR<Set<String>> convertQueryHiddenCols(Table table, String paraQHidden_cols) {
		// Unlike convertQueryFilters, empty or "undefined" input here succeeds with an empty set.
		Set<String> queryHidden_cols = new HashSet<>();

		// return empty set if hidden_cols is not set
		if (paraQHidden_cols.length() == 0) {
			return new GR<Set<String>>().setElement(queryHidden_cols);
		}

		if (paraQHidden_cols.equals("undefined")) {
			// return empty set if hidden_cols is undefined
			return new GR<Set<String>>().setElement(queryHidden_cols);
		}

		// The value is percent-decoded before splitting, so an encoded comma also separates ids.
		String decodedCols = Reference.decode(paraQHidden_cols);

		try {

			String[] arrCols = decodedCols.split(",");

			for (String colId : arrCols) {
				// Duplicate ids collapse in the set, but any id not found in the table fails the
				// whole result.
				if (ColumnHelper.getColumnById(table, colId).isFound()) {
					// colId is a columnId of the table --> OK
					queryHidden_cols.add(colId);
				} else {
					String notice = "query parameter: hidden_cols: column id not found: " + colId;
					L.LOG.info(notice);
					return new GR<Set<String>>().noElement(notice);
				}
			}

		} catch (Exception e) {
			String err = "QHiddenCols invalid: " + decodedCols + " : " + e.getMessage();
			L.LOG.info(err);
			return new GR<Set<String>>().noElement("unknown error");
		}

		return new GR<Set<String>>().setElement(queryHidden_cols);

	}

}
