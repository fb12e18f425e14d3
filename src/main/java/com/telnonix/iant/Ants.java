package com.telnonix.iant;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.HttpClient;

/**
 * The image worker: the shared HTTP client and the threads that load and upload images.
 */
public class Ants {

	private final HttpClient httpClient;
	private final ExecutorService executor = Executors.newFixedThreadPool(3);

	public Ants(HttpClient httpClient) {
		this.httpClient = httpClient;
	}

	public HttpClient getHttpClient() {
		return httpClient;
	}

	public void execute(Runnable task) {
		executor.execute(task);
	}
}
