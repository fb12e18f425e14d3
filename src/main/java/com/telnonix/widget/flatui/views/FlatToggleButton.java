package com.telnonix.widget.flatui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

/**
 * A flat ToggleButton: the look comes from its layout's style.
 */
public class FlatToggleButton extends ToggleButton {

	public FlatToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
