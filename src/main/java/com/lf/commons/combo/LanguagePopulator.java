/*
 * Appends languages from the registered LanguageProvider to a combo, with withAll passed on to
 * getLanguages. A language can yield several texts for the current locale catalog, and each text
 * becomes its own item labelled "language - text" with the text as data. An optional empty item
 * comes first, and selection matches selectedText against the texts.
 */
package com.lf.commons.combo;

import com.lf.commons.core.Messages;
import com.lf.commons.i18n.LanguageProvider;
import com.lf.commons.i18n.LocaleCatalog;
import com.lf.commons.i18n.ProviderRegistry;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComboBox;

final class LanguagePopulator implements Runnable {
	final boolean withAll;
	final boolean withEmpty;
	final JComboBox combo;
	final String selectedText;

	LanguagePopulator(boolean withAll, boolean withEmpty, JComboBox combo, String selectedText) {
		this.withAll = withAll;
		this.withEmpty = withEmpty;
		this.combo = combo;
		this.selectedText = selectedText;
	}

	@Override
	public void run() {
		LanguageProvider provider = (LanguageProvider)ProviderRegistry.getInstance().request(ProviderRegistry.LANGUAGE);
		LocaleCatalog locale = Messages.getInstance().getLocaleCatalog();

		Vector vctLanguage = provider.getLanguages(this.withAll, locale);
		ComboItem selectedItem = null;

		if (this.withEmpty)
			this.combo.addItem(new ComboItem("", ""));
		for (Iterator i = vctLanguage.iterator(); i.hasNext();) {
			String language = (String )i.next();
			// Example: a language L with texts T1 and T2 gives two items, "L - T1" and "L - T2",
			// keyed by T1 and T2; the last item whose text equals selectedText is selected.
			for (String text : provider.getTexts(language, locale)) {
				ComboItem newItem = new ComboItem(text, language + " - " + text);
				this.combo.addItem(newItem);
				if ((this.selectedText != null) && (this.selectedText.equals(text))) {
					selectedItem = newItem;
				}
			}
		}
		if (selectedItem != null)
			this.combo.setSelectedItem(selectedItem);
	}
}
