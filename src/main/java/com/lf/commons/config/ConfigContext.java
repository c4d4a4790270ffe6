package com.lf.commons.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

import com.lf.commons.core.Messages;
import com.lf.commons.data.DataMessage;
import com.lf.commons.io.FileExtensionFilter;

/**
 * The application's settings manager. It keeps one settings store (a {@link DataMessage}) in
 * which every registered {@link ConfigurableUnit} keeps its settings under keys starting with its
 * unit key. Registering a unit restores its settings, {@link #storeUnits()} stores them, and the
 * whole store is read from and written to the settings file.
 */
public class ConfigContext
{
	/**
	 * One store for all units; their settings are kept apart only by each unit's key prefix.
	 */
	private final DataMessage store = new DataMessage();
	private final Map<String, ConfigurableUnit> units = new LinkedHashMap<String, ConfigurableUnit>();
	private final File file;
	private final FileExtensionFilter[] fileFilters;

	/**
	 * @param file The settings file (<code>null</code> to keep the settings in memory only)
	 * @param fileFilters The file filters of the application's editors
	 */
	public ConfigContext(File file, FileExtensionFilter[] fileFilters)
	{
		this.file = file;
		// A null filter array becomes empty, so getFileFilters never returns null.
		this.fileFilters = fileFilters != null ? fileFilters : new FileExtensionFilter[0];
		store.setComment(Messages.getString(ConfigContext.class, "CONFIG_COMMENT"));
	}

	/**
	 * Registers a unit and restores its settings from the store.
	 * @param unitKey The key of the unit, the prefix of its settings keys
	 * @param unit The unit
	 */
	public synchronized void register(String unitKey, ConfigurableUnit unit)
	{
		// Put before the callbacks, so a unit looking itself up during them is found. A second
		// register under the same key replaces the old unit without storing its settings or
		// telling it.
		units.put(unitKey, unit);
		unit.unitRegistered(this, unitKey);
		// Restored after unitRegistered, so the unit already knows its context and key.
		unit.configureUnit(unitKey, store);
	}

	/**
	 * Stores the settings of a unit and unregisters it.
	 * @param unitKey The key of the unit
	 */
	public synchronized void unregister(String unitKey)
	{
		// An unknown key does nothing.
		ConfigurableUnit unit = units.remove(unitKey);
		if(unit == null) return;
		// Settings are stored before the unit is told it was unregistered.
		unit.storeUnit(unitKey, store);
		unit.unitUnregistered(this, unitKey);
	}

	/** Stores the settings of all registered units into the store. */
	public synchronized void storeUnits()
	{
		// Runs in registration order, which the LinkedHashMap keeps.
		for(Map.Entry<String, ConfigurableUnit> entry : units.entrySet()) entry.getValue().storeUnit(entry.getKey(), store);
	}

	/**
	 * @param unitClass A class
	 * @return The key of the first registered unit of the class, <code>null</code> if there is none
	 */
	public synchronized String getUnitName(Class unitClass)
	{
		for(Map.Entry<String, ConfigurableUnit> entry : units.entrySet()) {
			// Subclass instances match too; with several matches, the earliest registered unit's
			// key is returned.
			if(unitClass.isInstance(entry.getValue())) return entry.getKey();
		}
		return null;
	}

	/** @return The settings store */
	public DataMessage getDataMessage()
	{
		return store;
	}

	/** Same as {@link #getDataMessage()} */
	public DataMessage getSettings() { return getDataMessage(); }
	/** Same as {@link #getDataMessage()} */
	public DataMessage getModel() { return getDataMessage(); }

	/** @return The file filters of the application's editors */
	public FileExtensionFilter[] getFileFilters()
	{
		return fileFilters;
	}

	/**
	 * Replaces the store by the settings file's content; a missing file leaves the store as it is.
	 * @throws IOException If the file can't be read
	 */
	public synchronized void read() throws IOException
	{
		// A null file is treated like a missing one; the store keeps what it holds.
		if(file == null || !file.exists()) return;
		try(InputStream in = new FileInputStream(file)) {
			store.read(in);
		}
	}

	/**
	 * Stores the settings of all units and writes the store to the settings file.
	 * @throws IOException If the file can't be written
	 */
	public synchronized void write() throws IOException
	{
		// Units are stored even without a file, so the in-memory store is current either way.
		storeUnits();
		if(file == null) return;
		try(OutputStream out = new FileOutputStream(file)) {
			store.write(out);
		}
	}

	/**
	 * Prepares the application's end: saves the settings and ends the JVM if asked to.
	 * @param exit Whether to end the JVM (status 0) afterwards
	 * @param save Whether to store the units' settings and write the settings file
	 */
	public void prepareExit(boolean exit, boolean save)
	{
		if(save) {
			try {
				// Write errors are logged, not thrown, so an exit request still ends the JVM.
				write();
			} catch(IOException e) {
				Messages.log(Level.WARNING, "Settings not written to " + file + ": " + e);
			}
		}
		if(exit) System.exit(0);
	}
}
