package com.telnonix.ants.response;

import java.io.File;

/**
 * The response of a download: the written file.
 */
public abstract class FileResponse extends AntsResponse<File> {
}
