package com.lf.commons.i18n;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Translates locale codes as written by {@link LocaleCatalog} (e.g. <code>"deu_DE"</code>, <code>"fra"</code>)
 * into their names in a locale, e.g. "German (Germany)" in English. Get it with
 * <code>I18nServices.getInstance().request(I18nServices.TRANSLATOR)</code>.
 */
public class Translator
{
	/** The two-letter language codes by their three-letter codes */
	private static final Map<String, String> LANGUAGES = new HashMap<String, String>();

	static
	{
		// Runs once when the class is loaded and maps e.g. "deu" to "de".
		for(String language : Locale.getISOLanguages()) {
			try {
				// Only the codes getISO3Language returns become keys, e.g. "deu" but not "ger".
				// Where two codes give the same key, the later one is kept.
				LANGUAGES.put(new Locale(language).getISO3Language(), language);
			} catch(RuntimeException e) {
				// no three-letter code
			}
		}
	}

	/**
	 * @param code A locale code, e.g. <code>"deu_DE"</code>
	 * @param locale The locale of the name
	 * @return The name of the code's locale in the given locale, the code itself if its language is unknown
	 */
	public String translate(String code, LocaleCatalog locale)
	{
		Locale named = toLocale(code);
		// An unknown language shows the code as is instead of an empty name.
		return named == null ? code : named.getDisplayName(toLocale(locale.toString()));
	}

	/**
	 * @param code A locale code, e.g. <code>"deu_DE"</code>
	 * @return The Java locale, <code>null</code> if the language is unknown
	 */
	static Locale toLocale(String code)
	{
		// Splits at the first underscore only, so "deu" alone gives a locale without a country.
		String[] parts = code.split("_", 2);
		String language = LANGUAGES.get(parts[0]);
		if(language == null) return null;
		return new Locale(language, parts.length > 1 ? parts[1] : "");
	}
}
