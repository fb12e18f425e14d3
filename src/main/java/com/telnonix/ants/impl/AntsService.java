package com.telnonix.ants.impl;

import com.telnonix.ants.INetService;
import com.telnonix.ants.request.AntsRequest;

import java.util.concurrent.Executor;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.AbstractHttpClient;

/**
 * What the ants services share: their owner, client, executor and host.
 */
public abstract class AntsService implements INetService {

	protected INetService.Damon damon;
	protected AbstractHttpClient httpClient;
	protected Executor executor;
	protected String host;

	public void setDamon(INetService.Damon damon) {
		this.damon = damon;
	}

	public void setHttpClient(AbstractHttpClient httpClient) {
		this.httpClient = httpClient;
	}

	public void setExecutor(Executor executor) {
		this.executor = executor;
	}

	public void setHost(String host) {
		this.host = host;
	}

	@Override
	public HttpClient getHttpClient() {
		return httpClient;
	}

	/**
	 * The host joined with the path; a full URL stays as it is.
	 */
	protected String url(String path) {
		if (path.startsWith("http://") || path.startsWith("https://")) {
			return path;
		}
		return host.replaceAll("/+$", "") + "/" + path.replaceAll("^/+", "");
	}

	protected AntsRequest.Controller run(AntsRequest request, Runnable task) {
		executor.execute(task);
		return request.controller;
	}
}
