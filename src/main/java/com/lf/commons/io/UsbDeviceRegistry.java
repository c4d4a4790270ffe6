package com.lf.commons.io;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;

import javax.usb.UsbConfiguration;
import javax.usb.UsbDevice;
import javax.usb.UsbHostManager;
import javax.usb.UsbHub;
import javax.usb.UsbInterface;

import com.lf.commons.core.Messages;
import com.lf.commons.util.ArrayUtils;
import com.lf.commons.util.ServiceCache;
import com.lf.commons.util.ServiceCacheObject;
import com.lf.commons.util.cache.CacheStrategy;

/**
 * A registry for locally connected USB devices. 
 * <br>
 * The USB ID database is loaded on request.<br>
 * <b>NOTE:</b> Devices can be preselected according to their name only, see {@link #findUniqueDevice(String idOrName)}.
 */
public class UsbDeviceRegistry extends ServiceCache
{
	public static final String USB_IDS_KEY = "usb.ids";
	
	protected static UsbDeviceRegistry instance;
	
    /** USB devices with id as key. */
    protected Hashtable devicesByKey;
    
    /** Keys of claimed devices. */
    protected Vector claimedKeys;
	
	/** Constructor. */
	public UsbDeviceRegistry()
	{
		String objectNameOrURL = UsbIdDatabase.class.getName();
		// The database is registered under USB_IDS_KEY and built on first request, not at
		// construction time.
		ServiceCacheObject serviceCacheObject = new ServiceCacheObject(null, USB_IDS_KEY, objectNameOrURL, new CacheStrategy(10), 
								null, 
								0, 0);
		cacheObjectByID.put(USB_IDS_KEY, serviceCacheObject);
		
		// Only the first registry built becomes the singleton; later direct constructions do not
		// replace it.
		if(instance == null) instance = this;

		devicesByKey = new Hashtable(0);
		claimedKeys = new Vector(0);
		
		// Scanning here means every new registry touches USB hardware during construction.
		refreshDevices();
	}

	/**
	 * Finalization check.
	 * @exception Throwable Passed through
	 */
	protected void finalize() throws Throwable
	{
		super.finalize();
		
		if(devicesByKey != null) devicesByKey.clear();
		if(claimedKeys != null) claimedKeys.removeAllElements();
	}

	/**
	 * Is usb4java in build path?
	 * @return Is it available
	 */
	public boolean isUsbSupported(){
		try{
			// Only the presence of the class is checked; the USB services can still fail later
			// (see getRootUsbHub2).
			Class.forName("org.usb4java.Version");
			return true;
		}
		catch(Exception e){
			return false;
		}
	}

	/**
	 * Get the singleton instance.
	 * @return The instance (created on first call)
	 */
	public static synchronized UsbDeviceRegistry getInstance(){
		if(instance == null) instance = new UsbDeviceRegistry();
		return instance;
	}

	/**
	 * Request the cached object with the given ID, the object is created on first request.<br>
	 * Updates the access date and the access count of the cache object.
	 * @param id The object ID
	 * @return The object (<code>null</code> if the ID is unknown or the object cannot be created)
	 */
	public Object request(Object id)
	{	
		ServiceCacheObject serviceCacheObject = (ServiceCacheObject)cacheObjectByID.get(id);
		if(serviceCacheObject == null) return null;
		
		if(serviceCacheObject.object != null)
		{
			//Update feedback
			serviceCacheObject.lastAccess = new Date();				
			++serviceCacheObject.accessCount;

			//Return the cached object
			return serviceCacheObject.object;
		}
		else
		{
			//Cache object
			if(id.equals(USB_IDS_KEY)) serviceCacheObject.object = new UsbIdDatabase();

			if(serviceCacheObject.object != null)
			{
				//Update feedback
				serviceCacheObject.lastAccess = new Date();				
				serviceCacheObject.accessCount = 1;
				
				//Return the cached object
				return serviceCacheObject.object;
			}
		}

		return null;
	}

	public boolean canRelease(Object id){
		return true;
	}
	public void cleanup(Object exclID){
		//No cache
	}

    /**
     * Get the vendor associated to the vid of an USB device.
     */
	public String getVendorName(UsbDevice usbDevice){
		String vid = formatHex4(usbDevice.getUsbDeviceDescriptor().idVendor());
		// The cast assumes request() finds the database; if it returns null, this line throws
		// NullPointerException.
		return ((UsbIdDatabase)request(USB_IDS_KEY)).getVendorName(vid);
	}
	/**
     * Get the vendor name associated to the vid in the given USB device ID.<br>
     */
	public String getVendorNameFromId(String usbDeviceId){
		if(usbDeviceId == null) throw new NullPointerException();

	    try{
			//use the last colon
	    	String vid = usbDeviceId.substring(usbDeviceId.lastIndexOf(':')-4,usbDeviceId.lastIndexOf(':'));
			return ((UsbIdDatabase)request(USB_IDS_KEY)).getVendorName(vid);
		}
		catch(Exception e){
			e.printStackTrace();
			return null;
		}
    }

    /**
     * Get the product name associated to the pid vid of an USB device.
     */
	public String getProductName(UsbDevice usbDevice){
		String vid = formatHex4(usbDevice.getUsbDeviceDescriptor().idVendor());
		String pid = formatHex4(usbDevice.getUsbDeviceDescriptor().idProduct());
		return ((UsbIdDatabase)request(USB_IDS_KEY)).getProductName(vid, pid);
	}
	/**
     * Get the product name associated to the pid vid of an USB device.<br>
     * More details see {@link UsbIdDatabase}.
     */
    public String getProductNameFromId(String usbDeviceId){
    	if(usbDeviceId == null) throw new NullPointerException();
    	
	    try{
			//use the last colon
	    	String vid = usbDeviceId.substring(usbDeviceId.lastIndexOf(':')-4,usbDeviceId.lastIndexOf(':'));
	    	// The 4 characters after the last colon are taken as the pid. A shorter tail throws
	    	// and gives null.
	    	String pid = usbDeviceId.substring(usbDeviceId.lastIndexOf(':')+1,usbDeviceId.lastIndexOf(':')+5);
			return ((UsbIdDatabase)request(USB_IDS_KEY)).getProductName(vid, pid);
		}
		catch(Exception e){
			e.printStackTrace();
			return null;
		}
    }

	/**
	 * Get the root USB hub of this computer.
	 * @return The hub (<code>null</code> if it could not be acquired)
	 */ 
	public static UsbHub getRootUsbHub2()
	{
		try
		{
			// Throwable is caught so that missing native USB libraries (linkage errors) give null
			// instead of killing the caller.
			return UsbHostManager.getUsbServices().getRootUsbHub();
		}
		catch(Throwable e){
			e.printStackTrace();
			Messages.log(Level.WARNING, "USB devices of this computer could not be acquired");
			return null;
		}
	}	    
    
	/**
	 * Search for all logical USB devices.
	 * @return The sorted device names (<code>null</code> if USB is not supported)
	 */
	public String[] listDeviceNames(){
		if(!isUsbSupported()){
			Messages.log(Level.WARNING, "USB is not supported");
			return null;
		}

		String[] deviceNames = null;
		try{
			Vector devices = listDevices(true);
			if(devices != null){
				deviceNames = new String[0];
				for(Object name: devices){
					// Each append builds a new array, which costs O(n²) for n devices; the order
					// stays the sorted order from listDevices(true).
					deviceNames = (String[])ArrayUtils.append(deviceNames, (String)name);
				}
			}
		}
		catch(Throwable e){
			e.printStackTrace();
			Messages.log(Level.WARNING, "Serial ports of this computer could not be acquired");
			//Proceed returning default list
		}
		// This method returns null only when USB is unsupported; a failed scan gives an empty
		// array.
		if(deviceNames == null) return new String[0];
		return deviceNames;
	}

	/**
	 * Search for all logical USB devices.
	 * @param abort <code>true</code> to sort the result and log the detected devices
	 * @return The names of the available USB devices (<code>null</code> if unknown)
	 */
	public Vector listDevices(boolean abort)
	{
		if(!isUsbSupported()){
			Messages.log(Level.WARNING, "USB is not supported");
			return null;
		}

		Vector deviceIds = null;
		UsbHub hub = getRootUsbHub2();
		if(hub != null)
		{
			try
			{
				Vector collectedDevices = new Vector(0);
				addAttachedDevices(collectedDevices, hub);
				
				deviceIds = new Vector(0); 
				Object[] devices = collectedDevices.toArray();
				for(Object device:devices){
					// The device's string form is the ID here, the same key used in devicesByKey.
					deviceIds.addElement(String.valueOf(device));
				}
			}
			catch(Throwable e){
				deviceIds = null; //clear list
				e.printStackTrace();
				Messages.log(Level.WARNING, "USB devices of this computer could not be acquired");
				//Proceed returning default list
			}
		}
		
		// The parameter named abort actually controls sorting and logging.
		if(abort && deviceIds != null && !deviceIds.isEmpty()) java.util.Collections.sort(deviceIds);
		
		if(abort && deviceIds != null){
			//Log the detected devices
			StringBuilder buf = new StringBuilder(0);
			for(Object deviceId:deviceIds){
				buf.append('\n' + String.valueOf(deviceId));
			}
			Messages.log(Level.CONFIG, buf.toString());
		}

		return deviceIds;
	}

	/**
	 * Search for all logical USB devices.
	 * @param sort Sort the devices by their string representation?
	 * @return The available USB devices (<code>null</code> if unknown)
	 */
	public Vector collectDevices(boolean sort)
	{
		if(!isUsbSupported()){
			Messages.log(Level.WARNING, "USB is not supported");
			return null;
		}

		Vector devices = null;		
		UsbHub hub = getRootUsbHub2();
		if(hub != null)
		{
			try
			{
				devices = new Vector(0);
				addAttachedDevices(devices, hub);
			}
			catch(Throwable e){
				devices = null; //clear list
				e.printStackTrace();
				Messages.log(Level.WARNING, "USB devices of this computer could not be acquired");
				//Proceed returning default list
			}
			
			// Devices are sorted by their string form, so keys come out in the same order as
			// listDevices(true).
			if(sort && devices != null && !devices.isEmpty()) java.util.Collections.sort(devices, new UsbDeviceComparator(this));
		}
	
		return devices;
	}
	
	/**
	* Recursive helper function! 
	* Adds the devices attached to the given hub and to its sub hubs (the hubs themselves are not added).
	* 
	* @param container The container for the found devices
	* @param hub The hub to search
	*/ 
	
	public static void addAttachedDevices(Vector container, UsbHub hub){
		// Recursion follows hub nesting, so the depth is bounded by the depth of the USB tree.
		if(hub != null && container != null){
			List usbDeviceList = hub.getAttachedUsbDevices();
			for(int i = 0; i < usbDeviceList.size(); ++i){
				UsbDevice device = (UsbDevice)usbDeviceList.get(i);
				if(device.isUsbHub()){
					addAttachedDevices(container, (UsbHub) device);
				}
				else{
					container.addElement(device);
				}
			}
		}
	}

	//--
	// BONUS
	//--

	/**
	 * Get a device contained in the cache.
	 * @param id The device ID (<code>toString</code> result of the registered object)
	 * @return The device
	 */
	public UsbDevice getDevice(String id){
		return (UsbDevice)devicesByKey.get(id);
	}
	
	public boolean containsDevice(String id){
		return devicesByKey.containsKey(id);
	}
	
	public UsbDevice lookupDevice(String id){
		return (UsbDevice)devicesByKey.get(id);
	}
	
	
	public String[] getUnclaimedKeys(){
		String[] unclaimedKeys = new String[0];
		Enumeration iter = devicesByKey.keys();
		while(iter.hasMoreElements()){
			String key = (String)iter.nextElement(); 
			if(!claimedKeys.contains(key)){
				unclaimedKeys = (String[])ArrayUtils.append(unclaimedKeys, key);
			}
		}
		
		return unclaimedKeys;
	}	

	public boolean isUnclaimed(String id){
		return !claimedKeys.contains(id);
	}
	
	/**
	 * The claim check and the add happen under the same lock, so two callers cannot both claim one
	 * ID. getUnclaimedKeys is not synchronized.
	 */
	public synchronized UsbDevice claimDevice(String id){
		//check
		if(!containsDevice(id) || !isUnclaimed(id)){
			return null;
		}
		//add
		claimedKeys.addElement(id);
		return (UsbDevice)devicesByKey.get(id);
	}

	public synchronized void releaseDevice(String id){
		//check
		if(!containsDevice(id) || isUnclaimed(id)){
			return;
		}
		//remove
		claimedKeys.remove(id);
	}


	public synchronized void refreshDevices(){
		try{
			Hashtable updDevicesByKey = new Hashtable(0);
			
			Vector devices = collectDevices(true);
			if(devices != null){
				//import
				for(Object device: devices){
					updDevicesByKey.put(String.valueOf(device), device);
				}
			}
			// The old table is cleared before the swap, so a reader holding the old reference sees
			// it empty and never sees a partial new one.
			devicesByKey.clear();
			devicesByKey = updDevicesByKey; //swap
			
			//Remove unattached, but previously claimed devices
			Vector removeKeys = new Vector(0);
			// Devices that were claimed but are now gone are collected first and removed
			// afterwards, because removing from claimedKeys while iterating it would throw
			// ConcurrentModificationException.
			for(Object key : claimedKeys){
				if(!devicesByKey.containsKey(key)){
					removeKeys.addElement(key);
				}
			}
			for(Object remove : removeKeys){
				claimedKeys.remove(remove);
			}
		}
		catch(Throwable e){
			e.printStackTrace();
			Messages.log(Level.WARNING, "USB devices of this computer could not be acquired");
		}
	}
	
	/**
     * Formats the given value as 4 hex digits.
     * @param sValue The value
     * @return The hex string
     */
    public String formatHex4(short sValue){
        StringBuilder sb = new StringBuilder(0);
        // Only the low 16 bits are used, so a negative short such as 0x8087 still gives "8087" and
        // the result is always 4 lowercase digits.
        sb.append(Integer.toHexString((sValue >> 12) & 0xf));
        sb.append(Integer.toHexString((sValue >> 8) & 0xf));
        sb.append(Integer.toHexString((sValue >> 4) & 0xf));
        sb.append(Integer.toHexString(sValue & 0xf));
        return sb.toString();
    }	

    /**
     * Formats the given binary coded decimal version, leading and trailing zeros removed (e.g. 0x0210 as 2.1).
     * @param sValue The value
     * @return The version string
     */
    public String formatBcdVersion(short sValue){
        String hex = formatHex4(sValue);
        // For 0x0210, "0210" becomes "02.10" and then "2.1". A value of 0x0000 gives "." and
        // 0x0100 gives "1.".
        return (hex.substring(0, 2) + '.' + hex.substring(2)).replaceFirst("(^[0]+)", "").replaceFirst("([0]+$)", "");
    }
    
    /**
     * Find a once available device using its name.
     * @param idOrName The filter
     * @return The device name (null if none or more than one device matches)
     */
    public String findUniqueDevice(String idOrName){
    	try{
    		// The last 4 characters before the last colon plus the rest form the vid:pid suffix
    		// used for matching. A null input or a missing colon lands in the catch and gives
    		// null.
    		String expName = idOrName.substring(idOrName.lastIndexOf(':')-4);
	   	    //identify by name by default
	    	Vector deviceLabel = listDevices(false);
	    	// If listDevices returns null (USB unsupported or no hub), this throws and the catch
	    	// returns null.
	    	int deviceCount = deviceLabel.size();
	        //look for vid/pid starting from first device
	        //(there can be more devices with the same vid/pid)
	        for(int i = 0; i < deviceCount;i++){
	            if(((String)deviceLabel.elementAt(i)).substring(((String)deviceLabel.elementAt(i)).lastIndexOf(':')-4).equals(expName)){
	                //look for a duplicate vid/pid (and return null for ambiguous devices)
	                for(int j = i+1; j < deviceCount; j++){
	                    if(((String)deviceLabel.elementAt(j)).substring(((String)deviceLabel.elementAt(j)).lastIndexOf(':')-4).equals(expName)){
	                        //more than one device matches vid/pid -> no auto
	                        //the user has to select the correct device himself
	                        return null;
	                    }
	                }
	                //return the only device for vid/pid
	                return (String)deviceLabel.elementAt(i);
	            }
	        }
	        //return null (no auto found)
	        return null;
    	}
    	catch(Exception e){
    		return null;
    	}
    }    
	
	/** Release the interfaces of the given device. */
	public void releaseInterfaces(UsbDevice device){
		try{
			for(UsbConfiguration conf : (List<UsbConfiguration>)device.getUsbConfigurations()){
				for(UsbInterface iface : (List<UsbInterface>)conf.getUsbInterfaces()){
					try{
						// Each interface is released on its own, so one failure does not stop the
						// remaining interfaces from being released.
						iface.release();
					}
					catch(Throwable e){
						//Ignore
					}
				}		
			}
		}
		catch(Throwable e){
			//Ignore
		}
	}
}
