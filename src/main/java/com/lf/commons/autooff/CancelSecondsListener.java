package com.lf.commons.autooff;

import com.lf.commons.ui.DocumentChangeListener;

/**
 * Validates the auto-off page's fields whenever the cancel seconds text changes.
 */
class CancelSecondsListener extends DocumentChangeListener
{
	CancelSecondsListener(AutoOffPanel owner)
	{
		super(owner::validateFields);
	}
}
