package com.telnonix.ants;

import org.apache.http.client.HttpClient;

/**
 * What a task needs from the service that runs it.
 */
public interface INetService {

	IConvert getConvert();

	HttpClient getHttpClient();

	/**
	 * The owner of a group of requests, such as a screen.
	 */
	interface Damon {
	}
}
