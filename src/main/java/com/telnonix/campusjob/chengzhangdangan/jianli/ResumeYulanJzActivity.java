/*
 * Shows a read-only preview of a part-time resume and offers edit and delete actions. onCreate
 * stores resume_id and type in params, and goActivity reuses that map for the first load and for
 * every reload after editing. The "操作" action toggles an operation panel whose state lives in
 * flag. From that panel, edit opens AlterResumeJianZhiActivity for a result, after which
 * onActivityResult reloads. Delete confirms first and then calls delResume. The back key, the left
 * button and a successful delete all set RESULT_OK before finishing.
 */
package com.telnonix.campusjob.chengzhangdangan.jianli;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnonix.app.annotation.Gum;
import com.telnonix.app.dialog.TelnonixConfirm;
import com.telnonix.campusjob.CampusJobActionBar;
import com.telnonix.campusjob.R;
import com.telnonix.isu.OnAsk;
import com.telnonix.isu.Params;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class ResumeYulanJzActivity extends CampusJobActionBar {
	@Gum(resId = R.id.TextView_js)
	TextView TextView_js;
	@Gum(resId = R.id.TextView_hj)
	TextView TextView_hj;
	@Gum(resId = R.id.textview1)
	TextView nameTextview;
	@Gum(resId = R.id.textview10)
	TextView phoneTextview;
	@Gum(resId = R.id.jzjl)
	TextView jzjlTextview;
	@Gum(resId = R.id.textview05)
	TextView gangweiTextview;
	@Gum(resId = R.id.textview06)
	TextView areaTextview;
	@Gum(resId = R.id.textview07)
	TextView xinziTextview;
	@Gum(resId = R.id.textview8)
	TextView schoolTextview;
	@Gum(resId = R.id.textview5)
	TextView sexTextview;
	@Gum(resId = R.id.imageView1)
	ImageView photo;
	@Gum(resId = R.id.relativeLayout4)
	RelativeLayout relativelayout4;
	@Gum(resId = R.id.TextView_jn)
	TextView TextView_jn;
	@Gum(resId = R.id.relativeLayout6)
	RelativeLayout relativelayout6;
	@Gum(resId = R.id.relativeLayout2)
	RelativeLayout relativelayout2;
	Params params = new Params();
	ImageButton left;
	Button right;
	String resumeId = "";
	String type = "";
	@Gum(resId = R.id.button1)
	Button button1;
	@Gum(resId = R.id.button2)
	Button button2;
	@Gum(resId = R.id.relativeLayout8)
	RelativeLayout relativelayout8;
	/**
	 * True while the operation panel counts as hidden, so the next "操作" tap shows it; each path
	 * that hides the panel resets it to true.
	 */
	Boolean flag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resume_yulan_jz);
		this.bindViews();
		this.actionBar.setTitle("简历详情");
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			resumeId = bundle.getString("resumeId");
			type = bundle.getString("type");
		}
		params.put("resume_id", resumeId);
		params.put("type", type);
		this.goActivity();
		left = actionBar.getLeft();
		// Leaving returns RESULT_OK with an empty intent even when nothing changed, so the opener
		// cannot tell a plain view from an edit.
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				ResumeYulanJzActivity.this.setResult(RESULT_OK, intent);
				ResumeYulanJzActivity.this.finish();
			}
		});
		right = actionBar.rightTextAction("操作");
		right.setTextColor(getResources().getColor(R.color.sel_right_text));
		right.setBackground(getResources().getDrawable(R.drawable.schoolbutton));
		right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggle the operation panel
				if (flag) {
					relativelayout8.setVisibility(android.view.View.VISIBLE);
					flag = false;
				} else {
					relativelayout8.setVisibility(android.view.View.GONE);
					flag = true;
				}
			}
		});
		button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ResumeYulanJzActivity.this,
						AlterResumeJianZhiActivity.class);
				intent.putExtra("resumeId", resumeId);
				intent.putExtra("type", type);
				// This request code must match the case in onActivityResult, or the preview does
				// not reload after editing.
				startActivityForResult(intent, 0xae95);
				// Hiding the panel and resetting flag together keeps them in step; without the
				// reset, the next "操作" tap would hide an already hidden panel.
				relativelayout8.setVisibility(android.view.View.GONE);
				flag = true;
			}
		});
		button2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This local map shadows the field params and uses the camelCase key resumeId
				// rather than the field's resume_id, leaving the field untouched for later
				// reloads.
				final Params params = new Params();
				params.put("resumeId", resumeId);
				ResumeYulanJzActivity.this.confirm("提示", "确认删除简历吗？",
						new TelnonixConfirm.OnConfirm() {
							@Override
							public void confirmed() {
								ResumeYulanJzActivity.this.dataSevice.ask(
										ResumeYulanJzActivity.this,
										new OnAsk() {

											@Override
											public void onAskStart(
													String queryName) {

											}

											@Override
											public void onAskFail(
													String queryName,
													Exception e) {
												e.printStackTrace();
											}

											// Any success reply closes the screen with RESULT_OK
											// without inspecting data; a failure only prints the
											// stack trace and the screen stays open.
											public void onAskSuccess(
													Map<String, Object> data) {
												Intent intent = new Intent();
												ResumeYulanJzActivity.this
														.setResult(RESULT_OK,
																intent);
												ResumeYulanJzActivity.this
														.finish();
											}
										}, "me/resume/delResume", params);
							}
						});
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			this.setResult(RESULT_OK, intent);
			this.finish();
		}
		// Returns false for every key; for back, the activity has already been finished with
		// RESULT_OK.
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reload the resume after returning from the edit screen
		switch (requestCode) {
		case 0xae95:
			this.goActivity();
			break;
		}
	}

	/**
	 * Fetches the detail with the shared params and fills the view from the first row; a reply
	 * without rows leaves the screen unchanged. Name, sex, school, phone and photo are set on
	 * every load, while the three optional sections below are toggled.
	 */
	public void goActivity() {
		this.dataSevice.ask(this, new OnAsk() {

			@Override
			public void onAskStart(String action) {

			}

			@Override
			public void onAskFail(String action, Exception e) {
				e.printStackTrace();
			}

			public void onAskSuccess(Map<String, Object> data) {
				if (data.containsKey("rows")) {
					List<Map<String, Object>> ms = (List<Map<String, Object>>) data
							.get("rows");
					data = ms.get(0);
					nameTextview.setText(data.get("name").toString());
					sexTextview.setText(data.get("sex").toString());
					schoolTextview.setText(data.get("fi_graduate").toString());
					phoneTextview.setText(data.get("tel").toString());
					ResumeYulanJzActivity.this.imageService.displayImage(photo,
							(String) (data.get("photo")));
					ArrayList<Map<String, Object>> work_expr = (ArrayList<Map<String, Object>>) data
							.get("work_expr");
					// Sections are shown when their key appears and hidden again on a reload
					// without it.
					if (data.containsKey("job_positions")) {
						relativelayout2.setVisibility(android.view.View.VISIBLE);
						gangweiTextview.setText(data.get("job_positions")
								.toString());
						areaTextview.setText(data.get("expected_area")
								.toString());
						xinziTextview.setText(data.get("expectation_salary")
								.toString());
					} else {
						relativelayout2.setVisibility(android.view.View.GONE);
					}
					// This section depends on the list size rather than on a key. For two entries
					// the text reads: time one, then unit one with its job, then description one,
					// an empty line, and the same three lines for entry two.
					if (work_expr.size() > 0) {
						relativelayout4.setVisibility(android.view.View.VISIBLE);
						String content = "";
						for (int i = 0; i < work_expr.size(); i++) {
							Map<String, Object> list = work_expr.get(i);
							if (i != 0) {
								content += "\n\n";
							}
							content += list.get("worktime").toString() + "\n";
							content += list.get("unit").toString()
									+ "   |   职位 : "
									+ list.get("job").toString();
							content += "\n工作描述 : "
									+ list.get("main_duty").toString();
						}
						jzjlTextview.setText(content);
					} else {
						relativelayout4.setVisibility(android.view.View.GONE);
					}
					// The presence of self_evaluation alone decides this section, yet awards and
					// hobbies are read too, so all three are expected to arrive together.
					if (data.containsKey("self_evaluation")) {
						relativelayout6.setVisibility(android.view.View.VISIBLE);
						TextView_js.setText(data.get("self_evaluation").toString());
						TextView_hj.setText(data.get("awards").toString());
						TextView_jn.setText(data.get("hobbies")
								.toString());
					} else {
						relativelayout6.setVisibility(android.view.View.GONE);
					}
				}
			}
		}, "/me/resume/getResumeDetial", params);
	}
}
