package com.telnonix.ants;

/**
 * Turns what a request or a cache gave into the type its response asks for.
 */
public interface IConvert {
	Object converFrom(Object data, Class<?> target);
}
