package com.telnonix.isu;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Builds the one thread-safe client that the data and image services share.
 */
public class HttpUtil {

	public static HttpClient getHttpClient(HttpConfig config) {
		BasicHttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, config.connectTimeout);
		HttpConnectionParams.setSoTimeout(params, config.socketTimeout);
		HttpProtocolParams.setContentCharset(params, "UTF-8");
		ConnManagerParams.setMaxTotalConnections(params, config.maxConnections);
		ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(config.maxConnections));
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		return new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
	}

	/**
	 * The host joined with a path as written: a leading slash or none gives the same URL, the
	 * path's own query string stays, and a full URL is kept as it is.
	 */
	public static String join(String host, String path) {
		if (path.startsWith("http://") || path.startsWith("https://")) {
			return path;
		}
		return host.replaceAll("/+$", "") + "/" + path.replaceAll("^/+", "");
	}
}
