/*
 * Loads an existing full-time job posting into an editable form and resubmits it. onCreate takes
 * the posting id from the launching Intent, fetches the record and fills the form. Clicks open
 * choice lists, date dialogs or the area and category picker activities, whose results come back
 * through confirmed and onActivityResult into shared fields. The button asks for confirmation;
 * check then validates the fields in a fixed order and sends the whole form under the same id.
 * When the response carries a true success flag, the activity returns RESULT_OK and closes.
 */
package com.telnonix.campusjob.chengzhangdangan.company;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnonix.app.annotation.Gum;
import com.telnonix.app.dialog.TelnonixConfirm;
import com.telnonix.app.dialog.TelnonixDateDialog;
import com.telnonix.campusjob.CampusJobActionBar;
import com.telnonix.campusjob.TelnonixCpJobApp;
import com.telnonix.campusjob.R;
import com.telnonix.campusjob.entity.CompanyInfo;
import com.telnonix.campusjob.entity.UserInfo;
import com.telnonix.isu.OnAsk;
import com.telnonix.isu.Params;

import java.util.Map;

public class JobXiangQingQzActivity extends CampusJobActionBar implements
		TelnonixDateDialog.OnDatePick {

	@Gum(resId = R.id.user_name)
	EditText editText;
	@Gum(resId = R.id.user_name)
	EditText name;
	@Gum(resId = R.id.user_number1)
	EditText renshu;
	@Gum(resId = R.id.user_xueli)
	TextView xueli;
	@Gum(resId = R.id.xingchou)
	EditText xinchou;
	@Gum(resId = R.id.xueli)
	LinearLayout xuelixuanze;
	@Gum(resId = R.id.textView1)
	TextView danwei;
	@Gum(resId = R.id.EditText1)
	EditText gangweizhize;
	@Gum(resId = R.id.EditText4)
	EditText gongzuojinyan;
	@Gum(resId = R.id.EditText2)
	EditText shuoming;
	@Gum(resId = R.id.kaishi)
	LinearLayout zhaopinBegin;
	@Gum(resId = R.id.begin)
	TextView beginTime;
	@Gum(resId = R.id.jiezhi)
	LinearLayout zhaopinEnd;
	@Gum(resId = R.id.end)
	TextView endTime;
	@Gum(resId = R.id.zhiweixuanze)
	LinearLayout zhiweixuanze;
	@Gum(resId = R.id.born_year)
	TextView leixing;
	@Gum(resId = R.id.place)
	LinearLayout work;
	@Gum(resId = R.id.user_address)
	TextView address;
	@Gum(resId = R.id.button1)
	Button button;
	@Gum(resId = R.id.workplace)
	EditText workplace;

	/**
	 * Posting id from the Intent extra "id"; it is sent with both the initial fetch and the
	 * update, so the update targets the same record.
	 */
	String id;
	/**
	 * Starts as the fetched area_id and is replaced when the area picker returns; it is sent as
	 * area_id.
	 */
	String quyuId;
	/**
	 * Starts as the fetched cat_id and is replaced when the category picker returns; it is sent as
	 * catId.
	 */
	String lexingId;

	/**
	 * Salary units offered by the unit chooser; picking the last entry locks the salary field (see
	 * onClick).
	 */
	String[] danWei = { "月", "年", "面议" };
	String[] xue = { "高中", "专科", "本科", "硕士", "博士", "博士后", "MBA" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addjob_qz);
		bindViews();
		actionBar.setTitle("全职招聘详情");
		button.setText("重新发布职位");

		id = getIntent().getStringExtra("id");

		Params params = new Params();
		params.put("id", id);

		// Fetches the posting and copies each listed key into its field with toString, so each key
		// is expected to be present in the response.
		dataSevice.ask(this, new OnAsk() {

			public void onAskSuccess(Map<String, Object> map) {

				if (map != null) {
					name.setText(map.get("title").toString());
					xueli.setText(map.get("education").toString());
					renshu.setText(map.get("recruit_num").toString());
					xinchou.setText(map.get("salary").toString());
					gangweizhize.setText(map.get("duty").toString());
					shuoming.setText(map.get("remark").toString());
					gongzuojinyan.setText(map.get("experience").toString());
					danwei.setText(map.get("unit").toString());
					lexingId = map.get("cat_id").toString();
					quyuId = map.get("area_id").toString();
					leixing.setText(map.get("company_cat_name").toString());
					address.setText(map.get("coordinate_place").toString());
					workplace.setText(map.get("workplace").toString());
					// recruit_period is two 10-character dates joined by a two-character
					// separator, the same form the update sends. For "YYYY-MM-DD——YYYY-MM-DD",
					// substring(0, 10) gives the first date and substring(12) gives the second.
					String time = map.get("recruit_period").toString();
					beginTime.setText(time.substring(0, 10));
					endTime.setText(time.substring(12));
				}

			}

			@Override
			public void onAskStart(String action) {
			}

			@Override
			public void onAskFail(String action, Exception e) {

			}
		}, "/main/tiCompanyjobCust/fecth", params);

		// The activity itself handles every click through onClick, which matches the clicked view
		// against these fields.
		danwei.setOnClickListener(this);
		work.setOnClickListener(this);
		zhiweixuanze.setOnClickListener(this);
		xuelixuanze.setOnClickListener(this);
		button.setOnClickListener(this);
		zhaopinBegin.setOnClickListener(this);
		zhaopinEnd.setOnClickListener(this);
		actionBar.getLeft().setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == danwei) {
			choice("选择薪酬单位", danWei, new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					danwei.setText(danWei[position]);
					// Negotiable pay writes the unit word into the salary field and makes the
					// field unfocusable, so it cannot be typed into. Any other unit clears the
					// field, makes it editable again and moves focus to it.
					if ("面议".equals(danWei[position])) {
						xinchou.setText("面议");
						xinchou.setFocusable(false);
						xinchou.setFocusableInTouchMode(false);
					} else {
						xinchou.setText("");
						xinchou.setFocusable(true);
						xinchou.setFocusableInTouchMode(true);
						xinchou.requestFocus();
					}
				}
			});

		} else if (v == zhaopinBegin) {
			// Both date rows share one confirmed callback, so flag records which label the chosen
			// date should fill.
			flag = 1;
			this.datePick("开始时间", TelnonixDateDialog.DATE, this);

		} else if (v == zhaopinEnd) {
			flag = 2;
			this.datePick("截止时间", TelnonixDateDialog.DATE, this);

		} else if (v == zhiweixuanze) {
			Intent intent = new Intent(this, ChoiceLeiXingActivity.class);
			// Request codes 44697 (category) and 44696 (area) must match the checks in
			// onActivityResult.
			startActivityForResult(intent, 44697);
		} else if (v == xuelixuanze) {
			choice("选择学历要求", xue, new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					xueli.setText(xue[position]);
				}

			});
		} else if (v == work) {
			Intent intent = new Intent(this, ChoiceQuYuActivity.class);
			startActivityForResult(intent, 44696);
		} else if (v == button) {
			check();
		}
		
		else if (v==actionBar.getLeft()) {
			this.finish();
		}
	}

	/**
	 * Set to 1 for the start date and 2 for the end date just before each date dialog opens.
	 */
	Integer flag;

	@Override
	public void confirmed(String input) {
		// A space at index 9 means the day had one digit. For input whose date part is "YYYY-MM-D
		// ", substring(0, 8) + "0" + the day digit gives "YYYY-MM-0D". This keeps every date
		// exactly 10 characters wide.
		String start = input.substring(9, 10);

		if (" ".equals(start)) {
			input = input.substring(0, 8) + "0" + input.substring(8, 9);
		}

		if (flag == 1) {
			beginTime.setText(input.substring(0, 10));
		} else if (flag == 2) {
			endTime.setText(input.substring(0, 10));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker returns another result code, so the previous id and label stay
		// unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == 44696) {

				quyuId = data.getStringExtra("quyuId");
				address.setText(data.getStringExtra("placeName"));
			}
			if (requestCode == 44697) {
				lexingId = data.getStringExtra("lexingId");

				leixing.setText(data.getStringExtra("lexingName"));

			}
		}
	}

	public void check() {

		// Nothing is validated or sent until the user accepts the resubmission warning.
		confirm("提示", "重新发布职位会取消原来发布职位并等待审核！您确定要重新发布吗？",
				new TelnonixConfirm.OnConfirm() {

					@Override
					public void confirmed() {

						String name1 = name.getText().toString();
						String renshu1 = renshu.getText().toString();
						String xueli1 = xueli.getText().toString();
						String xinchou1 = xinchou.getText().toString();
						String gongzuojinyan1 = gongzuojinyan.getText()
								.toString();
						String gangweizhize1 = gangweizhize.getText()
								.toString();
						String shuoming1 = shuoming.getText().toString();
						String danwei1 = danwei.getText().toString();
						String time2 = beginTime.getText().toString();
						String time3 = endTime.getText().toString();
						String workplace1 = workplace.getText().toString();

						// Checks run in this order; only the first empty or invalid field gets a
						// toast and nothing is sent. The remark field is not checked.
						if ("".equals(name1)) {
							showShort("名称不能为空！");
						} else if ("".equals(renshu1)) {
							showShort("招聘人数不能为空！");

						} else if ("".equals(time2)) {
							showShort("请选择开始时间！");

						} else if ("".equals(time3)) {
							showShort("请选择截止时间！");

						} else if (time2.compareTo(time3) > 0) {
							showShort("开始时间不得晚于截止时间！");

						} else if ("".equals(lexingId) || lexingId == null) {
							showShort("请选择职位类型！");

						} else if ("".equals(quyuId) || quyuId == null) {
							showShort("请选择工作坐标！");
						}
						
						 else if ("".equals(workplace1)) {
								showShort("工作地点不能为空！");
							}
						else if ("".equals(xueli1)) {
							showShort("请选择学历要求！");

						} else if ("".equals(xinchou1)) {
							showShort("薪酬不能为空！");

						} else if ("".equals(gongzuojinyan1)) {
							showShort("工作经验不能为空！");

						} else if ("".equals(gangweizhize1)) {
							showShort("岗位职责不能为空！");

						}  
						else {
							Params params = new Params();
							// The logged-in user is read from the application object, and the
							// request is sent only when one exists.
							final UserInfo userInfo = ((TelnonixCpJobApp) getApplication())
									.getUserInfo();
							CompanyInfo companyInfo = ((TelnonixCpJobApp) getApplication())
									.getCompanyInfo();

							if (userInfo == null) {
								showShort("用户未登录或登录超时！");
							} else {

								params.put("id", id);
								params.put("userId", userInfo.getId());
								params.put("companyId", companyInfo.getId());
								params.put("title", name1);
								params.put("education", xueli1);
								params.put("recruitNum", renshu1);
								// Rejoins the dates with the same two-character separator that
								// onCreate splits on.
								params.put("recruitPeriod",
										time2 + "——" + time3);
								params.put("salary", xinchou1);
								params.put("unit", danwei1);
								params.put("experience", gongzuojinyan1);
								params.put("duty", gangweizhize1);
								params.put("remark", shuoming1);
								params.put("catId", lexingId);
								// applyState and jobType are fixed values that are sent whatever
								// the form holds.
								params.put("applyState", "0");
								params.put("jobType", "1");
								params.put("area_id", quyuId);
								params.put("workplace", workplace1);
								params.put("coordinatePlace", address.getText()
										.toString());
								dataSevice.ask(JobXiangQingQzActivity.this, new OnAsk() {

									public void onAskSuccess(Map<String, Object> map) {

										// Only a response whose success flag is true closes the
										// screen with RESULT_OK; any other result leaves the form
										// open.
										if (map != null && (Boolean) map.get("success")) {
											showShort("提交成功！");

											Intent intent = new Intent();
											setResult(RESULT_OK, intent);

											finish();

										}
									}

									@Override
									public void onAskStart(String action) {

									}

									@Override
									public void onAskFail(String action, Exception e) {

									}
								}, "/main/tiCompanyjob/updateObject", params);
							}
						}
					}

				});

	}
}
