package com.telnonix.ants.impl.convert;

import com.telnonix.ants.IConvert;

import org.nutz.json.Json;

/**
 * A reply body as the String itself, or parsed from JSON into the target type.
 */
public class JsonConvert implements IConvert {

	@Override
	public Object converFrom(Object data, Class<?> target) {
		if (data == null || target == null || target == String.class) {
			return data;
		}
		return Json.fromJson(target, data.toString());
	}
}
