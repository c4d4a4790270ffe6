package com.lf.commons.ui;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The icons of the library, loaded once per URL and shared.
 */
public final class IconCache
{
	/** The icon used where no other icon is known */
	public static final URL DEFAULT_ICON = IconCache.class.getResource("/com/lf/commons/resource/empty_16.png");

	private static final IconCache INSTANCE = new IconCache();

	/**
	 * Keyed by the URL text as given, so two spellings of one address load two icons. A
	 * ConcurrentHashMap takes no null key, so request(null) throws NullPointerException.
	 */
	private final Map<String, ImageIcon> icons = new ConcurrentHashMap<String, ImageIcon>();

	private IconCache()
	{
	}

	/**
	 * @return The shared cache
	 */
	public static IconCache getInstance()
	{
		return INSTANCE;
	}

	/**
	 * @param url The URL of the image, as text
	 * @return The icon (an {@link ImageIcon} whose description is the URL), loaded on the first request
	 */
	public Icon request(String url)
	{
		// An exception leaves no entry behind, so a bad URL fails again on each request. Every
		// stored value is an ImageIcon, which the static casts rely on.
		return icons.computeIfAbsent(url, u -> {
			try {
				return new ImageIcon(new URL(u));
			} catch(MalformedURLException e) {
				throw new IllegalArgumentException("Not an icon URL: " + u, e);
			}
		});
	}

	/** Same as {@link #request(String)} on the shared cache */
	public static ImageIcon loadIcon(String url) { return (ImageIcon)INSTANCE.request(url); }
	/** Same as {@link #request(String)} on the shared cache */
	public static ImageIcon getIcon(String url) { return loadIcon(url); }
	/** Same as {@link #request(String)} on the shared cache */
	public static ImageIcon load(String url) { return loadIcon(url); }
}
