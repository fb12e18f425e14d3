/*
 * Shows the jobs posted by the current company, fetching rows from
 * "/main/tiMypubjobCust/easyUiDatas" with the company id taken from the application object. Each
 * row view comes from bronItemView, which binds JSON fields to views and gives the row a button
 * that, after a delete confirmation, sends an update with status "1". Tapping a row opens one of
 * three detail screens, chosen by job_type. The add button, the row taps and the detail screens
 * all use request code 44688, and onActivityResult reloads the list for that code, so changes show
 * when the user comes back.
 */
package com.telnonix.campusjob.chengzhangdangan.company;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnonix.ants.impl.display.RoundBitmap;
import com.telnonix.app.TelnonixApplaction;
import com.telnonix.app.annotation.Gum;
import com.telnonix.app.cdog.TelnonixEazyListActivity;
import com.telnonix.app.cdog.MapEntityView;
import com.telnonix.app.dialog.TelnonixConfirm;
import com.telnonix.campusjob.TelnonixCpJobApp;
import com.telnonix.campusjob.R;
import com.telnonix.campusjob.entity.CompanyInfo;
import com.telnonix.iant.ImageDisplay;
import com.telnonix.isu.Info;
import com.telnonix.isu.OnAsk;
import com.telnonix.isu.Params;

public class MyjobListActivity extends TelnonixEazyListActivity {
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBar.setTitle("发布职位");
		actionBar().getLeft().setBackground(getResources().getDrawable(R.drawable.schoolbutton));
		// Opens AddJobActivity with request code 44688 so that onActivityResult reloads the list
		// when that screen closes.
		Button right = actionBar.rightTextAction("添加");
		right.setTextColor(getResources().getColor(R.color.sel_right_text));
		right.setBackground(getResources().getDrawable(R.drawable.schoolbutton));
		right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent options=new Intent(MyjobListActivity.this, AddJobActivity.class);
				startActivityForResult(options, 44688);
				
			}
		});
	}

	@Override
	public void listAskConfig(Info info) {
		// The cast requires the Application to be a TelnonixCpJobApp that already holds company
		// info, since getId is called on the result directly.
		CompanyInfo companyInfo = ((TelnonixCpJobApp) this.getApplication()).getCompanyInfo();
		listParams.put("company_id", companyInfo.getId());
		listAction = "/main/tiMypubjobCust/easyUiDatas";

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked, so any return from a screen opened with 44688 reloads the
		// list, even a cancel.
		if (requestCode==44688) {
			onRefresh();
		}
		
	}

	@Override
	public MapEntityView bronItemView() {
		return new MapEntityView(this, R.layout.cell_myjob) {
			@Gum(resId = R.id.button1)
			Button button;
			@Gum(resId = R.id.imageView1, jsonField = "logo")
			ImageView imageView;

			@Gum(resId = R.id.textView1, jsonField = "title")
			TextView textView;

			@Gum(resId = R.id.textView2, jsonField = "status_name")
			TextView textView2;
			
			@Gum(resId = R.id.textView3, jsonField = "modify_time")
			TextView textView3;

			@Override
			public boolean preInject(View view, String value) {
				// The logo is loaded here through the image service, with a hook that rounds the
				// bitmap before display; returning false keeps the default injection from also
				// setting this view.
				if (view == imageView) {
					TelnonixApplaction.app().getImageService().displayImage(imageView, value, new ImageDisplay() {
						
						@Override
						public Bitmap preDisplay(ImageView imgeview, Bitmap bitmap) {
							RoundBitmap roundBitmap = new RoundBitmap();
							return roundBitmap.preDisplay(bitmap);
						}
					});
					return false; //如果不需要改变加载图片，我们只需返回true
				}
				// 其他的不做处理。
				return true;
			}

			@Override
			public void onClick(View arg0) {
				// These params are built on every click but are only sent when the click came from
				// the row button: the row's id, status "1" and applyState "0".
				Params params = new Params();
				params.put("id", data.get("id"));
				params.put("status", "1");
				params.put("applyState", "0");
				if (arg0==button) {
					// job_type "0" updates through "/main/tiCampusjob/updateObject", and every
					// other type goes to "/main/tiCompanyjob/updateObject", with the same params;
					// each success reloads the list.
					if (data.get("job_type").equals("0")) {
						MyjobListActivity.this.confirm("提示", "确认要删除吗？", new TelnonixConfirm.OnConfirm() {
							
							@Override
							public void confirmed() {
								MyjobListActivity.this.dataSevice.ask(MyjobListActivity.this, new OnAsk() {
									
									public void onAskSuccess(Object map) {
										MyjobListActivity.this.onRefresh();
									}
									
									@Override
									public void onAskStart(String action) {
										
									}
									
									// Failures are ignored, so the list stays as it was and no
									// message is shown.
									@Override
									public void onAskFail(String action, Exception e) {
										
									}
								}, "/main/tiCampusjob/updateObject", params);
							}
						});
					}else {
						MyjobListActivity.this.confirm("提示", "确认要删除吗？", new TelnonixConfirm.OnConfirm() {
							
							@Override
							public void confirmed() {
								MyjobListActivity.this.dataSevice.ask(MyjobListActivity.this, new OnAsk() {
									
									public void onAskSuccess(Object map) {
										MyjobListActivity.this.onRefresh();
									}
									
									@Override
									public void onAskStart(String action) {
										
									}
									
									@Override
									public void onAskFail(String action, Exception e) {
										
									}
								}, "/main/tiCompanyjob/updateObject", params);
							}
						});
						
					}
				}

			}
		};
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only job_type "0", "1" and "2" open a screen, each a different detail activity that gets
		// the job id; any other value, or a missing one, makes the tap do nothing.
		String type = (String) listAdapter.getItem(position).get("job_type");
		String jobId = (String) listAdapter.getItem(position).get("id");
		if ("0".equals(type)) {
			Intent options = new Intent(this, JobXiangQingJzActivity.class);
			options.putExtra("id", jobId);
			startActivityForResult(options, 44688);
		}
		if ("1".equals(type)) {
			Intent options = new Intent(this, JobXiangQingQzActivity.class);
			options.putExtra("id", jobId);
			startActivityForResult(options, 44688);
		}
		if ("2".equals(type)) {
			Intent options = new Intent(this, JobXiangQingXyActivity.class);
			options.putExtra("id", jobId);
			startActivityForResult(options, 44688);
		}
	}

}
