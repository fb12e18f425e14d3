/*
 * Drives the create-a-resume screen. Five rows each open a section editor through
 * startActivityForResult, and each row has a status label that reads "完整" or "不完整". Personal info
 * has to be done first, because its result carries the resume_id that later editors and the final
 * submit send. onActivityResult sets a label to "完整" on RESULT_OK; education and work also need
 * pan="success". The submit button checks the five labels in order before posting modResume.
 * Leaving asks for confirmation and, if personal info was saved but another section is still
 * incomplete, requests delResume for that resume.
 */
package com.telnonix.campusjob.chengzhangdangan.jianli;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnonix.app.annotation.Gum;
import com.telnonix.app.dialog.TelnonixConfirm;
import com.telnonix.campusjob.CampusJobActionBar;
import com.telnonix.campusjob.R;
import com.telnonix.isu.OnAsk;
import com.telnonix.isu.Params;
import com.telnonix.widget.flatui.views.FlatButton;

import java.util.Map;

public class AddResumeQiuZhiActivity extends CampusJobActionBar {
	@Gum(resId = R.id.relativelayout3)
	RelativeLayout relativelayout3;
	@Gum(resId = R.id.relativelayout5)
	RelativeLayout relativelayout5;
	@Gum(resId = R.id.relativelayout6)
	RelativeLayout relativelayout6;
	@Gum(resId = R.id.relativelayout7)
	RelativeLayout relativelayout7;
	@Gum(resId = R.id.relativelayout8)
	RelativeLayout relativelayout8;
	@Gum(resId = R.id.flatButton1)
	FlatButton flatButton1;
	@Gum(resId = R.id.imageView1)
	RelativeLayout imageView1;
	@Gum(resId = R.id.relativelayout)
	RelativeLayout relativelayout;
	@Gum(resId = R.id.editText)
	EditText editText;
	/**
	 * The five status labels are read by the row handlers, the submit check and the exit logic.
	 * Comparing their text against "完整" or "不完整" is how the screen knows which sections are done.
	 */
	@Gum(resId = R.id.textview6)
	TextView xinxiTextview;
	@Gum(resId = R.id.textview10)
	TextView yixiangTextview;
	@Gum(resId = R.id.textview12)
	TextView jiaoyuTextview;
	@Gum(resId = R.id.textview14)
	TextView workTextview;
	@Gum(resId = R.id.textview16)
	TextView jieshaoTextview;

	/**
	 * Holds a copy of the personal-info label, re-read before each check that gates a row.
	 */
	String yan = "";
	String type = "";
	/**
	 * Starts as the intent's resumeId extra, then is replaced by the resume_id returned from the
	 * personal-info editor. Later editors and both server calls send this value.
	 */
	String resumeId = "";
	Params params = new Params();
	Boolean flag = false;
	ImageButton left;
	String Pan = "";
	InputMethodManager imm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resume_qiuzhi);
		bindViews();
		actionBar().setTitle("添加简历");
		left = actionBar.getLeft();
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {

			// Bundle.getString returns null when an extra is absent, so resumeId can be null until
			// personal info returns.
			type = bundle.getString("type");
			resumeId = bundle.getString("resumeId");

			params.put("resumeId", resumeId);
			params.put("type", type);

		}
		// The action-bar back button runs the same exit flow as the back key: confirm, optionally
		// delete a half-filled resume, then close.
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Params params = new Params();
				params.put("resumeId", resumeId);
				confirm("提示", "您尚未提交，确定退出吗？", new TelnonixConfirm.OnConfirm() {
					@Override
					public void confirmed() {

						// 个人信息已保存但其余部分不完整时删除该简历
						if ("完整".equals(xinxiTextview.getText().toString())) {
							// A single incomplete section is enough to trigger the delete. For
							// example, if personal info and intention are done but education is
							// still "不完整", the resume is deleted.
							if ("不完整".equals(yixiangTextview.getText().toString())
									|| "不完整".equals(jiaoyuTextview.getText().toString())
									|| "不完整".equals(workTextview.getText().toString())
									|| "不完整".equals(jieshaoTextview.getText().toString())) {
								Params params = new Params();
								params.put("resumeId", resumeId);
								// The delete request is only started here. The finish() after this
								// block runs straight away, without waiting for its reply.
								dataSevice.ask(AddResumeQiuZhiActivity.this,
										new OnAsk() {

											@Override
											public void onAskStart(String action) {

											}

											@Override
											public void onAskFail(
													String action,
													Exception e) {
												e.printStackTrace();
											}

											public void onAskSuccess(
													Map<String, Object> map) {
												finish();
											}
										}, "me/resume/delResume", params);

							}

						}

						finish();

					}

				});

			}
		});

		flatButton1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the soft keyboard, using the focused view's window token, before the
				// section checks run.
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						0);
				// Labels are checked in row order and only the first missing section is reported.
				// For example, with personal info done and both intention and education
				// incomplete, only the intention message appears.
				if (("不完整".equals(xinxiTextview.getText().toString()))) {
					showShort("必须填写个人信息才能提交！");
				} else if (("不完整".equals(yixiangTextview.getText().toString()))) {
					showShort("必须填写求职意向才能提交！");
				} else if (("不完整".equals(jiaoyuTextview.getText().toString()))) {
					showShort("必须填写教育经历才能提交！");
				} else if (("不完整".equals(workTextview.getText().toString()))) {
					showShort("必须填写工作经历才能提交！");
				} else if (("不完整".equals(jieshaoTextview.getText().toString()))) {
					showShort("必须填写其他介绍才能提交！");
				} else {
					Params params = new Params();

					params.put("resumeId", resumeId);
					// The name is read from the field at submit time, so edits made after the
					// sections were filled are still sent.
					params.put("resumeName", editText.getText().toString());

					dataSevice.ask(AddResumeQiuZhiActivity.this,
							new OnAsk() {

								@Override
								public void onAskStart(String action) {

								}

								@Override
								public void onAskFail(String action, Exception e) {
									e.printStackTrace();
									showShort("提交失败，请稍后再试！");
								}

								public void onAskSuccess(Map<String, Object> map) {
									Intent intent = new Intent();
									// RESULT_OK tells the calling screen that a resume was
									// submitted.
									setResult(RESULT_OK, intent);
									finish();
								}
							}, "/me/resume/modResume", params);

				}
			}
		});
		// Touching the root layout hides the keyboard. hideSoftInputFromWindow returns true only
		// when the keyboard was actually hidden, so only those touches are reported as consumed.
		relativelayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return imm
						.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(),
								0);
			}
		});

		relativelayout3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						0);
				yan = xinxiTextview.getText().toString();

				Intent intent = new Intent(AddResumeQiuZhiActivity.this,
						ResumeQzxxActivity.class);
				intent.putExtra("resumeName", editText.getText().toString());

				// Until personal info is complete, no resumeId is sent and the editor starts
				// without one; its result later supplies resume_id. Once personal info is
				// complete, the id and check="true" are added.
				if (yan.equals("完整")) {

					intent.putExtra("resumeId", resumeId);
					intent.putExtra("check", "true");
				}
				// Each row uses its own request code so onActivityResult can tell which section
				// returned: 44693 personal info, 44694 intention, 44695 education, 44696 work,
				// 44697 introduction.
				startActivityForResult(intent, 44693);
			}

		});
		relativelayout5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						0);
				Intent intent = new Intent(AddResumeQiuZhiActivity.this,
						ResumeYixiangActivity.class);
				intent.putExtra("type", "0");
				intent.putExtra("resumeId", resumeId);

				// An intention already marked complete reopens with check="true" without looking
				// at personal info. Otherwise personal info must be complete first.
				if (yixiangTextview.getText().toString().equals("完整")) {
					intent.putExtra("check", "true");
					startActivityForResult(intent, 44694);

				} else {
					yan = xinxiTextview.getText().toString();

					if (yan.equals("完整"))
						startActivityForResult(intent, 44694);
					else {
						alert("提示", "请先完成个人信息填写");
					}

				}
			}

		});
		relativelayout6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						0);
				// Education and work always require personal info and never pass check="true".
				yan = xinxiTextview.getText().toString();
				if (yan.equals("完整")) {
					Intent intent = new Intent(AddResumeQiuZhiActivity.this,
							ResumeJiaoyuActivity.class);
					intent.putExtra("resumeId", resumeId);
					startActivityForResult(intent, 44695);
				} else {
					alert("提示", "请先完成个人信息填写");
				}
			}

		});
		relativelayout7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						0);
				yan = xinxiTextview.getText().toString();
				if (yan.equals("完整")) {
					Intent intent = new Intent(AddResumeQiuZhiActivity.this,
							ResumeJingLiActivity.class);
					intent.putExtra("resumeId", resumeId);
					intent.putExtra("type", "0");
					startActivityForResult(intent, 44696);
				} else {
					alert("提示", "请先完成个人信息填写");
				}
			}

		});
		relativelayout8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						0);

				Intent intent = new Intent(AddResumeQiuZhiActivity.this,
						ResumeJiashaoActivity.class);
				intent.putExtra("resumeId", resumeId);
				intent.putExtra("type", "0");

				if (jieshaoTextview.getText().toString().equals("完整")) {
					intent.putExtra("check", "true");
					startActivityForResult(intent, 44697);
				} else {

					yan = xinxiTextview.getText().toString();
					if (yan.equals("完整")) {
						startActivityForResult(intent, 44697);
					} else {

						alert("提示", "请先完成个人信息填写");
					}
				}
			}

		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key runs the same confirm-and-delete flow as the action-bar button. The method
		// returns false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirm("提示", "您尚未提交，确定退出吗？", new TelnonixConfirm.OnConfirm() {
				@Override
				public void confirmed() {

					if ("完整".equals(xinxiTextview.getText().toString())) {
						if ("不完整".equals(yixiangTextview.getText().toString())
								|| "不完整".equals(jiaoyuTextview.getText()
										.toString())
								|| "不完整".equals(workTextview.getText()
										.toString())
								|| "不完整".equals(jieshaoTextview.getText()
										.toString())) {
							Params params = new Params();
							params.put("resumeId", resumeId);
							dataSevice.ask(AddResumeQiuZhiActivity.this,
									new OnAsk() {

										@Override
										public void onAskStart(String action) {

										}

										@Override
										public void onAskFail(String action,
												Exception e) {
											e.printStackTrace();
										}

										public void onAskSuccess(
												Map<String, Object> map) {
											finish();
										}
									}, "me/resume/delResume", params);

						}

					}

					finish();

				}

			});

		}

		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK, such as backing out of an editor, leave every label
		// unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == 44693) {
				xinxiTextview.setText("完整");
				// The personal-info editor returns the resume's id under resume_id; later rows and
				// the submit depend on it.
				resumeId = data.getStringExtra("resume_id");
			}

			if (requestCode == 44694) {
				yixiangTextview.setText("完整");
			}
			if (requestCode == 44695) {
				// RESULT_OK with any pan other than "success" leaves the education label "不完整";
				// the work branch below follows the same rule.
				Pan = data.getStringExtra("pan");
				if ("success".equals(Pan)) {
					jiaoyuTextview.setText("完整");
				}
			}
			if (requestCode == 44696) {
				Pan = data.getStringExtra("pan");
				if ("success".equals(Pan)) {
					workTextview.setText("完整");
				}
			}
			if (requestCode == 44697) {
				jieshaoTextview.setText("完整");
			}
		}

	}
}
