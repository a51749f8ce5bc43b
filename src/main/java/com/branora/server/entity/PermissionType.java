/*
 * Lists the permission levels NONE through MANAGE with the numeric values 0 to 5, and looks up a
 * constant by literal, by name or by value. Because each constant's name and literal are
 * identical, get(String) and getByName return the same constant for the same text. All three
 * lookups return null when nothing matches.
 */
package com.branora.server.entity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * Permission levels of roles, role tables and role columns. Name and literal are both the
 * constant name, so that {@link #getByName(String)} and {@link #getLiteral()} match the DTO and
 * XML enums.
 */
public enum PermissionType implements Enumerator {
	NONE(0, "NONE", "NONE"), DEFAULT(1, "DEFAULT", "DEFAULT"), VIEW(2, "VIEW", "VIEW"),
	CONTRIBUTE(3, "CONTRIBUTE", "CONTRIBUTE"), EDIT(4, "EDIT", "EDIT"), MANAGE(5, "MANAGE", "MANAGE");

	/**
	 * Constant string that no code here reads.
	 */
	public static final String copyright = "Copyright (c) 2020, EXAMPLECORP PROPRIETARY/CONFIDENTIAL. All rights reserved.";

	public static final int NONE_VALUE = 0;
	public static final int DEFAULT_VALUE = 1;
	public static final int VIEW_VALUE = 2;
	public static final int CONTRIBUTE_VALUE = 3;
	public static final int EDIT_VALUE = 4;
	public static final int MANAGE_VALUE = 5;

	/**
	 * Listed in value order, so the index of each entry equals its value; the lookups scan this
	 * array from the start.
	 */
	private static final PermissionType[] VALUES_ARRAY =
		new PermissionType[] {
			NONE,
			DEFAULT,
			VIEW,
			CONTRIBUTE,
			EDIT,
			MANAGE,
		};

	/**
	 * Read-only view over VALUES_ARRAY; callers cannot change it.
	 */
	public static final List<PermissionType> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	public static PermissionType get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			PermissionType result = VALUES_ARRAY[i];
			// The match is exact and case-sensitive, so "view" returns null and only "VIEW" finds
			// VIEW.
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	public static PermissionType getByName(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			PermissionType result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Any value outside 0 to 5, such as -1 or 6, returns null.
	 */
	public static PermissionType get(int value) {
		switch (value) {
		case NONE_VALUE : return NONE;
		case DEFAULT_VALUE : return DEFAULT;
		case VIEW_VALUE : return VIEW;
		case CONTRIBUTE_VALUE : return CONTRIBUTE;
		case EDIT_VALUE : return EDIT;
		case MANAGE_VALUE : return MANAGE;
		}
		return null;
	}

	private final int value;

	private final String name;

	private final String literal;

	private PermissionType(int value, String name, String literal) {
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

	@Override
	public String toString() {
		// Returns the literal, which get(String) relies on for its match.
		return literal;
	}

}
