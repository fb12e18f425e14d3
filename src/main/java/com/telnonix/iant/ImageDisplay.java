package com.telnonix.iant;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Turns a loaded bitmap into the one shown.
 */
public interface ImageDisplay {
	Bitmap preDisplay(ImageView imageView, Bitmap bitmap);
}
