package com.lf.commons.config;

import java.awt.Component;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;
import javax.swing.text.JTextComponent;

import com.lf.commons.data.DataMessage;
import com.lf.commons.ui.collapsible.CollapsiblePanel;
import com.lf.commons.ui.input.ResultReceiver;

/**
 * Restores and stores the state of a unit's component in the settings store, under the key
 * <code>unitKey + ":" + name + "." + property</code>:
 * <ul>
 * <li>text components and {@link ResultReceiver}: <code>.text</code></li>
 * <li>buttons (check boxes, radio buttons): <code>.selected</code></li>
 * <li>combo boxes: <code>.selection</code>, the text of the selected item</li>
 * <li>sliders: <code>.value</code></li>
 * <li>split panes: <code>.divider</code>, the divider location</li>
 * <li>tables: <code>.widths</code>, the column widths in view order</li>
 * <li>{@link CollapsiblePanel}: <code>.expanded</code></li>
 * <li>windows and dialogs: <code>.x</code>, <code>.y</code>, <code>.width</code>, <code>.height</code></li>
 * </ul>
 * Other components have no stored state. A missing key leaves the component as it is.
 */
public final class UnitConfigUtil
{
	private UnitConfigUtil()
	{
	}

	/**
	 * Restores the state of a component.
	 * @param unitKey The key of the unit
	 * @param store The settings store
	 * @param comp The component
	 * @param name The name of the component within the unit
	 */
	public static void restoreState(String unitKey, DataMessage store, Component comp, String name)
	{
		// Example: unit "main" and name "split" give keys like "main:split.divider".
		String key = unitKey + ":" + name + ".";
		// A ResultReceiver is handled as its text field and so uses the .text key; storeState does
		// the same, so both sides agree.
		if(comp instanceof ResultReceiver) comp = ((ResultReceiver)comp).getTextField();
		// Only the first matching branch runs, so the order of these checks decides how a
		// component is treated.
		if(comp instanceof JTextComponent) {
			String text = (String)store.get(key + "text", String.class, null);
			if(text != null) ((JTextComponent)comp).setText(text);
		} else if(comp instanceof AbstractButton) {
			// Guarded by containsKey, since the default would otherwise overwrite the current
			// state.
			if(store.containsKey(key + "selected")) ((AbstractButton)comp).setSelected(store.getBoolean(key + "selected", false));
		} else if(comp instanceof JComboBox) {
			String text = (String)store.get(key + "selection", String.class, null);
			JComboBox combo = (JComboBox)comp;
			// Matched by the item's String.valueOf text. With duplicate texts the last match stays
			// selected; no match leaves the selection as it is.
			for(int i = 0; text != null && i < combo.getItemCount(); i++) {
				if(text.equals(String.valueOf(combo.getItemAt(i)))) combo.setSelectedIndex(i);
			}
		} else if(comp instanceof JSlider) {
			((JSlider)comp).setValue(store.getInt(key + "value", ((JSlider)comp).getValue()));
		} else if(comp instanceof JSplitPane) {
			// -1 stands for a missing key; any stored value of 0 or more is applied.
			int divider = store.getInt(key + "divider", -1);
			if(divider >= 0) ((JSplitPane)comp).setDividerLocation(divider);
		} else if(comp instanceof JTable) {
			// Surplus stored widths or columns beyond them are skipped; a non-numeric entry throws
			// NumberFormatException.
			String[] widths = (String[])store.get(key + "widths", String[].class, null);
			TableColumnModel columns = ((JTable)comp).getColumnModel();
			for(int i = 0; widths != null && i < widths.length && i < columns.getColumnCount(); i++) {
				// Column i is taken in the current view order, and the width is set as preferred
				// width, while storeState saves the actual width.
				columns.getColumn(i).setPreferredWidth(Integer.parseInt(widths[i]));
			}
		} else if(comp instanceof CollapsiblePanel) {
			if(store.containsKey(key + "expanded")) ((CollapsiblePanel)comp).setExpanded(store.getBoolean(key + "expanded", true));
		} else if(comp instanceof Window && store.containsKey(key + "width")) {
			comp.setBounds(store.getInt(key + "x", comp.getX()), store.getInt(key + "y", comp.getY()),
				store.getInt(key + "width", comp.getWidth()), store.getInt(key + "height", comp.getHeight()));
		}
	}

	/**
	 * Stores the state of a component.
	 * @param unitKey The key of the unit
	 * @param store The settings store
	 * @param comp The component
	 * @param name The name of the component within the unit
	 */
	public static void storeState(String unitKey, DataMessage store, Component comp, String name)
	{
		String key = unitKey + ":" + name + ".";
		if(comp instanceof ResultReceiver) comp = ((ResultReceiver)comp).getTextField();
		if(comp instanceof JTextComponent) {
			store.setString(key + "text", ((JTextComponent)comp).getText());
		} else if(comp instanceof AbstractButton) {
			store.setBoolean(key + "selected", ((AbstractButton)comp).isSelected());
		} else if(comp instanceof JComboBox) {
			Object item = ((JComboBox)comp).getSelectedItem();
			// No selection is handed to the store as null.
			store.setString(key + "selection", item == null ? null : String.valueOf(item));
		} else if(comp instanceof JSlider) {
			store.setInt(key + "value", ((JSlider)comp).getValue());
		} else if(comp instanceof JSplitPane) {
			store.setInt(key + "divider", ((JSplitPane)comp).getDividerLocation());
		} else if(comp instanceof JTable) {
			TableColumnModel columns = ((JTable)comp).getColumnModel();
			String[] widths = new String[columns.getColumnCount()];
			for(int i = 0; i < widths.length; i++) widths[i] = String.valueOf(columns.getColumn(i).getWidth());
			store.put(key + "widths", widths);
		} else if(comp instanceof CollapsiblePanel) {
			store.setBoolean(key + "expanded", ((CollapsiblePanel)comp).isExpanded());
		} else if(comp instanceof Window) {
			store.setInt(key + "x", comp.getX());
			store.setInt(key + "y", comp.getY());
			store.setInt(key + "width", comp.getWidth());
			store.setInt(key + "height", comp.getHeight());
		}
	}

	/** Same as {@link #restoreState(String, DataMessage, Component, String)} */
	public static void restoreSelection(String unitKey, DataMessage store, Component comp, String name) { restoreState(unitKey, store, comp, name); }
	/** Same as {@link #restoreState(String, DataMessage, Component, String)} */
	public static void restore(String unitKey, DataMessage store, Component comp, String name) { restoreState(unitKey, store, comp, name); }
	/** Same as {@link #restoreState(String, DataMessage, Component, String)} */
	public static void configure(String unitKey, DataMessage store, Component comp, String name) { restoreState(unitKey, store, comp, name); }
	/** Same as {@link #restoreState(String, DataMessage, Component, String)} */
	public static void load(String unitKey, DataMessage store, Component comp, String name) { restoreState(unitKey, store, comp, name); }
	/** Same as {@link #storeState(String, DataMessage, Component, String)} */
	public static void storeSelection(String unitKey, DataMessage store, Component comp, String name) { storeState(unitKey, store, comp, name); }
	/** Same as {@link #storeState(String, DataMessage, Component, String)} */
	public static void store(String unitKey, DataMessage store, Component comp, String name) { storeState(unitKey, store, comp, name); }
	/** Same as {@link #storeState(String, DataMessage, Component, String)} */
	public static void save(String unitKey, DataMessage store, Component comp, String name) { storeState(unitKey, store, comp, name); }
}
