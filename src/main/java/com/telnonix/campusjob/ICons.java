package com.telnonix.campusjob;

/**
 * The app's shared constants; the screens and helpers implement it.
 */
public interface ICons {
}
