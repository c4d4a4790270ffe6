package com.lf.commons.io;

import java.util.Hashtable;

import javax.swing.Icon;

/**
 * Interface for displaying files.
 */
public interface FileDisplayInfo
{
	//Key used to forward the display name
 	String DISPLAY_NAME_KEY = "KEY_DISPLAY_NAME";
 	//Key used to forward the type description
 	String TYPE_DESCRIPTION_KEY = "KEY_TYPE_DESCRIPTION";
 	//Key used to forward the display icon
 	String ICON_KEY = "KEY_ICON";

 	
	/**
	 * Overwrite the name of this system file object.
	 * @param displayObject The connected system file as UI node or FileObject
	 * @return The display name (e.g. a translation or another readable description), null for the system default
	 */
	String getDisplayName(Object displayObject);
	
	
	/**
	 * Overwrite the type description of this system file object.
	 * @param displayObject The connected system file as UI node or FileObject
	 * @return The type description and null for the system default.
	 */
	String getTypeDescription(Object displayObject);
	
	/**
	 * Overwrite the icon of this system file object.<br>
	 * Customize the size on the renderer (<code>setIconWidth()</code>, <code>setIconHeight()</code>).
	 * @param displayObject The connected system file as UI node or FileObject
	 * @return The icon, null for system default
	 */
	Icon getIcon(Object displayObject);
	
	/**
	 * Additional properties (must be columns).
	 * @param displayObject The connected system file as UI node or FileObject
	 * @return The properties (<code>null</code> for no additional display information)
	 */
	Hashtable getProperties(Object displayObject);
	
}
