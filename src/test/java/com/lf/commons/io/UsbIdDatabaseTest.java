/*
 * Looks up names in the bundled usb.ids table by four-digit hex vendor and product ids, and checks
 * that unknown ids give null.
 */
package com.lf.commons.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/** Reads com/lf/commons/resource/usb.ids, which the build copies from Debian's usb.ids package. */
class UsbIdDatabaseTest
{
	private final UsbIdDatabase database = new UsbIdDatabase();

	@Test
	void namesVendorsAndProducts()
	{
		assertEquals("Logitech, Inc.", database.getVendorName("046d"));
		assertEquals("Unifying Receiver", database.getProductName("046d", "c52b"));
		assertEquals("Linux Foundation", database.getVendorName("1d6b"));
	}

	@Test
	void unknownIdHasNoName()
	{
		assertNull(database.getVendorName("fffe"));
		assertNull(database.getProductName("fffe", "0001"));
		// A known vendor with an unknown product still gives null.
		assertNull(database.getProductName("046d", "fffe"));
		// Upper-case hex finds nothing, so ids must be passed in lower case.
		assertNull(database.getVendorName("046D"));
	}
}
