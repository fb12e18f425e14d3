package com.telnonix.ants.response;

/**
 * The callbacks of an ants request, on the main thread. T, fixed by the subclass, is the type the
 * reply is converted to.
 */
public abstract class AntsResponse<T> {

	public void onStart(String action) {
	}

	public void onSuccess(String action, T data) {
	}

	public void onFailure(String action, Throwable throwable) {
	}

	/** Bytes of total so far. */
	public void onLoading(long total, long current) {
	}

	public boolean isProgress() {
		return true;
	}
}
