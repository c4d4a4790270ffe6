package com.lf.commons.report;

/**
 * A named page setup, e.g. for choosing the page orientation in a list.
 */
public class PageSetup
{
	private final String name;
	/**
	 * Kept as given. The constructor does not check it against the two PageLayout constants.
	 */
	private final byte orientation;

	/**
	 * @param name The name shown for the setup
	 * @param orientation {@link PageLayout#ORIENTATION_PORTRAIT} or {@link PageLayout#ORIENTATION_LANDSCAPE}
	 */
	public PageSetup(String name, byte orientation)
	{
		this.name = name;
		this.orientation = orientation;
	}

	/**
	 * @return The name shown for the setup
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * @return The orientation, {@link PageLayout#ORIENTATION_PORTRAIT} or {@link PageLayout#ORIENTATION_LANDSCAPE}
	 */
	public byte getOrientation()
	{
		return orientation;
	}
}
