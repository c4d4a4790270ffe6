package com.lf.commons.io;

import com.lf.commons.resource.ResourceLocator;
import com.lf.commons.util.ColumnDataMap;
import com.lf.commons.util.StringUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

/**
 * Database with names of USB vendors and their products, read from the usb.ids resource.
 */
public class UsbIdDatabase
{
	protected ColumnDataMap vendorNames;
	protected ColumnDataMap productNames;
	protected String resourceName;
	
	public UsbIdDatabase(){
		resourceName = "usb.ids";
		loadDatabase();
	}
	
	protected void loadDatabase(){
		String vendorVID = null;
		//Read resource file
		vendorNames = new ColumnDataMap(0);
		productNames = new ColumnDataMap(0);
		InputStream stream = null;
		LineNumberReader lineReader = null;
		try{
			// The resource is resolved relative to the ResourceLocator package. A missing resource
			// gives a null stream, the reader then throws, and the constructor fails with
			// RuntimeException.
			stream = ResourceLocator.class.getResourceAsStream(resourceName);
			lineReader = new LineNumberReader(new InputStreamReader(stream, "ISO-8859-1"));
			String line = null;
			while((line = lineReader.readLine()) != null){
				if(line.trim().length() == 0){
					continue;
				}
				if(line.startsWith("#")){
					continue;
				}
				if(line.startsWith("C ")){
					continue;
				}
				// Two tabs mark an entry below a product; only vendor lines (no indent) and
				// product lines (one tab) are kept.
				if(line.startsWith("\t\t")){
					//Interface
					continue;
				}
				
				if(line.startsWith("\t")){
					// Only lowercase hex ids match, so the lookup keys must also be lowercase, as
					// formatHex4 produces.
					String vendorPID = StringUtils.findFirst(line, "^([\t][0-9a-f]{4})");
					String productName = (line.length() > 5 ? line.substring(5).trim() : null);
					if(vendorPID != null && productName != null && !productName.trim().isEmpty()){
						// A product line takes the most recent valid vendor line above it, so the
						// order of lines in the file matters.
						if(vendorVID != null){
							// The key is vid_pid, for example "046d_c52b", the same form
							// getProductName builds.
							productNames.put(vendorVID + '_' + vendorPID.trim(), productName.trim());
						}//else: ignore product here
					}
				}
				else{
					String vid = StringUtils.findFirst(line,"^([0-9a-f]{4})");
				    String vendorName = (line.length() > 4 ? line.substring(4).trim() : null);
					if(vid != null && vendorName != null && !vendorName.trim().isEmpty()){
						vendorVID = vid;
						vendorNames.put(vendorVID, vendorName.trim());
					}
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
			throw new RuntimeException("Resource file could not be imported!");
		}
		finally{
			if(stream != null){
				try{ stream.close(); } catch(Exception e){/*Ignore*/ }
			}
			if(lineReader != null){
				try{ lineReader.close(); } catch(Exception e){/*Ignore*/ }
			}
		}
	}
	
    /**
     * Finalization check.
     * @exception Throwable Passed through
     */
    protected void finalize()
    throws Throwable{
    	super.finalize();
    	
    	if(vendorNames != null) vendorNames.clear();
    	if(productNames != null) productNames.clear();
    }

	/**
	 * Get the vendor name associated to the given vid.
	 * @param vid The USB VID
	 * @return The vendor name
	 */
	public String getVendorName(String vid){
		return (String)vendorNames.get(vid);
	}
	
	/**
	 * Get the product name associated to the pid vid of an product.
	 * @param vid The USB VID
	 * @param pid The USB PID
	 * @return The product name
	 */
	public String getProductName(String vid, String pid){
		return (String)productNames.get(vid+'_'+pid);
	}
}
