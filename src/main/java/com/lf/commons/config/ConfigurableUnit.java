package com.lf.commons.config;

import com.lf.commons.data.DataMessage;

/**
 * A panel or window whose settings a {@link ConfigContext} restores and stores. The unit keeps
 * its settings in the context's store under keys that start with its unit key, e.g.
 * <code>unitKey + ":splitPane.divider"</code>.
 */
public interface ConfigurableUnit
{
	/**
	 * Restores the unit's settings.
	 * @param unitKey The key the unit is registered under
	 * @param store The settings store
	 */
	void configureUnit(String unitKey, DataMessage store);

	/**
	 * Stores the unit's settings.
	 * @param unitKey The key the unit is registered under
	 * @param store The settings store
	 */
	void storeUnit(String unitKey, DataMessage store);

	/**
	 * Called when the unit has been registered.
	 * @param context The context
	 * @param unitKey The key the unit is registered under
	 */
	void unitRegistered(ConfigContext context, String unitKey);

	/**
	 * Called when the unit has been unregistered.
	 * @param context The context
	 * @param unitKey The key the unit was registered under
	 */
	void unitUnregistered(ConfigContext context, String unitKey);
}
