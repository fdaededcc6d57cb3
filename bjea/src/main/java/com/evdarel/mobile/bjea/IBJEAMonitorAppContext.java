package com.evdarel.mobile.bjea;

/**
 * 自定义的程序上下文对象的接口描述；
 *
 */
public interface IBJEAMonitorAppContext {
	
	/**
	 * 根据用户登录信息，返回Cookie信息
	 * @return 如果用户已经登录，则返回有效的Cookie；否则返回空字符串
	 */
	String getCookie();
	
	/**
	 * 返回当前应用程序的package版本号
	 */
	String getPackageVersionCode();
}
