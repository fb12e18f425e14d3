package com.telnonix.test;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Callable;

/**
 * A loopback HTTP server for the framework tests: each path answers the body set for it (404
 * otherwise; 204 with no body under /204/), the rest of it for a Range unless the path starts with
 * /full/, slowly under /slow/, with no length given when the path holds /chunked/, and every
 * request is recorded as "METHOD uri body".
 */
public class Loopback {
	public final Map<String, byte[]> replies = new ConcurrentHashMap<String, byte[]>();
	public final List<String> requests = new CopyOnWriteArrayList<String>();
	private final HttpServer server;

	public Loopback() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", (HttpExchange ex) -> {
			requests.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + new String(read(ex.getRequestBody()), "UTF-8"));
			byte[] body = replies.get(ex.getRequestURI().getPath());
			String range = ex.getRequestHeaders().getFirst("Range");
			int status = ex.getRequestURI().getPath().startsWith("/204/") ? 204 : body == null ? 404 : 200;
			if (body != null && range != null && !ex.getRequestURI().getPath().startsWith("/full/")) {
				int from = Integer.parseInt(range.replaceAll("\\D", ""));
				body = java.util.Arrays.copyOfRange(body, from, body.length);
				status = 206;
			}
			boolean chunked = ex.getRequestURI().getPath().contains("/chunked/");
			ex.sendResponseHeaders(status, body == null || status == 204 ? -1 : chunked ? 0 : body.length);
			if (body != null && status != 204) {
				OutputStream out = ex.getResponseBody();
				boolean slow = ex.getRequestURI().getPath().startsWith("/slow/");
				for (int i = 0; i < body.length; i += 8192) {
					out.write(body, i, Math.min(8192, body.length - i));
					out.flush();
					if (slow) {
						try {
							Thread.sleep(5);
						} catch (InterruptedException e) {
							Thread.currentThread().interrupt();
						}
					}
				}
			}
			ex.close();
		});
		server.start();
	}

	public String host() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void reply(String path, String body) {
		try {
			replies.put(path, body.getBytes("UTF-8"));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void stop() {
		server.stop(0);
	}

	static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		int n;
		while ((n = in.read(b)) > 0) {
			out.write(b, 0, n);
		}
		return out.toByteArray();
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
	}
}
