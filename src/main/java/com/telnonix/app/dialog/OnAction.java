package com.telnonix.app.dialog;

import android.view.View;

/**
 * A click on a dialog's button; which is the button's index in actions().
 */
public interface OnAction {
	void onDidAction(View view, int which);
}
