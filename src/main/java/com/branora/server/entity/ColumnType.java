/*
 * Enumerates the fifteen column kinds as an EMF Enumerator. Each constant carries an int value, a
 * camel-case name and an upper-case literal. Three static lookups map each of these keys back to a
 * constant. Adding a kind means updating the constant, its _VALUE int, VALUES_ARRAY and the switch
 * in get(int) together.
 */
package com.branora.server.entity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum ColumnType implements Enumerator {
	KEY(0, "Key", "KEY"), SINGLELINE(1, "Singleline", "SINGLELINE"), MULTILINE(2, "Multiline", "MULTILINE"),
	SINGLE_CHOICE(3, "SingleChoice", "SINGLE_CHOICE"), MULTIPLE_CHOICE(4, "MultipleChoice", "MULTIPLE_CHOICE"),
	CHECK(5, "Check", "CHECK"), NUMBER(6, "Number", "NUMBER"), DATE(7, "Date", "DATE"), DATETIME(8, "Datetime", "DATETIME"),
	WEBLINK(9, "Weblink", "WEBLINK"), MULTIMEDIA(10, "Multimedia", "MULTIMEDIA"), JOURNAL(11, "Journal", "JOURNAL"), LINK(12, "Link", "LINK"),
	CREATED(13, "Created", "CREATED"), MODIFIED(14, "Modified", "MODIFIED");

	public static final String copyright = "Copyright (c) 2020, EXAMPLECORP PROPRIETARY/CONFIDENTIAL. All rights reserved.";

	/**
	 * These ints repeat the constructor values so get(int) can use them as switch case labels,
	 * which must be compile-time constants.
	 */
	public static final int KEY_VALUE = 0;
	public static final int SINGLELINE_VALUE = 1;
	public static final int MULTILINE_VALUE = 2;
	public static final int SINGLE_CHOICE_VALUE = 3;
	public static final int MULTIPLE_CHOICE_VALUE = 4;
	public static final int CHECK_VALUE = 5;
	public static final int NUMBER_VALUE = 6;
	public static final int DATE_VALUE = 7;
	public static final int DATETIME_VALUE = 8;
	public static final int WEBLINK_VALUE = 9;
	public static final int MULTIMEDIA_VALUE = 10;
	public static final int JOURNAL_VALUE = 11;
	public static final int LINK_VALUE = 12;
	public static final int CREATED_VALUE = 13;
	public static final int MODIFIED_VALUE = 14;

	/**
	 * Listed in value order, so index i holds the constant whose value is i; the string lookups
	 * scan it front to back.
	 */
	private static final ColumnType[] VALUES_ARRAY =
		new ColumnType[] {
			KEY,
			SINGLELINE,
			MULTILINE,
			SINGLE_CHOICE,
			MULTIPLE_CHOICE,
			CHECK,
			NUMBER,
			DATE,
			DATETIME,
			WEBLINK,
			MULTIMEDIA,
			JOURNAL,
			LINK,
			CREATED,
			MODIFIED,
		};

	/**
	 * VALUES is a read-only view over VALUES_ARRAY, so callers cannot reorder or replace entries.
	 */
	public static final List<ColumnType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Matches on the literal through toString(), so "SINGLE_CHOICE" finds SINGLE_CHOICE but
	 * "SingleChoice" does not. An unknown or null argument falls through to null.
	 */
	public static ColumnType get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ColumnType result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Matches on the camel-case name instead, so "SingleChoice" returns SINGLE_CHOICE. A miss
	 * returns null rather than throwing.
	 */
	public static ColumnType getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ColumnType result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * For example, 12 returns LINK, while 15 or -1 matches no case and returns null.
	 */
	public static ColumnType get(int value) {
		switch (value) {
		case KEY_VALUE : return KEY;
		case SINGLELINE_VALUE : return SINGLELINE;
		case MULTILINE_VALUE : return MULTILINE;
		case SINGLE_CHOICE_VALUE : return SINGLE_CHOICE;
		case MULTIPLE_CHOICE_VALUE : return MULTIPLE_CHOICE;
		case CHECK_VALUE : return CHECK;
		case NUMBER_VALUE : return NUMBER;
		case DATE_VALUE : return DATE;
		case DATETIME_VALUE : return DATETIME;
		case WEBLINK_VALUE : return WEBLINK;
		case MULTIMEDIA_VALUE : return MULTIMEDIA;
		case JOURNAL_VALUE : return JOURNAL;
		case LINK_VALUE : return LINK;
		case CREATED_VALUE : return CREATED;
		case MODIFIED_VALUE : return MODIFIED;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private ColumnType(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	@Override
	public int getValue() {
	  return value;
	}

	@Override
	public String getName() {
	  return name;
	}

	@Override
	public String getLiteral() {
	  return literal;
	}

	/**
	 * Returns the literal, which here equals name(), so get(String) and the enum's own valueOf
	 * accept the same strings.
	 */
	@Override
	public String toString() {
		return literal;
	}

}
