package com.telnonix.ants.impl.convert;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.telnonix.ants.IConvert;

/**
 * Image bytes as a Bitmap; a Bitmap stays as it is.
 */
public class BitmapConvert implements IConvert {

	@Override
	public Object converFrom(Object data, Class<?> target) {
		if (data instanceof byte[]) {
			byte[] bytes = (byte[]) data;
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		}
		return data instanceof Bitmap ? data : null;
	}
}
