/*
 * Shows one job-seeking resume, fetched from the server by the "resumeId" extra, and lets the user
 * edit or delete it. onCreate fills the shared params once and calls goActivity, whose callback
 * writes the first returned row into the views. The action-bar "操作" button shows or hides the
 * operations panel relativelayout8, with flag tracking its state. button1 opens the edit screen
 * for a result, and onActivityResult reloads the details with the same params. button2 asks for
 * confirmation, sends a delete request, and closes the screen with RESULT_OK.
 */
package com.telnonix.campusjob.chengzhangdangan.jianli;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * [求职]预览
 */
public class ResumeYulanQzActivity extends CampusJobActionBar {
	
	@Gum(resId=R.id.TextView_jn)
	TextView TextView_jn;
	@Gum(resId=R.id.TextView_js)
	TextView TextView_js;
	@Gum(resId=R.id.TextView_hj)
	TextView TextView_hj;
	@Gum(resId=R.id.relativeLayout8)
	RelativeLayout relativelayout8;
	@Gum(resId=R.id.gzjl)
	TextView gzjlTextview;
	@Gum(resId=R.id.jyjl)
	TextView jyjlTextview;
	@Gum(resId=R.id.textview8)
	TextView address;
	@Gum(resId=R.id.textview10)
	TextView jiguan;
	@Gum(resId=R.id.textview12)
	TextView jiankang;
	@Gum(resId=R.id.textview6)
	TextView zhengzhi;
	@Gum(resId=R.id.textview18)
	TextView school;
	@Gum(resId=R.id.textview4)
	TextView hunyin;
	@Gum(resId=R.id.textview1)
	TextView nameTextview;
	ImageButton left;
	Button right;
	@Gum(resId=R.id.button1)
	Button button1;
	@Gum(resId=R.id.button2)
	Button button2;
	/**
	 * Filled once in onCreate and reused by every goActivity call, including the reload after
	 * editing.
	 */
	Params params = new Params();
	/**
	 * Stays "" when the intent has no extras; the same id feeds the detail query, the edit intent
	 * and the delete request.
	 */
	String resumeId = "";
	@Gum(resId=R.id.textview2)
	 TextView contentTextView;
	@Gum(resId=R.id.imageView1)
	ImageView photo;
	
	/**
	 * True while the operations panel is hidden; the action-bar button and button1 both keep it in
	 * step with relativelayout8's visibility.
	 */
	Boolean flag = true;
	@Gum(resId=R.id.textview22)
	TextView email;
	@Gum(resId=R.id.textview20)
	TextView phone;
	@Gum(resId=R.id.textview16)
	TextView zhuanye;
	@Gum(resId=R.id.textview14)
	TextView xueli;
	@Gum(resId=R.id.textview05)
	TextView gangweiTextview;
	@Gum(resId=R.id.textview06)
	TextView areaTextview;
	@Gum(resId=R.id.textview07)
	TextView xinziTextview;
	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resume_yulan_qz);
		
		// The listeners registered below use button1, button2 and relativelayout8, so this call
		// must come after setContentView and before them.
		bindViews();
		actionBar().setTitle("简历详情");
		 
		
		Bundle extras = getIntent().getExtras();  
		
		if(extras !=null){  
			resumeId =extras.getString("resumeId");  
		}
		
		// The detail query reads this field, so it must be filled before goActivity runs.
		params.put("resume_id", resumeId);
		params.put("type", "0");
		
		// Only starts the request; the views are filled later in the success callback.
		goActivity();
		
		right = actionBar.rightTextAction("操作");
		right.setTextColor(getResources().getColor(R.color.sel_right_text));
		right.setBackground(getResources().getDrawable(R.drawable.schoolbutton));
		right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// toggle the operations panel
				if(flag)
				{
					relativelayout8.setVisibility(View.VISIBLE);
					flag = false;
					
				}else
				{
					relativelayout8.setVisibility(View.GONE);
					flag = true;
					
				}
				
				
			}
		});
		
		
		
		// Hides the panel and resets flag so that the next "操作" tap shows it again.
		button1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ResumeYulanQzActivity.this, AlterResumeQiuZhiActivity.class);
				intent.putExtra("resumeId", resumeId);
				intent.putExtra("type", "0");
				startActivityForResult(intent, 44693);
				relativelayout8.setVisibility(View.GONE);
				flag = true;
			}
		});
		
		button2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A local Params shadows the field, so the delete request sends the key "resumeId"
				// while the detail query keeps "resume_id".
				final Params params = new Params();
				params.put("resumeId", resumeId);
				ResumeYulanQzActivity.this.confirm("提示", "确认删除简历吗？", new TelnonixConfirm.OnConfirm() {
					
					@Override
					public void confirmed() {
						// The request is sent only after the user confirms; on failure the stack
						// trace is printed and the screen stays open.
						dataSevice.ask(ResumeYulanQzActivity.this, new OnAsk() {
							
							@Override
							public void onAskStart(String action) {
								
							}
							
							@Override
							public void onAskFail(String action, Exception e) {
								e.printStackTrace();
							}
							
							public void onAskSuccess(Map<String, Object> data) {
								// Returns RESULT_OK with an empty intent to whoever started this
								// screen, then closes it.
								Intent intent = new Intent();
				    			ResumeYulanQzActivity.this.setResult(RESULT_OK, intent);
								ResumeYulanQzActivity.this.finish();
							}
						}, "me/resume/delResume", params);
					}
				});
			}
			});
		
		
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads whenever request 44693 returns, whatever the resultCode, so the details refresh
		// after both a save and a cancel.
		switch (requestCode) {
		case 44693:
			goActivity();
			break;
		default:
			break;
		}
	}
	/**
	 * Sends the detail query with the shared params and fills every view from the first element of
	 * "rows"; a reply without "rows" leaves the views unchanged, and a failure is only logged.
	 */
	public void goActivity()
	{
		dataSevice.ask(ResumeYulanQzActivity.this, new OnAsk() {
			
			@Override
			public void onAskStart(String action) {
				
			}
			
			@Override
			public void onAskFail(String action, Exception e) {
				e.printStackTrace();
			}
			
			public void onAskSuccess(Map<String, Object> data) {
				if(data.containsKey("rows"))
				{
					List<Map<String, Object>> rows = (List<Map<String, Object>>) data.get("rows");
					Map<String, Object> map = rows.get(0);
					nameTextview.setText(map.get("name").toString());
					// Example: sex "男", birthday "1995" and nation "汉族" give "男   |   1995年生    |
					// 汉族".
					String text = map.get("sex").toString()+"   |   "+map.get("birthday").toString()+"年生"+"    |    "+map.get("nation").toString();
					contentTextView.setText(text);
					hunyin.setText(map.get("marital_status").toString());
					zhengzhi.setText(map.get("political_affiliation").toString());
					address.setText(map.get("address").toString());
					jiguan.setText(map.get("native_place").toString());
					jiankang.setText(map.get("health").toString());
					xueli.setText(map.get("fi_education").toString());
					zhuanye.setText(map.get("main_major").toString());
					school.setText(map.get("fi_graduate").toString());
					phone.setText(map.get("tel").toString());
					email.setText(map.get("email").toString());
					gangweiTextview.setText(map.get("job_positions").toString());
					areaTextview.setText(map.get("expected_area").toString());
					xinziTextview.setText(map.get("expectation_salary").toString());
					// The photo value is cast rather than converted with toString, so a missing
					// entry reaches displayImage as null.
					imageService.displayImage(photo, (String) map.get("photo"));
					
					// Entries are joined with a blank line. For two jobs: "t1\nunit | 职位 :
					// job\n工作描述 : d\n离职原因 : r\n\nt2\n…". An empty list empties the text view.
					ArrayList<Map<String, Object>> work_expr = (ArrayList<Map<String, Object>>) map.get("work_expr");
					if(work_expr.size()>0)
					{
						String string = "";
						String lineBreak = "\n";
						
						Map<String, Object> gzjlMap;
						for(int i=0;i<work_expr.size();i++)
						{
							gzjlMap = work_expr.get(i);
							if(i!=0)
							{
								string = string + lineBreak+lineBreak;
							}
							
							string = string + gzjlMap.get("worktime").toString()+lineBreak;
							string = string + gzjlMap.get("unit").toString()+"   |   职位 : "+gzjlMap.get("job").toString();
							string = string + lineBreak+"工作描述 : "+gzjlMap.get("main_duty").toString();
							string = string + lineBreak+"离职原因 : "+gzjlMap.get("leave_reason").toString();
							
							
						}
						gzjlTextview.setText(string);
					}else
					{
						gzjlTextview.setText("");
					}
					
					
					// Built like the work list, but each entry has two lines, e.g.
					// "2010-2014\nUniv A   |   本科   |   Math\n\n2014-2017\n…"; an empty list
					// clears the text view.
					ArrayList<Map<String, Object>> edu_expr = (ArrayList<Map<String, Object>>) map.get("edu_expr");
					if(edu_expr.size()>0)
					{
						String string = "";
						String lineBreak = "\n";
						Map<String, Object> jyjlMap;
						for(int i=0;i<edu_expr.size();i++)
						{
							jyjlMap = edu_expr.get(i);
							if(i!=0)
							{
								string = string + lineBreak+lineBreak;
							}
							
			    			string = string + jyjlMap.get("edu_time").toString()+lineBreak;
							string = string + jyjlMap.get("graduate_university").toString()+"   |   "+jyjlMap.get("education").toString()+"   |   "+jyjlMap.get("major").toString();
							
							
						}
						jyjlTextview.setText(string);
					}else
					{
						jyjlTextview.setText("");
					}
					
					
					
					// The free-text sections are copied as they are: self_evaluation, then awards,
					// then hobbies.
					TextView_js.setText(map.get("self_evaluation").toString());
					TextView_hj.setText(map.get("awards").toString());
					TextView_jn.setText(map.get("hobbies").toString());
					
				}
			}
		},"/me/resume/getResumeDetial", params);
	}
	
	
}
