/*
 * Builds states whose execute result names the next state id and adds them to an anonymous
 * AppAbstractStatesProcedure whose restart just calls start. A listener records each change as
 * done>next and each exception as its description. The tests check that start runs from the start
 * id to the final id, that a null result ends on the current state, that a next id with no state
 * is reported, and that start throws when the start state is missing. Reports are read right after
 * start returns, so the states run within start and listeners must be added before it.
 */
package com.evdarel.mobile.service.module.comm.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.evdarel.mobile.service.module.AppConstsDefine;
import com.evdarel.mobile.service.module.AppException;
import com.evdarel.mobile.service.module.objects.StateExecuteBaseResult;
import com.evdarel.mobile.service.spi.IException;
import com.evdarel.mobile.service.spi.comm.state.IStateChangedListener;
import com.evdarel.mobile.service.spi.comm.state.IStateProcedureContext;
import com.evdarel.mobile.service.spi.objects.IState;
import com.evdarel.mobile.service.spi.objects.IStateExecuteInfo;
import com.evdarel.mobile.service.spi.objects.IStateExecuteResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A caller's states run from the start id to the final id, each change reported. */
@RunWith(RobolectricTestRunner.class)
public class StatesProcedureTest {

	private final List<String> reports = new ArrayList<String>();

	private final AppAbstractStatesProcedure procedure = new AppAbstractStatesProcedure() {
		@Override
		public void restart() throws AppException {
			start();
		}
	};

	/**
	 * A null next makes execute return null; otherwise the result marks this id done and names
	 * next.
	 */
	private static IState state(final int id, final Integer next) {
		return new IState() {
			public void finish() {
			}

			public int getStateId() {
				return id;
			}

			public boolean isExecuting() {
				return false;
			}

			public boolean isFinished() {
				return false;
			}

			public IStateExecuteResult execute(IStateExecuteInfo info) {
				return next == null ? null : new StateExecuteBaseResult(id, next, 1);
			}

			public String getMessageDescription() {
				return "state " + id;
			}

			public int getMessageType() {
				return 0;
			}
		};
	}

	private void listen() throws AppException {
		procedure.addStateListener(new IStateChangedListener() {
			public void onStateChanged(IStateProcedureContext context, IStateExecuteResult result) {
				// Each change is recorded as done>next, so 0>2 means the start state finished and
				// named state 2.
				reports.add(result.getDoneStateId() + ">" + result.getNextStateId());
			}

			public void onExceptionOccurred(IStateProcedureContext context, IException exception) {
				reports.add(exception.getDescription());
			}
		});
	}

	@Test
	public void statesRunFromStartToFinal() throws AppException {
		listen();
		// State 2 is added before the start state, so start has to find the first state by its id,
		// not by the order the states were added.
		procedure.addState(state(2, AppConstsDefine.STATE_CONTEXT_FINAL));
		procedure.addState(state(AppConstsDefine.STATE_CONTEXT_START, 2));
		procedure.start();
		// The final id shows up as -1 in 2>-1; once the final id is reached the current state
		// stays 2, the last one run.
		assertEquals(List.of("0>2", "2>-1"), reports);
		assertEquals(2, procedure.getCurrentState().getStateId());
	}

	@Test
	public void nullResultEndsAsSuccessOfTheCurrentState() throws AppException {
		listen();
		procedure.addState(state(AppConstsDefine.STATE_CONTEXT_START, null));
		procedure.start();
		// A null result is reported as 0>-1: the current state counts as finishing with the final
		// id.
		assertEquals(List.of("0>-1"), reports);
	}

	@Test
	public void unknownNextStateIsReportedAsException() throws AppException {
		listen();
		procedure.addState(state(AppConstsDefine.STATE_CONTEXT_START, 9));
		procedure.start();
		// The change to 9 is reported first, and then the exception text naming id 9, which has no
		// state; nothing is run after it.
		assertEquals(List.of("0>9", "Exception Occurs:exceptionType[7] state id[9] is not in mStates"), reports);
	}

	@Test
	public void startNeedsTheStartState() throws AppException {
		try {
			// With no states at all, and then with only state 5, start throws AppException because
			// no state has the start id.
			procedure.start();
			fail("started with no states");
		} catch (AppException expected) {
		}
		procedure.addState(state(5, null));
		try {
			procedure.start();
			fail("started without the start state");
		} catch (AppException expected) {
		}
	}
}
