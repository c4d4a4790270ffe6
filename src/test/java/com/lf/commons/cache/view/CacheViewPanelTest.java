package com.lf.commons.cache.view;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lf.commons.cache.Cache;
import com.lf.commons.cache.CacheEntry;

import java.util.Date;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class CacheViewPanelTest
{
	/** Holds two strings until released */
	static class StringCache extends Cache
	{
		final Vector<CacheEntry> entries = new Vector<>();

		@Override
		public CacheEntry[] getRegisteredObjects()
		{
			return entries.toArray(new CacheEntry[0]);
		}

		@Override
		public void release()
		{
			entries.clear();
		}
	}

	@Test
	void listsCachesAndReleasesThem() throws Exception
	{
		StringCache cache = new StringCache();
		cache.entries.add(new CacheEntry("java.lang.String", new Date(), 5, 1, "timeout 10 min"));
		cache.entries.add(new CacheEntry("java.lang.String", null, 1, 0, null));
		CacheViewPanel panel = new CacheViewPanel();
		SwingUtilities.invokeAndWait(panel::refresh);
		assertEquals(2, rowsOf(panel));
		assertEquals(String.class, panel.cacheTable.getValueAt(0, 1));
		assertEquals("5", panel.cacheTable.getValueAt(0, 3));
		assertEquals("timeout 10 min", panel.cacheTable.getValueAt(0, 5));

		SwingUtilities.invokeAndWait(panel.buttonRelease_I18N::doClick);
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(0, rowsOf(panel));
	}

	/** @return The rows of the test's cache */
	private static int rowsOf(CacheViewPanel panel)
	{
		int rows = 0;
		for(int i = 0; i < panel.cacheTable.getRowCount(); i++) {
			if("StringCache".equals(panel.cacheTable.getValueAt(i, 0))) rows++;
		}
		return rows;
	}
}
