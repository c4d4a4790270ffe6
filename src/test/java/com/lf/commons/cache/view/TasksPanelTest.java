/*
 * Checks that the tasks panel lists the tasks of the CronManager it is given, sorted by task key,
 * with columns for schedule, description, run count, last run and the task's third constructor
 * value. A second part checks that a tab made by StatusDialog from the localized title lists the
 * tasks of the shared CronManager instance.
 */
package com.lf.commons.cache.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.lf.commons.core.Messages;
import com.lf.commons.cron.CronManager;
import com.lf.commons.cron.CronTask;
import com.lf.commons.status.StatusDialog;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class TasksPanelTest
{
	@Test
	void listsTheTasksOfItsCronManager() throws Exception
	{
		CronManager manager = new CronManager();
		CronTask cleanup = new CronTask("*/5 * * * *", "Clean up", 3, () -> { });
		manager.addTask("cleanup", cleanup);
		manager.addTask("backup", new CronTask("0 3 * * *", "Back up", 7, () -> { }));
		// Running the cleanup task once gives it a run count of 1 and a last-run value, while the
		// backup task keeps 0 and an empty last-run cell.
		cleanup.run();
		TasksPanel panel = new TasksPanel();
		panel.setCronManager(manager);
		SwingUtilities.invokeAndWait(panel::refresh);
		assertEquals(2, panel.table.getRowCount());
		// sorted by task name: backup, cleanup
		assertEquals("0 3 * * *", panel.table.getValueAt(0, 0));
		assertEquals("Back up", panel.table.getValueAt(0, 1));
		assertEquals("0", panel.table.getValueAt(0, 2));
		assertEquals("", panel.table.getValueAt(0, 3));
		// Column 4 shows the third CronTask argument as text, 7 for the backup task.
		assertEquals("7", panel.table.getValueAt(0, 4));
		assertEquals("1", panel.table.getValueAt(1, 2));
		assertEquals(cleanup.getLastRun(), panel.table.getValueAt(1, 3));

		// a tab made by the status dialog lists the application's tasks
		CronManager.getInstance().addTask("shared", new CronTask("0 0 * * 0", "Weekly", 5, () -> { }));
		TasksPanel made = (TasksPanel)StatusDialog.createTab(Messages.getDefaultString(TasksPanel.class, "TITLE"));
		SwingUtilities.invokeAndWait(made::refresh);
		assertNotEquals(0, made.table.getRowCount());
	}
}
