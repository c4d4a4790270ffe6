package com.lf.commons.core;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;

import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.FileSystemManager;
import org.apache.commons.vfs2.VFS;

import com.lf.commons.data.DataMessage;

/**
 * The application wide facade for texts, SQL templates, settings, logging, the dialog registry and
 * the installed host program ({@link #install(Application)}).<br>
 * Texts are read from the file <code>messages.properties</code> in the package of the owning class,
 * keyed <code>SimpleClassName.KEY</code>; global keys (e.g. <code>COMMONS_HELP_ID_*</code>) are kept in
 * the file of this package without a class prefix. A missing key gives back the key itself.<br>
 * Placeholders like <code>"(%dir%)"</code> are regular expressions, so stored texts carry <code>%dir%</code>.
 */
public final class Messages
{
	/** The logger of the library */
	private static final Logger LOGGER = Logger.getLogger("com.lf.commons");
	/** The loaded texts by package name */
	private static final Map<String, Properties> TEXTS = new ConcurrentHashMap<String, Properties>();
	/** The settings read while no host is installed */
	private static final DataMessage SETTINGS = new DataMessage();
	/** The registered dialogs, windows and help contexts by key */
	private static final Hashtable<String, Object> REGISTRY = new Hashtable<String, Object>();
	/** The installed host */
	private static volatile Application application;

	private Messages()
	{
	}

	private static Properties texts(Class<?> owner)
	{
		// Cached per package, not per class: all classes of a package share one file, and the
		// class prefix of the key keeps them apart.
		String pkg = owner.getPackageName();
		// Each package loads once; a missing or unreadable file is cached as empty and not tried
		// again.
		return TEXTS.computeIfAbsent(pkg, p -> {
			Properties props = new Properties();
			// The relative name resolves in the owner's package.
			try(InputStream in = owner.getResourceAsStream("messages.properties")) {
				// Read as UTF-8, unlike Properties.load(InputStream), which reads ISO 8859-1.
				if(in != null) props.load(new java.io.InputStreamReader(in, "UTF-8"));
			} catch(IOException e) {
				log(Level.WARNING, "Texts of " + p + " not readable: " + e);
			}
			return props;
		});
	}

	/**
	 * @param owner The class that owns the key
	 * @param key The key
	 * @return The text, or the key if there is none
	 */
	public static String getString(Class<?> owner, String key)
	{
		// Example: owner ConfigContext and key CONFIG_COMMENT look up
		// "ConfigContext.CONFIG_COMMENT"; if that is absent, "CONFIG_COMMENT" comes back.
		return texts(owner).getProperty(owner.getSimpleName() + "." + key, key);
	}

	/** Same as {@link #getString(Class, String)} */
	public static String get(Class<?> owner, String key) { return getString(owner, key); }
	/** Same as {@link #getString(Class, String)} */
	public static String getMessage(Class<?> owner, String key) { return getString(owner, key); }
	/** Same as {@link #getString(Class, String)} */
	public static String getDefaultString(Class<?> owner, String key) { return getString(owner, key); }
	/** Same as {@link #getString(Class, String)} */
	public static String getText(Class<?> owner, String key) { return getString(owner, key); }
	/** Same as {@link #getString(Class, String)} */
	public static String getDefault(Class<?> owner, String key) { return getString(owner, key); }
	/** Same as {@link #getString(Class, String)} */
	public static String getAttribute(Class<?> owner, String key) { return getString(owner, key); }

	/**
	 * @param owner The class that owns the key
	 * @param key The key
	 * @param patterns The placeholder patterns (regular expressions), e.g. <code>"(%dir%)"</code>
	 * @param values The values for the patterns
	 * @return The text with the placeholders replaced
	 */
	public static String getString(Class<?> owner, String key, String[] patterns, String[] values)
	{
		String text = getString(owner, key);
		// values needs at least as many entries as patterns. Patterns apply in order, so a value
		// that contains a later pattern is replaced as well.
		for(int i = 0; i < patterns.length; i++) {
			// quoteReplacement keeps $ and \ in values literal; a null value becomes "null".
			text = text.replaceAll(patterns[i], Matcher.quoteReplacement(String.valueOf(values[i])));
		}
		return text;
	}

	/** Same as {@link #getString(Class, String, String[], String[])} */
	public static String format(Class<?> owner, String key, String[] patterns, String[] values) { return getString(owner, key, patterns, values); }
	/** Same as {@link #getString(Class, String, String[], String[])} */
	public static String formatString(Class<?> owner, String key, String[] patterns, String[] values) { return getString(owner, key, patterns, values); }
	/** Same as {@link #getString(Class, String, String[], String[])} */
	public static String getFormattedString(Class<?> owner, String key, String[] patterns, String[] values) { return getString(owner, key, patterns, values); }
	/** Same as {@link #getString(Class, String, String[], String[])} */
	public static String getFormattedMessage(Class<?> owner, String key, String[] patterns, String[] values) { return getString(owner, key, patterns, values); }

	/**
	 * @param key A global key, e.g. <code>COMMONS_HELP_ID_STATUS_DIALOG</code>
	 * @return The text, or the key if there is none
	 */
	public static String getString(String key)
	{
		// Global keys live in this package's file, without a class prefix.
		return texts(Messages.class).getProperty(key, key);
	}

	/** Same as {@link #getString(String)} */
	public static String getGlobalString(String key) { return getString(key); }
	/** Same as {@link #getString(String)} */
	public static String getHelpId(String key) { return getString(key); }
	/** Same as {@link #getString(String)} */
	public static String getText(String key) { return getString(key); }
	/** Same as {@link #getString(String)} */
	public static String getProperty(String key) { return getString(key); }

	/**
	 * Returns the SQL template of a key for the dialect of a database connector. The key
	 * <code>SimpleClassName.KEY.ConnectorClass</code> is looked up along the connector's class
	 * hierarchy first, then <code>SimpleClassName.KEY</code>.
	 * @param owner The class that owns the key
	 * @param key The key
	 * @param connector The database connector (its class names the dialect)
	 * @return The SQL template, or the key if there is none
	 */
	public static String getString(Class<?> owner, String key, Object connector)
	{
		Properties props = texts(owner);
		String base = owner.getSimpleName() + "." + key;
		// Walks up from the connector's class, so the most specific dialect wins; Object is
		// skipped, and a null connector goes straight to the plain key. Example: for connector B
		// extending A, "Owner.KEY.B", then "Owner.KEY.A", then "Owner.KEY".
		for(Class<?> c = connector == null ? null : connector.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			String sql = props.getProperty(base + "." + c.getSimpleName());
			if(sql != null) return sql;
		}
		// Falls back to the key itself, like getString(Class, String).
		return props.getProperty(base, key);
	}

	/** Same as {@link #getString(Class, String, Object)} */
	public static String getStatement(Class<?> owner, String key, Object connector) { return getString(owner, key, connector); }
	/** Same as {@link #getString(Class, String, Object)} */
	public static String getSqlStatement(Class<?> owner, String key, Object connector) { return getString(owner, key, connector); }
	/** Same as {@link #getString(Class, String, Object)} */
	public static String getResourceText(Class<?> owner, String key, Object connector) { return getString(owner, key, connector); }

	/**
	 * @param key The settings key
	 * @param def The default value, also giving the type of the value
	 * @return The app-wide setting from the installed host's settings store, converted to the type of the default, or the default
	 */
	public static Object get(String key, Object def)
	{
		// Once a host is installed its store is read; before that, this class's own store.
		DataMessage settings = application != null ? application.getNode() : SETTINGS;
		// The default's class is the wanted type, e.g. Boolean.TRUE asks for a Boolean; a null
		// default asks for any Object with null as fallback.
		return def == null ? settings.get(key, Object.class, null) : settings.get(key, def.getClass(), def);
	}

	/** Same as {@link #get(String, Object)} */
	public static Object getSetting(String key, Object def) { return get(key, def); }
	/** Same as {@link #get(String, Object)} */
	public static Object getValue(String key, boolean def) { return get(key, Boolean.valueOf(def)); }
	/** Same as {@link #get(String, Object)} */
	public static Object getProperty(String key, Object def) { return get(key, def); }

	/**
	 * Logs a message to the library's logger.
	 * @param level The level
	 * @param message The message
	 */
	public static void log(Level level, String message)
	{
		LOGGER.log(level, message);
	}

	/** Same as {@link #log(Level, String)} */
	public static void report(Level level, String message) { log(level, message); }
	/** Same as {@link #log(Level, String)} */
	public static void logDetail(Level level, String message) { log(level, message); }
	/** Same as {@link #log(Level, String)} */
	public static void logFine(Level level, String message) { log(level, message); }
	/** Same as {@link #log(Level, String)} */
	public static void logWarning(Level level, String message) { log(level, message); }

	/**
	 * Sets the texts of a component's localizable fields (named <code>*_I18N</code>) from the
	 * owner's keys <code>SimpleClassName.fieldName</code>; fields without a text stay as they are.
	 * @param component The component
	 * @param owner The class that owns the keys
	 */
	public static void localize(Object component, Class<?> owner)
	{
		Properties props = texts(owner);
		// Superclasses are searched too, so inherited *_I18N fields are set; Object is skipped.
		for(Class<?> c = component.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for(Field field : c.getDeclaredFields()) {
				if(!field.getName().endsWith("_I18N")) continue;
				// Keys use the owner's name, not the component's class: owner Panel and field
				// OK_I18N read "Panel.OK_I18N".
				String text = props.getProperty(owner.getSimpleName() + "." + field.getName());
				if(text == null) continue;
				try {
					// Opens private fields; module rules can refuse this with a RuntimeException,
					// which the catch below takes.
					field.setAccessible(true);
					Object value = field.get(component);
					if(value == null) continue;
					// Only a public setText(String) is found, as on labels, buttons and text
					// components.
					Method setText = value.getClass().getMethod("setText", String.class);
					setText.invoke(value, text);
				} catch(ReflectiveOperationException | RuntimeException e) {
					// A failure skips only this field, so the remaining fields are still set.
					log(Level.FINE, "No text set for " + field.getName() + ": " + e);
				}
			}
		}
	}

	/** Same as {@link #localize(Object, Class)} */
	public static void init(Object component, Class<?> owner) { localize(component, owner); }
	/** Same as {@link #localize(Object, Class)} */
	public static void applyTexts(Object component, Class<?> owner) { localize(component, owner); }
	/** Same as {@link #localize(Object, Class)} */
	public static void translateComponents(Object component, Class<?> owner) { localize(component, owner); }
	/** Same as {@link #localize(Object, Class)} */
	public static void registerLocalizedMessages(Object component, Class<?> owner) { localize(component, owner); }
	/** Same as {@link #localize(Object, Class)} */
	public static void register(Object component, Class<?> owner) { localize(component, owner); }

	/**
	 * Registers a dialog or window, e.g. for context sensitive help.
	 * @param key The key
	 * @param window The dialog or window
	 */
	public static void register(String key, Object window)
	{
		// Hashtable throws NullPointerException on a null key or window; a key registered again
		// replaces the earlier entry.
		REGISTRY.put(key, window);
	}

	/**
	 * @param key The key of a registered dialog or window
	 */
	public static void unregister(String key)
	{
		// An unknown key does nothing.
		REGISTRY.remove(key);
	}

	/** Same as {@link #register(String, Object)} */
	public static void registerDialog(String key, Object window) { register(key, window); }
	/** Same as {@link #register(String, Object)} */
	public static void registerHelp(String key, Object window) { register(key, window); }
	/** Same as {@link #register(String, Object)} */
	public static void showDialog(String key, Object window) { register(key, window); }
	/** Same as {@link #unregister(String)} */
	public static void unregisterDialog(String key) { unregister(key); }
	/** Same as {@link #unregister(String)} */
	public static void unregisterHelp(String key) { unregister(key); }
	/** Same as {@link #unregister(String)} */
	public static void releaseDialog(String key) { unregister(key); }

	/**
	 * Shows the help of a help ID; there is no help system, so the request is logged.
	 * @param helpId The help ID
	 */
	public static void showHelp(String helpId)
	{
		log(Level.INFO, "Help requested: " + helpId);
	}

	/**
	 * @return The VFS file system manager
	 * @throws FileSystemException If the manager can't be created
	 */
	public static FileSystemManager getFileSystemManager() throws FileSystemException
	{
		// VFS hands out one shared manager, created on first use.
		return VFS.getManager();
	}

	/**
	 * Installs the host program; the library reaches the host's window context, settings,
	 * dialogs and services through it.
	 * @param host The host
	 */
	public static void install(Application host)
	{
		// volatile, so other threads see the new host at once; installing again replaces it, and
		// null goes back to this class's own settings.
		application = host;
	}

	/** @return The installed host, <code>null</code> if there is none */
	public static Application getApplication()
	{
		return application;
	}

	/** Same as {@link #getApplication()} */
	public static Application getAppContext() { return getApplication(); }
	/** Same as {@link #getApplication()} */
	public static Application getContext() { return getApplication(); }
	/** Same as {@link #getApplication()} */
	public static Application getInstance() { return getApplication(); }
	/** Same as {@link #getApplication()} */
	public static Application getDialogs() { return getApplication(); }
	/** Same as {@link #getApplication()} */
	public static Application getFrame() { return getApplication(); }
}
