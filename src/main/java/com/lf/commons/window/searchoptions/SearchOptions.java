package com.lf.commons.window.searchoptions;

import javax.swing.AbstractButton;

import com.lf.commons.app.hosts.HostMode;
import com.lf.commons.data.DataMessage;
import com.lf.commons.window.results.SearchWindow;

/**
 * The options of the searches of a file browser (set with <code>FileSystemWindow.setSearchOptions</code>):
 * their controls ({@link #getPanel()}), which the host shows (e.g. in its {@link SearchWindow}),
 * and their values for a search task ({@link #getDataMessage()}).
 */
public class SearchOptions
{
	private final SearchOptionsPanel panel = new SearchOptionsPanel();
	private final SearchWindow resultWindow;

	/**
	 * @param resultWindow The host's window that shows the options, <code>null</code> if there is none
	 */
	public SearchOptions(SearchWindow resultWindow)
	{
		this.resultWindow = resultWindow;
		// Each apply brings the controls in line again.
		panel.addApplyListener(e -> reset());
		// The controls start out consistent before anyone reads them.
		reset();
	}

	/** @return The controls of the options */
	public SearchOptionsPanel getPanel()
	{
		return panel;
	}

	/** Same as {@link #getPanel()} */
	public SearchOptionsPanel getConfigPanel() { return getPanel(); }

	/** @return The host's window that shows the options, <code>null</code> if there is none */
	public SearchWindow getResultWindow()
	{
		return resultWindow;
	}

	/**
	 * @return The options as booleans under the names of their controls: radioButtonSimple,
	 * radioButtonRegex, checkBoxCase, checkBoxWords, checkBoxOnTheFly, checkBoxFiles, checkBoxHidden,
	 * checkBoxDirectories
	 */
	public DataMessage getDataMessage()
	{
		DataMessage options = new DataMessage();
		// The keys are the buttons' component names, so renaming a control changes its key.
		for(AbstractButton b : panel.getOptions()) options.setBoolean(b.getName(), b.isSelected());
		return options;
	}

	/** Same as {@link #getDataMessage()} */
	public DataMessage getCriteria() { return getDataMessage(); }

	/** @return How the pattern is meant, from the options */
	public HostMode getHostMode()
	{
		// Only the regex button decides the mode. Any other state counts as simple.
		return new HostMode(panel.radioButtonRegex.isSelected() ? HostMode.REGEX : HostMode.SIMPLE, panel.checkBoxOnTheFly.isSelected());
	}

	/** Brings the controls in line with each other: whole words apply to simple patterns only. */
	public void reset()
	{
		panel.checkBoxWords.setEnabled(panel.radioButtonSimple.isSelected());
		// Whole words is cleared when disabled, so the options never report it for a regular
		// expression.
		if(!panel.radioButtonSimple.isSelected()) panel.checkBoxWords.setSelected(false);
	}

	/** Same as {@link #reset()} */
	public void clear() { reset(); }
}
