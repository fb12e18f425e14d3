/*
 * Lists the current user's job applications and opens the matching job details when a row is
 * tapped. listAskConfig sets the inherited request fields to the user's id and the list action.
 * bronItemView builds each row: its fields are bound by jsonField, and the numeric status is
 * turned into a label in preInject. onItemClick chooses the detail screen from the row's "type"
 * and passes "job_id" to it as "id".
 */
package com.telnonix.campusjob.chengzhangdangan.jianli;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.telnonix.app.annotation.Gum;
import com.telnonix.app.cdog.MapEntityView;
import com.telnonix.campusjob.CampusListFragmet;
import com.telnonix.campusjob.TelnonixCpJobApp;
import com.telnonix.campusjob.R;
import com.telnonix.campusjob.entity.UserInfo;
import com.telnonix.campusjob.jianzhishenghuo.JianZhiXiangQianActivity;
import com.telnonix.campusjob.mingqizhaopin.MingQiXiangQinActivity;
import com.telnonix.isu.Info;

public class ShenqingListFragment extends CampusListFragmet {
	/**
	 * Read from the application in onCreateView and read again in listAskConfig, so the user id is
	 * current when the request is built.
	 */
	UserInfo userInfo;
	String jobId = "";

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		userInfo = ((TelnonixCpJobApp) getActivity().getApplication())
				.getUserInfo();
		return super.onCreateView(inflater, container, savedInstanceState);
	};

	@Override
	public void listAskConfig(Info info) {
		userInfo = ((TelnonixCpJobApp) getActivity().getApplication())
				.getUserInfo();
		// listParams and listAction are inherited and are set here rather than passed in.
		listParams.put("user_id", userInfo.getId());
		listAction = "main/tiMyJobapplicationCust/easyUiDatas";
	}

	@Override
	public MapEntityView bronItemView() {
		return new MapEntityView(getActivity(), R.layout.cell_jian) {

			@Gum(resId = R.id.textView7, jsonField = "resume_name")
			TextView resumeName;

			@Gum(resId = R.id.textView6, jsonField = "title")
			TextView zhiwei;

			@Gum(resId = R.id.textView4, jsonField = "status")
			TextView resumeStatus;
			

			@Gum(resId = R.id.textView5, jsonField = "create_time")
			TextView time;

			@Override
			public void onClick(View v) {
			}

			@Override
			public boolean preInject(View view, String value) {
				// Views other than the status one are handed to the base class's preInject.
				boolean handled = false;
				if (view == resumeStatus) {
					// map the status code to its label
					handled = false;
					// 0 means not viewed, 1 viewed and 2 accepted; any other value, including
					// null, shows 已拒绝.
					if("0".equals(value))
					{
						resumeStatus.setText("未查看");
					}else if ("1".equals(value))
					{
						resumeStatus.setText("已查看");
					}else if ("2".equals(value))
					{
						resumeStatus.setText("已接受");
					}else
					{
						resumeStatus.setText("已拒绝");
					}
					
				
				} else {
					handled = super.preInject(view, value);
				}
				return handled;
			}

		};
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A local jobId shadows the field; both values come from the row map at the tapped
		// position.
		String jobId = (String) listAdapter.getItem(position).get("job_id");
		String type = (String) listAdapter.getItem(position).get("type");
		
		// A type of "0" opens JianZhiXiangQianActivity; any other value, including a missing one,
		// opens MingQiXiangQinActivity.
		if("0".equals(type))
		{
			Intent intent = new Intent(getActivity(),
					JianZhiXiangQianActivity.class);
			intent.putExtra("id", jobId);
			startActivity(intent);
		}
		
		else
		{
			Intent intent = new Intent(getActivity(),
					MingQiXiangQinActivity.class);
			intent.putExtra("id", jobId);
			startActivity(intent);
		}
		

	}

}
