package com.lf.commons.status.view;

import com.lf.commons.core.Messages;
import com.lf.commons.io.EditorItem;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryPoolMXBean;
import java.lang.management.MemoryUsage;
import java.util.List;

/** Status tab with the memory use of the JVM: heap, non-heap and each memory pool, in MB. */
@SuppressWarnings("serial")
public class MemoryPanel extends TableTab
{
	public MemoryPanel()
	{
		super(MemoryPanel::buildRows, "MEMORY", "USED", "COMMITTED", "MAX");
	}

	/** @return (name, used, committed, max) rows: heap, non-heap, then the pools */
	static Object[][] buildRows()
	{
		MemoryMXBean memory = ManagementFactory.getMemoryMXBean();
		List<MemoryPoolMXBean> pools = ManagementFactory.getMemoryPoolMXBeans();
		// Two fixed rows, heap and non-heap, come first, so the pools start at index 2.
		Object[][] rows = new Object[pools.size() + 2][];
		rows[0] = row(Messages.getString(MemoryPanel.class, "HEAP"), memory.getHeapMemoryUsage());
		rows[1] = row(Messages.getString(MemoryPanel.class, "NON_HEAP"), memory.getNonHeapMemoryUsage());
		for(int i = 0; i < pools.size(); i++) rows[i + 2] = row(pools.get(i).getName(), pools.get(i).getUsage());
		return rows;
	}

	private static Object[] row(String name, MemoryUsage usage)
	{
		return new Object[] {name, mb(usage.getUsed()), mb(usage.getCommitted()), mb(usage.getMax())};
	}

	/** @return The bytes in MB, "" if unknown (-1) */
	private static String mb(long bytes)
	{
		// 1048576 bytes are 1 MB, so 3670016 bytes give "3.5 MB". The default locale sets the
		// decimal separator.
		return bytes < 0 ? "" : String.format("%.1f MB", bytes / 1048576.0);
	}

	/** @return A document of the memory use */
	public static EditorItem createUnitData()
	{
		return createDocument(MemoryPanel.class, buildRows());
	}
}
