package com.telnonix.widget;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telnonix.R;

/**
 * The action bar over the views that the screen's layout already holds: left, right, title,
 * progress and a right-hand text button. It adds no views.
 */
public class ActionBar {

	private final ImageButton left;
	private final ImageButton right;
	private final TextView title;
	private final ProgressBar progress;
	private final Button rightText;

	public ActionBar(Activity activity) {
		left = (ImageButton) activity.findViewById(R.id.left);
		right = (ImageButton) activity.findViewById(R.id.right);
		title = (TextView) activity.findViewById(R.id.title);
		progress = (ProgressBar) activity.findViewById(R.id.progress);
		rightText = (Button) activity.findViewById(R.id.right_text);
	}

	public ImageButton getLeft() {
		return left;
	}

	public ImageButton getRight() {
		return right;
	}

	public TextView getTitle() {
		return title;
	}

	public void setTitle(CharSequence text) {
		title.setText(text);
	}

	/**
	 * True hides the progress indicator, false shows it.
	 */
	public void progressBar(boolean hide) {
		progress.setVisibility(hide ? View.GONE : View.VISIBLE);
	}

	/**
	 * Shows the right-hand text button with the text, in place of the right image button.
	 */
	public Button rightTextAction(String text) {
		right.setVisibility(View.GONE);
		rightText.setVisibility(View.VISIBLE);
		rightText.setText(text);
		return rightText;
	}
}
