/*
 * Appends a fixed list of eighteen currencies to a combo, in alphabetical order of their codes.
 * Each item's data is the three-letter code and its text is the code, a dash and the localized
 * name from ComboBoxUtil's messages. An optional empty item comes first. The item whose code
 * equals selectedCode is selected after all items are added, and items already in the combo stay
 * ahead of these.
 */
package com.lf.commons.combo;

import com.lf.commons.core.Messages;

import javax.swing.JComboBox;

final class CurrencyPopulator implements Runnable {
	final boolean withEmpty;
	final JComboBox combo;
	final String selectedCode;

	CurrencyPopulator(boolean withEmpty, JComboBox combo, String selectedCode) {
		this.withEmpty = withEmpty;
		this.combo = combo;
		this.selectedCode = selectedCode;
	}

	@Override
	public void run() {
		ComboItem selected = null;
		// The empty entry carries an empty string as data and the localized CURRENCY text as its
		// label; it is never compared with selectedCode, so passing "" does not select it.
		if (withEmpty) {
			combo.addItem(new ComboItem("", Messages.getString(ComboBoxUtil.class, "CURRENCY")));
		}
		// Label example: for AUD the text is "AUD - " followed by the CURRENCY_AUD message.
		ComboItem itemAud = new ComboItem("AUD", "AUD - " + Messages.getString(ComboBoxUtil.class, "CURRENCY_AUD"));
		combo.addItem(itemAud);
		// The comparison is exact and case-sensitive, so "aud" or an unlisted code selects
		// nothing; the null check lets callers pass null for no preselection.
		if ((selectedCode != null) && (selectedCode.equals("AUD")))
			selected = itemAud; 
		// Each following block repeats the same three steps: build the labelled item, add it, and
		// remember it if its code matches.
		ComboItem itemBrl = new ComboItem("BRL", "BRL - " + Messages.getString(ComboBoxUtil.class, "CURRENCY_BRL"));
		combo.addItem(itemBrl);
		if ((selectedCode != null) && (selectedCode.equals("BRL")))
			selected = itemBrl; 
		ComboItem itemCad = new ComboItem("CAD", "CAD - " + Messages.getString(ComboBoxUtil.class, "CURRENCY_CAD"));
		combo.addItem(itemCad);
		if ((selectedCode != null) && (selectedCode.equals("CAD")))
			selected = itemCad; 
		ComboItem itemChf = new ComboItem("CHF", "CHF - " + Messages.getString(ComboBoxUtil.class, "CURRENCY_CHF"));
		combo.addItem(itemChf);
		if ((selectedCode != null) && (selectedCode.equals("CHF")))
			selected = itemChf; 
		ComboItem itemCny = new ComboItem("CNY", "CNY - " + Messages.getString(ComboBoxUtil.class, "CURRENCY_CNY"));
		combo.addItem(itemCny);
		if ((selectedCode != null) && (selectedCode.equals("CNY")))
			selected = itemCny; 
		ComboItem itemDkk = new ComboItem("DKK", "DKK - " + Messages.getString(ComboBoxUtil.class, "CURRENCY_DKK"));
		combo.addItem(itemDkk);
		if ((selectedCode != null) && (selectedCode.equals("DKK")))
			selected = itemDkk; 
		ComboItem itemEur = new ComboItem("EUR", "EUR - " + Messages.getString(ComboBoxUtil.class, "CURRENCY_EUR"));
		combo.addItem(itemEur);
		if ((selectedCode != null) && (selectedCode.equals("EUR")))
			selected = itemEur; 
		ComboItem itemGbp = new ComboItem("GBP", "GBP - " + Messages.getString(ComboBoxUtil.class, "CURRENCY_GBP"));
		combo.addItem(itemGbp);
		if ((selectedCode != null) && (selectedCode.equals("GBP")))
			selected = itemGbp; 
		ComboItem itemHkd = new ComboItem("HKD", "HKD - " + Messages.getString(ComboBoxUtil.class, "CURRENCY_HKD"));
		combo.addItem(itemHkd);
		if ((selectedCode != null) && (selectedCode.equals("HKD")))
			selected = itemHkd; 
		ComboItem itemIls = new ComboItem("ILS", "ILS - " + Messages.getString(ComboBoxUtil.class, "CURRENCY_ILS"));
		combo.addItem(itemIls);
		if ((selectedCode != null) && (selectedCode.equals("ILS")))
			selected = itemIls; 
		ComboItem itemInr = new ComboItem("INR", "INR - " + Messages.getString(ComboBoxUtil.class, "CURRENCY_INR"));
		combo.addItem(itemInr);
		if ((selectedCode != null) && (selectedCode.equals("INR")))
			selected = itemInr; 
		ComboItem itemJpy = new ComboItem("JPY", "JPY - " + Messages.getString(ComboBoxUtil.class, "CURRENCY_JPY"));
		combo.addItem(itemJpy);
		if ((selectedCode != null) && (selectedCode.equals("JPY")))
			selected = itemJpy; 
		ComboItem itemNok = new ComboItem("NOK", "NOK - " + Messages.getString(ComboBoxUtil.class, "CURRENCY_NOK"));
		combo.addItem(itemNok);
		if ((selectedCode != null) && (selectedCode.equals("NOK")))
			selected = itemNok; 
		ComboItem itemNzd = new ComboItem("NZD", "NZD - " + Messages.getString(ComboBoxUtil.class, "CURRENCY_NZD"));
		combo.addItem(itemNzd);
		if ((selectedCode != null) && (selectedCode.equals("NZD")))
			selected = itemNzd; 
		ComboItem itemRub = new ComboItem("RUB", "RUB - " + Messages.getString(ComboBoxUtil.class, "CURRENCY_RUB"));
		combo.addItem(itemRub);
		if ((selectedCode != null) && (selectedCode.equals("RUB")))
			selected = itemRub; 
		ComboItem itemSek = new ComboItem("SEK", "SEK - " + Messages.getString(ComboBoxUtil.class, "CURRENCY_SEK"));
		combo.addItem(itemSek);
		if ((selectedCode != null) && (selectedCode.equals("SEK")))
			selected = itemSek; 
		ComboItem itemUsd = new ComboItem("USD", "USD - " + Messages.getString(ComboBoxUtil.class, "CURRENCY_USD"));
		combo.addItem(itemUsd);
		if ((selectedCode != null) && (selectedCode.equals("USD")))
			selected = itemUsd; 
		// ZAR is the last entry, so the list is complete before any selection is applied.
		ComboItem itemZar = new ComboItem("ZAR", "ZAR - " + Messages.getString(ComboBoxUtil.class, "CURRENCY_ZAR"));
		combo.addItem(itemZar);
		if ((selectedCode != null) && (selectedCode.equals("ZAR")))
			selected = itemZar; 
		// When no code matched, setSelectedItem is not called and the combo keeps whatever
		// selection adding the items produced.
		if (selected != null)
			combo.setSelectedItem(selected);
	}
}
