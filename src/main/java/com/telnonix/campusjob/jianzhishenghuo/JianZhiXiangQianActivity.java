/*
 * Shows the details of one part-time job, named by the "id" intent extra, and lets a logged-in
 * user favourite it, share it, send a resume, see the contact number and open feedback. onCreate
 * binds the views, marks the favourite button from the local ShoucangStore and requests the job
 * row. That row fills the text views and also sets dianHua, companyId, jobId and the map fields
 * that later clicks depend on. onClick sends the map area to MapActivity and routes every other
 * click through a login check. Each bottom button then makes its own server check before acting,
 * and the Boolean tags on radio0, radio2 and radio3 hold each button's on/off state.
 */
package com.telnonix.campusjob.jianzhishenghuo;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnonix.app.annotation.Gum;
import com.telnonix.app.cdog.MapEntityView;
import com.telnonix.app.dialog.TelnonixConfirm;
import com.telnonix.campusjob.CampusJobActionBar;
import com.telnonix.campusjob.TelnonixCpJobApp;
import com.telnonix.campusjob.MapActivity;
import com.telnonix.campusjob.R;
import com.telnonix.campusjob.entity.CompanyInfo;
import com.telnonix.campusjob.entity.UserInfo;
import com.telnonix.campusjob.yonghu.LoginActivity;
import com.telnonix.isu.OnAsk;
import com.telnonix.isu.Params;
import com.telnonix.widget.adapter.ItemAdapter;
import com.telnonix.widget.adapter.ItemView;

import java.util.List;
import java.util.Map;

import org.nutz.lang.Strings;

/**
 *兼职详情控制器
 */
public class JianZhiXiangQianActivity extends CampusJobActionBar {
	//页面控件
	@Gum(resId = R.id.textView1)
	TextView title;//标题

	@Gum(resId = R.id.textView2)
	TextView danWei;//单位

	@Gum(resId = R.id.textView3)
	TextView price;//价钱

	@Gum(resId = R.id.textView7)
	TextView create_time;//创建时间

	@Gum(resId = R.id.textView11)
	TextView recruit_num;//招聘人数

	@Gum(resId = R.id.textView13)
	TextView workplace;//工作地点
    //招聘时间范围
	@Gum(resId=R.id.textView02)
	TextView recruit_period;
	//工作时间范围
	@Gum(resId=R.id.textView012)
	TextView work_time;
	//底部操作按钮，按钮的Tag记录其当前状态
	@Gum(resId = R.id.radio0)
	Button radio0;
	@Gum(resId = R.id.radio1)
	Button radio1;
	@Gum(resId = R.id.radio2)
	Button radio2;
	@Gum(resId = R.id.radio3)
	Button radio3;
	@Gum(resId = R.id.radio4)
	Button radio4;

	@Gum(resId = R.id.textView14)
	TextView company_address;//公司地址

	@Gum(resId = R.id.textView5)
	TextView company_name;//公司机构名

	@Gum(resId = R.id.textView18)
	TextView job_info;//职位信息

	@Gum(resId = R.id.textView20)
	TextView job_declare;//招聘说明
    //拨号选择框的标题，显示联系电话
	@Gum(resId=R.id.textView22)
	TextView tanTitle;

	@Gum(resId=R.id.gongzuodidian)
	RelativeLayout loc;
	//选择简历的布局
	@Gum(resId=R.id.jianlilayout)
	RelativeLayout jianLiLayout;
	//拨号选择框的布局
	@Gum(resId=R.id.xuanzeqi)
	RelativeLayout xuanzeqi;
	//提交简历的列表显示
	@Gum(resId = R.id.jianli)
	ListView listView;
	//简历列表适配器
	ItemAdapter<Map> itemAdapter;
    //存储提交简历的列表查询结果
	List<Map> list;
	@Gum(resId = R.id.textView21)
	TextView jianlitou;
	//拨号确认按钮
	@Gum(resId=R.id.button1)
	Button queDing;

	@Gum(resId=R.id.button2)
	Button quXiao;
    //用户登陆信息获取
	UserInfo userInfo;
	/**
	 * Job id taken from the launching intent; the detail request, favouriting and resume
	 * submission (as "jobId") all use it, while the other application checks send jobId from the
	 * response instead.
	 */
	String id;
	/**
	 * Default contact number, replaced by contact_tel once the detail request succeeds;
	 * createLianXi shows and dials whatever value is held at that moment.
	 */
	String dianHua="15500000000";//联系人电话
	String companyId;//企业ID
	/**
	 * Set only from the detail response, so it stays null until that arrives; the radio2, radio3
	 * and radio4 checks send it as job_id.
	 */
	String jobId;//该job的ID
	/**
	 * Passed unchanged as the type of a resume submission and as the jobType extra for
	 * FanKuaiActivity.
	 */
	String jobType="0";
	//获取地址信息
	String addr=null;
	/**
	 * Company name and coordinates for MapActivity, filled by the detail response; location stays
	 * null until then, which onClick treats as missing.
	 */
	String gsmc=null;
	String location=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jianzhixiangqin);
		bindViews();
		//radio0收藏、radio1分享、radio2简历、radio3联系方式、radio4反馈
		//获取用户数据
		userInfo = ((TelnonixCpJobApp)getApplication()).getUserInfo();
		//从上一个控制器中获取传递值
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		//设置标题
		actionBar.setTitle("兼职详情");
		// The action bar's left button closes the screen with RESULT_OK and an empty result
		// intent.
		actionBar.getLeft().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						setResult(RESULT_OK,intent);
						JianZhiXiangQianActivity.this.finish();
					}
				});
		// The workplace area is handled in this activity's onClick, which opens the map without
		// asking for login.
		loc.setOnClickListener(this);
		//定义收藏、简历、电话按钮选中与未选中的图片
		drawable01 = getResources().getDrawable(
				R.drawable.icon_xiangxi11);
		drawable00 = getResources().getDrawable(
				R.drawable.icon_xiangxi01);
		drawable21 = getResources().getDrawable(
				R.drawable.icon_xiangxi13);
		drawable20 = getResources().getDrawable(
				R.drawable.icon_xiangxi03);
		drawable31 = getResources().getDrawable(
				R.drawable.icon_xiangxi14);
		drawable30 = getResources().getDrawable(
				R.drawable.icon_xiangxi04);
		//设置按钮初始状态
		//简历按钮初始状态
		radio2.setTag(true);
		// For radio2 and radio3 a true tag means the panel is closed, so the next click opens it;
		// for radio0 true means favourited.
		radio3.setTag(true);
		radio0.setTag(false);
		//用户已登陆且已收藏该职位时，收藏按钮显示为已收藏
		if (userInfo != null) {
			// The saved state is only read for a logged-in user; without one, radio0 starts as not
			// favourited whatever the local store holds.
			if (ShoucangStore.me().isStore(id)) {
				radio0.setCompoundDrawablesWithIntrinsicBounds(null,
						drawable01, null, null);
				radio0.setTag(true);
			}
		}
		//配置职位信息请求表单
		Params params = new Params();
		params.put("id", id);
		params.put("type", "0");
		//从后台获取职位详情
		dataSevice.ask(this, new OnAsk() {
			@Override
			public void onAskStart(String action) {

			}

			public void onAskSuccess(Map<String, Object> map) {
				// The job fields arrive nested under "row"; each is cast to String, so a value of
				// another type would throw ClassCastException here.
				Map row = (Map) map.get("row");
				//获取各个控件所获取的数据
				title.setText((String) row.get("title"));
				danWei.setText((String) row.get("unit"));
				price.setText((String) row.get("salary"));
				create_time.setText((String) row.get("create_time"));
				recruit_num.setText((String) row.get("recruit_num"));
				workplace.setText((String) row.get("workplace"));
				company_address.setText((String) row.get("company_address"));
				recruit_period.setText((String) row.get("recruit_period"));
				work_time.setText((String) row.get("work_time"));
				String sss=(String) row.get("job_info");
				job_info.setText(sss);
				job_declare.setText((String) row.get("remark"));
				// These values feed later actions: dianHua the dial dialog, companyId the
				// own-posting check, jobId the application requests, and addr, gsmc and location
				// the map screen.
				dianHua=(String) row.get("contact_tel");
				companyId=(String) row.get("company_id");
				jobId=(String) row.get("id");
				addr=(String)row.get("company_address");
				gsmc=(String)row.get("company_name");
				location=(String)row.get("coordinates");


			}

			// A failed detail request is ignored, leaving the views empty and the fields at their
			// defaults.
			@Override
			public void onAskFail(String action, Exception e) {
			}
		}, "/app/recruit/campusjobDetail", params);
		}

	Drawable drawable01;
	Drawable drawable00;
	Drawable drawable21;
	Drawable drawable20;
	Drawable drawable31;
	Drawable drawable30;
	//定义所有的控制器点击按钮
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v==loc){
			// Strings.isBlank treats null, empty or whitespace-only text as missing, which covers
			// the case where the detail request has not returned yet.
			if(Strings.isBlank(location)){
				showShort("未录入位置信息");
			}else{
				Intent intent = new Intent();
				intent.putExtra("gsmc",gsmc);
				intent.putExtra("location",location);
				intent.putExtra("addr",addr);
				intent.setClass(this, MapActivity.class);
				startActivity(intent);
			}
		}else {
			//获取用户登陆状态
			userInfo = ((TelnonixCpJobApp) getApplication()).getUserInfo();
			if (userInfo == null) {// 未登陆，跳转到登陆页面
				goNext(LoginActivity.class);
			} else {// 已登陆
				if (v == radio0) {//点击收藏按钮时，判断后改为它状态的反状态
					// The icon, colour and tag flip at once, before the server replies. The local
					// ShoucangStore changes only when the request succeeds, and a failed request
					// flips the button back.
					if ((Boolean) radio0.getTag()) {
						quXiaoShouCang();
						radio0.setCompoundDrawablesWithIntrinsicBounds(null,
								drawable00, null, null);
						radio0.setTextColor(getResources()
								.getColor(R.color.black));
						radio0.setTag(false);
					} else {
						createShouCang();
						radio0.setCompoundDrawablesWithIntrinsicBounds(null,
								drawable01, null, null);
						radio0.setTextColor(getResources()
								.getColor(R.color.primcolor));
						radio0.setTag(true);
					}
				}
				if(v==radio1){//分享按钮
					// The three placeholders take, in order, the job title text, the download
					// address and the logged-in user's invite code.
					String template = "小伙伴，我在“有职校园”发现了  %s 兼职，全是身边的兼职，还有好多有用的校园信息呢！快来和我作伴吧！%s（下载地址）。注册的时候别忘了填写我的邀请码：%s，有惊喜哦！";
					String downloadUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.telnonix.campusjob";
					String shareContent = String.format(template, title.getText()
							, downloadUrl, userInfo.getInviteCode());
					Intent it = new Intent(Intent.ACTION_SEND);
					it.setType("text/plain");
					it.putExtra(Intent.EXTRA_SUBJECT, "分享");
					it.putExtra(Intent.EXTRA_TEXT, shareContent);
					it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(Intent.createChooser(it, getTitle()));
				}
				//提交简历，先检查是否可以申请该职位
				if (v == radio2) {
					Params params = new Params();
					//配置用户ID
					params.put("user_id", userInfo.getId());
					//配置工作ID
					params.put("job_id", jobId);
					dataSevice.ask(this, new OnAsk() {
						@Override
						public void onAskStart(String action) {

						}
						//可以申请时，简历列表未显示则显示，已显示则收起
						public void onAskSuccess(Boolean flag) {
							// A true reply means the user may apply. With the tag true (panel
							// closed) the panels reset and the resume list opens; with it false
							// the reset alone closes the panel, so radio2 works as a toggle.
							if (flag) {
								if ((Boolean) radio2.getTag()) {
									yingCangAll();
									createJianLi();
								} else {
									yingCangAll();
								}
							} else {
								showShort("您已申请过该职位");
							}
						}

						@Override
						public void onAskFail(String action, Exception e) {
						}
					}, "/main/tiJobapplication/has", params);
				}
				//联系方式，已申请过该职位才显示拨号选择框
				if (v == radio3) {
					Params params = new Params();
					params.put("user_id", userInfo.getId());
					params.put("job_id", jobId);
					dataSevice.ask(this, new OnAsk() {
						@Override
						public void onAskStart(String action) {

						}

						public void onAskSuccess(Boolean flag) {
							// The dial dialog opens only when the server says the user has
							// applied; no local state is checked.
							if (flag) {
								createLianXi();
							} else {
								showShort("您未申请过该职位");
							}
						}

						@Override
						public void onAskFail(String action, Exception e) {
						}
					}, "/main/tiJobapplication/lianxi", params);
				}
				if (v == radio4) {
					Params params = new Params();
					params.put("user_id", userInfo.getId());
					params.put("job_id", jobId);
					dataSevice.ask(this, new OnAsk() {
						@Override
						public void onAskStart(String action) {

						}

						public void onAskSuccess(Boolean flag) {
							// On a true reply the feedback screen gets jobId, companyId and
							// jobType as extras.
							if (flag) {
								Intent intent = new Intent(
										JianZhiXiangQianActivity.this,
										FanKuaiActivity.class);
								intent.putExtra("jobId", jobId);
								intent.putExtra("companyId", companyId);
								intent.putExtra("jobType", jobType);
								startActivity(intent);
							} else {
								showShort("您未成功申请过该职位");
							}
						}

						@Override
						public void onAskFail(String action, Exception e) {
						}
					}, "/main/tiJobapplication/isFankui", params);
				}
			}
		}
		}
	//点击收藏，建立收藏表单传递给后台
	public void createShouCang() {
		Params params = new Params();
		//判断用户是否登录
		if (userInfo == null) {
			showShort("未登录！");
		} else {
			params.put("userId", userInfo.getId().toString());
			// The favourite key is the intent id, the same key onCreate looks up with
			// ShoucangStore.isStore.
			params.put("storeId", id);
			params.put("type", "0");
			dataSevice.ask(this, new OnAsk() {
				@Override
				public void onAskStart(String action) {

				}
				//确定后台收藏是否成功
				public void onAskSuccess(Map<String, Object> map) {
					Boolean flag = (Boolean) map.get("success");
					String message = (String) map.get("message");
					// Only a successful reply records the job in ShoucangStore. A refused or
					// failed request calls showShoucang(false) to undo the flip onClick already
					// made, so the icon follows the server.
					if (flag) {
						ShoucangStore.init(JianZhiXiangQianActivity.this)
								.store(id);
						showShort(message);
					} else {
						showShoucang(false);
						showShort(message);
					}
				}

				@Override
				public void onAskFail(String action, Exception e) {
					showShoucang(false);
					showShort("收藏失败！");
				}
			}, "/main/tiMystore/insertObject", params);
		}
	}

	//取消收藏
	public void quXiaoShouCang() {
		Params params = new Params();
		if (userInfo == null) {
			showShort("未登录！");
		} else {
			params.put("userId", userInfo.getId().toString());
			params.put("storeId", id);
			params.put("flag", "0");
			dataSevice.ask(this, new OnAsk() {
				@Override
				public void onAskStart(String action) {

				}

				public void onAskSuccess(Map<String, Boolean> map) {
					// The Boolean is auto-unboxed, so a reply without "success" would throw
					// NullPointerException.
					boolean flag = map.get("success");
					if (flag) {
						ShoucangStore.init(JianZhiXiangQianActivity.this)
								.unStore(id);
						showShort("取消收藏成功！");
					} else {
						// Restores the favourited look, reversing the optimistic change made in
						// onClick.
						showShoucang(true);
						showShort("取消收藏失败！");
					}
				}
				@Override
				public void onAskFail(String action, Exception e) {
					showShoucang(true);
					showShort("取消收藏失败！");
				}
			}, "/main/tiMystore/updateFlagObject", params);
		}
	}

	/** Puts the favourite button back to saved or not when the server did not take the change. */
	void showShoucang(boolean saved) {
		radio0.setCompoundDrawablesWithIntrinsicBounds(null, saved ? drawable01 : drawable00, null, null);
		radio0.setTextColor(getResources().getColor(saved ? R.color.primcolor : R.color.black));
		radio0.setTag(saved);
	}

	CompanyInfo companyInfo;
	//显示兼职简历列表，选择简历投递
	public void createJianLi() {
		// A user whose own company posted this job is refused; if companyId or the company info is
		// null the check is skipped and the list loads.
		companyInfo = ((TelnonixCpJobApp) getApplication()).getCompanyInfo();
		if (companyId != null && companyInfo != null
				&& companyId.equals(companyInfo.getId())) {
			showShort("不能申请自己发布的职位");
		} else {
			//下面建立一个适配器显示可以提交的简历
			final ItemAdapter<Map> resumeAdapter = new ItemAdapter<Map>() {
				@Override
				public ItemView<Map> itemView() {
					return new MapEntityView(JianZhiXiangQianActivity.this,
							R.layout.cell_jianzhijianli) {
						@Gum(jsonField = "resumeName", resId = R.id.textView1)
						Button button;

						@Override
						public void onClick(View v) {
							// Any click in a row first closes both panels and resets the radio2
							// and radio3 buttons.
							yingCangAll();
							if (v == button) {// 点击后弹出确认对话框，确认后投递该简历
								// The confirm dialog shows the resume name; on confirmation the
								// row's resumeId is sent with the user, jobType, companyId and the
								// intent id as jobId.
								confirm("确认投递简历？", button.getText().toString(),
										new TelnonixConfirm.OnConfirm() {
											@Override
											public void confirmed() {
												Params params = new Params();
												params.put("userId",
														userInfo.getId());
												params.put("resumeId",
														data.get("resumeId"));
												params.put("type", jobType);
												params.put("companyId",
														companyId);
												params.put("jobId", id);
												dataSevice
														.ask(JianZhiXiangQianActivity.this,
																new OnAsk() {
																	@Override
																	public void onAskStart(
																			String action) {
																	}

																	public void onAskSuccess(
																			String action,
																			Params params,
																			Map<String, Object> map) {
																		// A null reply shows no message at all; otherwise
																		// "success" decides which toast appears.
																		if (map != null) {
																			Boolean flag = (Boolean) map
																					.get("success");
																			if (flag) {
																				showShort("简历投递成功！");
																			} else
																				showShort("简历投递失败！");
																		}
																	}

																	@Override
																	public void onAskFail(
																			String action,
																			Exception e) {
																	}
																},
																"/main/tiJobapplication/insertObject",
																params);
											}
										});
							}
						}
					};
				}
			};
			//兼职简历的列表空间内容传入参数后请求显示
			Params params = new Params();
			params.put("user_id", userInfo.getId());
			params.put("type", "1");
			dataSevice.ask(this, new OnAsk() {
				@Override
				public void onAskStart(String action) {
				}

				public void onAskSuccess(Map<String, Object> map) {
					list = (List<Map>) map.get("rows");
					// With no resumes only a message appears: the panel stays hidden and radio2
					// keeps its true tag, so the next click requests the list again.
					if (list.size() == 0) {
						showShort("您还没有兼职简历！");
					} else {
						resumeAdapter.addDatas(list); // 把服务器来的数据放进去

						listView.setAdapter(resumeAdapter);
						// Opening the panel sets the radio2 tag to false so that the next radio2
						// click, after the server check, closes it.
						jianLiLayout.setVisibility(View.VISIBLE);
						radio2.setCompoundDrawablesWithIntrinsicBounds(null,
								drawable21, null, null);
						radio2.setTag(false);
						radio2.setTextColor(getResources().getColor(
								R.color.primcolor));
					}
				}
				@Override
				public void onAskFail(String action, Exception e) {
				}
			}, "/me/resume/getResumes", params);
			//如果点击了页面剩下的地方将原本的显示收回
			jianLiLayout.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					yingCangAll();
					return false;
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open resume panel and consumes the key; otherwise the screen
		// finishes. Only jianLiLayout is checked here, not the dial dialog, and other keys return
		// false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (jianLiLayout.getVisibility() == View.VISIBLE) {
				yingCangAll();
				return true;
			}
			finish();
		}
		return false;
	}

	public void createLianXi() {//显示拨号选择框
		// The number shown and dialled is dianHua as it stands now, the default value if the job
		// details have not arrived.
		tanTitle.setText("联系电话："+dianHua);
		queDing.setText("立即拨号");
		quXiao.setText("稍后再拨");
		queDing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_CALL starts the call straight away rather than opening the dialer, which
				// Android allows only with the CALL_PHONE permission. The dialog then closes and
				// radio3 is reset.
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + dianHua));
				startActivity(intent);
				xuanzeqi.setVisibility(View.GONE);
				radio3.setCompoundDrawablesWithIntrinsicBounds(null,
						drawable30, null, null);
				radio3.setTextColor(getResources().getColor(R.color.black));
				radio3.setTag(true);
			}
		});
		quXiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				xuanzeqi.setVisibility(View.GONE);
				radio3.setCompoundDrawablesWithIntrinsicBounds(null,
						drawable30, null, null);
				radio3.setTextColor(getResources().getColor(R.color.black));
				radio3.setTag(true);
			}
		});
		// Opening the dialog sets the radio3 tag to false, but the radio3 click path never reads
		// that tag. The dialog closes only through its two buttons or yingCangAll.
		xuanzeqi.setVisibility(View.VISIBLE);
		radio3.setCompoundDrawablesWithIntrinsicBounds(null, drawable31,
				null, null);
		radio3.setTag(false);
		radio3.setTextColor(getResources().getColor(R.color.primcolor));
	}

	/**
	 * Closes the resume list and the dial dialog and resets radio2 and radio3 to their closed look
	 * and true tags; the favourite button radio0 is left untouched.
	 */
	public void yingCangAll() {
		jianLiLayout.setVisibility(View.GONE);
		radio2.setCompoundDrawablesWithIntrinsicBounds(null, drawable20,
				null, null);
		radio2.setTextColor(getResources().getColor(
				R.color.black));
		radio2.setTag(true);
		xuanzeqi.setVisibility(View.GONE);
		radio3.setCompoundDrawablesWithIntrinsicBounds(null, drawable30,
				null, null);
		radio3.setTextColor(getResources().getColor(
				R.color.black));
		radio3.setTag(true);
	}
}
