/*
 * On focus loss, fills the owner's target field, if it is blank, with the selected name item's
 * data translated for the current locale catalog through the translator service.
 */
package com.lf.commons.form;

import com.lf.commons.core.Messages;
import com.lf.commons.i18n.I18nServices;
import com.lf.commons.i18n.LocaleCatalog;
import com.lf.commons.i18n.Translator;
import com.lf.commons.combo.ComboItem;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusAutoFillAdapter extends FocusAdapter
{
	final FormPanel owner;

	FocusAutoFillAdapter(FormPanel owner)
	{
		this.owner = owner;
	}

	public void focusLost(FocusEvent e)
	{
		// While the name combo's popup list is open, nothing is filled, because the selection may
		// still change.
		if(owner.nameComboBox.isPopupVisible()) return;

		try
		{
			ComboItem item = (ComboItem) owner.nameComboBox.getSelectedItem();
			if(item != null && !item.getLabel().trim().isEmpty())
			{
				// Text already in the target field is never overwritten; only a blank field is
				// filled.
				if(owner.targetField.getText().trim().isEmpty())
				{
					Translator translator = (Translator) I18nServices.getInstance().request(I18nServices.TRANSLATOR);
					LocaleCatalog locale = Messages.getContext().getLocaleCatalog();
					String name = translator.translate( (String) item.getData(), locale);
					owner.targetField.setText(name);
				}
			}
		}
		catch(Exception e2)
		{
			// Any failure while translating is only printed, and the target field keeps its text.
			e2.printStackTrace();
		}
	}
}
