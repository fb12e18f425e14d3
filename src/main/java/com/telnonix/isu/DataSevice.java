/*
 * Runs each data request on a three-thread pool and hands the reply to a callback on the main
 * thread. Requests only read a cached GET reply when the call allows it, and store can extend only
 * entries that already exist. dispatch finds the callback's onAskSuccess by reflection and
 * converts the body to that method's last parameter type. Each request calls onAskStart first and
 * then exactly one of onAskSuccess or onAskFail, or nothing when the callback is null.
 */
package com.telnonix.isu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.telnonix.cache.Cache;
import com.telnonix.cache.impl.DBCacheImpl;
import com.telnonix.cache.impl.DBEntity;
import com.telnonix.cache.impl.ItemCacheImpl;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.nutz.json.Json;
import org.nutz.lang.Strings;

/**
 * The app's data requests: ask reads (GET), submit writes (POST form, never cached), refresh reads
 * past the cache. A GET asked with a cache time in ms is kept in memory and in the database until
 * it expires. Every callback runs on the main thread.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class DataSevice {

	private static final String TAG = "DataSevice";

	private final DataSeviceConfig config;
	private final HttpClient httpClient;
	private final Cache<String, DBEntity> memory;
	private final Cache<String, DBEntity> disk;
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());

	public DataSevice(DataSeviceConfig config, HttpClient httpClient, Context context) {
		this.config = config;
		this.httpClient = httpClient;
		// The memory layer in front of the database; cached checks it first.
		this.memory = new ItemCacheImpl<String, DBEntity>(config.getMemoryItems());
		this.disk = new DBCacheImpl(context);
	}

	public void ask(Context demon, OnAsk onAsk, String action, Params params) {
		// Refresh is forced and there is no cache time, so this never reads the cache; it can only
		// refresh an entry that already exists.
		request(onAsk, action, params, false, true, -1);
	}

	/**
	 * isRefresh skips reading the cache; a cacheTime above 0 keeps the reply that long (ms).
	 */
	public void ask(Context demon, OnAsk onAsk, String action, Params params, boolean isRefresh, int cacheTime) {
		// Passing isRefresh false with a cacheTime above 0 is the only way a GET reads the cache.
		request(onAsk, action, params, false, isRefresh, cacheTime);
	}

	public void ask(Info info) {
		request(info.onAsk, info.action, info.params, false, true, -1);
	}

	public void submit(Context demon, OnAsk onAsk, String action, Params params) {
		request(onAsk, action, params, true, true, -1);
	}

	public void refresh(Context demon, OnAsk onAsk, String action, Params params) {
		// Passes exactly the same arguments as the four-argument ask.
		request(onAsk, action, params, false, true, -1);
	}

	private void request(final OnAsk onAsk, final String action, final Params params, final boolean post,
			final boolean isRefresh, final long cacheTime) {
		if (onAsk != null) {
			// Called on the caller's thread, before the worker starts.
			onAsk.onAskStart(action);
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				String url = url(action);
				// The key is the full GET URL with its query, so the same action with different
				// params gets its own entry; a POST has no key.
				String key = post ? null : query(url, params);
				try {
					String body = null;
					if (!post && !isRefresh && cacheTime > 0) {
						body = cached(key);
					}
					if (body == null) {
						body = fetch(post, url, params);
						if (!post) {
							// With a cacheTime of 0 or less this only changes an entry that
							// already exists.
							store(key, body, cacheTime);
						}
					}
					deliver(onAsk, action, params, body, null);
				} catch (Exception e) {
					Log.w(TAG, action, e);
					deliver(onAsk, action, params, null, e);
				}
			}
		});
	}

	private String fetch(boolean post, String url, Params params) throws IOException {
		HttpUriRequest request;
		if (post) {
			HttpPost httpPost = new HttpPost(url);
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			if (params != null) {
				for (Map.Entry<String, Object> e : params.entrySet()) {
					if (e.getValue() != null) {
						pairs.add(new BasicNameValuePair(e.getKey(), e.getValue().toString()));
					}
				}
			}
			httpPost.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			request = httpPost;
		} else {
			request = new HttpGet(query(url, params));
		}
		HttpResponse response = httpClient.execute(request);
		// The body is read before the status check, so it is consumed even on an error; a reply
		// without an entity gives "".
		String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
		int status = response.getStatusLine().getStatusCode();
		if (status != 200) {
			// The error body is lost; only the status and URL reach onAskFail.
			throw new IOException("HTTP " + status + " " + url);
		}
		return body;
	}

	private String cached(String key) {
		DBEntity entity = memory.get(key);
		if (entity == null) {
			entity = disk.get(key);
		}
		// Stored at 1000 with cacheTime 60000, the entry is valid until 61000; at 61001 this
		// returns null and the reply is fetched again. The expired entry is not removed here.
		if (entity == null || entity.invalidTime < System.currentTimeMillis()) {
			return null;
		}
		// A database hit is copied into memory, so the next lookup skips the database.
		memory.put(key, entity);
		return entity.data;
	}

	/**
	 * A reply asked with a cache time is kept until then; any other fresh reply replaces the data
	 * of a kept one and keeps its expiry.
	 */
	private void store(String key, String body, long cacheTime) {
		DBEntity entity = new DBEntity();
		entity.data = body;
		if (cacheTime > 0) {
			entity.invalidTime = System.currentTimeMillis() + cacheTime;
		} else {
			DBEntity old = memory.get(key);
			if (old == null) {
				old = disk.get(key);
			}
			if (old == null) {
				return;
			}
			// Asked with 60000 at t=0, the entry expires at 60000; a plain fetch at t=10000
			// replaces the data, but the expiry stays 60000.
			entity.invalidTime = old.invalidTime;
		}
		memory.put(key, entity);
		disk.put(key, entity);
	}

	private void deliver(final OnAsk onAsk, final String action, final Params params, final String body,
			final Exception error) {
		// Without a callback the request still runs and still stores; only the delivery is
		// skipped.
		if (onAsk == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (error != null) {
					onAsk.onAskFail(action, error);
				} else {
					dispatch(onAsk, action, params, body);
				}
			}
		});
	}

	/**
	 * Calls the onAskSuccess that the callback's class (or the nearest superclass) declares.
	 */
	static void dispatch(OnAsk onAsk, String action, Params params, String body) {
		// If a class declares more than one onAskSuccess, which one is found depends on
		// getDeclaredMethods, whose order Java does not fix.
		Method method = successMethod(onAsk.getClass());
		if (method == null) {
			// A callback with no onAskSuccess gets nothing, not even onAskFail.
			return;
		}
		Class<?>[] types = method.getParameterTypes();
		// The last parameter's type decides how the body is converted.
		Object value = convert(types[types.length - 1], body);
		try {
			method.setAccessible(true);
			// Three parameters receive action, params and the value; any other form is called with
			// the value alone.
			if (types.length == 3) {
				method.invoke(onAsk, action, params, value);
			} else {
				method.invoke(onAsk, value);
			}
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				// Runtime exceptions and errors thrown inside the callback are rethrown on the
				// main thread; only checked ones go to onAskFail.
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			onAsk.onAskFail(action, (Exception) cause);
		} catch (IllegalAccessException e) {
			onAsk.onAskFail(action, e);
		}
	}

	private static Method successMethod(Class<?> type) {
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				// Bridge and synthetic methods are skipped so that a generic override's generated
				// copy is never chosen.
				if (m.getName().equals("onAskSuccess") && !m.isBridge() && !m.isSynthetic()) {
					return m;
				}
			}
		}
		return null;
	}

	private static Object convert(Class<?> type, String body) {
		if (type == String.class) {
			return body;
		}
		Object json = null;
		try {
			// A blank body gives null, and a body that is not JSON is logged and also gives null.
			json = Strings.isBlank(body) ? null : Json.fromJson(body);
		} catch (RuntimeException e) {
			Log.w(TAG, "not JSON: " + body);
		}
		if (type == Boolean.class || type == boolean.class) {
			// A JSON boolean is passed through; anything else is parsed as a string, so "true" in
			// any case gives TRUE and null gives FALSE.
			return json instanceof Boolean ? json : Boolean.valueOf(String.valueOf(json));
		}
		if (Map.class.isAssignableFrom(type) && !(json instanceof Map)) {
			// A Map parameter receives null for a JSON array or scalar, so a body of [1,2] arrives
			// as null.
			return null;
		}
		return json;
	}

	private String url(String action) {
		return HttpUtil.join(config.getHost(), action);
	}

	private static String query(String url, Params params) {
		StringBuilder sb = new StringBuilder(url);
		if (params != null) {
			// Uses '?' unless the URL already has one: "/a" with x=1 and y=null gives "/a?x=1".
			char sep = url.indexOf('?') < 0 ? '?' : '&';
			for (Map.Entry<String, Object> e : params.entrySet()) {
				if (e.getValue() == null) {
					continue;
				}
				try {
					sb.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(e.getValue().toString(), "UTF-8"));
				} catch (java.io.UnsupportedEncodingException ex) {
					// UTF-8 is a charset every Java platform must support.
					throw new IllegalStateException(ex);
				}
				// After the first pair every separator is '&'.
				sep = '&';
			}
		}
		return sb.toString();
	}
}
