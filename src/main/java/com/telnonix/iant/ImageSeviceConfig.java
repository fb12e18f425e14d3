package com.telnonix.iant;

import java.io.File;

/**
 * The image host and the image cache: its folder and its memory and disk budgets in bytes.
 */
public class ImageSeviceConfig {
	private final String host;
	private final File cacheDir;
	private int memorySize = 4 * 1024 * 1024;
	private int diskSize = 20 * 1024 * 1024;

	public ImageSeviceConfig(String host, File cacheDir) {
		this.host = host;
		this.cacheDir = cacheDir;
	}

	public String getHost() {
		return host;
	}

	public File getCacheDir() {
		return cacheDir;
	}

	public int getMemorySize() {
		return memorySize;
	}

	public int getDiskSize() {
		return diskSize;
	}
}
