package com.lf.commons.files.types;

import com.lf.commons.core.Messages;
import com.lf.commons.data.DataMessage;

/**
 * Keeps the file types of a unit (e.g. a file browser's handler) in the settings, under
 * <code>unitId + ":fileType." + index + "." + field</code> and <code>unitId + ":fileTypes"</code> (the count).
 */
public class FileTypesUnit
{
	/**
	 * @param settings The settings
	 * @param unitId The unit
	 * @return The unit's file types, none if there are none
	 */
	public FileType[] getFileTypes(DataMessage settings, String unitId)
	{
		// A missing count reads as 0, which gives an empty array, not null.
		FileType[] types = new FileType[settings.getInt(unitId + ":fileTypes", 0)];
		for(int i = 0; i < types.length; i++)
		{
			String key = unitId + ":fileType." + i + ".";
			// Missing fields fall back to extensions "", pattern kind 1, no description key, no
			// encoding and modes 0.
			types[i] = new FileType((String)settings.get(key + "extensions", String.class, ""), settings.getInt(key + "patterns", 1),
				(String)settings.get(key + "description", String.class, null), (String)settings.get(key + "encoding", String.class, null), settings.getInt(key + "modes", 0));
			types[i].openEnabled = settings.getBoolean(key + "openEnabled", true);
			types[i].editEnabled = settings.getBoolean(key + "editEnabled", true);
		}
		return types;
	}

	/**
	 * Stores the file types of a unit, replacing the ones stored before.
	 * @param settings The settings
	 * @param unitId The unit
	 * @param types The file types
	 */
	public void setFileTypes(DataMessage settings, String unitId, FileType[] types)
	{
		// Only the count bounds what is read back: fields stored earlier at indices past
		// types.length stay in the settings but are no longer read.
		settings.setInt(unitId + ":fileTypes", types.length);
		for(int i = 0; i < types.length; i++)
		{
			String key = unitId + ":fileType." + i + ".";
			settings.setString(key + "extensions", types[i].extensions);
			settings.setInt(key + "patterns", types[i].patterns);
			settings.setString(key + "description", types[i].descriptionKey);
			settings.setString(key + "encoding", types[i].encoding);
			settings.setInt(key + "modes", types[i].modes);
			settings.setBoolean(key + "openEnabled", types[i].openEnabled);
			settings.setBoolean(key + "editEnabled", types[i].editEnabled);
		}
	}

	/**
	 * @param type A file type
	 * @param key The key of its description
	 * @return The text of the key (<code>FileTypesUnit.key</code> in the texts), the key itself if there is none
	 */
	public String getDescription(FileType type, String key)
	{
		// A null key gives the type's extensions instead of a text, e.g. "txt log".
		return key != null ? Messages.getString(FileTypesUnit.class, key) : type.extensions;
	}
}
