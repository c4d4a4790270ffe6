package com.lf.commons.autooff;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Validates the advanced settings page's fields whenever the memory controller slider moves.
 */
class SliderChangeListener implements ChangeListener
{
	final AdvancedSettingsPanel owner;

	SliderChangeListener(AdvancedSettingsPanel owner)
	{
		this.owner = owner;
	}

	public void stateChanged(ChangeEvent e)
	{
		// Fires for every model change, setValue calls included, so restored slider values get
		// validated too.
		owner.validateFields();
	}
}
