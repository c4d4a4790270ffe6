package com.lf.commons.wizard.units;

import java.awt.Component;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;

import com.lf.commons.core.Messages;
import com.lf.commons.data.DataMessage;
import com.lf.commons.ui.IconCache;
import com.lf.commons.wizard.WizardStep;
import com.lf.commons.wizard.WizardUnit;

/**
 * Wizard page on which a file is chosen; the pages that follow read it with
 * {@link #getSelectedFile()}. Next is enabled once a file is chosen.
 */
public class FileSelectionUnit extends JFileChooser implements WizardUnit
{
	private WizardStep wizardStep = null;
	private WizardUnit childUnit = null;

	/**
	 * Creates the page, showing the user's home directory.
	 */
	public FileSelectionUnit()
	{
		// The wizard's own Back, Next and Finish buttons take the place of the chooser's Open and
		// Cancel buttons.
		setControlButtonsAreShown(false);
		// Choosing or clearing a file updates Next at once, not only when the page is shown.
		addPropertyChangeListener(SELECTED_FILE_CHANGED_PROPERTY, e -> refresh());
	}

	@Override
	public String getTitle()
	{
		return Messages.getString(FileSelectionUnit.class, "TITLE");
	}

	@Override
	public String getOverviewText()
	{
		return Messages.getString(FileSelectionUnit.class, "OVERVIEW_TEXT");
	}

	@Override
	public ImageIcon getIcon()
	{
		// The icon must be on the classpath: a missing resource gives null here and toString()
		// throws.
		return IconCache.loadIcon(FileSelectionUnit.class.getResource("/com/lf/commons/resource/folder_16.png").toString());
	}

	@Override
	public Component getPanel()
	{
		return this;
	}

	@Override
	public void setWizardStep(WizardStep wizardStep)
	{
		this.wizardStep = wizardStep;
		refresh();
	}

	@Override
	public void refresh()
	{
		// Without a step there are no buttons to set; setWizardStep() calls refresh() again once
		// one is attached.
		if(wizardStep == null) return;
		// Next needs both a following page and a chosen file, so the last page never enables it;
		// Finish is always off here.
		wizardStep.setNextEnabled(childUnit != null && getSelectedFile() != null);
		wizardStep.setFinishEnabled(false);
	}

	@Override
	public void onActivate()
	{
	}

	@Override
	public void startConnectionCheck()
	{
	}

	@Override
	public void onDeactivate()
	{
	}

	@Override
	public WizardUnit getChildUnit()
	{
		return childUnit;
	}

	@Override
	public void setChildUnit(WizardUnit unit)
	{
		this.childUnit = unit;
	}

	@Override
	public WizardUnit[] getChildUnits()
	{
		// Null rather than an empty array when this is the last page, as WizardUnit allows.
		return childUnit != null ? new WizardUnit[] { childUnit } : null;
	}

	/**
	 * @return The choice: the path of the chosen file under <code>"file"</code>, if one is chosen
	 */
	@Override
	public DataMessage getSettings()
	{
		DataMessage settings = new DataMessage();
		File file = getSelectedFile();
		if(file != null) settings.put("file", file.getPath());
		return settings;
	}
}
