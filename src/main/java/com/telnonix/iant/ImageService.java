/*
 * Loads images from the image host on a three-thread worker and shows them on the main thread,
 * checking the memory cache first and then the disk cache and network. A weak map records the URL
 * each view last asked for, so a late result for an older request is dropped. Uploads stream every
 * file in one multipart POST, post progress per chunk to the main thread and report the result
 * once for all files.
 */
package com.telnonix.iant;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.telnonix.cache.impl.ImageCacheImpl;
import com.telnonix.isu.HttpUtil;
import com.telnonix.isu.Params;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.util.EntityUtils;
import org.nutz.lang.Strings;

/**
 * Shows images from the image host through a memory and disk cache, and uploads files.
 */
public class ImageService {

	private static final String TAG = "ImageService";
	/**
	 * Separates the parts of the multipart body; it must not appear inside a field value or a
	 * file.
	 */
	private static final String BOUNDARY = "----TelnonixImageBoundary";

	private final Ants ants;
	private final ImageSeviceConfig config;
	private final ImageCacheImpl cache;
	/**
	 * Bound to the main looper, so show and every upload callback run on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/** The latest URL asked for each view; a recycled row keeps only its latest request. */
	private final Map<ImageView, String> latest = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	public ImageService(Ants ants, ImageSeviceConfig config) {
		this.ants = ants;
		this.config = config;
		this.cache = new ImageCacheImpl(config.getCacheDir(), config.getMemorySize(), config.getDiskSize());
	}

	public String getCurrentBaseUrl() {
		return config.getHost();
	}

	public void displayImage(ImageView imageView, String path) {
		displayImage(imageView, path, 0, null);
	}

	public void displayImage(ImageView imageView, String path, int defaultResId) {
		displayImage(imageView, path, defaultResId, null);
	}

	public void displayImage(ImageView imageView, String path, ImageDisplay display) {
		displayImage(imageView, path, 0, display);
	}

	/**
	 * Shows the default first; a null or empty path stays on it. The loaded bitmap goes through
	 * display.preDisplay before it is set.
	 */
	public void displayImage(final ImageView imageView, String path, int defaultResId, final ImageDisplay display) {
		// 0 means no placeholder, and the view keeps whatever it showed before.
		if (defaultResId != 0) {
			imageView.setImageResource(defaultResId);
		}
		if (Strings.isBlank(path)) {
			// With no entry, a load still in flight for an earlier path finds no match in show and
			// is dropped.
			latest.remove(imageView);
			return;
		}
		final String url = url(path);
		// Recorded before any lookup, so this request supersedes whatever the view asked for
		// earlier.
		latest.put(imageView, url);
		Bitmap inMemory = cache.getInn(url);
		if (inMemory != null) {
			// A hit is shown right away on the calling thread, with no worker involved.
			show(imageView, url, inMemory, display);
			return;
		}
		ants.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				// On a failed load nothing is posted, and the view keeps its default.
				if (bitmap != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							show(imageView, url, bitmap, display);
						}
					});
				}
			}
		});
	}

	private void show(ImageView imageView, String url, Bitmap bitmap, ImageDisplay display) {
		// A list row asks for A and then for B; when A's bitmap arrives, latest holds B, so A is
		// not shown.
		if (!url.equals(latest.get(imageView))) {
			return;
		}
		imageView.setImageBitmap(display == null ? bitmap : display.preDisplay(imageView, bitmap));
	}

	private Bitmap load(String url) {
		// This lookup runs on the worker thread before any network call.
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			return bitmap;
		}
		try {
			HttpResponse response = ants.getHttpClient().execute(new HttpGet(url));
			// The whole body is read before the status check, so the response is consumed whether
			// or not the image is used.
			byte[] bytes = EntityUtils.toByteArray(response.getEntity());
			if (response.getStatusLine().getStatusCode() != 200) {
				Log.w(TAG, "HTTP " + response.getStatusLine().getStatusCode() + " " + url);
				return null;
			}
			// Bytes that are not an image decode to null; nothing is cached, so the next request
			// tries again.
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			if (bitmap != null) {
				cache.put(url, bitmap);
			}
			return bitmap;
		} catch (IOException e) {
			Log.w(TAG, url, e);
			return null;
		}
	}

	/**
	 * Evicts what displayImage cached under this path.
	 */
	public void removeImage(String path) {
		// Uses the same url() join as displayImage, so the key matches the one the image was
		// stored under.
		cache.remove(url(path));
	}

	public void uploadImages(String url, Params params, File[] files, OnImagesUpLoad onUpLoad) {
		uploadImages(url, params, files, onUpLoad, null);
	}

	/**
	 * Sends the files in one multipart request, the params as fields and type, when given, as the
	 * field "type".
	 */
	public void uploadImages(String url, final Params params, final File[] files, final OnImagesUpLoad onUpLoad,
			final String type) {
		final String target = url(url);
		// Called on the caller's thread before the worker starts.
		onUpLoad.canPrepOnContext();
		ants.execute(new Runnable() {
			@Override
			public void run() {
				// Holds at most one body; it stays empty when the request throws.
				final List<String> responses = new ArrayList<String>();
				boolean ok = false;
				try {
					HttpPost post = new HttpPost(target);
					post.setEntity(new MultipartEntity(params, type, files, onUpLoad));
					HttpResponse response = ants.getHttpClient().execute(post);
					responses.add(EntityUtils.toString(response.getEntity(), "UTF-8"));
					// Any non-200 status counts as failure, but its body is still passed on in
					// responses.
					ok = response.getStatusLine().getStatusCode() == 200;
				} catch (IOException e) {
					Log.w(TAG, target, e);
				}
				final List<File> all = Arrays.asList(files);
				final List<File> none = new ArrayList<File>();
				final boolean success = ok;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// All or nothing: with 3 files and a failed request, the fail list holds
						// all 3 and the success list is empty.
						onUpLoad.onDone(success ? all : none, success ? none : all, responses);
					}
				});
			}
		});
	}

	private String url(String path) {
		return HttpUtil.join(config.getHost(), path);
	}

	/**
	 * A multipart/form-data body that reports each file's progress as it is written.
	 */
	private class MultipartEntity extends AbstractHttpEntity {
		private final Params params;
		private final String type;
		private final File[] files;
		private final OnImagesUpLoad onUpLoad;

		MultipartEntity(Params params, String type, File[] files, OnImagesUpLoad onUpLoad) {
			this.params = params;
			this.type = type;
			this.files = files;
			this.onUpLoad = onUpLoad;
			setContentType("multipart/form-data; boundary=" + BOUNDARY);
		}

		@Override
		public boolean isRepeatable() {
			// The files are read once as the body is written, so the client cannot resend this
			// body.
			return false;
		}

		@Override
		public long getContentLength() {
			// A length of -1 means unknown, so no Content-Length is computed in advance.
			return -1;
		}

		@Override
		public InputStream getContent() {
			// Only writeTo produces the body.
			throw new UnsupportedOperationException();
		}

		@Override
		public boolean isStreaming() {
			return false;
		}

		@Override
		public void writeTo(OutputStream out) throws IOException {
			// The text fields are built in memory first and written in one piece ahead of the
			// files.
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			if (params != null) {
				for (Map.Entry<String, Object> e : params.entrySet()) {
					if (e.getValue() != null) {
						field(head, e.getKey(), e.getValue().toString());
					}
				}
			}
			// Comes after the params, so a "type" in params is sent as well, as a second field.
			if (type != null) {
				field(head, "type", type);
			}
			out.write(head.toByteArray());
			for (int i = 0; i < files.length; i++) {
				final int index = i;
				// Taken before reading; it is the total that each progress call reports.
				final long total = files[i].length();
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
						+ files[i].getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				InputStream in = new FileInputStream(files[i]);
				try {
					byte[] buffer = new byte[8192];
					long sent = 0;
					int n;
					// Each read of up to 8192 bytes posts one progress call: a 20000-byte file
					// reports 8192, 16384 and 20000 of 20000.
					while ((n = in.read(buffer)) > 0) {
						out.write(buffer, 0, n);
						sent += n;
						// Copied into a final variable because the posted runnable runs later,
						// after sent has moved on.
						final long done = sent;
						handler.post(new Runnable() {
							@Override
							public void run() {
								onUpLoad.onUpload(index, files.length, done, total);
							}
						});
					}
				} finally {
					// The stream is closed even when writing to the server fails.
					in.close();
				}
				// The CRLF ends this file's part before the next boundary.
				out.write("\r\n".getBytes("UTF-8"));
			}
			// The trailing "--" marks the end of the whole body.
			out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			out.flush();
		}

		private void field(OutputStream out, String name, String value) throws IOException {
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n" + value
					+ "\r\n").getBytes("UTF-8"));
		}
	}
}
