package com.lf.commons.status.view;

import com.lf.commons.io.EditorItem;
import com.lf.commons.service.SettingsCache;

/** Status tab with the settings of the application's {@link SettingsCache}, sorted by name. */
@SuppressWarnings("serial")
public class SettingsCachePanel extends TableTab
{
	public SettingsCachePanel()
	{
		// Each refresh reads the shared instance again. A null value shows as "null".
		super(() -> toRows(SettingsCache.getInstance().getValues()), "NAME", "VALUE");
	}

	/**
	 * @param cache The settings
	 * @return A document of the settings
	 */
	public static EditorItem createUnitData(SettingsCache cache)
	{
		// This reads the given cache, not the shared instance.
		return createDocument(SettingsCachePanel.class, toRows(cache.getValues()));
	}
}
