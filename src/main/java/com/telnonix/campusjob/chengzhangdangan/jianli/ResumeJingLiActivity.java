/*
 * Lists a resume's work or part-time experience entries and lets the user add, open or delete
 * them. The "type" extra picks the title ("0" work, "1" part-time) and is passed on to
 * ResumeJzjlActivity. Adding and opening both start that activity under request code 44688, and
 * each return from it replaces "pan" and reloads the list. A long press confirms, then deletes the
 * entry by its "work_id". The left button and the back key finish with RESULT_OK and hand "pan"
 * back to the caller.
 */
package com.telnonix.campusjob.chengzhangdangan.jianli;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telnonix.app.annotation.Gum;
import com.telnonix.app.cdog.TelnonixEazyListActivity;
import com.telnonix.app.cdog.MapEntityView;
import com.telnonix.app.dialog.TelnonixConfirm;
import com.telnonix.campusjob.R;
import com.telnonix.isu.Info;
import com.telnonix.isu.OnAsk;
import com.telnonix.isu.Params;

import java.util.Map;

public class ResumeJingLiActivity extends TelnonixEazyListActivity {

	ImageButton left;
	String resumeId = "";
	String pan = "";
	Button right;
	String type = "";
	/**
	 * Holds the "check" extra; only the value "true" changes behaviour.
	 */
	String flag;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bindViews();
		actionBar()
				.getLeft()
				.setBackground(
						getResources().getDrawable(R.drawable.schoolbutton));
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			flag = bundle.getString("check");
			type = bundle.getString("type");
		}
		// Opened with check "true", pan starts as "完整", so the caller gets that value back even if
		// the user leaves without any change.
		if ("true".equals(flag)) {
			pan = "完整";
		}

		// A type other than "0" or "1" leaves the title unset.
		if ("0".equals(type)) {
			actionBar.setTitle("工作经历");
		}
		if ("1".equals(type)) {
			actionBar.setTitle("兼职经历");
		}

		left = actionBar.getLeft();
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.putExtra("pan", pan);
				// This button and the back key both hand pan to the caller.
				ResumeJingLiActivity.this.setResult(RESULT_OK, intent);
				ResumeJingLiActivity.this.finish();
			}
		});

		right = actionBar.rightTextAction("添加");
		right.setBackground(getResources()
				.getDrawable(R.drawable.schoolbutton));

		right.setTextColor(getResources().getColor(R.color.sel_right_text));
		right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ResumeJingLiActivity.this,
						ResumeJzjlActivity.class);
				intent.putExtra("type", type);
				// The add screen receives type, resumeId and the current pan, but no "work_id", so
				// it opens empty.
				intent.putExtra("resumeId", resumeId);
				intent.putExtra("pan", pan);
				startActivityForResult(intent, 44688);
			}
		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				final Params params = new Params();
				// position 对应的下边从 1 开始
				final String ids = (String) listAdapter.getItem(position - 1).get(
						"work_id");
				// The entry to delete is sent to delWorkExper under the key "workId".
				params.put("workId", ids);
				confirm("提示", "你确认要删除吗？", new TelnonixConfirm.OnConfirm() {
					@Override
					public void confirmed() {
						dataSevice.ask(ResumeJingLiActivity.this,
								new OnAsk() {
									public void onAskSuccess(
											Map<String, Object> params) {
										String note = (String) params
												.get("message");
										boolean success = (Boolean) params
												.get("success");
										// On success the list reloads so the deleted row goes
										// away; otherwise the server's "message" is shown.
										if (success) {
											onRefresh();
										} else {
											showShort(note);
										}
									}

									@Override
									public void onAskStart(String action) {

									}

									@Override
									public void onAskFail(String action,
											Exception e) {
										// A failed delete is only logged and the list is left
										// unchanged.
										e.printStackTrace();
									}
								}, "/me/resume/delWorkExper", params);
					}

				});

				return true;
			}

		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same exit as the left button: pan goes back with RESULT_OK. The method returns false for
		// every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("pan", pan);
			ResumeJingLiActivity.this.setResult(RESULT_OK, intent);
			ResumeJingLiActivity.this.finish();
		}

		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 44688) {
			// Any return from ResumeJzjlActivity, from adding or opening, overwrites pan with its
			// "pan" extra and reloads the list.
			pan = data.getStringExtra("pan");
			onRefresh();
		}
	}

	@Override
	public MapEntityView bronItemView() {
		// Rows bind the "unit", "job" and "worktime" keys of each row map to textView1 to
		// textView3 of cell_resumejingli.
		return new MapEntityView(this, R.layout.cell_resumejingli) {

			@Override
			public void onClick(View v) {

			}

			@Gum(resId = R.id.textView1, jsonField = "unit")
			TextView company;

			@Gum(resId = R.id.textView2, jsonField = "job")
			TextView jop;

			@Gum(resId = R.id.textView3, jsonField = "worktime")
			TextView worktime;

		};

	}

	@Override
	public void listAskConfig(Info info) {

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// resumeId is filled here and is the value the add button later passes on; it stays
			// empty without extras.
			resumeId = bundle.getString("resumeId");
		}
		listParams.put("resume_id", resumeId);

		// The list request sends the id as "resume_id" to getWorkExprs.
		listAction = "/me/resume/getWorkExprs";

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Opening an entry passes its "work_id", the type and check "true" to the editor under the
		// same request code as adding.
		String ids = (String) listAdapter.getItem(position).get("work_id");

		Intent intent = new Intent(this, ResumeJzjlActivity.class);
		intent.putExtra("work_id", ids);
		intent.putExtra("type", type);
		intent.putExtra("check", "true");
		startActivityForResult(intent, 44688);

	}
}
