package com.telnonix.isu;

import java.util.Map;

/**
 * The callback forms of OnAsk that do not depend on its type argument. They live in this
 * non-generic interface so that classes implementing the raw OnAsk can still override them.
 */
public interface OnAskBase {

	/** Before the request goes out. */
	default void onAskStart(String action) {
	}

	/** The request failed; e is never null. */
	default void onAskFail(String action, Exception e) {
	}

	/** The reply as a JSON object, with the action as the caller passed it and its params. */
	default void onAskSuccess(String action, Params params, Map<String, Object> datas) throws Exception {
	}
}
