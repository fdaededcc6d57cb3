/*
 * Wraps a caught or newly built exception in one unchecked type that carries a text description,
 * chosen by a type code from BJEAMonitorConstantsDefine. Each static factory fixes the code for
 * its kind of cause. The constructor then either copies an AppException's own description or
 * flattens the cause's stack trace into text.
 */
package com.evdarel.mobile.bjea;

import android.util.AndroidException;

import com.evdarel.mobile.service.module.AppException;
import com.evdarel.mobile.service.spi.IException;

/**
 * 自定义的程序异常类－继承自RuntimeException
 *
 */
public class BJEAMonitorAppException extends RuntimeException implements IException{

	private Exception mBJEAException;
	private String bjeaExceptionDescription;
	
	protected BJEAMonitorAppException(int type, Exception exception){
		super(exception);
		this.mBJEAException = exception;
		this.bjeaExceptionDescription = "";
		// The type code decides how the description is built; a code matching no case leaves it
		// empty.
		switch(type){
		// Only moduleException passes this code, so the cast below holds for factory-made
		// instances; a subclass passing another exception type with this code would get a
		// ClassCastException.
		case BJEAMonitorConstantsDefine.MODULE_EXCEPTION:
			// 设置自定义的描述
			this.bjeaExceptionDescription = ((AppException)exception).getDescription();
			break;
		case BJEAMonitorConstantsDefine.UNKNOWN_EXCEPTION:
		case BJEAMonitorConstantsDefine.ARGUMENT_INVALID_EXCEPTION:
		case BJEAMonitorConstantsDefine.ANDROID_EXCEPTION:
		case BJEAMonitorConstantsDefine.RETURN_INVALID_EXCEPTION:
			// 获取异常的堆栈内容信息
			StackTraceElement[] stes = this.mBJEAException.getStackTrace();
			// Frames are joined with no separator, so consecutive frames run together in one
			// string.
			for(int i = 0; i < stes.length; ++i){
				this.bjeaExceptionDescription += stes[i].toString();
			}
			break;
		default:
			break;
			
		}
	}
	
	@Override
	public String getDescription() {
		return this.bjeaExceptionDescription;
	}
	
	public static BJEAMonitorAppException argumentException(String message){
		// The IllegalArgumentException is created here, so its stack trace, and hence the
		// description, begins at this factory's frame.
		return new BJEAMonitorAppException(BJEAMonitorConstantsDefine.ARGUMENT_INVALID_EXCEPTION, new IllegalArgumentException(message));
	}
	public static BJEAMonitorAppException androidException(AndroidException androidException){
		return new BJEAMonitorAppException(BJEAMonitorConstantsDefine.ANDROID_EXCEPTION, androidException);
	}
	public static BJEAMonitorAppException moduleException(AppException appException){
		return new BJEAMonitorAppException(BJEAMonitorConstantsDefine.MODULE_EXCEPTION, appException);
	}
	public static BJEAMonitorAppException unknownException(Exception unknownException){
		return new BJEAMonitorAppException(BJEAMonitorConstantsDefine.UNKNOWN_EXCEPTION, unknownException);
	}
	public static BJEAMonitorAppException returnInvalidException(String message){
		return new BJEAMonitorAppException(BJEAMonitorConstantsDefine.RETURN_INVALID_EXCEPTION, new IllegalArgumentException(message));
	}
}
