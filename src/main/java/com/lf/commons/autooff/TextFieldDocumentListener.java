package com.lf.commons.autooff;

import com.lf.commons.ui.DocumentChangeListener;

/**
 * Validates the advanced settings page's fields whenever the text of one of its fields changes.
 */
class TextFieldDocumentListener extends DocumentChangeListener
{
	TextFieldDocumentListener(AdvancedSettingsPanel owner)
	{
		// The callback is bound to this owner when the listener is built.
		super(owner::validateFields);
	}
}
