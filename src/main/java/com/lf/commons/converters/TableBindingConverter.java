/*
 * Serializes a DataSet to text together with its database binding. The connector URL, table, SQL
 * insert statement and updater class name are stored as extra entries whose keys are prefixed with
 * the DataSet class name. The set is then written gzipped and UTF-8, and the bytes pass through
 * the registered byte[] converter. Decode reads the bytes into a new DataSet and rebinds the
 * connector by matching its URL against the connectors of the DatabaseConnectionManager. It then
 * restores the table, insert SQL and updater, and removes the extra entries, so the provider given
 * at construction is needed for decoding.
 */
package com.lf.commons.converters;

import com.lf.commons.data.Converter;
import com.lf.commons.data.ConverterRegistry;
import com.lf.commons.database.AbstractDatabaseConnector;
import com.lf.commons.database.DatabaseConnectionManager;
import com.lf.commons.database.DataSet;
import com.lf.commons.database.QueueListener;
import com.lf.commons.util.ObjectFactory;

import java.beans.Beans;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Iterator;

public class TableBindingConverter implements Converter {

	/**
	 * This holds the connectors that decode searches by URL. It is set once by the public
	 * constructor and remains null only for an instance built with the design-time constructor.
	 */
	private DatabaseConnectionManager provider = null;
	
	/**
	 * Construction without a provider succeeds only while Beans reports design time; at any other
	 * time it throws InstantiationException.
	 */
	public TableBindingConverter() throws InstantiationException {
		if(!Beans.isDesignTime()) {
			throw new InstantiationException("Do not use this constructor!");
		}
	}
	
	public TableBindingConverter(DatabaseConnectionManager provider) {
		if(provider == null) throw new NullPointerException();
		this.provider = provider;
	}
	
	@Override
	public String getTypeName() {
		return DataSet.class.getName();
	}

	@Override
	public Class getType() {
		return DataSet.class;
	}

	@Override
	public String encode(Object object) {
		try {
			DataSet dm = (DataSet)object;
			// The lock covers the window in which the set's compression, encoding and binding
			// entries are temporarily changed.
			synchronized(dm) {
				String comp = dm.getCompression();
				String encc = dm.getEncoding();
				String result = null;
				try {
					dm.setCompression("GZIPPED");
					dm.setEncoding("UTF-8");
					// store the binding details as entries so they are serialized with the data
					if(dm.getConnector() != null) {
						dm.put(DataSet.class.getName()+".connector", dm.getConnector().getUrl());
					}
					if(dm.getTable() != null) {
						dm.put(DataSet.class.getName()+".table", dm.getTable());
					}
					if(dm.getSqlInsert() != null) {
						dm.put(DataSet.class.getName()+".sqlinsert", dm.getSqlInsert());
					}
					if(dm.getUpdater() != null) {
						// Only the updater's class name is stored, so decode must create a new
						// instance of it.
						dm.put(DataSet.class.getName()+".updater", dm.getUpdater().getClass().getName());
					}
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					dm.write(baos);
					result = ConverterRegistry.getConverter(byte[].class).encode(baos.toByteArray());
					baos.close();
				} catch(Exception e) {
				} finally {
					// The binding entries added above are removed again after encoding.
					removeBindingEntries(dm);
					if(comp != null) {
						dm.setCompression(comp);
					}
					if(encc != null) {
						try {
							dm.setEncoding(encc);
						} catch(Exception e) {
						}
					}
				}
				// result is null if writing or byte encoding threw, and in that case
				// IllegalArgumentException follows.
				if(result != null) return result;
			}
		} catch(Exception e) {
		}
		throw new IllegalArgumentException();
	}

	@Override
	public Object decode(String string) { 
		try {
			byte[] bytes = (byte[])ConverterRegistry.getConverter(byte[].class).decode(string);
			ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
			DataSet dm = new DataSet();
			dm.read(bais);
			bais.close();
			String sv = (String)dm.get(DataSet.class.getName()+".connector", String.class, null);
			if(sv != null) {
				// Takes the first connector whose URL equals the stored one. If none matches, the
				// DataSet is returned with no connector.
				Iterator<AbstractDatabaseConnector> iter = java.util.Arrays.asList(provider.getConnectors()).iterator();
				while(iter.hasNext()) {
					AbstractDatabaseConnector adc = iter.next();
					if(adc.getUrl().equals(sv)) {
						dm.setConnector(adc);
						break;
					}
				}
			}
			sv = (String)dm.get(DataSet.class.getName()+".table", String.class, null);
			if(sv != null) {
				dm.setTable(sv);
			}
			sv = (String)dm.get(DataSet.class.getName()+".sqlinsert", String.class, null);
			if(sv != null) {
				dm.setSqlInsert(sv);
			}
			sv = (String)dm.get(DataSet.class.getName()+".updater", String.class, null);
			// The stored name must resolve to a class implementing QueueListener before
			// ObjectFactory instantiates it; any other name is skipped.
			if(sv != null && isQueueListener(sv)) {
				QueueListener ql = (QueueListener)ObjectFactory.createInstance(true, sv, null, new Object[0]);
				if(ql != null) {
					dm.setUpdater(ql);
				}
			}
			// The binding values now live in the DataSet's own fields, so the carrier entries are
			// dropped to leave only the original data.
			removeBindingEntries(dm);
			return dm;
		} catch(Exception e) {
			e.printStackTrace();
		}
		throw new IllegalArgumentException();
	}

	/** Removes the entries that encode adds to carry the binding details. */
	private static void removeBindingEntries(DataSet dm) {
		dm.remove(DataSet.class.getName()+".connector");
		dm.remove(DataSet.class.getName()+".table");
		dm.remove(DataSet.class.getName()+".sqlinsert");
		dm.remove(DataSet.class.getName()+".updater");
	}

	/**
	 * Loads the class without running its static initializer (the false argument) and reports
	 * whether it is QueueListener or a subtype of it. An unknown name gives false.
	 */
	private static boolean isQueueListener(String className) {
		try {
			Class<?> cls = Class.forName(className, false, TableBindingConverter.class.getClassLoader());
			return QueueListener.class.isAssignableFrom(cls);
		} catch(ClassNotFoundException e) {
			return false;
		}
	}

}
