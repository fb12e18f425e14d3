/*
 * Lets a user rate a job and leave optional text, then posts both with the logged-in user's id,
 * the company id and the job id to the feedback endpoint. The ids come from the intent extras. The
 * radio group keeps the label of the checked button in ping, and the submit click reads it. A true
 * reply closes the screen; a false reply or a failure only shows a toast.
 */
package com.telnonix.campusjob.jianzhishenghuo;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telnonix.app.annotation.Gum;
import com.telnonix.campusjob.CampusJobActionBar;
import com.telnonix.campusjob.TelnonixCpJobApp;
import com.telnonix.campusjob.R;
import com.telnonix.campusjob.entity.UserInfo;
import com.telnonix.isu.OnAsk;
import com.telnonix.isu.Params;

public class FanKuaiActivity extends  CampusJobActionBar{
	@Gum(resId=R.id.editText1)
	EditText editText;
	
	@Gum(resId=R.id.radioGroup)
     RadioGroup radioGroup;
	@Gum(resId=R.id.button1)
	Button button;
	UserInfo userInfo;
	String companyId="";
	String jobId ="";
	String jobType = "";
	 /**
	  * Rating label sent as both "dengji" and, when the text is empty, part of the content; it
	  * keeps this initial label until the user checks another radio button.
	  */
	 String ping="好评";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fankui);
		actionBar.setTitle("反馈");
		bindViews();
		// Without extras the three ids stay empty strings and are still sent.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			companyId = bundle.getString("companyId");
			jobId = bundle.getString("jobId");
			jobType = bundle.getString("jobType");
		}
		
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int radioNum = group.getCheckedRadioButtonId();
				RadioButton rb = ((RadioButton)FanKuaiActivity.this.findViewById(radioNum));
				ping = rb.getText().toString();
			}
		});
		
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String leiRong = editText.getText().toString();
				// The user is read at click time, so a login made after this screen opened still
				// counts.
				userInfo = ((TelnonixCpJobApp)getApplication()).getUserInfo();
				if(userInfo==null){
					showShort("用户未登录！");
				}
				else {
					Params params = new Params(); 
					params.put("userId", userInfo.getId());
					params.put("companyId", companyId);
					params.put("jobId", jobId);
					// Maps job type "2" to "1"; any other value is sent unchanged. The field
					// itself is overwritten, so a repeated click also sends "1".
					if ("2".equals(jobType)) {
						jobType = "1";
					}
					// Empty text becomes a fixed prefix plus the rating, e.g. with no radio change
					// the content is the prefix followed by the initial label.
					if("".equals(leiRong)){
						leiRong = "默认"+ping;
					}
					params.put("type", jobType);
					params.put("content",leiRong);
					params.put("dengji", ping);
			 
					dataSevice.ask(FanKuaiActivity.this,new OnAsk() {
						
						// The Boolean tells apart a new submission (toast, then finish) from one
						// the server reports as already given (toast only, screen stays open).
						public void onAskSuccess(Boolean success) {
							
							if (success) {
								showShort("反馈成功");
								finish();
							} else {
								showShort("已经反馈");
							}
							
						}
						
						@Override
						public void onAskStart(String action) {
							
						}
						
						@Override
						public void onAskFail(String action, Exception e) {
							showShort("提交失败，请稍后再试！");
						}
					},"/main/tiPingjia/insert",params);
				}
			}
		});
		
	}
}
