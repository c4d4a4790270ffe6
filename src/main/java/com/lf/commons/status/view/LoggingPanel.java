package com.lf.commons.status.view;

import com.lf.commons.io.EditorItem;

import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

/**
 * Status tab with the loggers of java.util.logging and their levels, sorted by name; a logger
 * without an own level shows the level it inherits in parentheses.
 */
@SuppressWarnings("serial")
public class LoggingPanel extends TableTab
{
	public LoggingPanel()
	{
		super(LoggingPanel::buildRows, "LOGGER", "LEVEL");
	}

	/** @return (logger, level) rows; the root logger is named "" */
	static Object[][] buildRows()
	{
		LogManager manager = LogManager.getLogManager();
		// This copies the names so they can be sorted, so loggers created later are not listed.
		List<String> names = Collections.list(manager.getLoggerNames());
		Collections.sort(names);
		Object[][] rows = new Object[names.size()][];
		for(int i = 0; i < rows.length; i++) {
			// A listed logger may already be gone, hence the null check.
			Logger logger = manager.getLogger(names.get(i));
			Level level = logger != null ? logger.getLevel() : null;
			// This walks up the parents to the first level that is set, which is the level the
			// logger inherits.
			for(Logger parent = logger; level == null && parent != null; parent = parent.getParent()) level = parent.getLevel();
			// An own level shows plain and an inherited one in parentheses, e.g. "(INFO)". If no
			// level is set anywhere, it shows "".
			String text = level == null ? "" : logger.getLevel() != null ? level.getName() : "(" + level.getName() + ")";
			rows[i] = new Object[] {names.get(i), text};
		}
		return rows;
	}

	/** @return A document of the loggers */
	public static EditorItem createUnitData()
	{
		return createDocument(LoggingPanel.class, buildRows());
	}
}
