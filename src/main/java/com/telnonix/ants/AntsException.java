package com.telnonix.ants;

import java.io.IOException;

/**
 * A failed ants request: a bad status, or a stop by the user ("user stop").
 */
public class AntsException extends IOException {

	private static final long serialVersionUID = 1L;

	public AntsException(String message) {
		super(message);
	}
}
