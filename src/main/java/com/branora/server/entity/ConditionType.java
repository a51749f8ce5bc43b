/*
 * Enumerates the fourteen comparison operators as an EMF Enumerator. Each constant carries an int
 * code, a camel-case name such as "greaterOrEqual" and an upper-case literal such as
 * "GREATER_OR_EQUAL". Static lookups convert any of these keys back to a constant, returning null
 * on a miss. VALUES_ARRAY, the _VALUE ints and the switch in get(int) must be kept in step when an
 * operator is added.
 */
package com.branora.server.entity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum ConditionType implements Enumerator {
	EQUALS(0, "equals", "EQUALS"), NOT_EQUAL(1, "notEqual", "NOT_EQUAL"), CONTAINS(2, "contains", "CONTAINS"),
	CONTAINS_NOT(3, "containsNot", "CONTAINS_NOT"), STARTS_WITH(4, "startsWith", "STARTS_WITH"), ENDS_WITH(5, "endsWith", "ENDS_WITH"),
	GREATER(6, "greater", "GREATER"), LESSER(7, "lesser", "LESSER"), GREATER_OR_EQUAL(8, "greaterOrEqual", "GREATER_OR_EQUAL"),
	LESS_OR_EQUAL(9, "lessOrEqual", "LESS_OR_EQUAL"), MATCHES_REGEX(10, "matchesRegex", "MATCHES_REGEX"),
	MATCHES_NOT_REGEX(11, "matchesNotRegex", "MATCHES_NOT_REGEX"), BEFORE(12, "before", "BEFORE"), AFTER(13, "after", "AFTER");

	public static final String copyright = "Copyright (c) 2020, EXAMPLECORP PROPRIETARY/CONFIDENTIAL. All rights reserved.";

	/**
	 * These compile-time int constants mirror the constructor codes and serve as the case labels
	 * in get(int).
	 */
	public static final int EQUALS_VALUE = 0;
	public static final int NOT_EQUAL_VALUE = 1;
	public static final int CONTAINS_VALUE = 2;
	public static final int CONTAINS_NOT_VALUE = 3;
	public static final int STARTS_WITH_VALUE = 4;
	public static final int ENDS_WITH_VALUE = 5;
	public static final int GREATER_VALUE = 6;
	public static final int LESSER_VALUE = 7;
	public static final int GREATER_OR_EQUAL_VALUE = 8;
	public static final int LESS_OR_EQUAL_VALUE = 9;
	public static final int MATCHES_REGEX_VALUE = 10;
	public static final int MATCHES_NOT_REGEX_VALUE = 11;
	public static final int BEFORE_VALUE = 12;
	public static final int AFTER_VALUE = 13;

	/**
	 * The entries are in code order, from EQUALS at 0 to AFTER at 13, which the linear scans below
	 * follow.
	 */
	private static final ConditionType[] VALUES_ARRAY =
		new ConditionType[] {
			EQUALS,
			NOT_EQUAL,
			CONTAINS,
			CONTAINS_NOT,
			STARTS_WITH,
			ENDS_WITH,
			GREATER,
			LESSER,
			GREATER_OR_EQUAL,
			LESS_OR_EQUAL,
			MATCHES_REGEX,
			MATCHES_NOT_REGEX,
			BEFORE,
			AFTER,
		};

	/**
	 * This is an unmodifiable list wrapping the array, so writes through VALUES throw
	 * UnsupportedOperationException.
	 */
	public static final List<ConditionType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Compares each toString(), which is the literal, so "MATCHES_REGEX" gives MATCHES_REGEX while
	 * "matchesRegex" gives null, as does a null argument.
	 */
	public static ConditionType get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ConditionType result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Looks up by the camel-case name, so "containsNot" yields CONTAINS_NOT. It is case-sensitive,
	 * so "ContainsNot" yields null.
	 */
	public static ConditionType getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ConditionType result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * For example, 9 returns LESS_OR_EQUAL, while any code outside 0 to 13 skips every case and
	 * returns null.
	 */
	public static ConditionType get(int value) {
		switch (value) {
		case EQUALS_VALUE : return EQUALS;
		case NOT_EQUAL_VALUE : return NOT_EQUAL;
		case CONTAINS_VALUE : return CONTAINS;
		case CONTAINS_NOT_VALUE : return CONTAINS_NOT;
		case STARTS_WITH_VALUE : return STARTS_WITH;
		case ENDS_WITH_VALUE : return ENDS_WITH;
		case GREATER_VALUE : return GREATER;
		case LESSER_VALUE : return LESSER;
		case GREATER_OR_EQUAL_VALUE : return GREATER_OR_EQUAL;
		case LESS_OR_EQUAL_VALUE : return LESS_OR_EQUAL;
		case MATCHES_REGEX_VALUE : return MATCHES_REGEX;
		case MATCHES_NOT_REGEX_VALUE : return MATCHES_NOT_REGEX;
		case BEFORE_VALUE : return BEFORE;
		case AFTER_VALUE : return AFTER;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private ConditionType(int value, String name, String literal) {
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
	 * Printing a constant gives its literal, the same text that get(String) expects.
	 */
	@Override
	public String toString() {
		return literal;
	}

}
