/*
 * Shows a resume's education entries as a list loaded from the server, and lets the user add, open
 * or delete them. The list request is built from the "resumeId" extra. Adding and opening both
 * start ResumeJyjlActivity under request code 44688, and each return from it stores that screen's
 * "pan" extra and reloads the list. A long press asks for confirmation, deletes the entry by its
 * "edu_id" and reloads on success. Leaving through the left action-bar button or the back key
 * finishes with RESULT_OK and hands the latest "pan" back to the caller.
 */
package com.telnonix.campusjob.chengzhangdangan.jianli;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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

public class ResumeJiaoyuActivity extends TelnonixEazyListActivity {

	ImageButton left;
	/**
	 * Filled from the "resumeId" extra in listAskConfig and sent on when adding an entry; it stays
	 * empty if the intent carries no extras.
	 */
	String resumeId = "";
	/**
	 * Holds the "pan" string last returned by the education editor; it starts empty and is what
	 * this screen passes back to its own caller on exit.
	 */
	String pan = "";
	Button right;

	@SuppressLint("NewApi")
	@TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bindViews();
		actionBar.setTitle("教育经历");

		left = actionBar.getLeft();
		left.setBackground(getResources().getDrawable(
				R.drawable.schoolbutton));

		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("pan", pan);
				// The caller gets pan back whether the user leaves by this button or by the back
				// key.
				ResumeJiaoyuActivity.this.setResult(RESULT_OK, intent);
				ResumeJiaoyuActivity.this.finish();
			}
		});

		right = actionBar.rightTextAction("添加");

		right.setTextColor(getResources().getColor(R.color.sel_right_text));

		right.setBackground(getResources()
				.getDrawable(R.drawable.schoolbutton));
		right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ResumeJiaoyuActivity.this,
						ResumeJyjlActivity.class);
				intent.putExtra("resumeId", resumeId);
				// The add screen gets only the resume id and no "edu_id", so it opens empty; its
				// result arrives in onActivityResult under the shared code 44688.
				startActivityForResult(intent, 44688);

			}
		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {

				final Params params = new Params();
				// The adapter is read one below the list position here, so a long press at
				// position 1 deletes adapter item 0.
				final String ids = (String) listAdapter.getItem(position - 1).get(
						"edu_id");
				params.put("eduId", ids);
				confirm("提示", "你确认要删除吗？", new TelnonixConfirm.OnConfirm() {
					@Override
					public void confirmed() {

						dataSevice.ask(ResumeJiaoyuActivity.this,
								new OnAsk() {
									public void onAskSuccess(
											Map<String, Object> params) {
										String note = (String) params
												.get("message");
										boolean success = (Boolean) params
												.get("success");
										// On success the list is reloaded so the deleted row goes
										// away; otherwise the server's "message" text is shown
										// with showShort.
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
										// A failed request is only logged, and the list stays as
										// it was.
										e.printStackTrace();
									}
								}, "/me/resume/delEducationExper", params);
					}

				});

				return true;
			}

		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both the add and the open path use 44688, so every return from ResumeJyjlActivity
		// replaces pan with its "pan" extra and reloads the list, whatever the result code.
		if (requestCode == 44688) {
			pan = data.getStringExtra("pan");
			onRefresh();
		}
	}

	@Override
	public MapEntityView bronItemView() {
		// Each @Gum field ties a TextView id in cell_resumejingli to a key of the row's map; for
		// example the "major" value fills textView2.
		return new MapEntityView(this, R.layout.cell_resumejingli) {

			@Override
			public void onClick(View v) {

			}

			@Gum(resId = R.id.textView1, jsonField = "graduate_university")
			TextView school;

			@Gum(resId = R.id.textView2, jsonField = "major")
			TextView major;

			@Gum(resId = R.id.textView3, jsonField = "edu_time")
			TextView edutime;

			@Gum(resId = R.id.textView4, jsonField = "education")
			TextView education;

		};

		
	}

	@Override
	public void listAskConfig(Info info) {

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			resumeId = bundle.getString("resumeId");
		}
		// The list request sends the resume id under "resume_id" to getEduExprs.
		listParams.put("resume_id", resumeId);

		listAction = "/me/resume/getEduExprs";
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opening an entry passes its "edu_id" and check "true" to the editor, under the same
		// request code as adding.
		String ids = (String) listAdapter.getItem(position).get("edu_id");

		Intent intent = new Intent(this, ResumeJyjlActivity.class);
		intent.putExtra("edu_id", ids);
		intent.putExtra("check", "true");
		startActivityForResult(intent, 44688);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key hands pan back the same way the left button does; the method returns false
		// for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("pan", pan);
			ResumeJiaoyuActivity.this.setResult(RESULT_OK, intent);
			ResumeJiaoyuActivity.this.finish();
		}

		return false;
	}
}
