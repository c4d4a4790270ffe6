package com.lf.commons.i18n;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Lists the locales (language and country) the Java runtime knows, as codes written by
 * {@link LocaleCatalog}, e.g. <code>"deu_DE"</code>, with their names.
 */
public class I18nProvider
{
	private final Translator translator = new Translator();

	/**
	 * @param locale The locale of the names, which sets the order
	 * @return The codes, ordered by their names
	 */
	public Vector<String> getCodes(LocaleCatalog locale)
	{
		// each name is looked up once, not at every comparison
		Map<String, String> names = new HashMap<String, String>();
		// Different codes can have the same name, so ties fall back to the code itself. Without
		// that, the TreeSet would treat them as equal and keep only one.
		TreeSet<String> codes = new TreeSet<String>(Comparator.comparing((String code) -> names.computeIfAbsent(code, c -> getText(c, locale))).thenComparing(code -> code));
		for(Locale available : Locale.getAvailableLocales()) {
			// Only plain language_country locales are listed. Numeric regions such as "419",
			// variants and scripts are left out.
			if(available.getCountry().matches("[A-Z]{2}") && available.getVariant().isEmpty() && available.getScript().isEmpty()) {
				try {
					// getISO3Language throws when a language has no three-letter code. That locale
					// is skipped.
					codes.add(available.getISO3Language() + "_" + available.getCountry());
				} catch(RuntimeException e) {
					// no three-letter code
				}
			}
		}
		return new Vector<String>(codes);
	}

	/**
	 * @param code A code, e.g. <code>"deu_DE"</code>
	 * @param locale The locale of the name
	 * @return The name of the code in the locale, e.g. "German (Germany)"
	 */
	public String getText(String code, LocaleCatalog locale)
	{
		return translator.translate(code, locale);
	}
}
