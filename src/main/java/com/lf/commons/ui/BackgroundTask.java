package com.lf.commons.ui;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * A job whose work runs off the event dispatch thread and whose completion runs on it.<br>
 * Started on the event dispatch thread, the work runs in a new thread of the task's priority;
 * started on any other thread, it runs in that thread, so the caller can wait for it. Either way
 * {@link #done()} runs on the event dispatch thread afterwards, also when the work failed, and the
 * thread of the work waits for it: started off the event dispatch thread, {@link #execute()}
 * returns when the whole task has run.
 */
public abstract class BackgroundTask
{
	/** The priority of the worker thread, e.g. {@link Thread#MIN_PRIORITY} */
	protected final int priority;

	/**
	 * @param priority The priority of the worker thread, 1 to 10
	 */
	protected BackgroundTask(int priority)
	{
		this.priority = priority;
	}

	/**
	 * The work; runs off the event dispatch thread.
	 * @return The result, if any
	 */
	public abstract Object doInBackground();

	/**
	 * Runs on the event dispatch thread after {@link #doInBackground()}.
	 */
	public abstract void done();

	/**
	 * Starts the task, see the class description.
	 */
	public void execute()
	{
		// Off the event dispatch thread the work runs inline, so execute() returns only after
		// done() has run. On the event dispatch thread a separate thread keeps the UI responsive.
		if(!SwingUtilities.isEventDispatchThread())
		{
			run();
			return;
		}
		Thread thread = new Thread(this::run, "[commons] Background Task");
		// This must lie in 1 to 10, otherwise setPriority throws IllegalArgumentException.
		thread.setPriority(priority);
		thread.start();
	}

	/** Same as {@link #execute()} */
	public void start() { execute(); }
	/** Same as {@link #execute()} */
	public void launch() { execute(); }

	/**
	 * Kept for callers that prepare the task before {@link #execute()}; the task needs no preparation.
	 */
	public void prepare()
	{
	}

	/** Same as {@link #prepare()} */
	public void init() { prepare(); }

	private void run()
	{
		try
		{
			doInBackground();
		}
		finally
		{
			// the worker waits for done(), so a caller off the event dispatch thread has the whole task behind it
			try
			{
				// This never runs on the event dispatch thread: execute() runs it inline only off
				// that thread, and otherwise on a new worker. That matters because invokeAndWait
				// must not be called from the event dispatch thread.
				SwingUtilities.invokeAndWait(this::done);
			}
			catch(InterruptedException e)
			{
				// If interrupted, the worker stops waiting but done() stays queued and may still
				// run later. The flag is restored so the caller sees it.
				Thread.currentThread().interrupt();
			}
			catch(InvocationTargetException e)
			{
				// An exception from done() goes to the worker's handler instead of ending run().
				// An exception from doInBackground() still propagates after this finally block.
				Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e.getCause());
			}
		}
	}

	/**
	 * Creates a task of three steps: <code>before</code> on the event dispatch thread, <code>work</code>
	 * off it, then <code>after</code> on it.
	 * @param priority The priority of the worker thread
	 * @param before Shows that the work runs (<code>null</code> for nothing); with a delay it runs
	 * only if the work has not finished by then, e.g. 250 ms so that only slow work shows progress
	 * @param delay The delay of <code>before</code> in milliseconds; 0 runs it before the work starts
	 * @param work The work (<code>null</code> for nothing)
	 * @param after The completion (<code>null</code> for nothing)
	 * @return The task, not started
	 */
	public static BackgroundTask create(int priority, Runnable before, int delay, Runnable work, Runnable after)
	{
		return new BackgroundTask(priority)
		{
			/** Set on the event dispatch thread when the task completes, so a late delayed step is skipped */
			private boolean finished = false;

			@Override
			public Object doInBackground()
			{
				// The timer fires on the event dispatch thread. The work starts at once, without
				// waiting for it.
				if(before != null && delay > 0)
				{
					Timer timer = new Timer(delay, e -> { if(!finished) before.run(); });
					timer.setRepeats(false);
					timer.start();
				}
				else if(before != null)
				{
					try
					{
						SwingUtilities.invokeAndWait(before);
					}
					catch(InterruptedException | InvocationTargetException e)
					{
						// If before fails, the work is skipped, but done() still runs through
						// run()'s finally.
						throw new IllegalStateException(e);
					}
				}
				if(work != null) work.run();
				return null;
			}

			@Override
			public void done()
			{
				// This is set on the event dispatch thread, the same thread the timer fires on, so
				// a timer that fires later sees it and skips before.
				finished = true;
				if(after != null) after.run();
			}
		};
	}

	/**
	 * Same as {@link #create(int, Runnable, int, Runnable, Runnable)} with <code>before</code> run at once.
	 */
	public static BackgroundTask create(int priority, Runnable before, Runnable work, Runnable after)
	{
		return create(priority, before, 0, work, after);
	}
}
