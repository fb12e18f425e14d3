package com.telnonix.isu;

/**
 * Where DataSevice sends its requests, and how many cached replies it keeps in memory.
 */
public class DataSeviceConfig {
	private final String host;
	private int memoryItems = 200;

	public DataSeviceConfig(String host) {
		this.host = host;
	}

	public String getHost() {
		return host;
	}

	public int getMemoryItems() {
		return memoryItems;
	}
}
