package com.telnonix.app.gum;

import java.util.regex.Pattern;

/**
 * Form helpers for the field metas.
 */
public class Forms {

	/**
	 * True when the whole value matches the pattern.
	 */
	public static boolean valid(String value, String regex) {
		return value != null && Pattern.matches(regex, value);
	}
}
