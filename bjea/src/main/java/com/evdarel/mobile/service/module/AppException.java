/*
 * Wraps failures from I/O, JSON parsing, HTTP calls, argument and state checks, and runtime errors
 * into one checked exception tagged with an integer type code from AppConstsDefine. Both
 * constructors are protected, so callers use the static factories, and each factory picks the type
 * code. Every factory except the HTTP-code one keeps the cause. The type code drives the
 * is...Exception checks, and getDescription fulfils IException.
 */
package com.evdarel.mobile.service.module;

import com.evdarel.mobile.service.spi.IException;

import java.io.IOException;

import org.json.JSONException;

public final class AppException extends Exception implements IException {

	/**
	 * Set once by a constructor and only read afterwards.
	 */
	private int mAppExceptionType;
	private Exception mAppException;
	private String mAppExceptionDescription;

	/**
	 * Only the type is kept here, so getAppException and getDescription return null for exceptions
	 * built this way.
	 */
	protected AppException(int appExceptionType, int httpErrCode) {
		mAppExceptionType = appExceptionType;
	}

	/**
	 * The description reads "Exception Occurs:exceptionType[n] message". Type 2 with message
	 * "closed" gives "Exception Occurs:exceptionType[2] closed". appException must be non-null,
	 * because its message is read.
	 */
	protected AppException(int appExceptionType, Exception appException) {
		mAppExceptionType = appExceptionType;
		mAppException = appException;
		// The text is built once at construction, so every getDescription call returns the same
		// string.
		mAppExceptionDescription = new StringBuffer()
				.append("Exception Occurs:exceptionType[").append(mAppExceptionType)
				.append("] ").append(appException.getMessage()).toString();
	}
	
	public Exception getAppException() {
		return mAppException;
	}
	
	public int getAppExceptionType() {
		return mAppExceptionType;
	}
	
	@Override
	public String getDescription() {
		return mAppExceptionDescription;
	}
	
	/**
	 * An IOException passed to httpException gets HTTP_EXCEPTION_TYPE, so this returns false for
	 * it.
	 */
	public final boolean isIOException() {
		return (mAppExceptionType == AppConstsDefine.IO_EXCEPTION_TYPE);
	}
	
	/**
	 * A RuntimeException passed to httpException also yields false here, because its type is
	 * HTTP_EXCEPTION_TYPE.
	 */
	public final boolean isRuntimeException() {
		if (mAppExceptionType == AppConstsDefine.RUNTIME_EXCEPTION_TYPE) {
			return true;
		} else {
			return false;
		}
	}
	
	public final boolean isUnknownException() {
		return (mAppExceptionType == AppConstsDefine.UNKNOWN_EXCEPTION_TYPE);
	}

	/**
	 * 运行异常
	 */
	public static AppException runtimeException(RuntimeException exception) {
		return new AppException(AppConstsDefine.RUNTIME_EXCEPTION_TYPE, exception);
	}
	
	public static AppException argumentException(String message) {
		// The message is wrapped in a new IllegalArgumentException, so it ends up after the type
		// prefix in the description.
		return new AppException(AppConstsDefine.ARGUMENT_EXCEPTION_TYPE, new IllegalArgumentException(message));
	}
	
	public static AppException stateException(String message) {
		return new AppException(AppConstsDefine.STATE_EXCEPTION_TYPE, new IllegalStateException(message));
	}

	/**
	 * Json文件转换异常
	 */
	public static AppException jsonException(JSONException exception) {
		return new AppException(AppConstsDefine.JSON_EXCEPTION_TYPE, exception);
	}

	/**
	 * IO流异常
	 */
	public static AppException ioException(IOException exception) {
		return new AppException(AppConstsDefine.IO_EXCEPTION_TYPE, exception);
	}
	
	/**
	 * Built without a cause, so the result carries only HTTP_EXCEPTION_TYPE and has a null
	 * description.
	 */
	public static AppException httpException(int httpErrCode){
		return new AppException(AppConstsDefine.HTTP_EXCEPTION_TYPE, httpErrCode);
	}
	/**
	 * Unlike the int overload, this and the RuntimeException overload keep the cause and build a
	 * description.
	 */
	public static AppException httpException(IOException e){
		return new AppException(AppConstsDefine.HTTP_EXCEPTION_TYPE, e);
	}
	
	public static AppException httpException(RuntimeException e){
		return new AppException(AppConstsDefine.HTTP_EXCEPTION_TYPE, e);
	}

	/**
	 * 未知异常
	 */
	public static AppException unknownException(Exception exception) {
		return new AppException(AppConstsDefine.UNKNOWN_EXCEPTION_TYPE, exception);
	}
}
