package com.lf.commons.task;

import com.lf.commons.gui.AppWindowContext;
import com.lf.commons.tasks.TaskListener;

import java.util.Vector;
import java.util.function.Consumer;

import javax.swing.Icon;

/**
 * The handle of a running task (search, delete, paste, transfer, connection check, import).<br>
 * It runs the task, collects the messages, progress and status the task reports, and calls the
 * listeners when the task has ended. Status codes: 2 done, 4 invalid input, 5 failed, 6 cancelled.
 */
public class ImportResult
{
	private final Runnable task;
	private final String threadName;
	private final int priority;
	private final String dockingKey;
	private final boolean async;
	/**
	 * A Vector, so the task thread can add messages while other threads read them.
	 */
	private final Vector<String[]> messages = new Vector<String[]>();
	private final Vector<Consumer<ImportResult>> listeners = new Vector<Consumer<ImportResult>>();
	private TaskListener completionHandler;
	private AppWindowContext context;
	/**
	 * The task thread writes these and other threads read them, hence volatile.
	 */
	private volatile int status;
	private volatile float progress;
	private volatile boolean cancelled;

	/**
	 * Creates the handle; the task is not started until {@link #start(AppWindowContext)}.<br>
	 * The callers describe the task for a task dialog (title, description, kind, icon and the
	 * dialog flags); this handle keeps only what it needs to run the task.
	 * @param task The task; it reports through this handle
	 * @param title The title of the task
	 * @param description The second title line
	 * @param threadName The name of the thread that runs the task
	 * @param kind The kind of task dialog
	 * @param canStop Whether the dialog offers to stop the task
	 * @param canPause Whether the dialog offers to pause the task
	 * @param priority The thread priority, 0 for normal
	 * @param hidden Whether the dialog starts hidden
	 * @param icon The icon of the task
	 * @param closeOnEnd Whether the dialog closes when the task ends
	 * @param showProgress Whether the dialog shows the progress
	 * @param keepLog Whether the dialog keeps the messages
	 * @param modal Whether the dialog is modal
	 * @param dockingKey The key of the task (its help id), under which a host docks it
	 * @param async <code>true</code> to run the task in its own thread, else in the caller of start
	 */
	public ImportResult(Runnable task, String title, String description, String threadName, int kind,
		boolean canStop, boolean canPause, int priority, boolean hidden, Icon icon, boolean closeOnEnd,
		boolean showProgress, boolean keepLog, boolean modal, String dockingKey, boolean async)
	{
		this.task = task;
		this.threadName = threadName;
		// 0 or less becomes normal priority. A value above Thread.MAX_PRIORITY makes setPriority
		// throw in start.
		this.priority = priority > 0 ? priority : Thread.NORM_PRIORITY;
		this.dockingKey = dockingKey;
		this.async = async;
	}

	/**
	 * @param min The first step
	 * @param max The last step
	 * @param cur The current step
	 * @return The progress in percent, e.g. 50 for step 2 of 0 to 4
	 */
	public static float computeProgress(int min, int max, int cur)
	{
		// With max equal to min the float division gives NaN or an infinity, not an exception.
		// Example: min 0, max 4, cur 1 gives 25.
		return (cur - min) * 100F / (max - min);
	}

	/**
	 * Starts the task: in a new thread if it is asynchronous, else in the calling thread. A host
	 * calls this when it shows the task.
	 * @param context The window context the task runs in
	 */
	public void start(AppWindowContext context)
	{
		// Set before the thread starts, so the task sees the context.
		this.context = context;
		// When synchronous, start returns only after the task and all listeners have run.
		if(async)
		{
			Thread thread = new Thread(this::execute, threadName);
			thread.setPriority(priority);
			thread.start();
		}
		else execute();
	}

	/** Runs the task and calls the listeners; an exception the task lets out is status 5. */
	private void execute()
	{
		try
		{
			task.run();
		}
		catch(RuntimeException e)
		{
			// Only RuntimeException is caught. Status 5 replaces any status the task had set, and
			// the listeners still run.
			setStatus(5, e.toString());
		}
		// Iterating over a copy means a listener that adds listeners causes no
		// ConcurrentModificationException. Listeners added during this loop are not called this
		// time.
		for(Consumer<ImportResult> listener : new Vector<Consumer<ImportResult>>(listeners))
			listener.accept(this);
		if(completionHandler != null)
			completionHandler.taskFinished(this);
	}

	/** Asks the task to stop; the task checks {@link #isCancelled()} and reports status 6. */
	public void cancel()
	{
		cancelled = true;
	}

	/** @return The task */
	public Runnable getTask()
	{
		return task;
	}

	/** @return The status the task reported last (2 done, 4 invalid input, 5 failed, 6 cancelled), 0 before */
	public int getStatus()
	{
		return status;
	}

	/** Same as {@link #getStatus()} */
	public int getState()
	{
		return getStatus();
	}

	/** @return The messages so far, each <code>{text, kind}</code> with kind "err" or "info" */
	public Vector<String[]> getMessages()
	{
		// The live vector, not a copy. Callers add "err" entries to it directly.
		return messages;
	}

	/** @return The priority of the thread that runs the task */
	public int getPriority()
	{
		return priority;
	}

	/** @return The name of the thread that runs the task */
	public String getThreadName()
	{
		return threadName;
	}

	/** @return The key under which a host docks the task */
	public String getDockingKey()
	{
		return dockingKey;
	}

	/** @return Whether the task was asked to stop */
	public boolean isCancelled()
	{
		return cancelled;
	}

	/** @return The window context the task was started in */
	public AppWindowContext getContext()
	{
		return context;
	}

	/** @param text A line of the task's log */
	public void addMessage(String text)
	{
		messages.add(new String[] {text, "info"});
	}

	/** Same as {@link #addMessage(String)} */
	public void setMessage(String text)
	{
		addMessage(text);
	}

	/** @param progress The progress in percent */
	public void setProgress(float progress)
	{
		this.progress = progress;
	}

	/**
	 * @param status The status (2 done, 4 invalid input, 5 failed, 6 cancelled)
	 * @param message The message to the status, logged as "info" for 2 and as "err" else
	 */
	public void setStatus(int status, String message)
	{
		this.status = status;
		// Every status but 2, including 6, is logged as "err".
		messages.add(new String[] {message, status == 2 ? "info" : "err"});
	}

	/** Same as {@link #setStatus(int, String)} */
	public void setState(int status, String message)
	{
		setStatus(status, message);
	}

	/** @param listener Called when the task has ended */
	public void addTaskListener(TaskListener listener)
	{
		// Each call wraps the listener anew, so adding one listener twice calls it twice.
		listeners.add(listener::taskFinished);
	}

	/** @param listener Called when the task has ended */
	public void addTaskListener(ResultListener listener)
	{
		listeners.add(listener::resultChanged);
	}

	/** @param handler Called when the task has ended, after the listeners */
	public void setCompletionHandler(TaskListener handler)
	{
		completionHandler = handler;
	}
}
