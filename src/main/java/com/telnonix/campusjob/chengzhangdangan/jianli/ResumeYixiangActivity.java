/*
 * Collects a resume's job intention (position, area and expected salary) and saves it through the
 * data service. onCreate reads the type, resumeId and check extras. The type picks both the title
 * and the salary list. When check is "true", the existing intention is fetched and prefilled. The
 * shared params map carries resumeId and each validated field into the modResume request, and the
 * salary key only enters it through a prefill or a list choice. The save reply arrives in
 * onAskSuccess, and leaving without saving goes through a confirmation dialog.
 */
package com.telnonix.campusjob.chengzhangdangan.jianli;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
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

import java.util.List;
import java.util.Map;

import org.nutz.lang.Strings;

public class ResumeYixiangActivity extends CampusJobActionBar {
	@Gum(resId = R.id.editText2)
	EditText wangwei;
	@Gum(resId = R.id.editText3)
	EditText area;
	@Gum(resId = R.id.textview5)
	TextView xinziText;
	@Gum(resId = R.id.relativelayout4)
	RelativeLayout xinzixuanze;
	/**
	 * Built on the first salary tap and reused afterwards; type is only assigned in onCreate, so
	 * the cached list always matches the title.
	 */
	String[] xinzi = null;
	ImageButton left;
	String type = "";
	String resumeId = "";
	@Gum(resId = R.id.flatButton1)
	FlatButton flatButton1;
	String check = "";
	/**
	 * Submission map for modResume, keyed in camelCase unlike param1's snake_case keys; it lives
	 * for the whole activity, so a value stays until it is overwritten.
	 */
	Params params = new Params();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resume_yixiang);
		this.bindViews();
		left = actionBar.getLeft();
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			type = bundle.getString("type");
			resumeId = bundle.getString("resumeId");
			check = bundle.getString("check");
		}
		params.put("resumeId", resumeId);
		if ("1".equals(type)) {
			this.actionBar().setTitle("兼职意向");
		} else {
			this.actionBar().setTitle("求职意向");
		}
		Params param1 = new Params();
		param1.put("resume_id", resumeId);
		param1.put("type", type);
		if ("true".equals(check)) {
			this.dataSevice.ask(this, new OnAsk() {

				@Override
				public void onAskStart(String action) {

				}

				@Override
				public void onAskFail(String action, Exception e) {
					e.printStackTrace();
					showShort("获取求职意向失败，请稍后再试！");
				}

				public void onAskSuccess(Map<String, Object> data) {
					if (data != null && !((List<?>) data.get("rows")).isEmpty()) {
						List<Map<String, Object>> ms = (List<Map<String, Object>>) data
								.get("rows");
						// Only the first row is used; with no row the form stays empty.
						data = ms.get(0);
						wangwei.setText(data.get("job_positions").toString());
						area.setText(data.get("expected_area").toString());
						xinziText.setText(data.get("expectation_salary")
								.toString());
						// Storing the prefilled salary lets comfirm pass its salary check without
						// the user reopening the list.
						params.put("expectationSalary", xinziText.getText()
								.toString());
					}
				}
			}, "/me/resume/getResumeDetial", param1);
		}

		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ResumeYixiangActivity.this.confirm("提示", "您尚未提交，确定退出吗？",
						new TelnonixConfirm.OnConfirm() {
							@Override
							public void confirmed() {
								ResumeYixiangActivity.this.finish();
							}
						});
			}
		});

		xinzixuanze.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Salary options depend on the resume type (hourly for part-time)
				if (xinzi == null) {
					if ("1".equals(type)) {
						xinzi = new String[] { "10-20/小时", "20-40/小时", "40-60/小时",
								"60-80/小时", "80-100/小时", "100以上/小时" };
					} else {
						xinzi = new String[] { "面议", "1000以下/月", "1000-2000/月",
								"2000-3000/月", "3000-5000/月", "5000-8000/月",
								"8000以上" };
					}

				}

				ResumeYixiangActivity.this.choice("期望薪资", xinzi,
						getItemClickListener(xinziText, xinzi));

			}
		});

		flatButton1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				comfirm(v);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.confirm("提示", "您尚未提交，确定退出吗？", new TelnonixConfirm.OnConfirm() {
				@Override
				public void confirmed() {
					ResumeYixiangActivity.this.finish();
				}
			});
		}
		// Reports every key as unhandled, including back after the dialog has been shown.
		return false;
	}

	/**
	 * Checks position, area, then salary; the first one that fails shows a toast and stops. Each
	 * passing value is written into params before the next check. With no logged-in user nothing
	 * happens and no message appears. Passing this activity as the callback routes the reply to
	 * onAskSuccess below.
	 */
	public void comfirm(View view) {
		if (this.getCampusJobApp().getUserInfo() != null) {
			if (Strings.isBlank(wangwei.getText().toString())) {
				this.showShort("请输入求职岗位！");
			} else {
				params.put("jobPositions", wangwei.getText().toString());
				if (Strings.isBlank(area.getText().toString())) {
					this.showShort("请输入期望地区！");
				} else {
					params.put("expectedArea", area.getText().toString());
					if (!params.containsKey("expectationSalary")) {
						this.showShort("请选择期望薪资！");
					} else {
						this.dataSevice.ask(this, this,
								"/me/resume/modResume", params, true, -1);
					}
				}
			}
		}
	}

	public void onAskSuccess(Map<String, Object> data) {
		// The reply must carry a Boolean success entry. RESULT_OK is returned with an empty
		// intent, so it only signals completion to the opener.
		if ((Boolean) data.get("success")) {
			this.showShort("添加成功");
			Intent intent = new Intent();
			this.setResult(RESULT_OK, intent);
			this.finish();
		} else {
			this.showShort("添加失败");
		}
	}

	/**
	 * Returns a listener that copies the tapped entry by position into the given TextView; for
	 * example, index 2 of the part-time list shows "40-60/小时". Only for xinziText is the choice
	 * also stored in params, which is the key comfirm checks.
	 */
	protected AdapterView.OnItemClickListener getItemClickListener(final TextView at,
			final String[] arrs) {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				at.setText(arrs[arg2]);
				if (at == xinziText) {
					params.put("expectationSalary", xinziText.getText()
							.toString());
				}
			}
		};
	}

}
