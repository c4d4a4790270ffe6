/*
 * Checks ImportResult's task lifecycle. Nothing runs until start. In caller mode, start runs the
 * task and then notifies the task listeners, the result listeners and the completion handler, in
 * that order. In async mode, the task runs on a thread named from the constructor's name argument.
 * A task that throws ends with status 5, and an "err" message holds the exception text, yet the
 * listeners are still notified once.
 */
package com.lf.commons.task;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import com.lf.commons.tasks.TaskListener;

class ImportResultTest
{
	private static ImportResult create(Runnable task, boolean async)
	{
		// Only the task and the async flag vary between tests. "[commons] Test" is the name the
		// async test expects its thread to have.
		return new ImportResult(task, "Title", "Title", "[commons] Test", 1, true, true, 0, false, null, false, false, true, false, "Commons_Test", async);
	}

	@Test
	void runsInTheCallerAndCallsListenersWhenDone()
	{
		// One-element arrays let the lambdas reach the result before it is assigned and store
		// values from inside the task.
		ImportResult[] result = new ImportResult[1];
		Vector<String> calls = new Vector<String>();
		result[0] = create(() -> { calls.add("run"); result[0].setStatus(2, "done"); }, false);
		result[0].addTaskListener((TaskListener) r -> calls.add("task " + r.getStatus()));
		result[0].addTaskListener((ResultListener) r -> calls.add("result " + r.getState()));
		result[0].setCompletionHandler(r -> calls.add("handler"));
		assertEquals(0, calls.size(), "the task must not start before start()");
		result[0].start(null);
		assertEquals(java.util.List.of("run", "task 2", "result 2", "handler"), calls);
		// The text passed to setStatus is kept as the first message, with the level "info".
		assertArrayEquals(new String[] {"done", "info"}, result[0].getMessages().get(0));
	}

	@Test
	void runsAsyncInANamedThread() throws InterruptedException
	{
		ImportResult[] result = new ImportResult[1];
		String[] thread = new String[1];
		CountDownLatch done = new CountDownLatch(1);
		// The task records which thread runs it. The latch lets the test thread wait until the
		// listener fires.
		result[0] = create(() -> { thread[0] = Thread.currentThread().getName(); result[0].setState(2, "ok"); }, true);
		result[0].addTaskListener((TaskListener) r -> done.countDown());
		result[0].start(null);
		assertTrue(done.await(5, TimeUnit.SECONDS));
		assertEquals("[commons] Test", thread[0]);
		assertEquals(2, result[0].getStatus());
	}

	@Test
	void aTaskThatThrowsFailsWithAnErrorAndStillEnds()
	{
		ImportResult result = create(() -> { throw new IllegalStateException("broken"); }, false);
		int[] ended = new int[1];
		result.addTaskListener((TaskListener) r -> ended[0]++);
		result.start(null);
		assertEquals(5, result.getStatus());
		// Each message is a pair of text and level. The failure's level is "err", and its text
		// contains the exception message.
		assertEquals("err", result.getMessages().get(0)[1]);
		assertTrue(result.getMessages().get(0)[0].contains("broken"));
		assertEquals(1, ended[0]);
	}
}
