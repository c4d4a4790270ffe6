package com.lf.commons.resource;

/**
 * Marker class of the resource package: resources (DTDs, images, usb.ids) are loaded relative to it,
 * e.g. <code>ResourceLocator.class.getResource("config.dtd")</code>.
 */
public final class ResourceLocator
{
	/**
	 * Never instantiated. Only the class object is used to find resources.
	 */
	private ResourceLocator()
	{
	}
}
