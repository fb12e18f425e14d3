/*
 * Supplies the data and image services with their settings, both built from the same server_url
 * string, with images cached in the "images" folder under the cache dir. The user and company
 * fields are plain instance fields, so they are lost when the process ends. Start-up sets up the
 * favourites store and then activates the device.
 */
package com.telnonix.campusjob;

import com.telnonix.app.TelnonixApplaction;
import com.telnonix.campusjob.entity.CompanyInfo;
import com.telnonix.campusjob.entity.UserInfo;
import com.telnonix.campusjob.jianzhishenghuo.ShoucangStore;
import com.telnonix.iant.ImageSeviceConfig;
import com.telnonix.isu.DataSeviceConfig;
import com.telnonix.isu.HttpConfig;

import java.io.File;

/**
 * The app: the server setting for data and images, the logged-in user and company (in memory
 * only), the favourites store and the device activation.
 */
public class TelnonixCpJobApp extends TelnonixApplaction {

	private UserInfo userInfo;
	private CompanyInfo companyInfo;
	private Integer unReadFlag;

	@Override
	public void onCreate() {
		super.onCreate();
		// The favourites store is set up here so it exists before any screen uses it.
		ShoucangStore.init(this);
		ActiveDevice.init(this).active();
	}

	@Override
	public DataSeviceConfig dataSeviceConfig() {
		return new DataSeviceConfig(getString(R.string.server_url));
	}

	@Override
	public HttpConfig httpConfig() {
		return new HttpConfig();
	}

	@Override
	public ImageSeviceConfig imageSeviceConfig() {
		// With ImageSeviceConfig's defaults this cache gets 4 MB in memory and 20 MB on disk.
		return new ImageSeviceConfig(getString(R.string.server_url), new File(getCacheDir(), "images"));
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		// A null here stands for no one logged in; FeedBackActivity relies on that when it builds
		// its form.
		this.userInfo = userInfo;
	}

	public CompanyInfo getCompanyInfo() {
		return companyInfo;
	}

	public void setCompanyInfo(CompanyInfo companyInfo) {
		this.companyInfo = companyInfo;
	}

	public void setUnReadFlag(Integer unReadFlag) {
		this.unReadFlag = unReadFlag;
	}
}
