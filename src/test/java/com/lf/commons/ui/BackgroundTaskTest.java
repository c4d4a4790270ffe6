package com.lf.commons.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class BackgroundTaskTest
{
	@Test
	void workRunsOffTheEdtAndDoneOnItForEachStartName() throws Exception
	{
		List<Consumer<BackgroundTask>> starts = List.of(BackgroundTask::start, BackgroundTask::execute, BackgroundTask::launch);
		for(Consumer<BackgroundTask> start : starts)
		{
			CountDownLatch finished = new CountDownLatch(1);
			StringBuilder threads = new StringBuilder();
			BackgroundTask task = new BackgroundTask(Thread.MIN_PRIORITY)
			{
				@Override
				public Object doInBackground()
				{
					threads.append(SwingUtilities.isEventDispatchThread() ? "edt " : "worker ");
					return null;
				}

				@Override
				public void done()
				{
					threads.append(SwingUtilities.isEventDispatchThread() ? "edt" : "worker");
					finished.countDown();
				}
			};
			SwingUtilities.invokeAndWait(() -> start.accept(task));
			assertTrue(finished.await(5, TimeUnit.SECONDS));
			assertEquals("worker edt", threads.toString());
		}
	}
}
