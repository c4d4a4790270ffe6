/*
 * Encodes Commons VFS FileSystemOptions in two steps: ArgumentParser turns them into a
 * DataMessage, and the DataMessage converter registered in ConverterRegistry turns that into text.
 * Decode runs the same chain backwards. Any failure ends in an IllegalArgumentException, and
 * conversion errors print their stack trace first.
 */
package com.lf.commons.converters;

import com.lf.commons.data.ArgumentParser;
import com.lf.commons.data.Converter;
import com.lf.commons.data.ConverterRegistry;
import com.lf.commons.data.DataMessage;

import org.apache.commons.vfs2.FileSystemOptions;

public class FileSystemOptionsConverter implements Converter {

	@Override
	public String getTypeName() {
		return FileSystemOptions.class.getName();
	}
	
	@Override
	public Class getType() {
		return FileSystemOptions.class;
	}
    
	@Override
	public String encode(Object value) {
		try {
			FileSystemOptions fso = (FileSystemOptions)value;
			// The options object stays locked for the whole conversion to a DataMessage and its
			// encoding.
			synchronized(fso) {
				String result = null;
				try {
					DataMessage dm = ArgumentParser.toDataMessage(fso);
					result = ConverterRegistry.getConverter(DataMessage.class).encode(dm);
				} catch(Exception e) {
					e.printStackTrace();
				}
				// result is still null if either step threw, which leads to the
				// IllegalArgumentException below.
				if(result != null) return result;
			}
		} catch(Exception e) {
		}
		throw new IllegalArgumentException();
	}

	@Override
	public Object decode(String string) { 
		try {
			DataMessage dm = (DataMessage)ConverterRegistry.getConverter(DataMessage.class).decode(string);
			return ArgumentParser.toFileSystemOptions(dm);
		} catch(Exception e) {
			e.printStackTrace();
		}
		throw new IllegalArgumentException();
	}
	    
	
}
