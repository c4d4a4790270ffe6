/*
 * Orders USB devices by the alphabetical order of their string forms, so the registry's
 * collectDevices can sort the attached devices.
 */
package com.lf.commons.io;

import javax.usb.UsbDevice;

class UsbDeviceComparator implements java.util.Comparator
{
	final UsbDeviceRegistry registry;
	
	UsbDeviceComparator(UsbDeviceRegistry registry){
		this.registry = registry;
	}
	
	public int compareDevices(UsbDevice device1, UsbDevice device2)
	{
		// String.valueOf turns a null device into the text "null", which then sorts like any other
		// name.
		return String.valueOf(device1).compareTo(String.valueOf(device2));
	}
	
	public int compare(Object device1, Object device2)
	{
		return compareDevices((UsbDevice)device1, (UsbDevice)device2);
	}		
}
