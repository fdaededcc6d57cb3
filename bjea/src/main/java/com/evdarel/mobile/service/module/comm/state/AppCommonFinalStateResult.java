package com.evdarel.mobile.service.module.comm.state;

import com.evdarel.mobile.service.module.AppConstsDefine;
import com.evdarel.mobile.service.module.objects.StateExecuteBaseResult;

/**
 * The result that ends a run of states: the given state is done and no state follows.
 */
public class AppCommonFinalStateResult extends StateExecuteBaseResult {

	public AppCommonFinalStateResult(int doneStateId, int resultCode) {
		super(doneStateId, AppConstsDefine.STATE_CONTEXT_FINAL, resultCode);
	}
}
