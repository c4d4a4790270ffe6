package com.lf.commons.cron;

import java.util.Calendar;
import java.util.Date;

/**
 * A job that a {@link CronManager} runs at the minutes its plan names. The plan has the five
 * fields of a crontab line: minute (0-59), hour (0-23), day of month (1-31), month (1-12) and
 * day of week (0-7, 0 and 7 are Sunday). A field is <code>*</code>, a number, a range
 * <code>a-b</code>, either with a step <code>/n</code>, or a comma list of those, e.g.
 * <code>*&#47;15 8-18 * * 1-5</code>.
 */
public class CronTask implements Runnable
{
	/**
	 * Calendar fields in the order of the plan's five fields; matches uses the same index for this
	 * array, MIN and the plan's fields.
	 */
	private static final int[] FIELDS = {Calendar.MINUTE, Calendar.HOUR_OF_DAY, Calendar.DAY_OF_MONTH, Calendar.MONTH, Calendar.DAY_OF_WEEK};
	/** The lowest value of each field, where <code>*</code> starts */
	private static final int[] MIN = {0, 0, 1, 1, 0};

	private final String plan;
	private final String[] fields;
	private final String description;
	private final int priority;
	private final Runnable job;
	private int executions;
	private Date lastRun;

	/**
	 * @param plan When the job runs, e.g. <code>0 3 * * *</code> for 3 o'clock each night
	 * @param description The description of the job, shown to the user
	 * @param priority The priority of the thread that runs the job, 1 to 10
	 * @param job The job
	 * @throws IllegalArgumentException If the plan has not five fields
	 */
	public CronTask(String plan, String description, int priority, Runnable job)
	{
		// Trimming first keeps leading blanks from making an empty first field. Only the count is
		// checked here. Numbers are parsed at each match, so a bad field fails only then, with a
		// NumberFormatException.
		this.fields = plan.trim().split("\\s+");
		if(fields.length != 5) throw new IllegalArgumentException("A plan has five fields: " + plan);
		this.plan = plan;
		this.description = description;
		this.priority = priority;
		this.job = job;
	}

	/**
	 * @param time A time
	 * @return Whether the plan names the minute of the time
	 */
	public boolean matches(Calendar time)
	{
		for(int i = 0; i < FIELDS.length; i++) {
			// Calendar months run 0-11 and weekdays 1 (Sunday) to 7, so months get +1 and weekdays
			// -1; a Monday gives 1.
			int value = time.get(FIELDS[i]) + (i == 3 ? 1 : i == 4 ? -1 : 0);
			// Sunday, as 0, also matches a field that names 7.
			if(!matches(i, value) && !(i == 4 && value == 0 && matches(i, 7))) return false;
		}
		return true;
	}

	private boolean matches(int field, int value)
	{
		for(String part : fields[field].split(",")) {
			String[] range = part.split("/");
			int step = range.length > 1 ? Integer.parseInt(range[1]) : 1;
			String[] bounds = range[0].split("-");
			boolean all = bounds[0].equals("*");
			int from = all ? MIN[field] : Integer.parseInt(bounds[0]);
			// "a/n" runs from a upwards
			int to = all || (range.length > 1 && bounds.length == 1) ? Integer.MAX_VALUE : Integer.parseInt(bounds[bounds.length - 1]);
			if(value >= from && value <= to && (value - from) % step == 0) return true;
		}
		return false;
	}

	/** Runs the job once and counts the run. */
	@Override
	public void run()
	{
		// Counted before the job starts, so getLastRun gives the start time. The job runs outside
		// the lock, so the getters never wait for it.
		synchronized(this) {
			executions++;
			lastRun = new Date();
		}
		job.run();
	}

	/** @return The plan, e.g. <code>0 3 * * *</code> */
	public String getPlan()
	{
		return plan;
	}

	/** @return The description of the job */
	public String getDescription()
	{
		return description;
	}

	/** @return How often the job has run */
	public synchronized int getExecutions()
	{
		return executions;
	}

	/** @return When the job started last, <code>null</code> if it has not run yet */
	public synchronized Date getLastRun()
	{
		return lastRun;
	}

	/** @return The priority of the thread that runs the job */
	public int getPriority()
	{
		return priority;
	}
}
