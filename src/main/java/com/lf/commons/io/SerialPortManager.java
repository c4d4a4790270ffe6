package com.lf.commons.io;

import com.lf.commons.core.Messages;
import com.lf.commons.util.ArrayUtils;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;

import jssc.SerialPort;
import jssc.SerialPortList;

/**
 * SerialPortManager manages the serial ports of this computer.
 */
public class SerialPortManager {

	// Static variables
	protected static SerialPortManager instance;

	// Fields
	protected Hashtable ports;
	/**
	 * Names marked busy by openPort. Marking a port does not open the SerialPort itself.
	 */
	protected Vector openPorts;

	/**
	 * Creates a new SerialPortManager instance. The first instance created
	 * becomes the singleton instance.
	 * 
	 * @see SerialPortManager#getInstance()
	 */
	public SerialPortManager() {
		// Only the first instance becomes the singleton. Later instances keep their own tables
		// without replacing it.
		if (SerialPortManager.instance == null) {
			SerialPortManager.instance = this;
		}
		this.ports = new Hashtable(0);
		this.openPorts = new Vector(0);
		this.refreshPorts();
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if (this.ports != null) {
			this.ports.clear();
		}
		if (this.openPorts != null) {
			this.openPorts.removeAllElements();
		}
	}

	/**
	 * Returns a singleton instance of this class.
	 * 
	 * @return singleton instance
	 * @see #SerialPortManager()
	 */
	public synchronized static SerialPortManager getInstance() {
		if (SerialPortManager.instance == null) {
			SerialPortManager.instance = new SerialPortManager();
		}
		return SerialPortManager.instance;
	}

	/**
	 * Returns the names of all serial ports of this computer.
	 * 
	 * @return serial port names
	 */
	public String[] getPortNames() {

		// Control variables
		String[] ports_ = null;

		// Query system
		try {
			// Throwable is caught so that errors, not only exceptions, from the native port query
			// are handled. The result is never null.
			ports_ = SerialPortList.getPortNames();
		} catch (Throwable e) {
			e.printStackTrace();
			Messages.log(Level.WARNING, "Serial ports of this computer could not be acquired");
		}

		// Return
		return ports_ != null ? ports_ : new String[0];
	}

	/**
	 * Returns the names of all serial ports of this computer in an optionally
	 * sorted {@link Vector}.
	 * 
	 * @param sort
	 *            sort rule
	 * @return serial port names
	 */
	public Vector listPorts(final boolean sort) {

		// Control variables
		final String[] portnames = this.getPortNames();
		// Reads the system directly, so it may list ports that refreshPorts has not picked up yet.
		final Vector ports = new Vector(portnames.length);

		// Copy port names
		for (final String portName : portnames) {
			ports.addElement(portName);
		}

		// Sort
		if (sort) {
			Collections.sort(ports);
		}

		// Return
		return ports;
	}

	/**
	 * Whether the serial port is recognized by SerialPortManager (independent
	 * from its busy state).
	 * 
	 * @param port
	 *            serial port
	 * @return success
	 */
	public boolean hasPort(final String port) {
		return this.ports.containsKey(port);
	}

	/**
	 * Returns the SerialPort object of the serial port.
	 * 
	 * @param port
	 *            name of the serial port
	 * @return SerialPort object
	 */
	public SerialPort getPort(final String port) {
		return (SerialPort) this.ports.get(port);
	}

	/**
	 * Returns the names of all serial ports of this computer that have not been
	 * acquired.
	 * 
	 * @return names of unused ports
	 * @see #openPort(String)
	 * @see #closePort(String)
	 * @see #refreshPorts()
	 */
	public String[] getUnusedPortNames() {

		// Control variables
		String[] names = new String[0];

		// Fill array with free port names
		final Enumeration en = this.ports.keys();
		// Order follows the Hashtable enumeration and is unsorted.
		while (en.hasMoreElements()) {

			// Next port name
			final String portName = (String) en.nextElement();

			// Port used?
			if (this.openPorts.contains(portName) == false) {

				// Copy to output
				names = (String[]) ArrayUtils.append(names, portName);
			}
		}

		// Return port names
		return names;
	}

	/**
	 * Whether a serial port is free.
	 * 
	 * @param port
	 *            serial port
	 * @return success
	 */
	public boolean isPortFree(final String port) {
		return this.openPorts.contains(port) == false;
	}

	/**
	 * Open serial port.
	 * 
	 * @param port
	 *            name of the serial port
	 * @return SerialPort object
	 * @see #closePort(String)
	 */
	public synchronized SerialPort openPort(final String port) {

		// Open port
		if (this.hasPort(port) && this.isPortFree(port)) {

			// Mark port as busy and return
			this.openPorts.addElement(port);
			// The check and the marking share one lock, so two callers cannot both acquire the
			// same port.
			return (SerialPort) this.ports.get(port);
		}

		// Port is busy (or nonexistent)...
		return null;
	}

	/**
	 * Close serial port.
	 * 
	 * @param port
	 *            name of the serial port
	 * @see #openPort(String)
	 */
	public synchronized void closePort(final String port) {

		// Close port
		if ((this.hasPort(port)) && (this.isPortFree(port) == false)) {

			// Remove busy port
			this.openPorts.remove(port);
		}
	}

	/**
	 * Refresh list of available serial ports.
	 * 
	 * @see #getPortNames()
	 */
	public synchronized void refreshPorts() {

		// Query system
		try {

			// Create new list of all available ports
			final Hashtable ports_ = new Hashtable(0);

			// Read new port list
			final String[] portNames = SerialPortList.getPortNames();
			// SerialPort objects are reused for names still present. Holders of an opened port
			// keep the same object after a refresh.
			if (portNames != null) {
				for (final String portName : portNames) {
					if (this.ports.containsKey(portName)) {
						ports_.put(portName, this.ports.get(portName));
					} else {
						ports_.put(portName, new SerialPort(portName));
					}
				}
			}

			// Replace old list by new list
			this.ports.clear();
			this.ports = ports_;

			// Collect invalid open port names
			final Vector remove = new Vector(0);
			// Stale names are collected first and removed afterwards, because removing while
			// iterating openPorts would break the iterator.
			final Iterator iter = this.openPorts.iterator();
			while (iter.hasNext()) {
				final Object key = iter.next();
				if (this.ports.containsKey(key) == false) {
					remove.addElement(key);
				}
			}

			// Remove invalid open port names
			final Iterator iter_ = remove.iterator();
			while (iter_.hasNext()) {
				final Object key = iter_.next();
				this.openPorts.remove(key);
			}

		}

		// Port list could not be read
		catch (Throwable e) {
			e.printStackTrace();
			Messages.log(Level.WARNING, "Serial ports of this computer could not be acquired");
		}
	}
}
