package com.lf.commons.status.view;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

/** Status tab with the locales the JVM supports: language tag and name. */
@SuppressWarnings("serial")
public class LocalePanel extends TableTab
{
	public LocalePanel()
	{
		super(LocalePanel::buildRows, "LOCALE", "NAME");
	}

	/** @return One row per locale, sorted by tag */
	static Object[][] buildRows()
	{
		Locale[] locales = Locale.getAvailableLocales();
		// Sorting by tag makes the order independent of the JVM. The root locale's tag is "und".
		Arrays.sort(locales, Comparator.comparing(Locale::toLanguageTag));
		Object[][] rows = new Object[locales.length][];
		// The display name is in the default locale's language.
		for(int i = 0; i < locales.length; i++) rows[i] = new Object[] {locales[i].toLanguageTag(), locales[i].getDisplayName()};
		return rows;
	}
}
