package com.telnonix.widget.flatui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A flat Button: the look comes from its layout's style.
 */
public class FlatButton extends Button {

	public FlatButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
