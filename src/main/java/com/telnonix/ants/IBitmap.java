package com.telnonix.ants;

import android.graphics.Bitmap;

import com.telnonix.ants.request.AntsRequest;
import com.telnonix.ants.response.AntsResponse;

/**
 * Loads bitmaps through the bitmap caches.
 */
public interface IBitmap {
	AntsRequest.Controller load(String path, AntsResponse<Bitmap> antsResponse);
}
