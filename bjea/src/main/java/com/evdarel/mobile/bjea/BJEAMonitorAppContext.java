/*
 * Holds the application-wide login name, builds the request cookie from it, and reads the
 * installed package's version name. The test hands one instance to BJEAMonitorExecutor and to
 * request handlers.
 */
package com.evdarel.mobile.bjea;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 自定义的程序上下文对象所属类
 *
 */
public class BJEAMonitorAppContext extends Application implements IBJEAMonitorAppContext {

	protected String mLoginName;
	public BJEAMonitorAppContext() {
		mLoginName = null;
	}
	
	public String getLoginName(){
		return this.mLoginName;
	}
	@Override
	public String getCookie(){
		// A login name of "testuser" gives "username=testuser". A null or empty name gives an
		// empty string, never null.
		StringBuffer cookieBuffer = new StringBuffer();
		if(this.mLoginName != null && !this.mLoginName.equals("")){
			cookieBuffer.append("username=");
			cookieBuffer.append(this.mLoginName);
		}
		return cookieBuffer.toString();
	}
	
	public void setLoginName(String loginName){
		this.mLoginName = loginName;
	}
	
	@Override
	public String getPackageVersionCode() {
		PackageManager pm = getPackageManager();
		
		String versionName = null;
		try {
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// NameNotFoundException is rethrown as an unchecked exception, so callers of this
			// interface method declare nothing.
			throw BJEAMonitorAppException.androidException(e);
		}
		
		return versionName;
	}
}
