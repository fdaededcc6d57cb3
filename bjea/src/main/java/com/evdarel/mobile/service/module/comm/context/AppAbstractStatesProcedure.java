/*
 * Runs a chain of states synchronously. States are registered by id, and start() begins at the
 * STATE_CONTEXT_START state. Each state's result names the next state, and the run continues until
 * a result is null or names STATE_CONTEXT_FINAL. Listeners hear about each transition and then one
 * final change; an AppException raised during the run goes to them after stop() instead of to the
 * caller.
 */
package com.evdarel.mobile.service.module.comm.context;

import android.util.SparseArray;

import com.evdarel.mobile.service.module.AppConstsDefine;
import com.evdarel.mobile.service.module.AppException;
import com.evdarel.mobile.service.module.comm.state.AppCommonFinalStateResult;
import com.evdarel.mobile.service.module.objects.StateExecuteBaseResult;
import com.evdarel.mobile.service.spi.comm.state.IStateChangedListener;
import com.evdarel.mobile.service.spi.comm.state.IStateProcedureContext;
import com.evdarel.mobile.service.spi.objects.IState;

import java.util.LinkedList;
import java.util.List;

public abstract class AppAbstractStatesProcedure implements IStateProcedureContext {

	private SparseArray<IState> mStates = new SparseArray<IState>();

	private IState mCurrentState = null;

	private List<IStateChangedListener> mStateChangedListeners;

	public AppAbstractStatesProcedure() {
		mStateChangedListeners = new LinkedList<IStateChangedListener>();
	}

	private void onExceptionOccurred(AppException appException) {
		for (IStateChangedListener listener : mStateChangedListeners) {
			listener.onExceptionOccurred(this, appException);
		}
	}

	/**
	 * state结束的时候，executeResult可以为null
	 */
	private void onFinalStateChanged(StateExecuteBaseResult executeResult)
			throws AppException {
		// A run may end with a null result; a success result for the current state is then built,
		// so listeners receive a non-null final result.
		if (executeResult == null) {
			executeResult = new AppCommonFinalStateResult(
					mCurrentState.getStateId(),
					AppConstsDefine.STATE_EXECUTE_SUCCESS);
		}
		onStateChanged(executeResult);
	}

	private void onStateChanged(StateExecuteBaseResult executeResult) throws AppException {

		if (executeResult == null) {
			throw AppException.argumentException("executeResult is null");
		}
		for (IStateChangedListener listener : mStateChangedListeners) {
			listener.onStateChanged(this, executeResult);
		}
	}

	@Override
	public void addState(IState state) throws AppException {
		if (state == null) {
			throw AppException.argumentException("stat is null");
		}

		// SparseArray.append replaces any state already stored under the same id, so the last
		// state added for an id is the one used.
		mStates.append(state.getStateId(), state);
	}

	@Override
	public void addStateListener(IStateChangedListener statusListener) throws AppException {
		if (statusListener == null) {
			throw AppException.argumentException("statusListener is null");
		}
		mStateChangedListeners.add(statusListener);
	}

	protected IState forwardTo(StateExecuteBaseResult stateExecuteResult) throws AppException {

		if (stateExecuteResult == null) {

			throw AppException.argumentException("stateExecuteResult is null");
		}

		IState nextState;
		int nextStateId = stateExecuteResult.getNextStateId();

		// forward goes end
		if (nextStateId == AppConstsDefine.STATE_CONTEXT_FINAL) {
			// Null means there is no next state; start() breaks out before calling this for the
			// final id, so from there only real ids arrive.
			return null;
		} else {
			nextState = mStates.get(nextStateId);
			if (nextState == null) {
				throw AppException.stateException("state id["
						+ nextStateId + "] is not in mStates");
			}
			return nextState;
		}
	}

	@Override
	public IState getCurrentState() {
		return mCurrentState;
	}

	/**
	 * 无论是正常结束还是异常结束，都是同步运行的
	 */
	@Override
	public void start() throws AppException {
		
		if (mStates.size() == 0) {
			throw AppException.argumentException("mStates is empty");
		}
		
		// A state stored under STATE_CONTEXT_START must exist before anything runs.
		if (mStates.indexOfKey(AppConstsDefine.STATE_CONTEXT_START) < 0) {
			throw AppException.argumentException("no beginning state is in mStates");
		}
		mCurrentState = mStates.get(AppConstsDefine.STATE_CONTEXT_START);
		if (mCurrentState == null) {
			throw AppException.argumentException("beginning state matched id["
					+ AppConstsDefine.STATE_CONTEXT_START + "] is missing");
		}

		try {
			/*
			 * it returns just when exception occurred or no more state
			 */
			StateExecuteBaseResult stateExecuteResult = null;

			for (;;) {
				// Each state receives null as its execute argument, and the result is cast, so a
				// state must return a StateExecuteBaseResult.
				stateExecuteResult = (StateExecuteBaseResult) mCurrentState.execute(null);

				if (stateExecuteResult == null
						|| stateExecuteResult.getNextStateId() == AppConstsDefine.STATE_CONTEXT_FINAL) {
					break;
				} else {
					// Listeners hear about a transition before the current state moves. For
					// example, if state 0 returns next id 1, listeners get that result and state 1
					// becomes current. If state 1 then returns -1, the loop breaks and that result
					// goes to onFinalStateChanged.
					onStateChanged(stateExecuteResult);
					mCurrentState = forwardTo(stateExecuteResult);
				}
			}
			onFinalStateChanged(stateExecuteResult);

		} catch (AppException ae) {

			// Only AppException is caught; stop() runs before listeners are told, and any other
			// exception from a state leaves start() uncaught.
			this.stop();
			onExceptionOccurred(ae);
		}
	}

	@Override
	public void stop() throws AppException {
		if (mStates == null) {
			throw AppException.argumentException("mState is null");
		}

		int statesCount = mStates.size();
		for (int i = 0; i < statesCount; i++) {
		}
	}
}
