package com.telnonix.campusjob;

import android.content.Intent;

import com.telnonix.app.TelnonixTabActivity;
import com.telnonix.campusjob.jianzhishenghuo.JianZhiShengHuoActivity;
import com.telnonix.campusjob.mingqizhaopin.MingQiZhaoPinActivity;
import com.telnonix.campusjob.quanzi.QuanZiActivity;
import com.telnonix.campusjob.shouye.ShouyeActivity;

/**
 * The main screen: home first (it picks the city the others follow), then part-time jobs,
 * company jobs and the circle.
 */
public class MainTab extends TelnonixTabActivity {

	@Override
	protected void onCreateTab() {
		tabHolders.add(new TabHolder("首页", "首页", 0, new Intent(this, ShouyeActivity.class)));
		tabHolders.add(new TabHolder("兼职生活", "兼职生活", 0, new Intent(this, JianZhiShengHuoActivity.class)));
		tabHolders.add(new TabHolder("名企招聘", "名企招聘", 0, new Intent(this, MingQiZhaoPinActivity.class)));
		tabHolders.add(new TabHolder("圈子", "圈子", 0, new Intent(this, QuanZiActivity.class)));
	}
}
