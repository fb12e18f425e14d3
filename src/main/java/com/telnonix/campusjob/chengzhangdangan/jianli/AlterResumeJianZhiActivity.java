/*
 * Drives the edit screen for an existing resume. onCreate requests getResumeDetial for the
 * intent's resumeId, then fills the name field and the four section labels from the first returned
 * row. Each row opens its section editor with startActivityForResult, and onActivityResult marks
 * intention, work and self-introduction "完整" on RESULT_OK. Saving posts modResume with the current
 * name, and this activity's own onAskSuccess handles the reply.
 */
package com.telnonix.campusjob.chengzhangdangan.jianli;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AlterResumeJianZhiActivity extends CampusJobActionBar {

	@Gum(resId = R.id.flatButton1)
	FlatButton flatButton1;
	@Gum(resId = R.id.imageView1)
	RelativeLayout imageView1;
	@Gum(resId = R.id.relativelayout3)
	RelativeLayout xinxi;
	@Gum(resId = R.id.relativelayout5)
	RelativeLayout yixiang;
	@Gum(resId = R.id.relativelayout6)
	RelativeLayout jingli;
	@Gum(resId = R.id.relativelayout7)
	RelativeLayout jiashao;
	@Gum(resId = R.id.editText)
	EditText editText;
	@Gum(resId = R.id.textview6)
	TextView xinxiTextview;
	@Gum(resId = R.id.textview10)
	TextView yixiangTextview;
	@Gum(resId = R.id.textview12)
	TextView jingliTextview;
	@Gum(resId = R.id.textview14)
	TextView jiashaoTextview;

	String yan = "";
	String resumeId = "";
	String Pan = "";
	String type = "";
	Boolean flag = false;
	Params params = new Params();
	ImageButton left;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resume_jianzhi);
		bindViews();

		actionBar().setTitle("编辑简历");

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {

			type = bundle.getString("type");
			resumeId = bundle.getString("resumeId");

			// The detail request uses the key resume_id, while modResume below sends resumeId.
			params.put("resume_id", resumeId);
			params.put("type", type);

		}
		dataSevice.ask(AlterResumeJianZhiActivity.this, new OnAsk() {

			@Override
			public void onAskStart(String action) {

			}

			@SuppressWarnings("unchecked")
			public void onAskSuccess(Map<String, Object> map) {

				// A missing or empty rows list leaves the name field and all labels as they were.
				if (map.containsKey("rows") && !((List<?>) map.get("rows")).isEmpty()) {
					List<Map<String, Object>> rows = (List<Map<String, Object>>) map
							.get("rows");
					Map<String, Object> row = rows.get(0);
					// Any returned row counts as existing personal info, so this label is set
					// without inspecting the row's fields.
					xinxiTextview.setText("完整");
					editText.setText(row.get("resume_name").toString());
					ArrayList<?> work_expr = (ArrayList<?>) row
							.get("work_expr");// 获取工作经历记录
					// Work counts as complete when work_expr has at least one entry. Intention and
					// self-evaluation only need their keys to be present.
					if (work_expr.size() > 0) {// 当存在工作经历记录则完整
						jingliTextview.setText("完整");
					}
					if (row.containsKey("job_positions")) {// 当存在求职意向则完整
						yixiangTextview.setText("完整");
					}
					if (row.containsKey("self_evaluation")) {// 当存在自我评价则完整
						jiashaoTextview.setText("完整");
					}
				}
			}

			// Without the resume the form would save an empty name over it, so the screen closes.
			@Override
			public void onAskFail(String action, Exception e) {
				e.printStackTrace();
				showShort("获取简历失败，请稍后再试！");
				finish();
			}

		}, "/me/resume/getResumeDetial", params);

		left = actionBar.getLeft();

		// Unlike the back key, the action-bar button closes at once without confirmation and still
		// reports RESULT_OK.
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		flatButton1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Params params = new Params();
				params.put("resumeId", resumeId);
				params.put("resumeName", editText.getText().toString());
				// Passing this activity as the callback sends the reply to onAskSuccess below
				// instead of an inline listener.
				dataSevice.ask(AlterResumeJianZhiActivity.this,
						AlterResumeJianZhiActivity.this, "/me/resume/modResume",
						params, true, -1);
			}
		});
		xinxi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AlterResumeJianZhiActivity.this,
						ResumeJzxxActivity.class);
				intent.putExtra("resumeName", editText.getText().toString());
				intent.putExtra("resumeId", resumeId);
				intent.putExtra("check", "true");
				// Personal info opens under 44694, which onActivityResult has no branch for, so
				// its label keeps the value set by the detail load.
				startActivityForResult(intent, 44694);
			}

		});
		yixiang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AlterResumeJianZhiActivity.this,
						ResumeYixiangActivity.class);
				// Sub-editors get type "1" here, where the add screen passes "0".
				intent.putExtra("type", "1");
				intent.putExtra("resumeId", resumeId);
				if ("完整".equals(yixiangTextview.getText().toString())) {
					intent.putExtra("check", "true");
				}
				startActivityForResult(intent, 44695);

			}

		});
		jingli.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AlterResumeJianZhiActivity.this,
						ResumeJingLiActivity.class);
				intent.putExtra("resumeId", resumeId);
				intent.putExtra("type", "1");
				// Work is always opened without check="true", whatever its label shows.
				startActivityForResult(intent, 44696);
			}
		});
		jiashao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(AlterResumeJianZhiActivity.this,
						ResumeJiashaoActivity.class);
				intent.putExtra("resumeId", resumeId);
				intent.putExtra("type", "1");
				if ("完整".equals(jiashaoTextview.getText().toString())) {
					intent.putExtra("check", "true");
				}
				startActivityForResult(intent, 44697);
			}

		});
	}

	/**
	 * Handles the modResume reply. The server's message is shown either way, and only success=true
	 * sets RESULT_OK and closes the screen.
	 */
	public void onAskSuccess(Map<String, Object> map) {
		String message = (String) map.get("message");
		boolean success = (Boolean) map.get("success");
		if (success) {
			showShort(message);
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
		} else {
			showShort(message);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key asks before leaving; on confirm it returns RESULT_OK as the action-bar
		// button does.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirm("提示", "您尚未提交，确定退出吗？", new TelnonixConfirm.OnConfirm() {
				@Override
				public void confirmed() {
					Intent intent = new Intent();
					setResult(RESULT_OK, intent);
					finish();
				}
			});
		}
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {

			if (requestCode == 44695) {
				yixiangTextview.setText("完整");
			}
			if (requestCode == 44696) {
				// The work label becomes "完整" only when the editor also returns pan="success".
				Pan = data.getStringExtra("pan");
				if ("success".equals(Pan)) {
					jingliTextview.setText("完整");
				}
			}
			if (requestCode == 44697) {
				jiashaoTextview.setText("完整");
			}
		}

	}
}
