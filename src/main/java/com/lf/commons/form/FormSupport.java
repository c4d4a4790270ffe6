package com.lf.commons.form;

import com.lf.commons.ui.SplitPanel;
import com.lf.commons.util.ColumnDataMap;

import java.awt.Component;
import java.net.URL;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public interface FormSupport
{
	/**
	 * getResource yields null when an image is missing, so implementations must cope with a null
	 * URL.
	 */
	public static final URL ADD_ICON_URL = FormSupport.class.getResource(
	    "/com/lf/commons/resource/add2_24.png");

	public static final URL EDIT_ICON_URL = FormSupport.class.getResource(
	    "/com/lf/commons/resource/pencil2_24.png");

	public static final URL COPY_ICON_URL = FormSupport.class.getResource(
	    "/com/lf/commons/resource/copy_24.png");

	public static final URL VIEW_ICON_URL = FormSupport.class.getResource(
	    "/com/lf/commons/resource/eyeglasses_24.png");

	/**
	 * Function states passed to createComponent as the function argument.
	 */
	public static final int STATE_ONE = 1;

	public static final int STATE_TWO = 2;

	public static final int STATE_THREE = 3;

	public static final int STATE_FOUR = 4;

	/**
	 * Button function values for setButton.
	 */
	public static final int CODE_SEVENTEEN = 17;

	public static final int CODE_TWENTY_THREE = 23;

	public static final int CODE_FORTY_SEVEN = 47;

	public static final int CODE_ONE_HUNDRED_THREE = 103;

	public static final int CODE_ONE_HUNDRED_ELEVEN = 111;

	/**
	 * Returns the name of this form.
	 * @return Name of this form
	 */
	public String getName();

	/**
	 * Returns an icon for this form.
	 * @return Icon
	 */
	public ImageIcon getIcon();

	/**
	 * Sets the split panel that handles this form.
	 */
	public void setHandler(SplitPanel splitPanel);

	/**
	 * Sets the button for the function specified by value.
	 * @param value
	 * @param button
	 */
	public void setButton(int value, JButton button);

	public void setEnabled(boolean enableFlag);

	/**
	 * Returns the position of a key among the form's items.
	 */
	public int indexOfKey(String key);

	public void setKey(String key);

	/**
	 * Returns the data for all columns mapped to their column name.
	 * @return Data map
	 */
	public ColumnDataMap getSettings();

	/**
	 * Returns a component for a key and a function.
	 * @param key
	 *            Any object
	 * @param function
	 *            state_one, state_two or state_three
	 * @return Any component
	 */
	public Component createComponent(Object key, int function);

	public void loadProperties(Object property, Properties buffer);

	public boolean canEdit(Object key);

	public boolean canDelete(Object key);

	public void removeItem(Object key);

	/**
	 * Returns whether the properties of the item could be stored in the buffer.
	 */
	public boolean saveProperties(Object key, Properties buffer);

	public void addItem(Object key);

	public void deleteItem(Object key);
}
