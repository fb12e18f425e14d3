package com.telnonix.ants.request;

/**
 * One request: its kind, the path as the caller gave it, the full URL and the params.
 */
public class AntsRequest {

	public enum RequestType {
		Get, Post
	}

	public RequestType type = RequestType.Get;
	public String action;
	public String url;
	public AntsParams params;
	public final Controller controller = new Controller();

	/**
	 * Stops its request.
	 */
	public static class Controller {
		private volatile boolean stop = false;

		public void stop() {
			stop = true;
		}

		public boolean isStop() {
			return stop;
		}
	}
}
