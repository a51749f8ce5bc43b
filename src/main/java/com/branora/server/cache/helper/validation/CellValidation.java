/*
 * Checks the raw string entries of one table cell against the rules of its column type and returns
 * a VR that is either success or failed with a user-facing message. validateCellEntries is the
 * entry point: it rejects an empty list, then hands off to one v-method for each ColumnType. Each
 * v-method returns on the first rule broken. Structured entries pack their parts into one string
 * joined by "-:-", and each is split with ParseHelper.splitToArr. The Loading flag relaxes the
 * rules while loading: choices need not be predefined, and a non-multiple link column accepts
 * several links.
 */
package com.branora.server.cache.helper.validation;

import com.branora.common.collection.DoubletInListFinder;
import com.branora.common.date.DateHelper;
import com.branora.common.parse.ParseHelper;
import com.branora.common.result.VR;
import com.branora.common.validation.ValidationUtil;
import com.branora.server.entity.Column;
import com.branora.server.entity.ColumnType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.ParametersAreNonnullByDefault;

import org.apache.commons.validator.routines.UrlValidator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ParametersAreNonnullByDefault
public class CellValidation {
	
	private static final Logger LOG = LoggerFactory.getLogger(CellValidation.class);	

	/**
	 * Passed with Loading into the choice validators through validateCellEntries.
	 */
	public static enum Action{
		NA, ADD, UPDATE
	}
	
	/**
	 * Loading.YES 
	 * -> choices are not restricted to the predefined ones
	 * -> multiple links are allowed in a single link column
	 */
	public static enum Loading{
		NA, YES, NO
	}


	/**
	 * Used by the weblink and multimedia checks, so any URL whose scheme is not http or https,
	 * such as ftp, fails validation.
	 */
	private final static UrlValidator weblinkUrlValidator = new UrlValidator(new String[]{"http", "https"});
	private final static String msgOnlyOneContentElement = "Only one cell entry is allowed.";

	private static enum WebLinkType{
		web, dl, mail 
	}

	private static enum MultimediaType{
		img, vid, audio
	}

	/**
	 * The empty-list check runs before the dispatch. This is why vWeblink, vMultimedia, vDate,
	 * vDatetime and vLink can read content.get(0) without checking the size themselves. Callers
	 * that skip this method must pass a non-empty list. A type with no case in the switch falls
	 * through to the final failure.
	 */
	public static VR validateCellEntries(Column column, List<String> entries, Action action, Loading loading) {
		final ColumnType ct = column.getColumnType();
		
		if(entries.size() == 0) {
			return new VR().failed("No content contained.");
		}
		
		switch(ct){
		case KEY: return vKey(column, entries);		
		case MULTILINE: return vMultiline(column, entries);
		case SINGLELINE: return vSingleline(column, entries);			
		case MULTIPLE_CHOICE: return vMultipleChoice(column, entries, action, loading);
		case SINGLE_CHOICE: return vSingleChoice(column, entries, action, loading);
		case CHECK: return vCheck(column, entries);
		case NUMBER: return vNumber(column, entries);
		case DATE: return vDate(column, entries);
		case DATETIME: return vDatetime(column, entries);
		case WEBLINK: return vWeblink(column, entries);
		case MULTIMEDIA: return vMultimedia(column, entries);
		case JOURNAL: return vJournal(column, entries);
		case LINK: return vLink(column, entries, loading);	
		case CREATED: return vCreated(column, entries);
		case MODIFIED: return vModified(column, entries);
		}

		return new VR().failed("Column type not valid.");
	}

	/**
	 * The cell must hold exactly one entry, and ValidationUtil.isKey decides whether it is valid.
	 * Its failed VR is returned as is, so its own message reaches the caller.
	 */
	public static VR vKey(Column column, List<String> content) {
		if(content.size() != 1) {
			return new VR().failed(msgOnlyOneContentElement);
		} else {
			final String key = content.get(0);
			final VR vr = ValidationUtil.isKey(key);
			if(vr.isFailed()) {
				return vr;
			}
		}
		return new VR().success();
	}

	public static VR vSingleline(Column column, List<String> content) {
		if(content.size() != 1) {
			return new VR().failed("Cell must contain exactly one element.");
		} else {
			final String line = content.get(0);
			if(line.contains("\\n")) {
				return new VR().failed("Cell must contain only one line.");
			}
		}
		return new VR().success();
	}

	/**
	 * Only the entry count is checked here; the text itself is not inspected.
	 */
	public static VR vMultiline(Column column, List<String> content) {
		if(content.size() != 1) {
			return new VR().failed("Cell must contain exactly one element.");
		}
		return new VR().success();
	}

	/**
	 * Zero or one entry is allowed. The single empty string, meaning no selection, passes through
	 * checkColumnChoiceCommon.
	 */
	public static VR vSingleChoice(Column column, List<String> content, Action action, Loading loading) {	
		if(content.size() > 1) {
			return new VR().failed("Selection is not valid: only one option can be set.");
		} 
		final VR vrCommon = checkColumnChoiceCommon(column, content, action, loading);
		if (vrCommon.isFailed()) {
			return vrCommon;
		} else {
			return new VR().success();
		}
	}

	/**
	 * The doublet check runs first, so ["a","a"] fails as a doublet even if "a" is a valid choice.
	 * Any number of distinct entries may follow.
	 */
	public static VR vMultipleChoice(Column column, List<String> content, Action action, Loading loading) {
		if (DoubletInListFinder.isDoubletFound(content)) {
			return new VR().failed("Choices are not valid: doublet found.");
		}
		final VR vrCommon = checkColumnChoiceCommon(column, content, action, loading);
		if (vrCommon.isFailed()) {
			return vrCommon;
		} else {
			return new VR().success();
		}
	}

	/**
	 * A list that is exactly one empty string means the cell is cleared and always succeeds. Any
	 * other list checks every element, empty ones included, first for format and then for
	 * membership in column.getChoices(). For example, with choices [a, b], content [a, c] and
	 * Loading.NO, the method fails on "c". With Loading.YES the same list passes if "c" is well
	 * formed.
	 */
	public static VR checkColumnChoiceCommon(Column column, List<String> content, Action action, Loading loading) {
		if(content.size() == 1 && content.get(0).length() == 0) { // no column content
			return new VR().success();
		} else {
			for(String element : content) {
				//check that the choice is validly formatted
				if(!ValidationUtil.isChoiceValid(element)) {
					return  new VR().failed("Invalid value for a choice: " + element);
				} 
				//check that this choice actually exists
				else if(loading != Loading.YES) { // when loading, we don't restrict to the available choices
					if(!column.getChoices().contains(element)) {
						return new VR().failed("Only predefined options can be set. Invalid value: " + element);
					}
				}
			}
		}
		return new VR().success();
	}

	public static VR vCheck(Column column, List<String> content) {
		if(content.size() != 1) {
			return new VR().failed("Only one cell entry is allowed.");
		}
		final String el = content.get(0);

		// The comparison is exact and case-sensitive, so "TRUE" or " true" fails.
		if(!el.equals("true") && !el.equals("false")) {
			return new VR().failed("Value must be \"true\" or \"false\": " + el);
		}
		return new VR().success();
	}

	/**
	 * Non-multiple columns need exactly one entry. A single empty string passes as an empty cell.
	 * Otherwise every entry must pass Double.parseDouble, which also accepts forms such as "1e3"
	 * or "NaN". In a multiple column, ["1", ""] fails because the empty string does not parse.
	 */
	public static VR vNumber(Column column, List<String> content) {
		if(!column.getMultiple() && content.size() != 1) {
			return new VR().failed("Only one cell entry is allowed.");
		}	
		if(content.size() == 1 && content.get(0).length() == 0) { // an empty entry is allowed for number columns
			return new VR().success();
		}
		else {
			try {
				for (String number : content) {
					Double.parseDouble(number);
				}
			} catch( NumberFormatException e ) {
				return new VR().failed("Number is not valid.");
			}
		}
		return new VR().success();
	}

	public static VR vDate(Column column, List<String> content) {
		if(!column.getMultiple() && content.size() > 1) {
			return new VR().failed("Only one cell entry is allowed.");
		}
		if(content.size() == 1 && content.get(0).length() == 0) { // an empty entry is allowed for date columns
			return new VR().success();
		} 
		// Only the first entry is checked for the fixed length of 10. Later entries are checked by
		// DateHelper.parseDate alone. The pattern in the message comes from
		// DateHelper.DATE_FORMAT.
		if(content.get(0).length() != 10) {
			return new VR().failed("Date format not valid ("+DateHelper.DATE_FORMAT.get().toPattern()+").");
		} 
		try {
			for (String d : content) {
				DateHelper.parseDate(d);
			}
		} catch( ParseException e ) {
			return new VR().failed("Date format not valid ("+DateHelper.DATE_FORMAT.get().toPattern()+").");
		}
		return new VR().success();
	}

	public static VR vDatetime(Column column, List<String> content) {	
		if(!column.getMultiple() && content.size() > 1) {
			return new VR().failed("Only one cell entry is allowed.");
		} 
		if(content.size() == 1 && content.get(0).length() == 0) { // an empty entry is allowed for datetime columns
			return new VR().success();
		} 
		// This has the same structure as vDate, but the first entry must be exactly 19 characters
		// long and each entry is parsed with parseDatetime.
		if(content.get(0).length() != 19) {
			return new VR().failed("Date format not valid ("+DateHelper.DATETIME_FORMAT.get().toPattern()+").");
		} 
		try {
			for (String d : content) {
				DateHelper.parseDatetime(d);
			}
		} catch( ParseException e ) {
			return new VR().failed("Datetime format not valid ("+DateHelper.DATETIME_FORMAT.get().toPattern()+").");
		}
		return new VR().success();
	}

	public static VR vWeblink(Column column, List<String> content) {
		// first a single entry check. Then see entries check
		if(!column.getMultiple() && content.size() > 1) {
			return new VR().failed("Only one cell entry is allowed.");
		}
		// The whole cell counts as empty when only the first entry is empty, and then later
		// entries are never looked at.
		if(content.get(0).length() == 0) { // an empty first entry is allowed for weblink columns
			return new VR().success();
		}


		for (String entry : content) {
			String type=null, title = null, link = null;
			// Each entry must split into exactly three parts: a type, a title and a link. The type
			// must be web, dl or mail, and the link must be non-empty. The title may be empty as
			// far as this method checks, and isTitle judges it.
			String[] entryArr = ParseHelper.splitToArr(entry, "-:-");
			if(entryArr.length == 3) {
				type = entryArr[0];
				title = entryArr[1];
				link = entryArr[2];
			} else {
				return new VR().failed("Number of cell entries not valid.");
			}
			if(type.length() == 0 || link.length() == 0) {
				return new VR().failed("Cell entries must be set.");
			}

			if(!type.equals(WebLinkType.web.name()) && !type.equals(WebLinkType.dl.name()) && !type.equals(WebLinkType.mail.name())) {
				return new VR().failed("Type is not valid.");
			}
			if(title != null){
				if(ValidationUtil.isTitle(title, 0, 100).isFailed()) {
					return new VR().failed("Title is not valid.");
				}
			}

			// type specific validations
			if (type.equals(WebLinkType.web.name()) || type.equals(WebLinkType.dl.name())) { // web or dl
				if (!weblinkUrlValidator.isValid(link)) {
					return new VR().failed("URL is not valid.");
				}
			} else if (type.equals(WebLinkType.mail.name())) {	// mail	
				// The address needs a local part and a domain built from letters, digits, ".",
				// "+", "_" or "-". It must end in a dot followed by 2 to 4 letters, so a 5-letter
				// ending fails the match.
				final String emailOnlyRegex = "^[-0-9a-zA-Z.+_]+@[-0-9a-zA-Z.+_]+\\.[a-zA-Z]{2,4}$";					
				if(!link.matches(emailOnlyRegex)) {
					return new VR().failed("Email address is not valid.");
				}
			} else {
				// this should never be happening
				LOG.error("Illegal State.");
				return new VR().failed("Illegal state error.");
			}
		}
		return new VR().success();
	}

	/**
	 * Non-multiple columns hold at most one entry. As in vWeblink, an empty first entry accepts
	 * the whole cell.
	 */
	public static VR vMultimedia(Column column, List<String> content) {
		final int maxEntriesInCell = 1;
		if(!column.getMultiple() && content.size() > maxEntriesInCell) {
			return new VR().failed("Only one cell entry is allowed.");
		} 


		if(content.get(0).length() == 0) { // an empty first entry is allowed for multimedia columns
			return new VR().success();
		}

		for (String entry : content) {
			// Each entry must split into exactly four parts: a type (img, vid or audio), a title,
			// a required URL and an optional second URL. The second URL is checked only when it is
			// non-empty. Both URLs go through the same http/https validator.
			String[] arr = ParseHelper.splitToArr(entry, "-:-");
			if(arr.length != 4) {	
				return new VR().failed("Number of cell entries not valid.");
			}
			String type = arr[0];
			String title = arr[1];
			String url1 = arr[2];
			String url2 = arr[3];


			if(type.length() == 0 || url1.length() == 0) {
				return new VR().failed("Cell entries must be set.");
			}
			if(!type.equals(MultimediaType.img.name()) && !type.equals(MultimediaType.vid.name()) && !type.equals(MultimediaType.audio.name())) {
				return new VR().failed("First value must be \"" + MultimediaType.img.name() + "\", \"" + MultimediaType.vid.name() + "\" or \"" + MultimediaType.audio.name() + "\".");
			}				
			VR vTitle = ValidationUtil.isTitle(title, 0, 150);
			if(vTitle.isFailed()) {
				// The isTitle error is added to this message so the caller sees why the title
				// failed.
				return new VR().failed("Second value is invalid. " +  vTitle.getError());	
			}
			if(url1.length() == 0 || !weblinkUrlValidator.isValid(url1)) {
				return new VR().failed("Third value (URL) must be a valid URL.");
			}
			if(url2.length() != 0 && !weblinkUrlValidator.isValid(url2)) {
				return new VR().failed("Fourth value (URL) must be a valid URL or empty.");
			}
		}
		return new VR().success();
	}

	/**
	 * Only the entry count is checked; the journal text itself is not inspected.
	 */
	public static VR vJournal(Column column, List<String> content) {
		if(content.size() != 1) {
			return new VR().failed("Only one cell entry is allowed.");
		}
		return new VR().success();
	}

	/**
	 * An empty first entry succeeds before any count check. Loading.YES skips the one-link limit
	 * for non-multiple columns. The 1000-link cap applies only when the column is multiple.
	 */
	public static VR vLink(Column column, List<String> content, Loading loading) {
		if(content.get(0).length() == 0) { // an empty first entry is allowed for link columns
			return new VR().success();
		} 
		// allow multiple links when loading
		if(loading != Loading.YES && !column.getMultiple() && content.size() > 1) {
			return new VR().failed("Only one cell entry is allowed.");
		}

		final int maxLinksInCell = 1000;
		if(column.getMultiple() && content.size() > maxLinksInCell) {
			return new VR().failed("Not more than " + maxLinksInCell + " links are allowed in a cell.");
		}

		Set<String> listUnique = new HashSet<String>();
		for (String entry : content) {
			String id = null;
			String text = null;
			
			// Each entry must split into exactly two parts, a row id and a display text. The id
			// must be non-empty and pass isKey, and the text must pass isTitle.
			String[] entryArr = ParseHelper.splitToArr(entry, "-:-");
			if(entryArr.length == 2) {
				id = entryArr[0];
				text = entryArr[1];
			} else {
				return new VR().failed("A cell entry must consist of 2 parts.");
			}

			if(id.length() == 0) {
				return new VR().failed("Id must be set.");
			} else {
				if(ValidationUtil.isKey(id).isFailed()) {
					return new VR().failed("Id is not valid.");	
				}
			}	

			VR vText = ValidationUtil.isTitle(text, 0, 20);
			if(vText.isFailed()) {
				return new VR().failed("Text is not valid.");	
			}		
			// Ids are lowercased before they go into the set, so "Row7" and "row7" count as the
			// same row. The second one makes HashSet.add return false, and the cell fails.
			if(!listUnique.add(id.toLowerCase())) {
				return new VR().failed("A cell in a Link-column cannot have multiple links to the same row.");
			}
		}
		return new VR().success();
	}

	/**
	 * Exactly one entry is required. An empty entry or the literal "auto" is accepted without
	 * further checks. Any other value must split into a datetime and a username that parseDatetime
	 * and isUsernameValid accept.
	 */
	public static VR vModified(Column column, List<String> content) {
		if(content.size() != 1) {
			return new VR().failed("Only one cell entry is allowed.");
		}
		final String el = content.get(0);

		if(el.length() == 0) {
			return new VR().success();
		}

		if(!el.equals("auto")) {

			final String[] entryArr = ParseHelper.splitToArr(el, "-:-");
			String datetime = null, user = null;
			if(entryArr.length == 2) {
				datetime = entryArr[0];
				user = entryArr[1];
			} else {
				return new VR().failed("Content not valid.");
			}

			try {
				DateHelper.parseDatetime(datetime);
			} catch( ParseException e ) {
				return new VR().failed("Datetime format not valid ("+DateHelper.DATETIME_FORMAT.get().toPattern()+").");
			}
			if(!ValidationUtil.isUsernameValid(user)) {
				return new VR().failed("Username not valid: " + user);
			}		
		}
		return new VR().success();
	}

	/**
	 * These are the same rules as vModified, applied to creation stamps: empty or "auto" passes,
	 * and otherwise the entry must hold a datetime and a valid username.
	 */
	public static VR vCreated(Column column, List<String> content) {
		if(content.size() != 1) {
			return new VR().failed("Only one cell entry is allowed.");
		}
		final String el = content.get(0);
		if(el.length() == 0) {
			return new VR().success();
		}
		if(!el.equals("auto")) {
			final String[] entryArr = ParseHelper.splitToArr(el, "-:-");
			String datetime = null, user = null;
			if(entryArr.length == 2) {
				datetime = entryArr[0];
				user = entryArr[1];
			} else {
				return new VR().failed("Content not valid.");
			}

			try {
				DateHelper.parseDatetime(datetime);
			} catch( ParseException e ) {
				return new VR().failed("Datetime format not valid ("+DateHelper.DATETIME_FORMAT.get().toPattern()+").");
			}
			if(!ValidationUtil.isUsernameValid(user)) {
				return new VR().failed("Username not valid: " + user);
			}		
		}
		return new VR().success();
	}

}
