package com.lf.commons.wizard;

import com.lf.commons.ui.SplitPanel;

/**
 * A step of the host's wizard as its units see it: the units switch the wizard's buttons and show
 * progress in its status bar. The host implements it.
 */
public interface WizardStep
{
	/** @return The panel whose status bar shows the progress, <code>null</code> if there is none */
	SplitPanel getSplitPanel();

	/** @param enabled Whether the Back button is enabled */
	void setBackEnabled(boolean enabled);

	/** @param enabled Whether the Next button is enabled */
	void setNextEnabled(boolean enabled);

	/** @param enabled Whether the Finish button is enabled */
	void setFinishEnabled(boolean enabled);

	/** @return The unit shown before the current one, <code>null</code> if there is none */
	WizardUnit getPreviousUnit();
}
