package com.telnonix.iant;

import java.io.File;
import java.util.List;

/**
 * The callbacks of an upload, on the main thread: canPrepOnContext first, then onUpload as bytes
 * go, then onDone with the very files given.
 */
public interface OnImagesUpLoad {

	void canPrepOnContext();

	/** File num (0-based) of totalCount: sent bytes of its total so far. */
	void onUpload(long num, long totalCount, long sent, long total);

	void onDone(List<File> successfile, List<File> failfile, List<String> responses);
}
