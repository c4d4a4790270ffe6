package com.lf.commons.i18n;

import java.util.Arrays;
import java.util.Locale;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Lists languages as three-letter codes (ISO 639-2, as in {@link LocaleCatalog}) with their names.
 */
public class LanguageProvider
{
	/**
	 * @param withAll <code>true</code> for all ISO languages, <code>false</code> for those the Java runtime has texts for
	 * @param locale The locale of the caller
	 * @return The language codes in alphabetical order
	 */
	public Vector<String> getLanguages(boolean withAll, LocaleCatalog locale)
	{
		TreeSet<String> languages = new TreeSet<String>();
		// With withAll, each ISO two-letter code becomes a language-only Locale. The runtime's
		// locales repeat a language once per country, and the TreeSet keeps one of each.
		for(Locale known : withAll ? Arrays.stream(Locale.getISOLanguages()).map(Locale::new).toArray(Locale[]::new) : Locale.getAvailableLocales()) {
			try {
				// Locales without a language, such as the root locale, are skipped.
				if(!known.getLanguage().isEmpty()) languages.add(known.getISO3Language());
			} catch(RuntimeException e) {
				// no three-letter code
			}
		}
		return new Vector<String>(languages);
	}

	/**
	 * @param language A language code, e.g. <code>"deu"</code>
	 * @param locale The locale of the caller
	 * @return The names of the language: in the caller's locale and, if different, in the language itself (e.g. "German", "Deutsch")
	 */
	public String[] getTexts(String language, LocaleCatalog locale)
	{
		Locale named = Translator.toLocale(language);
		// An unknown code is returned as its only name.
		if(named == null) return new String[] { language };
		String text = named.getDisplayLanguage(Translator.toLocale(locale.toString()));
		String own = named.getDisplayLanguage(named);
		// The own name is dropped when the runtime has none or it equals the caller's name, e.g.
		// "English" for an English caller.
		return own.isEmpty() || own.equals(text) ? new String[] { text } : new String[] { text, own };
	}
}
