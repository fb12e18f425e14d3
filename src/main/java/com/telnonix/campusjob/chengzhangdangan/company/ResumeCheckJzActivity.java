/*
 * Shows one applicant's resume to the company and lets it accept, reject, rate the applicant or
 * view ratings. onCreate reads the ids and status from the extras. If the status is "0", it first
 * marks the application with status "1" through changeStatus, then loads the resume through
 * goActivity. The "操作" button toggles the action panel relativelayout9, using flag to track the
 * panel's state; each action button hides the panel again. Accept and reject send status "2" or
 * "3" and finish with RESULT_OK. Leaving from a status-"0" screen also returns RESULT_OK.
 */
package com.telnonix.campusjob.chengzhangdangan.company;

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

import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class ResumeCheckJzActivity extends CampusJobActionBar {
	@Gum(resId = R.id.textview1)
	TextView nameTextview;
	@Gum(resId = R.id.textview5)
	TextView sexTextview;

	@Gum(resId = R.id.textview8)
	TextView schoolTextview;
	@Gum(resId = R.id.textview10)
	TextView phoneTextview;
	@Gum(resId = R.id.imageView1)
	ImageView photo;
	@Gum(resId = R.id.relativeLayout2)
	RelativeLayout relativelayout2;
	@Gum(resId = R.id.relativeLayout4)
	RelativeLayout relativelayout4;

	@Gum(resId = R.id.relativeLayout6)
	RelativeLayout relativelayout6;
	@Gum(resId = R.id.relativeLayout9)
	RelativeLayout relativelayout9;
	@Gum(resId = R.id.button4)
	Button button4;
	@Gum(resId = R.id.button5)
	Button button5;
	@Gum(resId = R.id.button6)
	Button button6;
	@Gum(resId = R.id.button7)
	Button button7;
	ImageButton left;
	Button right;
	/**
	 * Holds the resume request parameters used by goActivity; the status requests build their own
	 * local Params, which shadow this field.
	 */
	Params params = new Params();

	String resumeId = "";
	/**
	 * true means the panel is hidden, so the next tap shows it; each action button sets it back to
	 * true after hiding the panel.
	 */
	Boolean flag = true;
	String id = "";
	String status = "";
	String jobId = "";
	String companyId = "";
	String squserId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resume_yulan_jz);
		bindViews();
		actionBar.setTitle("简历详情");
		Bundle bundle = getIntent().getExtras();
		// With no extras, every field keeps its "" default: no status change is sent and the
		// detail request goes out with an empty resume_id.
		if (bundle != null) {
			resumeId = bundle.getString("resumeId");
			id = bundle.getString("id");
			status = bundle.getString("status");
			jobId = bundle.getString("jobId");
			companyId = bundle.getString("companyId");
			squserId = bundle.getString("squserId");
		}
		// A status of "0" is changed to "1" as soon as the screen opens. A success is ignored and
		// a failure is only printed, so the screen loads either way.
		if ("0".equals(status)) {
			Params params = new Params();
			params.put("id", id);
			params.put("status", "1");
			dataSevice.ask(ResumeCheckJzActivity.this, new OnAsk() {

				public void onAskSuccess(Map<String, Object> map) {

				}

				@Override
				public void onAskStart(String action) {

				}

				@Override
				public void onAskFail(String action, Exception e) {
					e.printStackTrace();

				}
			}, "/main/tiMyJobapplicationCust/changeStatus", params);
		}

		// These are filled before goActivity runs, because that request reads this field.
		params.put("resume_id", resumeId);
		params.put("type", "1");
		goActivity();
		left = actionBar.getLeft();
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only a screen opened with status "0" returns RESULT_OK, so the caller
				// reloads after the status change made on open.
				if ("0".equals(status)) {
					Intent intent = new Intent();
					setResult(RESULT_OK, intent);
					finish();
				} else {
					finish();
				}
			}
		});

		right = actionBar.rightTextAction("操作");
		right.setTextColor(getResources().getColor(R.color.sel_right_text));
		right.setBackground(getResources().getDrawable(R.drawable.schoolbutton));
		right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flag) {
					relativelayout9.setVisibility(View.VISIBLE);
					flag = false;
				} else {
					relativelayout9.setVisibility(View.GONE);
					flag = true;
				}

			}
		});
		// 接受
		button4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				relativelayout9.setVisibility(View.GONE);
				flag = true;
				// Accepting sends status "2" for this application id; only a success sets
				// RESULT_OK and closes the screen, and a failure leaves it open.
				confirm("提示", "确认接受吗？", new TelnonixConfirm.OnConfirm() {

					@Override
					public void confirmed() {
						Params params = new Params();
						params.put("id", id);
						params.put("status", "2");
						dataSevice.ask(ResumeCheckJzActivity.this, new OnAsk() {

							public void onAskSuccess(Map<String, Object> map) {
								Intent intent = new Intent();
								setResult(RESULT_OK, intent);
								finish();
							}

							@Override
							public void onAskStart(String action) {

							}

							@Override
							public void onAskFail(String action, Exception e) {
								e.printStackTrace();

							}
						}, "/main/tiMyJobapplicationCust/changeStatus", params);

					}
				});
			}
		});
		// 拒绝
		button5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				relativelayout9.setVisibility(View.GONE);
				flag = true;
				// Rejecting uses the same request and result handling as accepting, with status
				// "3".
				confirm("提示", "确认拒绝吗？", new TelnonixConfirm.OnConfirm() {

					@Override
					public void confirmed() {
						Params params = new Params();
						params.put("id", id);
						params.put("status", "3");
						dataSevice.ask(ResumeCheckJzActivity.this, new OnAsk() {

							public void onAskSuccess(Map<String, Object> map) {
								Intent intent = new Intent();
								setResult(RESULT_OK, intent);
								finish();
							}

							@Override
							public void onAskStart(String action) {

							}

							@Override
							public void onAskFail(String action, Exception e) {
								e.printStackTrace();

							}
						}, "/main/tiMyJobapplicationCust/changeStatus", params);

					}
				});
			}
		});
		//评价
		button6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				relativelayout9.setVisibility(View.GONE);
				flag = true;
				// The check uses the status passed in at open. Accepting closes this screen, so
				// rating works only when the screen was opened for an application that already had
				// status "2".
				if ("2".equals(status)) {
					confirm("提示", "确认评价吗？", new TelnonixConfirm.OnConfirm() {
						
						@Override
						public void confirmed() {
							// Opens the rating screen with type "0", the job, the applicant's user
							// id and the company id.
							Intent intent = new Intent(ResumeCheckJzActivity.this ,CompanyPingActivity.class);
							intent.putExtra("jobId", jobId);
							intent.putExtra("type", "0");
							intent.putExtra("userId", squserId);
							intent.putExtra("companyId", companyId);
							startActivity(intent);

						}
					});
				}else {
					alert("提示", "您没有接受该申请人");
				}
			}
		});
		//查看评价
		button7.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				relativelayout9.setVisibility(View.GONE);
				flag = true;
				// Only the applicant's user id is passed, so the ratings shown are for that user.
				Intent intent = new Intent(ResumeCheckJzActivity.this, ChaKanPingJiaActivity.class);
				intent.putExtra("squserId", squserId);
				startActivity(intent);
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key follows the same rule as the left action-bar button: RESULT_OK only for a
		// screen opened with status "0".
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ("0".equals(status)) {
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
			} else {
				finish();
			}
		}
		// false is returned for every key, including back after finish, so no key event is
		// reported as handled.
		return false;
	}

	public void goActivity() {

		// Loads the resume with the resume_id and type "1" params and fills the header views from
		// the first row.
		dataSevice.ask(this, new OnAsk() {

			public void onAskSuccess(Map<String, Object> map) {
				// Without a "rows" key the views are left unchanged. With one, the list must be
				// non-empty and name, sex, fi_graduate and tel must be non-null, since toString is
				// called on each.
				if (map.containsKey("rows")) {
					Map<String, Object> map1 = ((List<Map<String, Object>>) map.get("rows"))
							.get(0);
					nameTextview.setText(map1.get("name").toString());
					sexTextview.setText(map1.get("sex").toString());
					schoolTextview.setText(map1.get("fi_graduate").toString());
					phoneTextview.setText(map1.get("tel").toString());
					imageService.displayImage(photo, (String) map1.get("photo"));

				}
			}

			@Override
			public void onAskStart(String action) {

			}

			@Override
			public void onAskFail(String action, Exception e) {
				e.printStackTrace();
			}
		}, "/me/resume/getResumeDetial", params);

	}

}
