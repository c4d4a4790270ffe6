/*
 * Exercises the UsbDeviceRegistry singleton in two ways: listing devices through the javax.usb
 * root hub, and naming vendor and product from the lsusb-style text after "ID". Ids that the id
 * database lacks give null names and no claimed device.
 */
package com.lf.commons.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Vector;

import org.junit.jupiter.api.Test;

class UsbDeviceRegistryTest
{
	@Test
	void listsDevicesWithoutError()
	{
		UsbDeviceRegistry registry = UsbDeviceRegistry.getInstance();
		// Fails with this message when no root hub can be had from the javax.usb setup.
		assertNotNull(UsbDeviceRegistry.getRootUsbHub2(), "javax.usb.properties or usb4java missing");
		Vector<?> devices = registry.collectDevices(true);
		assertNotNull(devices);
		// With nothing claimed, each collected device has one name and one unclaimed key.
		assertEquals(devices.size(), registry.listDeviceNames().length);
		assertEquals(devices.size(), registry.getUnclaimedKeys().length);
	}

	@Test
	void namesVendorAndProductOfDeviceId()
	{
		UsbDeviceRegistry registry = UsbDeviceRegistry.getInstance();
		assertEquals("Logitech, Inc.", registry.getVendorNameFromId("Bus 001 Device 002: ID 046d:c52b"));
		assertEquals("Unifying Receiver", registry.getProductNameFromId("Bus 001 Device 002: ID 046d:c52b"));
		// The id database is expected to be loaded once, with the same object returned on every
		// request; an unknown key gives null.
		assertSame(registry.request(UsbDeviceRegistry.USB_IDS_KEY), registry.request(UsbDeviceRegistry.USB_IDS_KEY));
		assertNull(registry.request("unknown"));
	}

	@Test
	void unknownUsbId()
	{
		UsbDeviceRegistry registry = UsbDeviceRegistry.getInstance();
		assertNull(registry.getVendorNameFromId("Bus 001 Device 002: ID fffe:0001"));
		assertNull(registry.getProductNameFromId("Bus 001 Device 002: ID fffe:0001"));
		// claimDevice gives null for an id that no device has.
		assertNull(registry.claimDevice("Bus 001 Device 002: ID fffe:0001"));
	}
}
