package com.lf.commons.core;

import java.util.Locale;

import javax.swing.JDialog;

import com.lf.commons.config.ConfigContext;
import com.lf.commons.data.DataMessage;
import com.lf.commons.gui.AppWindowContext;
import com.lf.commons.i18n.LocaleCatalog;

/**
 * The host program as the library sees it; the host installs it with
 * {@link Messages#install(Application)}. The library reaches the host's window context, its
 * settings, its resources and its services through it. The host implements
 * {@link #getAppWindowContext()} and {@link #getCopyright()}; the other members work on these.<br>
 * Callers reach the parts of the host in several ways (e.g.
 * <code>getApplication().getPreferences().getStore().getNode()</code>); all of them are this object.
 */
public interface Application
{
	/** @return The host's window context */
	AppWindowContext getAppWindowContext();

	/** @return The copyright line of the host program, e.g. <code>"(c) 2026 Example"</code> */
	String getCopyright();

	/** @return The settings manager, the one of the window context */
	default ConfigContext getContext()
	{
		// Looked up through the window context on every call; nothing is cached here.
		return getAppWindowContext().getConfigContext();
	}

	/** @return The settings store, see {@link ConfigContext#getDataMessage()} */
	default DataMessage getNode()
	{
		// The same store the ConfigContext reads and writes, so Messages.get sees the host's
		// settings.
		return getContext().getDataMessage();
	}

	/** @return The locale of the host, by default that of the JVM */
	default LocaleCatalog getLocaleCatalog()
	{
		Locale locale = Locale.getDefault();
		// ISO3 language plus country, e.g. German in Germany gives "deu_DE"; an empty country
		// gives "deu_".
		return LocaleCatalog.fromString(locale.getISO3Language() + "_" + locale.getCountry());
	}

	/**
	 * Looks up a service of the host. The only service the library asks for is the docking
	 * manager (<code>"DockingManager"</code>), the window context.
	 * @param name The name of the service
	 * @param def The result if there is no such service
	 * @return The service
	 */
	default Object getService(String name, Object def)
	{
		// Any other name gives def as passed, null included.
		return "DockingManager".equals(name) ? getAppWindowContext() : def;
	}

	/**
	 * Places a dialog before it is shown: centered over its owner, or on the screen if it has none.
	 * @param dialog The dialog
	 */
	default void centerDialog(JDialog dialog)
	{
		// Call after the dialog is sized, since the position is worked out from its size.
		dialog.setLocationRelativeTo(dialog.getOwner());
	}

	/** Same as {@link #centerDialog(JDialog)} */
	default void prepareDialog(JDialog dialog) { centerDialog(dialog); }
	/** Same as {@link #centerDialog(JDialog)} */
	default void attachDialog(JDialog dialog) { centerDialog(dialog); }
	/** @return This application, as its configuration */
	default Application getConfiguration() { return this; }
	/** Same as {@link #getConfiguration()} */
	default Application getConfigManager() { return getConfiguration(); }
	/** @return This application, as its preferences */
	default Application getPreferences() { return this; }
	/** @return This application, as the store of its preferences */
	default Application getStore() { return this; }
	/** @return This application, as its resources */
	default Application getResources() { return this; }
	/** @return This application, as its service registry */
	default Application getServices() { return this; }
}
