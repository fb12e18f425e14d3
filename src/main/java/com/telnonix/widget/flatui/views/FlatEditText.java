package com.telnonix.widget.flatui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A flat EditText: the look comes from its layout's style.
 */
public class FlatEditText extends EditText {

	public FlatEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
