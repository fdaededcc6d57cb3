package com.evdarel.mobile.service.module.objects;

import com.evdarel.mobile.service.module.AppConstsDefine;
import com.evdarel.mobile.service.spi.objects.IStateExecuteResult;

/**
 * The result of one executed state: which state ran, which state runs next
 * (AppConstsDefine.STATE_CONTEXT_FINAL ends the run) and the state's result code.
 */
public class StateExecuteBaseResult implements IStateExecuteResult {

	private int mDoneStateId;
	private int mNextStateId;
	private int mResultCode;

	public StateExecuteBaseResult(int doneStateId, int nextStateId, int resultCode) {
		mDoneStateId = doneStateId;
		mNextStateId = nextStateId;
		mResultCode = resultCode;
	}

	@Override
	public int getDoneStateId() {
		return mDoneStateId;
	}

	@Override
	public int getNextStateId() {
		return mNextStateId;
	}

	@Override
	public int getResultCode() {
		return mResultCode;
	}

	@Override
	public String getMessageDescription() {
		return "state[" + mDoneStateId + "] -> state[" + mNextStateId + "] result[" + mResultCode + "]";
	}

	@Override
	public int getMessageType() {
		return AppConstsDefine.DEFAULT_MESSAGE_TYPE;
	}
}
