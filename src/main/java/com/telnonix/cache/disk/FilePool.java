package com.telnonix.cache.disk;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A folder of cache files, one per key, kept under diskSize bytes by dropping the least recently
 * used files first.
 */
public class FilePool {

	private final File base;
	private final int diskSize;

	public FilePool(File base, int diskSize) {
		this.base = base;
		this.diskSize = diskSize;
		base.mkdirs();
	}

	/**
	 * The file of a key; it may not exist.
	 */
	public File getFile(String key) {
		return new File(base, name(key));
	}

	/**
	 * The file to write a key to, its folder made.
	 */
	public File newFile(String key) {
		base.mkdirs();
		return getFile(key);
	}

	/**
	 * Marks a file as just used.
	 */
	public void upateFile(File file) {
		file.setLastModified(System.currentTimeMillis());
	}

	/**
	 * Drops the oldest files, never the one just written, until the folder fits diskSize.
	 */
	public synchronized void checkDiskSize(File justWritten) {
		File[] all = base.listFiles();
		if (all == null) {
			return;
		}
		long total = 0;
		for (File f : all) {
			total += f.length();
		}
		Arrays.sort(all, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		for (File f : all) {
			if (total <= diskSize) {
				break;
			}
			if (!f.equals(justWritten)) {
				total -= f.length();
				f.delete();
			}
		}
	}

	public void delete(String key) {
		getFile(key).delete();
	}

	private static String name(String key) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			return String.valueOf(key.hashCode());
		}
	}
}
