/*
 * Holds the ordered list of known XML format versions, oldest first. The current version and its
 * namespace are both derived from the last entry in the list.
 */
package com.branora.server.persistence.version;

import java.util.ArrayList;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public enum Versions {
	INSTANCE;

	//////////////////////////////////////////////////////////////////////////////////////////////////

	public static final String mainNamespace = "http://xml.vendor.example/api/xml/";

	/**
	 * Order matters: a version appended at the end becomes the current one for both getters.
	 */
	private ArrayList<String> versionList = new ArrayList<String>();

	/////////////////////////////////////////////////////////////////////////////////////////////////

	private Versions() {
		// Simple declaration, from the oldest to the most recent
		versionList.add("v0");
		versionList.add("v1");
		versionList.add("v2");
		versionList.add("v3");
		versionList.add("v4");
		versionList.add("v5");
		versionList.add("v6");
		versionList.add("v7");
		versionList.add("v8");
		versionList.add("v9");
		versionList.add("v10");
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////

	public String getCurrentVersion() {
		// The last entry is the current one, so with the list ending in "v10" this returns "v10".
		return versionList.get(versionList.size() - 1);
	}

	public String getCurrentNamespace() {
		// The current namespace is mainNamespace with the current version appended as a final path
		// segment.
		return mainNamespace + versionList.get(versionList.size() - 1);
	}

	public boolean isValidVersion(String value) {
		// This is an exact, case-sensitive match against the list, so "V10" is not a valid
		// version.
		return versionList.contains(value);
	}
}
