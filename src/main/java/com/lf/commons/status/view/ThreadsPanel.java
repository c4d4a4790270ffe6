package com.lf.commons.status.view;

import com.lf.commons.io.EditorItem;

import java.util.Arrays;
import java.util.Comparator;

/** Status tab with the live threads of the JVM: name, group, state, priority and daemon flag. */
@SuppressWarnings("serial")
public class ThreadsPanel extends TableTab
{
	public ThreadsPanel()
	{
		super(ThreadsPanel::buildRows, "NAME", "GROUP", "STATE", "PRIORITY", "DAEMON");
	}

	/** @return One row per live thread, sorted by name */
	static Object[][] buildRows()
	{
		// A snapshot, so threads that start or end afterwards are not listed.
		Thread[] threads = Thread.getAllStackTraces().keySet().toArray(new Thread[0]);
		Arrays.sort(threads, Comparator.comparing(Thread::getName));
		Object[][] rows = new Object[threads.length][];
		for(int i = 0; i < threads.length; i++) {
			// A thread that has ended has no group, so it shows "".
			ThreadGroup group = threads[i].getThreadGroup();
			rows[i] = new Object[] {threads[i].getName(), group != null ? group.getName() : "", threads[i].getState().toString(),
				String.valueOf(threads[i].getPriority()), String.valueOf(threads[i].isDaemon())};
		}
		return rows;
	}

	/** @return A document of the threads */
	public static EditorItem createUnitData()
	{
		return createDocument(ThreadsPanel.class, buildRows());
	}
}
