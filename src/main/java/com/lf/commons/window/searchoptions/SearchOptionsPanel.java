package com.lf.commons.window.searchoptions;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import com.lf.commons.core.Messages;

/**
 * The controls of {@link SearchOptions}: how the pattern is meant (simple with wildcards or a
 * regular expression), case and whole words, checking while typing, the kinds of entries searched,
 * and the button that starts the search. Each control is named as its key in
 * {@link SearchOptions#getDataMessage()}.
 */
public class SearchOptionsPanel extends JPanel
{
	final JRadioButton radioButtonSimple = new JRadioButton(Messages.getString(SearchOptionsPanel.class, "SIMPLE"), true);
	final JRadioButton radioButtonRegex = new JRadioButton(Messages.getString(SearchOptionsPanel.class, "REGEX"));
	final JCheckBox checkBoxCase = new JCheckBox(Messages.getString(SearchOptionsPanel.class, "CASE"));
	final JCheckBox checkBoxWords = new JCheckBox(Messages.getString(SearchOptionsPanel.class, "WORDS"));
	final JCheckBox checkBoxOnTheFly = new JCheckBox(Messages.getString(SearchOptionsPanel.class, "ON_THE_FLY"));
	final JCheckBox checkBoxFiles = new JCheckBox(Messages.getString(SearchOptionsPanel.class, "FILES"), true);
	final JCheckBox checkBoxHidden = new JCheckBox(Messages.getString(SearchOptionsPanel.class, "HIDDEN"));
	final JCheckBox checkBoxDirectories = new JCheckBox(Messages.getString(SearchOptionsPanel.class, "DIRECTORIES"), true);
	private final JButton applyButton = new JButton(Messages.getString(SearchOptionsPanel.class, "SEARCH"));

	/** Creates the panel with the default options: simple pattern, files and directories. */
	public SearchOptionsPanel()
	{
		// One column with as many rows as needed: one row per option, then the button row.
		super(new GridLayout(0, 1));
		ButtonGroup group = new ButtonGroup();
		// The flow panel keeps the button at its preferred size on the right instead of stretched
		// across the grid cell.
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(applyButton);
		for(AbstractButton b : getOptions())
		{
			// The last name is the fallback, so an option added to getOptions() needs its own
			// branch here or it is also named checkBoxDirectories.
			b.setName(b == radioButtonSimple ? "radioButtonSimple" : b == radioButtonRegex ? "radioButtonRegex" : b == checkBoxCase ? "checkBoxCase"
				: b == checkBoxWords ? "checkBoxWords" : b == checkBoxOnTheFly ? "checkBoxOnTheFly" : b == checkBoxFiles ? "checkBoxFiles"
				: b == checkBoxHidden ? "checkBoxHidden" : "checkBoxDirectories");
			// Only the two radio buttons join the group, so Simple and Regex exclude each other
			// while the check boxes stay independent.
			if(b instanceof JRadioButton) group.add(b);
			add(b);
		}
		add(buttons);
	}

	/** @return The option controls, in the order shown */
	AbstractButton[] getOptions()
	{
		// The order here is the order on screen; each call builds a new array.
		return new AbstractButton[] {radioButtonSimple, radioButtonRegex, checkBoxCase, checkBoxWords, checkBoxOnTheFly, checkBoxFiles, checkBoxHidden, checkBoxDirectories};
	}

	/** @param listener Called when the user changes an option */
	public void addApplyListener(ActionListener listener)
	{
		// The listener goes on the options only; to react to the search button, add a listener to
		// getApplyButton().
		for(AbstractButton b : getOptions()) b.addActionListener(listener);
	}

	/** Same as {@link #addApplyListener(ActionListener)} */
	public void addSearchListener(ActionListener listener) { addApplyListener(listener); }

	/** @return The button that starts the search */
	public JButton getApplyButton()
	{
		return applyButton;
	}

	/** Same as {@link #getApplyButton()} */
	public JButton getSearchButton() { return getApplyButton(); }
}
