package com.telnonix.ants.impl.task;

import android.os.Handler;
import android.os.Looper;

import com.telnonix.ants.INetService;
import com.telnonix.ants.ITask;
import com.telnonix.ants.request.AntsRequest;
import com.telnonix.ants.response.AntsResponse;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

/**
 * One request run on an executor. A GET that needs its cache is answered from the memory cache,
 * then the disk cache; otherwise the reply is fetched, cached when isNeedCacheData says so, and
 * converted. The callbacks run on the main thread; any exception reaches onFailure.
 */
public abstract class AbstractTask<T> implements ITask {

	private static final Handler handler = new Handler(Looper.getMainLooper());

	protected final AntsRequest antsRequest;
	protected final AntsResponse<T> antsResponse;
	protected final INetService netService;
	protected URI uri;
	/** The cache key: the full GET URL. */
	protected String uuId;

	public AbstractTask(AntsRequest antsRequest, AntsResponse<T> antsResponse, INetService netService) {
		this.antsRequest = antsRequest;
		this.antsResponse = antsResponse;
		this.netService = netService;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		final String action = antsRequest.action;
		handler.post(new Runnable() {
			@Override
			public void run() {
				antsResponse.onStart(action);
			}
		});
		try {
			HttpUriRequest request = makeHttpRequest();
			Object raw = null;
			if (isNeedReadCache()) {
				raw = checkEntityFromCache();
				if (raw == null) {
					raw = checkDataFromDiskCache();
				}
			}
			if (raw == null) {
				raw = adapterHttpResponse(netService.getHttpClient().execute(request));
				if (isNeedCacheData()) {
					dataToDiskCache(raw);
					dataToCache(raw);
				}
			}
			final T data = (T) convertData(raw);
			handler.post(new Runnable() {
				@Override
				public void run() {
					antsResponse.onSuccess(action, data);
				}
			});
		} catch (final Exception e) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					antsResponse.onFailure(action, e);
				}
			});
		}
	}

	/**
	 * The GET with its params in the query, or the POST with them as a form; sets uri and uuId.
	 */
	protected HttpUriRequest makeHttpRequest() throws UnsupportedEncodingException {
		StringBuilder url = new StringBuilder(antsRequest.url);
		HttpUriRequest request;
		if (antsRequest.type == AntsRequest.RequestType.Post) {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			if (antsRequest.params != null) {
				for (Map.Entry<String, String> e : antsRequest.params.entrySet()) {
					pairs.add(new BasicNameValuePair(e.getKey(), e.getValue()));
				}
			}
			HttpPost post = new HttpPost(url.toString());
			post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			request = post;
		} else {
			if (antsRequest.params != null) {
				char sep = url.indexOf("?") < 0 ? '?' : '&';
				for (Map.Entry<String, String> e : antsRequest.params.entrySet()) {
					url.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
					sep = '&';
				}
			}
			request = new HttpGet(url.toString());
		}
		uri = request.getURI();
		uuId = uri.toString();
		return request;
	}

	protected abstract Object adapterHttpResponse(HttpResponse httpResponse) throws IOException;

	protected Object convertData(Object data) {
		return data;
	}

	protected Object checkEntityFromCache() {
		return null;
	}

	protected Object checkDataFromDiskCache() {
		return null;
	}

	protected void dataToCache(Object object) {
	}

	protected void dataToDiskCache(Object object) {
	}

	protected boolean isNeedCacheData() {
		return false;
	}

	protected boolean isNeedReadCache() {
		return false;
	}

	@Override
	public void stop() {
		antsRequest.controller.stop();
	}

	@Override
	public boolean isStop() {
		return antsRequest.controller.isStop();
	}

	/**
	 * Hands progress to onLoading on the main thread; what names the kind of progress.
	 */
	protected void publishProgress(int what, final long total, final long current) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				antsResponse.onLoading(total, current);
			}
		});
	}
}
