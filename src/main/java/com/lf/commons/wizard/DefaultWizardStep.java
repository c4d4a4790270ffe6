package com.lf.commons.wizard;

import com.lf.commons.wizard.units.FileSelectionUnit;

/**
 * A wizard step that starts with a file selection: the units that follow read the chosen file
 * from {@link #getFileUnit()}. The host implements the rest of the step.
 */
public abstract class DefaultWizardStep implements WizardStep
{
	/**
	 * Set once by the subclass and not checked for null; getFileUnit() returns it as passed.
	 */
	private final FileSelectionUnit fileUnit;

	/**
	 * @param fileUnit The unit in which the file is chosen
	 */
	protected DefaultWizardStep(FileSelectionUnit fileUnit)
	{
		this.fileUnit = fileUnit;
	}

	/** @return The unit in which the file is chosen */
	public FileSelectionUnit getFileUnit()
	{
		return fileUnit;
	}
}
