/*
 * Shows the detail page of one job, identified by the "id" fragment argument, and handles the five
 * action buttons beneath it: favourite, share, submit a resume, contact and feedback. onCreateView
 * binds the views and requests the job detail from the server; the reply fills the text views and
 * the catId, dianHua, companyId and jobId fields that the later actions send or use. Except for
 * share, each action first requires a logged-in user. It then asks the server whether the user may
 * do it before opening a panel or screen. The resume list panel (jianLiLayout) and the call panel
 * (xuanzeqi) are shown one at a time. yingCangAll closes both, and both the back key and touches
 * on the resume panel use it.
 */
package com.telnonix.campusjob.mingqizhaopin;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnonix.app.TelnonixApplaction;
import com.telnonix.app.TelnonixFragmentActivity;
import com.telnonix.app.annotation.Gum;
import com.telnonix.app.cdog.MapEntityView;
import com.telnonix.app.dialog.TelnonixConfirm;
import com.telnonix.app.gum.Gums;
import com.telnonix.campusjob.TelnonixCpJobApp;
import com.telnonix.campusjob.R;
import com.telnonix.campusjob.entity.CompanyInfo;
import com.telnonix.campusjob.entity.UserInfo;
import com.telnonix.campusjob.jianzhishenghuo.FanKuaiActivity;
import com.telnonix.campusjob.jianzhishenghuo.ShoucangStore;
import com.telnonix.campusjob.yonghu.LoginActivity;
import com.telnonix.isu.DataSevice;
import com.telnonix.isu.OnAsk;
import com.telnonix.isu.Params;
import com.telnonix.widget.adapter.ItemAdapter;
import com.telnonix.widget.adapter.ItemView;

import java.util.List;
import java.util.Map;

public class ZhiWeiXiangQinFragment extends Fragment implements View.OnClickListener
{
	/**
	 * The five action buttons use their tag as a Boolean state. radio0 is true while the job is
	 * saved as a favourite. radio2 and radio3 are true while their panel is closed, so the next
	 * press opens it. radio1 and radio4 carry no tag.
	 */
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
	@Gum(resId = R.id.textView1)
	TextView title;
	@Gum(resId = R.id.textView2)
	TextView danwei;
	@Gum(resId = R.id.textView3)
	TextView price;
	@Gum(resId = R.id.textView5)
	TextView company_name;
	@Gum(resId = R.id.textView7)
	TextView create_time;
	@Gum(resId = R.id.TextView003)
	TextView cat_id_num;
	@Gum(resId = R.id.textView8)
	TextView education;
	@Gum(resId = R.id.textView11)
	TextView recruit_num;
	@Gum(resId = R.id.textView13)
	TextView workplace;
	@Gum(resId = R.id.textView16)
	TextView experience;
	@Gum(resId = R.id.textView18)
	TextView job_info;
	@Gum(resId = R.id.textView20)
	TextView job_declare;
	@Gum(resId = R.id.textView02)
	TextView recruit_period;
	@Gum(resId = R.id.jianlilayout)
	RelativeLayout jianLiLayout;
	@Gum(resId = R.id.xiangsi)
	RelativeLayout xiangsi;
	@Gum(resId = R.id.jianli)
	ListView listView;
	@Gum(resId = R.id.xuanzeqi)
	RelativeLayout xuanzeqi;
	@Gum(resId = R.id.button2)
	Button quXiao;
	@Gum(resId = R.id.button1)
	Button queDing;
	@Gum(resId = R.id.textView22)
	TextView tanTitle;
	@Gum(resId = R.id.textView21)
	TextView jianlitou;

	/**
	 * Icon pairs for the buttons. The trailing 0 is the plain icon and 1 is the highlighted one,
	 * set together with the primcolor text colour. 00/01 belong to radio0, 20/21 to radio2 and
	 * 30/31 to radio3.
	 */
	Drawable drawable00, drawable01, drawable20, drawable21, drawable30, drawable31;
	/**
	 * catId, jobId and companyId stay null until the job detail reply arrives, so actions pressed
	 * before then send null ids. id comes from the arguments and is used as the favourite key and
	 * in resume submission.
	 */
	String catId, id, jobId, companyId, jobType = "1";
	/**
	 * Default number, which the job detail reply replaces with contact_tel and createLianXi shows
	 * and dials.
	 */
	String dianHua = "13000000000";
	/**
	 * Never assigned, so it is null when passed to onKeyDown at the end of onCreateView.
	 */
	KeyEvent event;
	UserInfo userInfo;
	CompanyInfo companyInfo;
	/**
	 * Resume rows from the last getResumes reply; they are also handed to the adapter that fills
	 * listView.
	 */
	List<Map> list;
	ItemAdapter<Map> itemAdapter;
	DataSevice dataSevice;

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.page_zhiweixiangqin, null);
		// Assigns every @Gum-annotated field from the inflated view by its resId, so no field may
		// be used before this call.
		Gums.bindViews(this, v, null);
		userInfo = ((TelnonixCpJobApp) getActivity().getApplication()).getUserInfo();
		id = getArguments().getString("id");
		// The extras come from the hosting activity's intent, not the fragment arguments. The code
		// assumes they exist, because getString is called on the bundle without a null check.
		Bundle bundle = getActivity().getIntent().getExtras();
		String type = bundle.getString("type");
		// jobType defaults to "1" and becomes "2" for a campus job ("gaoxiao" from its list, "2"
		// from the saved jobs). It is sent with resume submission, favourites and feedback.
		if (type != null && (type.equals("gaoxiao") || type.equals("2")))
		{
			jobType="2";
		}
		drawable01 = this.getResources().getDrawable(R.drawable.icon_xiangxi11);
		drawable00 = this.getResources().getDrawable(R.drawable.icon_xiangxi01);
		drawable21 = this.getResources().getDrawable(R.drawable.icon_xiangxi13);
		drawable20 = this.getResources().getDrawable(R.drawable.icon_xiangxi03);
		drawable31 = this.getResources().getDrawable(R.drawable.icon_xiangxi14);
		drawable30 = this.getResources().getDrawable(R.drawable.icon_xiangxi04);

		// Initial tags: both panels closed and the job not saved. radio0 is switched to saved only
		// when a user is logged in and the local ShoucangStore already holds this id.
		radio2.setTag(true);
		radio3.setTag(true);
		radio0.setTag(false);
		if (userInfo != null)
		{
			if (ShoucangStore.me().isStore(id))
			{
				radio0.setCompoundDrawablesWithIntrinsicBounds(null, drawable01, null, null);
				radio0.setTag(true);
			}
		}
		radio0.setOnClickListener(this);
		radio1.setOnClickListener(this);
		radio2.setOnClickListener(this);
		radio3.setOnClickListener(this);
		radio4.setOnClickListener(this);
		// All requests in this class go through this DataSevice. The type "1" parameter below is
		// fixed and does not follow jobType.
		dataSevice = TelnonixApplaction.app().getDataSevice();
		Params params = new Params();
		params.put("id", id);
		params.put("type", "1");
		dataSevice.ask(getActivity(), new OnAsk()
		{
			public void onAskSuccess(Map<String, Object> map)
			{
				if (map != null)
				{
					// The detail comes nested under "row". Besides filling the labels, it sets the
					// ids and phone number that the button handlers send later.
					Map result = (Map) map.get("row");
					title.setText((String) result.get("title"));
					danwei.setText((String) result.get("unit"));
					price.setText((String) result.get("salary"));
					company_name.setText((String) result.get("company_name"));
					create_time.setText((String) result.get("create_time"));
					education.setText((String) result.get("education"));
					recruit_num.setText((String) result.get("recruit_num"));
					workplace.setText((String) result.get("workplace"));
					experience.setText((String) result.get("experience"));
					job_info.setText((String) result.get("duty"));
					job_declare.setText((String) result.get("remark"));
					recruit_period.setText((String) result.get("recruit_period"));
					cat_id_num.setText(result.get("cat_id_num").toString());
					catId = (String) result.get("cat_id");
					dianHua = (String) result.get("contact_tel");
					companyId = (String) result.get("company_id");
					jobId = (String) result.get("id");
				}
				
			}

			@Override
			public void onAskStart(String action)
			{

			}

			@Override
			public void onAskFail(String action, Exception e)
			{
				
			}
		}, "/app/recruit/companyjobDetail", params);
		// Any touch on the resume panel closes both panels. Returning false lets the touch
		// continue to the list rows, so a resume button still receives its click.
		jianLiLayout.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View arg0, MotionEvent arg1)
			{
				yingCangAll();
				return false;
			}
		});
		// Opens the similar-jobs screen for this job's category; catId is null if the detail has
		// not loaded yet.
		xiangsi.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent(getActivity(), XiangSiActivity.class);
				intent.putExtra("catId", catId);
				startActivity(intent);
			}
		});

		// Runs the back-key path once at creation. If the resume panel is visible in the fresh
		// layout it is hidden and the buttons are reset; otherwise nothing changes.
		this.onKeyDown(KeyEvent.KEYCODE_BACK, event);
		return v;
	}

	// Returns false when a back press only closed the resume panel.
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Non-back keys fall through and return true; only a back press with the resume panel open
		// returns false.
		boolean shengHua = true;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (jianLiLayout.getVisibility() == View.VISIBLE)
			{
				yingCangAll();
				shengHua = false;
			}
			else
			{
				shengHua = true;
			}
		}
		return shengHua;
	}

	@Override
	public void onClick(View v)
	{
		// Re-reads the user on every click, so logging in elsewhere takes effect here. Without a
		// user every button, share included, only opens the login screen.
		userInfo = ((TelnonixCpJobApp) getActivity().getApplication()).getUserInfo();
		if (userInfo == null)
		{
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
		}
		else
		{
			if (v == radio0)
			{
				// The icon and tag change at once, before the server replies. createShouCang and
				// quXiaoShouCang call showShoucang to restore the old state if the request fails.
				if ((Boolean) radio0.getTag())
				{
					quXiaoShouCang();
					radio0.setCompoundDrawablesWithIntrinsicBounds(null, drawable00, null, null);
					radio0.setTextColor(getResources().getColor(R.color.black));
					radio0.setTag(false);
				}
				else
				{
					createShouCang();
					radio0.setCompoundDrawablesWithIntrinsicBounds(null, drawable01, null, null);
					radio0.setTextColor(getResources().getColor(R.color.primcolor));
					radio0.setTag(true);
				}
			}

			// Builds a plain-text share message by filling the four %s slots in order: company
			// name, job title, download link and the user's invite code. The result goes to the
			// system chooser.
			if (v == radio1)
			{
				String format = "小伙伴，我在“有职校园”发现  %s 发布的 %s 职位。全是身边的职位，还有好多有用的校园信息呢！快来和我作伴吧！%s（下载地址）。注册的时候别忘了填写我的邀请码：%s，有惊喜哦！";
				String downloadLink = "http://a.app.qq.com/o/simple.jsp?pkgname=com.telnonix.campusjob";
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
				intent.putExtra(Intent.EXTRA_TEXT, String.format(format, company_name.getText(), title.getText(), downloadLink, userInfo.getInviteCode()));
				// Sets NEW_TASK on the share intent; the chooser wrapping it is the intent that is
				// actually started.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(Intent.createChooser(intent, getActivity().getTitle()));
			}
			// The server check must return true before the resume panel opens. If the panel is
			// already open (tag false), a true reply only closes it. A false reply shows a toast
			// that the job was already applied for.
			if (v == radio2)
			{
				Params params = new Params();
				params.put("user_id", userInfo.getId());
				params.put("job_id", jobId);
				dataSevice.ask(getActivity(), new OnAsk()
				{

					@Override
					public void onAskStart(String action)
					{
						
					}

					@Override
					public void onAskFail(String action, Exception e)
					{
						
					}
	
					@SuppressWarnings("unchecked")
					public void onAskSuccess(Boolean flag)
					{
						// yingCangAll runs before createJianLi, so the call panel is closed before
						// the resume panel can open.
						if (flag)
						{
							if ((Boolean) radio2.getTag())
							{
								yingCangAll();
								createJianLi();
							}
							else
							{
								yingCangAll();
							}
						}
						else
						{
							((TelnonixFragmentActivity) getActivity()).showShort("您已申请过该职位");
						}
					}
				}, "/main/tiJobapplication/has", params);
			}

			// A true reply opens the call panel, and false shows a toast that the user has not
			// applied. Unlike radio2, a second press does not close the panel; it opens it again.
			if (v == radio3)
			{
				Params params = new Params();
				params.put("user_id", userInfo.getId());
				params.put("job_id", jobId);
				dataSevice.ask(getActivity(), new OnAsk()
				{

					@Override
					public void onAskStart(String action)
					{

					}

					@Override
					public void onAskFail(String action, Exception e)
					{

					}

					public void onAskSuccess(Boolean flag)
					{
						if (flag)
						{
							createLianXi();
						}
						else
						{
							((TelnonixFragmentActivity) getActivity()).showShort("您未申请过该职位");
						}
					}
				}, "/main/tiJobapplication/lianxi", params);
			}

			// Feedback is allowed only when the server reports a successful application. The
			// feedback screen receives the job, company and jobType.
			if (v == radio4)
			{
				Params params = new Params();
				params.put("user_id", userInfo.getId());
				params.put("job_id", jobId);
				dataSevice.ask(getActivity(), new OnAsk()
				{

					@Override
					public void onAskStart(String action)
					{

					}

					@Override
					public void onAskFail(String action, Exception e)
					{

					}

					public void onAskSuccess(Boolean flag)
					{
						if (flag)
						{
							Intent intent = new Intent(getActivity(), FanKuaiActivity.class);
							intent.putExtra("jobId", jobId);
							intent.putExtra("companyId", companyId);
							intent.putExtra("jobType", jobType);
							startActivity(intent);
						}
						else
						{
							((TelnonixFragmentActivity) getActivity()).showShort("您未成功申请过该职位");
						}
					}
				}, "/main/tiJobapplication/isFankui", params);

			}
		}
	}

	/**
	 * Sends the favourite to the server. Only after the server reports success is the id added to
	 * the local ShoucangStore, which onCreateView reads next time to show the saved state. A
	 * failure reverts the button to not saved.
	 */
	public void createShouCang()
	{
		final TelnonixFragmentActivity activity = (TelnonixFragmentActivity) getActivity();
		Params params = new Params();
		if (userInfo == null)
		{
			activity.showShort("未登录！");
		}
		else
		{
			params.put("userId", userInfo.getId().toString());
			params.put("storeId", id);
			params.put("type", jobType);
			dataSevice.ask(getActivity(), new OnAsk()
			{

				@Override
				public void onAskStart(String action)
				{

				}

				@Override
				public void onAskFail(String action, Exception e)
				{
					showShoucang(false);
					activity.showShort("收藏失败！");
				}
	
				@SuppressWarnings("unchecked")
				public void onAskSuccess(Map<String, Object> map)
				{
					// Unboxing assumes the reply always carries a Boolean "success"; the server's
					// own message is shown for both outcomes.
					boolean suc = (Boolean) map.get("success");
					String message = (String) map.get("message");
					if (suc)
					{
						ShoucangStore.init(getActivity()).store(id);
						activity.showShort(message);
					}
					else
					{
						showShoucang(false);
						activity.showShort(message);
					}
				}
			}, "/main/tiMystore/insertObject", params);
		}
	}

	/**
	 * Removes the favourite on the server by setting its flag to "0". The local ShoucangStore
	 * entry is dropped only on success; a failure puts the button back to saved.
	 */
	public void quXiaoShouCang()
	{
		final TelnonixFragmentActivity activity = (TelnonixFragmentActivity) getActivity();
		Params params = new Params();
		if (userInfo == null)
		{
			activity.showShort("未登录！");
		}
		else
		{
			params.put("userId", userInfo.getId().toString());
			params.put("storeId", id);
			params.put("flag", "0");
			dataSevice.ask(getActivity(), new OnAsk()
			{
	
				@Override
				public void onAskStart(String action)
				{
	
				}
	
				public void onAskFail(String action, Exception e)
				{
					showShoucang(true);
					activity.showShort("取消收藏失败！");
				}
	
				@SuppressWarnings("unchecked")
				public void onAskSuccess(Map<String, Boolean> map)
				{
					boolean suc = map.get("success");
					if (suc)
					{
						ShoucangStore.init(getActivity()).unStore(id);
						activity.showShort("取消收藏成功！");
					}
					else
					{
						showShoucang(true);
						activity.showShort("取消收藏失败！");
					}
				}
			}, "/main/tiMystore/updateFlagObject", params);
		}
	}

	/** Puts the favourite button back to saved or not when the server did not take the change. */
	void showShoucang(boolean saved)
	{
		radio0.setCompoundDrawablesWithIntrinsicBounds(null, saved ? drawable01 : drawable00, null, null);
		radio0.setTextColor(getResources().getColor(saved ? R.color.primcolor : R.color.black));
		radio0.setTag(saved);
	}

	/**
	 * Opens the resume picker after the application check. Users cannot apply to a job posted by
	 * their own company: the stored company id is compared with the job's companyId.
	 */
	public void createJianLi()
	{
		companyInfo = ((TelnonixCpJobApp) getActivity().getApplication()).getCompanyInfo();
		if (companyInfo != null && companyInfo.getId().equals(companyId))
		{
			((TelnonixFragmentActivity) getActivity()).showShort("不能申请自己发布的职位");
		}
		else
		{
			// Each row binds the resume's "resumeName" field into a button. Pressing it asks for
			// confirmation and then submits that resume, identified by the row's "resumeId", for
			// this job.
			final ItemAdapter<Map> itemAdapter = new ItemAdapter<Map>()
			{
				public ItemView<Map> itemView()
				{
					@SuppressWarnings("rawtypes")
					ItemView<Map> items = new MapEntityView(ZhiWeiXiangQinFragment.this.getActivity(), R.layout.cell_jianzhijianli)
					{
						@Gum(resId = R.id.textView1, jsonField = "resumeName")
						Button button;

						@Override
						public void onClick(View arg0)
						{
							final TelnonixFragmentActivity activity = (TelnonixFragmentActivity) ZhiWeiXiangQinFragment.this.getActivity();
							if (arg0 == button)
							{
								activity.confirm("确认投递简历？", button.getText().toString(), new TelnonixConfirm.OnConfirm()
								{
									public void confirmed()
									{
										Params params = new Params();
										params.put("userId", userInfo.getId());
										params.put("resumeId", data.get("resumeId"));
										params.put("type", jobType);
										params.put("companyId", companyId);
										// The job id sent here is the fragment argument id, while
										// the server checks used jobId from the detail reply.
										params.put("jobId", ZhiWeiXiangQinFragment.this.id);
										dataSevice.ask(ZhiWeiXiangQinFragment.this.getActivity(), new OnAsk()
										{

											@Override
											public void onAskStart(String action)
											{
											}

											@SuppressWarnings("unchecked")
											public void onAskSuccess(String url, Params params, Map<String, Object> map)
											{
												if (map != null)
												{
													if ((Boolean) map.get("success"))
													{
														activity.showShort("简历投递成功！");
														yingCangAll();
													}
													else
													{
														activity.showShort("简历投递失败！");
														yingCangAll();
													}
												}
											}

											@Override
											public void onAskFail(String action, Exception e)
											{
												
											}
										}, "/main/tiJobapplication/insertObject", params);
									}
								});
							}
						}
					};
					return items;
				}
			};
			// Requests the user's resumes with type "0". The panel is shown only when at least one
			// resume comes back.
			Params params = new Params();
			params.put("user_id", userInfo.getId());
			params.put("type", "0");
			dataSevice.ask(getActivity(), new OnAsk()
			{

				@Override
				public void onAskStart(String action)
				{

				}

				@Override
				public void onAskFail(String action, Exception e)
				{
					
				}
	
				@SuppressWarnings("unchecked")
				public void onAskSuccess(Map<String, Object> map)
				{
					list = (List<Map>) map.get("rows");
					// An empty list only shows a toast, and the panel and radio2 keep their closed
					// state.
					if (list.size() == 0)
					{
						TelnonixFragmentActivity activity = (TelnonixFragmentActivity) getActivity();
						activity.showShort("您还没有求职简历！");
					}
					else
					{
						itemAdapter.addDatas(list);
						listView.setAdapter(itemAdapter);

						// Marks radio2 as open: highlighted icon and colour, with tag false so the
						// next press closes the panel.
						jianLiLayout.setVisibility(View.VISIBLE);
						radio2.setCompoundDrawablesWithIntrinsicBounds(null, drawable21, null, null);
						radio2.setTag(false);
						radio2.setTextColor(getResources().getColor(R.color.primcolor));
					}
				}
			}, "/me/resume/getResumes", params);
		}
	}

	/**
	 * Fills and shows the call panel, whose buttons are reused with dialing texts. Both buttons
	 * close the panel and reset radio3 to closed; only the confirm button also dials.
	 */
	public void createLianXi()
	{
		tanTitle.setText("联系电话：" + dianHua);
		queDing.setText("立即拨号");
		quXiao.setText("稍后再拨");
		queDing.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				// ACTION_CALL places the call directly instead of opening the dialer, which on
				// Android requires the call-phone permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + dianHua));
				startActivity(intent);
				xuanzeqi.setVisibility(View.GONE);
				radio3.setCompoundDrawablesWithIntrinsicBounds(null, drawable30, null, null);
				radio3.setTextColor(getResources().getColor(R.color.black));
				radio3.setTag(true);
			}
		});
		quXiao.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0)
			{
				xuanzeqi.setVisibility(View.GONE);
				radio3.setCompoundDrawablesWithIntrinsicBounds(null, drawable30, null, null);
				radio3.setTextColor(getResources().getColor(R.color.black));
				radio3.setTag(true);
			}
		});
		xuanzeqi.setVisibility(View.VISIBLE);
		radio3.setCompoundDrawablesWithIntrinsicBounds(null, drawable31, null, null);
		radio3.setTag(false);
		radio3.setTextColor(getResources().getColor(R.color.primcolor));
	}

	/**
	 * Closes both panels and puts radio2 and radio3 back to their plain icon, black text and tag
	 * true. After this, the next press of either button opens its panel again.
	 */
	public void yingCangAll()
	{
		jianLiLayout.setVisibility(View.GONE);
		radio2.setCompoundDrawablesWithIntrinsicBounds(null, drawable20, null, null);
		radio2.setTextColor(getResources().getColor(R.color.black));
		radio2.setTag(true);

		xuanzeqi.setVisibility(View.GONE);
		radio3.setCompoundDrawablesWithIntrinsicBounds(null, drawable30, null, null);
		radio3.setTextColor(getResources().getColor(R.color.black));
		radio3.setTag(true);
	}
}
