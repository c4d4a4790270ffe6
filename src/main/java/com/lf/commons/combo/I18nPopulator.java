/*
 * Appends the codes the registered I18nProvider reports for the current locale catalog to a combo,
 * after an optional empty item. Each code is shown as "code - text" but carries only its localized
 * text as data. The item whose text equals selectedText is selected.
 */
package com.lf.commons.combo;

import com.lf.commons.core.Messages;
import com.lf.commons.i18n.I18nProvider;
import com.lf.commons.i18n.LocaleCatalog;
import com.lf.commons.i18n.ProviderRegistry;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComboBox;

final class I18nPopulator implements Runnable {
	final boolean withEmpty;
	final JComboBox combo;
	final String selectedText;

	I18nPopulator(boolean withEmpty, JComboBox combo, String selectedText) {
		this.withEmpty = withEmpty;
		this.combo = combo;
		this.selectedText = selectedText;
	}

	@Override
	public void run() {
		I18nProvider provider = (I18nProvider)ProviderRegistry.getInstance().request(ProviderRegistry.I18N);
		LocaleCatalog locale = Messages.getInstance().getLocaleCatalog();

		Vector vctI18n = provider.getCodes(locale);
		ComboItem selectedItem = null;

		if (this.withEmpty) {
			this.combo.addItem(new ComboItem("", ""));
		}
		for (Iterator i = vctI18n.iterator(); i.hasNext();) {
			String i18n = (String )i.next();
			String text = provider.getText(i18n, locale);
			// Since the data is the text and not the code, a selection read back gives the
			// localized text; if two codes share a text, the later item is selected.
			ComboItem newItem = new ComboItem(text, i18n + " - " + text);
			this.combo.addItem(newItem);
			if ((this.selectedText != null) && (this.selectedText.equals(text))) {
				selectedItem = newItem;
			}
		}
		if (selectedItem != null)
			this.combo.setSelectedItem(selectedItem);
	}
}
