package com.lf.commons.task;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import com.lf.commons.core.Messages;

/**
 * A job that runs again and again at a fixed interval in its own daemon thread, e.g. a
 * keep-alive ping of a connection (see {@link KeepAliveTasks}).
 */
public class ScheduledTask
{
	private final Runnable runnable;
	private final String description;
	private final String name;
	private final int interval;
	private final int priority;
	private final boolean runAtOnce;
	private ScheduledExecutorService executor = null;

	/**
	 * Creates the task; it does not run until {@link #start()}.
	 * @param runnable The job
	 * @param description The description of the job, shown to the user
	 * @param name The name of the thread that runs the job
	 * @param interval The interval in seconds
	 * @param priority The priority of the thread, 1 to 10
	 * @param runAtOnce <code>true</code> to run the job when started, else one interval later
	 */
	public ScheduledTask(Runnable runnable, String description, String name, int interval, int priority, boolean runAtOnce)
	{
		this.runnable = runnable;
		this.description = description;
		this.name = name;
		// At least 1, since scheduleWithFixedDelay rejects a delay of 0 or less.
		this.interval = Math.max(1, interval);
		this.priority = priority;
		this.runAtOnce = runAtOnce;
	}

	/** Starts running the job; a running task is not started again. */
	public synchronized void start()
	{
		// A cancelled task has no executor, so it can be started again with a new one.
		if(executor != null) return;
		// One executor per start. With a fixed delay, each run begins an interval after the last
		// one ends, so runs never overlap.
		executor = Executors.newSingleThreadScheduledExecutor(r -> {
			Thread thread = new Thread(r, name);
			// A daemon thread does not keep the JVM running.
			thread.setDaemon(true);
			thread.setPriority(priority);
			return thread;
		});
		// a failing run is logged and does not stop the following runs
		executor.scheduleWithFixedDelay(() -> {
			try {
				runnable.run();
			} catch(RuntimeException e) {
				Messages.log(Level.WARNING, description + ": " + e);
			}
		}, runAtOnce ? 0 : interval, interval, TimeUnit.SECONDS);
	}

	/** Stops running the job; a run in progress ends normally. */
	public synchronized void cancel()
	{
		// shutdown lets a run in progress finish and drops the pending ones.
		if(executor != null) executor.shutdown();
		executor = null;
	}
}
