package com.telnonix.campusjob.mingqizhaopin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.telnonix.app.cdog.TelnonixPagerActivity;
import com.telnonix.widget.SimplePagers;

/**
 * A company job's detail: the job page and its company's page, each given the intent's "id".
 * The back key goes to the job page first, which may only close its resume panel.
 */
public class MingQiXiangQinActivity extends TelnonixPagerActivity {

	private ZhiWeiXiangQinFragment jobPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBar.setTitle("职位详情");
	}

	@Override
	protected void onCreatePage(SimplePagers simplePagers) {
		Bundle args = new Bundle();
		args.putString("id", getIntent().getStringExtra("id"));
		simplePagers.add("职位详情", ZhiWeiXiangQinFragment.class, args);
		simplePagers.add("公司信息", GongSiXingXiFragment.class, args);
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		if (fragment instanceof ZhiWeiXiangQinFragment) {
			jobPage = (ZhiWeiXiangQinFragment) fragment;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (jobPage != null && !jobPage.onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		// Returns RESULT_OK, as the part-time detail does, so that a list reloads what changed here.
		setResult(RESULT_OK, new Intent());
		super.finish();
	}
}
