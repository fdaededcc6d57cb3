/*
 * Application class that runs its base class's setup, then initialises the Baidu map SDK, printing
 * any exception so startup continues.
 */
package com.britenor.app;

import com.baidu.mapapi.SDKInitializer;
import com.evdarel.mobile.bjea.BJEAMonitorAppContext;

public class iEVMobile extends BJEAMonitorAppContext {
	@Override
	public void onCreate() {
		super.onCreate();
		//在使用SDK各组件之前初始化context信息	
		try {
			SDKInitializer.initialize(this);
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}
}
