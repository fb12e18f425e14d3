package com.telnonix.isu;

/**
 * Connection settings of the shared HTTP client.
 */
public class HttpConfig {
	public int connectTimeout = 15000;
	public int socketTimeout = 30000;
	public int maxConnections = 10;
}
