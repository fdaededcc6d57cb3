/*
 * Holds one lazily created cached thread pool for the process and runs submitted tasks on it,
 * turning any exception raised at submission into an AppException of the unknown category.
 */
package com.evdarel.mobile.service.module;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class AppThreadPoolExecutor {

	private static AppThreadPoolExecutor mInstance = null;

	private ThreadPoolExecutor mThreadPool;

	/**
	 * A cached pool creates threads as tasks arrive and reuses idle ones.
	 */
	protected AppThreadPoolExecutor() {
		mThreadPool = (ThreadPoolExecutor) Executors
				.newCachedThreadPool();
	}

	public static AppThreadPoolExecutor getInstance() {
		if (mInstance == null) {
			mInstance = new AppThreadPoolExecutor();
		}
		return mInstance;
	}

	public void submit(Runnable runnable) throws AppException {
		try {
			mThreadPool.submit(runnable);
		} catch (Exception e) {
			throw AppException.unknownException(e);
		}
	}
}
