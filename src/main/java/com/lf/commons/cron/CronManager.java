package com.lf.commons.cron;

import com.lf.commons.core.Messages;

import java.util.Calendar;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.logging.Level;

/**
 * Runs {@link CronTask}s at the minutes their plans name, each run in a daemon thread of the
 * task's priority. The application's tasks are kept in the shared manager
 * {@link #getInstance()}.
 */
public class CronManager
{
	/**
	 * Created on the first call of getInstance; a manager built with the constructor is separate
	 * and has its own timer.
	 */
	private static CronManager instance;

	private final Map<String, CronTask> tasks = new TreeMap<String, CronTask>();

	/** Creates a manager; it looks for due tasks at the start of each minute. */
	public CronManager()
	{
		// A daemon timer, so a pending check never keeps the JVM from exiting.
		Timer timer = new Timer("[commons] Cron", true);
		// The first delay reaches the next whole minute, e.g. 17500 ms at 42.5 s past; after that
		// there is one check a minute.
		timer.scheduleAtFixedRate(new TimerTask()
		{
			@Override
			public void run()
			{
				Calendar time = Calendar.getInstance();
				// Uses the scheduled time, not the current one, so a late check still tests the
				// minute it was due for.
				time.setTimeInMillis(scheduledExecutionTime());
				runDueTasks(time);
			}
		}, 60000 - System.currentTimeMillis() % 60000, 60000);
	}

	/** @return The application's manager */
	public static synchronized CronManager getInstance()
	{
		if(instance == null) instance = new CronManager();
		return instance;
	}

	/**
	 * @param name The name of the task; a task of the same name is replaced
	 * @param task The task
	 */
	public synchronized void addTask(String name, CronTask task)
	{
		tasks.put(name, task);
	}

	/** @return The names of the tasks, sorted */
	public synchronized String[] getTaskNames()
	{
		return tasks.keySet().toArray(new String[0]);
	}

	/**
	 * @param name The name of a task
	 * @return The task, <code>null</code> if there is none of the name
	 */
	public synchronized CronTask getTask(String name)
	{
		return tasks.get(name);
	}

	/** @param time The minute whose tasks are started */
	private synchronized void runDueTasks(Calendar time)
	{
		for(Map.Entry<String, CronTask> entry : tasks.entrySet()) {
			try {
				if(!entry.getValue().matches(time)) continue;
			} catch(RuntimeException e) {
				Messages.log(Level.WARNING, "Cron task " + entry.getKey() + " has a wrong plan: " + e);
				continue;
			}
			// Each due task gets a new thread, so a run still busy from an earlier minute overlaps
			// the next one.
			Thread thread = new Thread(entry.getValue(), entry.getKey());
			thread.setDaemon(true);
			thread.setPriority(entry.getValue().getPriority());
			thread.start();
		}
	}
}
