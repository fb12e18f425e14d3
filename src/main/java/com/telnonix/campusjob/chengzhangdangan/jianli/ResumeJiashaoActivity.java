/*
 * Edits a resume's free-text section, three texts sent as hobbies, awards and self-evaluation,
 * with a live character count under each field. When the "check" extra is "true" it first loads
 * the saved texts from getResumeDetial for the given "resumeId" and "type". Submitting checks the
 * fields in order and, once all three are non-blank, sends them with the resume id to modResume. A
 * successful reply sets RESULT_OK and closes the screen. Leaving by the left button or the back
 * key asks for confirmation first.
 */
package com.telnonix.campusjob.chengzhangdangan.jianli;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telnonix.app.annotation.Gum;
import com.telnonix.app.dialog.TelnonixConfirm;
import com.telnonix.campusjob.CampusJobActionBar;
import com.telnonix.campusjob.R;
import com.telnonix.isu.OnAsk;
import com.telnonix.isu.Params;
import com.telnonix.widget.flatui.views.FlatButton;

import java.util.List;
import java.util.Map;

import org.nutz.lang.Strings;

public class ResumeJiashaoActivity extends CampusJobActionBar {

	@Gum(resId = R.id.editText1)
	EditText editText1;

	@Gum(resId = R.id.editText2)
	EditText editText2;

	@Gum(resId = R.id.editText3)
	EditText editText3;

	@Gum(resId = R.id.flatButton1)
	FlatButton flatButton1;

	@Gum(resId = R.id.textview4)
	TextView textview1;// 显示已输入文字的数量

	@Gum(resId = R.id.textview6)
	TextView textview2;

	@Gum(resId = R.id.textview8)
	TextView textview3;

	ImageButton left;

	String resumeId = "";
	String type = "";
	String check = "";
	/**
	 * Request body for submission: "resumeId" is put in onCreate and comfirm adds the texts,
	 * overwriting earlier values on each retry.
	 */
	Params params = new Params();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resume_jieshao);
		bindViews();
		actionBar().setTitle("其他介绍");
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			resumeId = bundle.getString("resumeId");
			type = bundle.getString("type");
			check = bundle.getString("check");
		}
		params.put("resumeId", resumeId);

		// Loading uses its own params with the keys "resume_id" and "type", separate from the
		// submit params, which use "resumeId".
		final Params askParams = new Params();
		askParams.put("resume_id", resumeId);
		askParams.put("type", type);

		if ("true".equals(check)) {
			dataSevice.ask(this, new OnAsk() {

				@SuppressWarnings("unchecked")
				public void onAskSuccess(Map<String, Object> data) {
					// Only the first row is read; with no "rows" key in the reply the fields stay
					// empty and can be filled by hand.
					if (data.containsKey("rows")) {
						Map<String, Object> map = ((List<Map<String, Object>>) data
								.get("rows")).get(0);
						editText1.setText(map.get("hobbies").toString());
						editText2.setText(map.get("awards").toString());
						editText3.setText(map.get("self_evaluation").toString());
					}

				}

				@Override
				public void onAskStart(String action) {

				}

				@Override
				public void onAskFail(String action, Exception e) {
					e.printStackTrace();
				}
			}, "/me/resume/getResumeDetial", askParams);
		}

		// One watcher serves all three fields, so an edit in any of them refreshes all three
		// counters.
		editText1.addTextChangedListener(mTextWatcher);
		editText2.addTextChangedListener(mTextWatcher);
		editText3.addTextChangedListener(mTextWatcher);

		left = actionBar.getLeft();
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				confirm("提示", "您尚未提交，确定退出吗？", new TelnonixConfirm.OnConfirm() {
					@Override
					public void confirmed() {
						ResumeJiashaoActivity.this.finish();
					}
				});
			}
		});

		flatButton1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				comfirm(v);
			}
		});
	}

	private TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Counts are plain string lengths: typing "abc" into the first field shows "3" in
			// textview1.
			textview1.setText(editText1.getText().toString().length() + "");
			textview2.setText(editText2.getText().toString().length() + "");
			textview3.setText(editText3.getText().toString().length() + "");
		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key never finishes directly; the screen closes only once the user confirms
			// the dialog. The method returns false for every key.
			confirm("提示", "您尚未提交，确定退出吗？", new TelnonixConfirm.OnConfirm() {
				@Override
				public void confirmed() {
					ResumeJiashaoActivity.this.finish();
				}
			});
		}
		return false;
	}

	public void comfirm(View v) {
		// Nothing happens while no user info is stored. Otherwise the fields are checked in order
		// and only the first blank one's prompt is shown, with nothing sent; blank awards shows
		// the awards prompt even if the self-introduction is blank too.
		if (getCampusJobApp().getUserInfo() != null) {
			if (Strings.isBlank(editText1.getText().toString())) {
				showShort("请输入个人技能介绍！");
			} else {
				params.put("hobbies", editText1.getText().toString());
				if (Strings.isBlank(editText2.getText().toString())) {
					showShort("请输入获奖情况介绍！");
				} else {
					params.put("awards", editText2.getText().toString());
					if (Strings.isBlank(editText3.getText().toString())) {
						showShort("请输入自我介绍！");
					} else {
						params.put("selfEvaluation", editText3.getText()
								.toString());
						// The activity itself is passed as the listener, so the reply reaches
						// onAskSuccess below.
						dataSevice.ask(this, this, "/me/resume/modResume",
								params, true, -1);
					}
				}
			}
		}
	}

	/**
	 * Handles the submit reply: when "success" is true it returns RESULT_OK with an empty intent
	 * and closes; otherwise it shows a failure message and stays open so the user can submit
	 * again.
	 */
	public void onAskSuccess(Map<String, Object> data) {
		boolean success = (Boolean) data.get("success");
		if (success) {
			showShort("添加成功");
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			ResumeJiashaoActivity.this.finish();
		} else {
			showShort("添加失败");
		}
	}
}
