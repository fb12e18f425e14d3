package com.telnonix.ants.cache;

/**
 * A cached value and the time (epoch ms) it expires.
 */
public class CacheEntity {
	private Object data;
	private long invalidTime;

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public long getInvalidTime() {
		return invalidTime;
	}

	public void setInvalidTime(long invalidTime) {
		this.invalidTime = invalidTime;
	}

	/**
	 * True once expired.
	 */
	public boolean isInvalid() {
		return invalidTime < System.currentTimeMillis();
	}
}
