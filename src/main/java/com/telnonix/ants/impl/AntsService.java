package com.telnonix.ants.impl;

import com.telnonix.ants.IConvert;
import com.telnonix.ants.INetService;
import com.telnonix.ants.cache.Cache;
import com.telnonix.ants.request.AntsRequest;
import com.telnonix.isu.HttpUtil;

import java.util.concurrent.Executor;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.AbstractHttpClient;

/**
 * What the ants services share: their owner, client, executor and host, and the caches and
 * converter of those that have them.
 */
public abstract class AntsService implements INetService {

	protected INetService.Damon damon;
	protected AbstractHttpClient httpClient;
	protected Executor executor;
	protected String host;
	protected Cache<String, Object> cache;
	protected Cache<String, Object> diskCache;
	protected IConvert convert;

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

	public void setCache(Cache<String, Object> cache) {
		this.cache = cache;
	}

	public void setDiskCache(Cache<String, Object> diskCache) {
		this.diskCache = diskCache;
	}

	public void setConvert(IConvert convert) {
		this.convert = convert;
	}

	@Override
	public IConvert getConvert() {
		return convert;
	}

	@Override
	public HttpClient getHttpClient() {
		return httpClient;
	}

	/**
	 * The host joined with the path; a full URL stays as it is.
	 */
	protected String url(String path) {
		return HttpUtil.join(host, path);
	}

	protected AntsRequest.Controller run(AntsRequest request, Runnable task) {
		executor.execute(task);
		return request.controller;
	}
}
