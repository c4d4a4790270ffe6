package com.lf.commons.i18n;

import java.util.Map;

/**
 * The language services of the library, looked up by key.
 */
public final class I18nServices
{
	/** The key of the {@link Translator} */
	public static final String TRANSLATOR = "TRANSLATOR";

	private static final I18nServices INSTANCE = new I18nServices();

	/**
	 * Map.of is immutable, so the set of services is fixed when the singleton is built.
	 */
	private final Map<String, Object> services = Map.of(TRANSLATOR, new Translator());

	private I18nServices()
	{
	}

	/** @return The services */
	public static I18nServices getInstance()
	{
		return INSTANCE;
	}

	/**
	 * @param key The key of the service, e.g. {@link #TRANSLATOR}
	 * @return The service, <code>null</code> if the key is unknown
	 */
	public Object request(Object key)
	{
		// A key that is not a String is never found and gives null. A null key throws
		// NullPointerException.
		return services.get(key);
	}
}
