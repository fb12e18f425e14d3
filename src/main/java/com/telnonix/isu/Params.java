package com.telnonix.isu;

import java.util.LinkedHashMap;

/**
 * The parameters of a request; null values are allowed and not sent.
 */
public class Params extends LinkedHashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	/**
	 * Params from alternating keys and values.
	 */
	public static Params formStrings(String... keyValues) {
		Params params = new Params();
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			params.put(keyValues[i], keyValues[i + 1]);
		}
		return params;
	}
}
