package com.telnonix.ants;

import com.telnonix.ants.request.AntsRequest;
import com.telnonix.ants.response.FileResponse;

import java.io.File;

/**
 * Downloads a URL into a file, resuming a partial file when asked.
 */
public interface IDownLoader {

	AntsRequest.Controller download(String url, File dest, boolean isResume, FileResponse fileResponse);

	class FileRequest extends AntsRequest {
		public File dest;
		public boolean isResume;
	}
}
