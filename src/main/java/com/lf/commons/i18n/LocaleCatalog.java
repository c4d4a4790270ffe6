package com.lf.commons.i18n;

/**
 * A locale named by its three-letter language code and optional country code, written as
 * <code>"eng_US"</code> by {@link #toString()} and read back by {@link #fromString(String)}.
 */
public final class LocaleCatalog
{
	/** Legacy charsets by language; languages not listed use UTF-8 */
	private static final String[][] CHARSETS = {
		{ "ISO-8859-1", " eng deu ger fra fre spa ita por nld dut dan swe nor nob nno fin isl ice cat glg eus baq gle " },
		{ "ISO-8859-2", " ces cze pol slk slo hun slv hrv ron rum bos " },
		{ "ISO-8859-5", " rus ukr bel bul srp mkd mac " },
		{ "ISO-8859-6", " ara " }, { "ISO-8859-7", " ell gre " }, { "ISO-8859-8", " heb " }, { "ISO-8859-9", " tur " },
		{ "Shift_JIS", " jpn " }, { "EUC-KR", " kor " }, { "GB2312", " zho chi " }, { "TIS-620", " tha " },
	};

	private final String language;
	private final String country;

	private LocaleCatalog(String language, String country)
	{
		this.language = language;
		this.country = country;
	}

	/**
	 * @param text A locale as written by {@link #toString()}, e.g. "eng_US" or "eng"
	 * @return The locale
	 */
	public static LocaleCatalog fromString(String text)
	{
		int sep = text.indexOf('_');
		// Only the first underscore splits, so "eng_US_x" has the country "US_x". Text without an
		// underscore has an empty country.
		return sep < 0 ? new LocaleCatalog(text, "") : new LocaleCatalog(text.substring(0, sep), text.substring(sep + 1));
	}

	/** Same as {@link #fromString(String)}. */
	public static LocaleCatalog forLocale(String locale) { return fromString(locale); }

	/**
	 * @param locale The locale
	 * @return The legacy 8-bit (or East Asian) charset of the locale's language, UTF-8 if there is none
	 */
	public static String getCharset(LocaleCatalog locale)
	{
		for(String[] entry : CHARSETS) {
			// The spaces around the code keep it from matching inside a longer word. The first
			// listed charset wins.
			if(entry[1].contains(" " + locale.language + " ")) return entry[0];
		}
		return "UTF-8";
	}

	@Override
	public String toString()
	{
		// An empty country writes only the language, so fromString(toString()) gives an equal
		// locale.
		return country.isEmpty() ? language : language + "_" + country;
	}

	@Override
	public boolean equals(Object obj)
	{
		// Equality and hashCode both go by the written form, so they always agree.
		return obj instanceof LocaleCatalog && obj.toString().equals(toString());
	}

	@Override
	public int hashCode()
	{
		return toString().hashCode();
	}
}
