package com.lf.commons.i18n;

import java.util.Map;

/**
 * The providers of language lists, looked up by key.
 */
public final class ProviderRegistry
{
	/** The key of the {@link I18nProvider} */
	public static final String I18N = "I18N";
	/** The key of the {@link LanguageProvider} */
	public static final String LANGUAGE = "LANGUAGE";

	private static final ProviderRegistry INSTANCE = new ProviderRegistry();

	/**
	 * Each provider is created once with the singleton and is shared by every caller. Map.of keeps
	 * the set fixed.
	 */
	private final Map<String, Object> providers = Map.of(I18N, new I18nProvider(), LANGUAGE, new LanguageProvider());

	private ProviderRegistry()
	{
	}

	/** @return The registry */
	public static ProviderRegistry getInstance()
	{
		return INSTANCE;
	}

	/**
	 * @param key The key of the provider, e.g. {@link #I18N}
	 * @return The provider, <code>null</code> if the key is unknown
	 */
	public Object request(Object key)
	{
		// A null key throws NullPointerException. An unknown key, or one that is not a String,
		// gives null.
		return providers.get(key);
	}
}
