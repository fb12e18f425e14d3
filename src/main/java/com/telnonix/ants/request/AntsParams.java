package com.telnonix.ants.request;

import java.util.LinkedHashMap;

/**
 * The parameters of an ants request.
 */
public class AntsParams extends LinkedHashMap<String, String> {
	private static final long serialVersionUID = 1L;
}
