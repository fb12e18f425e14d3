/*
 * Sends the feedback form as a POST to /app/feedback/insert and closes the screen once the reply
 * confirms it. The click handler checks for text, adds the user's id and passes this activity as
 * the callback, so the reply comes back to onAskSuccess.
 */
package com.telnonix.campusjob;

import android.os.Bundle;
import android.view.View;

import com.telnonix.app.annotation.Gum;
import com.telnonix.campusjob.entity.UserInfo;
import com.telnonix.isu.Params;
import com.telnonix.widget.flatui.views.FlatButton;
import com.telnonix.widget.flatui.views.FlatEditText;

import java.util.Map;

import org.nutz.lang.Strings;

/**
 * 意见反馈: sends the text, and the user's id when logged in.
 */
public class FeedBackActivity extends CampusJobActionBar {
	@Gum(resId = R.id.feedback_content) FlatEditText content;
	@Gum(resId = R.id.feedback_send) FlatButton send;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		actionBar().setTitle("意见反馈");
		bindViews();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == send) {
			// A blank or whitespace-only text stops here, so no request goes out.
			if (Strings.isBlank(content.getText().toString())) {
				showShort("请输入反馈内容！");
				return;
			}
			UserInfo userInfo = getUserInfo();
			Params params = Params.formStrings("content", content.getText().toString());
			// When no one is logged in the id is null, and the form builder skips null values, so
			// the userId field is left out entirely.
			params.put("userId", userInfo == null ? null : userInfo.getId());
			dataSevice.submit(this, this, "/app/feedback/insert", params);
		}
	}

	public void onAskSuccess(Map<String, Object> data) {
		progressBar(true);
		// The reply is converted to a Map only when its body is a JSON object, so any other reply
		// arrives as null. A "success" given as the string "true" does not count as success.
		if (data != null && Boolean.TRUE.equals(data.get("success"))) {
			showShort("感谢您的反馈！");
			finish();
		} else {
			showShort("提交失败，请稍后再试！");
		}
	}
}
