package com.lf.commons.wizard;

import java.awt.Component;

import javax.swing.ImageIcon;

import com.lf.commons.data.DataMessage;

/**
 * A page of a wizard. Units form a chain: a unit's child is the one shown after it.
 */
public interface WizardUnit
{
	/** @return The title of the page */
	String getTitle();

	/** @return The text that describes the page in the wizard's overview */
	String getOverviewText();

	/** @return The icon of the page */
	ImageIcon getIcon();

	/** @return The component shown as the page */
	Component getPanel();

	/**
	 * Called when the page is shown in a step.
	 * @param wizardStep The step
	 */
	void setWizardStep(WizardStep wizardStep);

	/** Updates the page and the step's buttons */
	void refresh();

	/** Called when the page becomes the current one */
	void onActivate();

	/** Starts the work of the page in the background, e.g. checking a connection */
	void startConnectionCheck();

	/** Called when another page becomes the current one */
	void onDeactivate();

	/** @return The page shown after this one, <code>null</code> if this is the last */
	WizardUnit getChildUnit();

	/** @param unit The page shown after this one, <code>null</code> if this is the last */
	void setChildUnit(WizardUnit unit);

	/** @return The pages shown after this one, <code>null</code> if there are none */
	WizardUnit[] getChildUnits();

	/** @return The choices made on the page */
	DataMessage getSettings();
}
