package com.lf.commons.form;

import com.lf.commons.core.Messages;
import com.lf.commons.table.DisplayTextProvider;
import com.lf.commons.ui.ComponentUtils;
import com.lf.commons.ui.chooser.FileChooserField;
import com.lf.commons.combo.ComboItem;
import com.lf.commons.ui.input.PasswordFieldButton;
import com.lf.commons.ui.input.ResultReceiver;
import com.lf.commons.util.ArrayUtils;
import com.lf.commons.util.ColumnDataMap;
import com.lf.commons.util.StringUtils;

import java.awt.Component;
import java.awt.Container;
import java.beans.Beans;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.text.JTextComponent;

/**
 * Reads the display values of Swing components and their labels.
 */
public class ComponentValues
{
	/**
	 * Only a GUI builder may create an instance; at run time the class is used through its static
	 * methods.
	 */
	public ComponentValues() throws InstantiationException
	{
		if(!Beans.isDesignTime())
		{
			throw new InstantiationException("Do not use this constructor!");
		}
	}

	/**
	 * Collects the label texts and the values of their labeled components from the
	 * panels and sorts them per section.
	 */
	public static ColumnDataMap collectSections(ColumnDataMap panelsMap,
	    Hashtable cellRenderers, Vector excluded)
	{
		// The map holds one String[n][2] table per panel key: label text and value.
		ColumnDataMap map = new ColumnDataMap(0);
		Vector components = new Vector(0);

		//
		// 1. For all panels from the specified map...
		//
		Enumeration enumeration = panelsMap.keys();
		while(enumeration.hasMoreElements())
		{
			final String columnName = (String) enumeration.nextElement();
			final Container panel = (Container) panelsMap.get(columnName);
			String[][] data = new String[0][2];

			//
			// Collect all labels...
			//
			ComponentUtils.collectComponents(panel, components, JLabel.class.getName());

			//
			// Iterate through all components in this panel and parse their values...
			//
			for(Iterator itLabel = components.iterator(); itLabel.hasNext();)
			{
				Component component = (Component) itLabel.next();

				//
				// Skip the excluded...
				//
				if(excluded != null && excluded.contains(component))
				{
					continue;
				}

				//
				// 1. Process label...
				//
				JLabel label = (JLabel) component;

				final Component labeledComponent = label.getLabelFor();
				if(labeledComponent == null)
				{
					// Labels without a labeled component are decoration only and produce no row.
					continue;
				}

				//
				// 2. Process components...
				//
				String value = null;
				// A renderer registered for the component overrides the built-in text lookup; it
				// is asked for row 0, column 0 with no extra value.
				if(cellRenderers != null && cellRenderers.containsKey(labeledComponent))
				{
					DisplayTextProvider renderer = (DisplayTextProvider) cellRenderers
					    .get(labeledComponent);
					value = renderer.getDisplayText(labeledComponent, 0, 0, null);
				}
				else
				{
					value = componentText(labeledComponent);
				}

				//
				// Process value...
				//
				if(value != null && value.contains("\n"))
				{
					//
					// Multiline entry!
					//
					String[] lines = StringUtils.splitLines(value, "UTF-8");
					// Each line becomes its own row; e.g. "a\nb" under label "Note" gives rows
					// {"Note","a"} and {null,"b"}.
					for(int ctr = 0; ctr < lines.length; ctr++)
					{
						//
						// Label only on the first line...
						//
						String[] row = new String[] { ctr == 0 ? label.getText() : null, lines[ctr], };
						data = (String[][]) ArrayUtils.append(data, row);
					}
				}
				else
				{
					//
					// Single line entry only...
					//
					String[] row = new String[] { label.getText(), value };
					data = (String[][]) ArrayUtils.append(data, row);
				}
			}

			//
			// 3. Put to map...
			//
			components.removeAllElements();
			map.put(columnName, data);
		}

		return map;
	}

	/**
	 * Returns the text for components we are aware of.
	 * @param component
	 * @return Value for a component
	 */
	public static String componentText(Component component)
	{
		// Branch order matters: JCheckBox extends JToggleButton and JTextField extends
		// JTextComponent, so the more specific checks must come first.
		String value = null;

		//
		// 1. Default labels...
		//
		if(component instanceof JLabel)
		{
			value = ((JLabel) component).getText();
		}
		//
		// 2. Default checkbox...
		//
		else if(component instanceof JCheckBox)
		{
			// Boolean states are shown with localized texts rather than "true" or "false".
			value = Messages.getAttribute(ComponentValues.class, ((JCheckBox) component).isSelected() ? "TRUE_VALUE" : "FALSE_VALUE");
		}
		//
		// 3. Default toggle button...
		//
		else if(component instanceof JToggleButton)
		{
			value = Messages.getAttribute(ComponentValues.class, ((JToggleButton) component).isSelected() ? "ON_VALUE" : "OFF_VALUE");
		}
		//
		// 4. Default text field...
		//
		else if(component instanceof JTextField)
		{
			value = ((JTextField) component).getText();
		}
		//
		// 5. Default combo boxes...
		//
		else if(component instanceof JComboBox)
		{
			final Object item = ((JComboBox) component).getSelectedItem();

			//
			// 5a. ComboBox item...
			//
			if(item instanceof ComboItem)
			{
				value = ((ComboItem) item).getLabel();
			}
			//
			// 5b. Anything else...
			//
			else if(item != null)
			{
				value = String.valueOf(item);
			}
		}
		//
		// 6. Special interface for extended components...
		//
		else if(component instanceof ResultReceiver)
		{
			value = ((ResultReceiver) component).getResultText();
		}
		//
		// 7. Same for slider components...
		//
		else if(component instanceof JSlider)
		{
			value = String.valueOf( ( (JSlider) component).getValue());
		}
		//
		// 8. JTextComponent...
		//
		else if(component instanceof JTextComponent)
		{
			value = ( (JTextComponent) component).getText();
		}
		//
		// 9. File chooser constructs...
		//
		else if(component instanceof FileChooserField)
		{
			FileChooserField fileChooser = (FileChooserField) component;
			value = fileChooser.getPathField().getText();
			String type = fileChooser.getTypeField().getText();
			// The type text is appended after a space, e.g. path "/tmp/a" and type "csv" give
			// "/tmp/a csv".
			if(type != null && !type.isEmpty())
			{
				value = value + ' ' + fileChooser.getTypeField().getText();
			}
		}
		//
		// 10. PasswordFieldButton...
		//
		else if(component instanceof PasswordFieldButton)
		{
			value = ( (PasswordFieldButton) component).getField().getText();
		}
		//
		// Unknown!
		//
		else
		{
			//
			// All other components are only logged...
			//
			String message = ArrayUtils.getCallerInfo(true)+": Component "
			    +component.getClass().getName()+" not supported";
			// Unsupported components only log at CONFIG level and yield an empty string instead of
			// failing.
			Messages.log(Level.CONFIG, message);
		}

		//
		// Normalize null to ""!
		//
		if(value == null)
		{
			return "";
		}

		// Null always becomes "", so callers never receive null from here.
		return StringUtils.cleanText(value);
	}

	public static void printSections(ColumnDataMap sectionDataMap)
	{
		if(sectionDataMap == null)
		{
			return;
		}

		try
		{
			for(Enumeration enumKeys = sectionDataMap.keys(); enumKeys.hasMoreElements();)
			{
				final String key = (String) enumKeys.nextElement();
				String[][] buf = (String[][]) sectionDataMap.get(key);
				// Writes each section as a text table to standard output; any failure is printed,
				// not thrown.
				System.out.println("\nSection: "+key+"\n"+StringUtils.formatTable(buf, 3));
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
