package com.lf.commons.data;

import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.lf.commons.converters.ClassConverter;
import com.lf.commons.converters.ColorConverter;
import com.lf.commons.converters.DataMessageConverter;
import com.lf.commons.converters.DateConverter;
import com.lf.commons.converters.DoubleConverter;
import com.lf.commons.converters.FileSystemOptionsConverter;
import com.lf.commons.converters.FloatConverter;
import com.lf.commons.converters.ImageIconConverter;
import com.lf.commons.converters.IntegerConverter;
import com.lf.commons.converters.LocalizedStringConverter;
import com.lf.commons.converters.LongConverter;
import com.lf.commons.converters.ShortConverter;
import com.lf.commons.converters.SqlDateConverter;
import com.lf.commons.converters.SqlTimeConverter;
import com.lf.commons.converters.StringArrayConverter;
import com.lf.commons.converters.StringConverter;
import com.lf.commons.converters.TableBindingConverter;
import com.lf.commons.converters.TimestampConverter;
import com.lf.commons.database.DatabaseConnectionManager;

/**
 * The converters by type: those of the converters package and one for <code>byte[]</code> (Base64).
 * The table binding of {@link com.lf.commons.database.DataSet} needs the connection manager whose
 * connectors it binds: it is registered by {@link #setConnectionManager(DatabaseConnectionManager)}.
 */
public final class ConverterRegistry
{
	/**
	 * A concurrent map, so getConverter can run while setConnectionManager adds or replaces the
	 * table binding converter.
	 */
	private static final Map<Class, Converter> CONVERTERS = new ConcurrentHashMap<Class, Converter>();

	static
	{
		Converter[] converters = { new BytesConverter(), new ClassConverter(), new ColorConverter(), new DataMessageConverter(),
				new DateConverter(), new DoubleConverter(), new FileSystemOptionsConverter(), new FloatConverter(),
				new ImageIconConverter(), new IntegerConverter(), new LocalizedStringConverter(), new LongConverter(),
				new ShortConverter(), new SqlDateConverter(), new SqlTimeConverter(), new StringArrayConverter(),
				new StringConverter(), new TimestampConverter() };
		// Keyed by getType: of two converters for one type, the later one in the array wins.
		for(Converter converter : converters) CONVERTERS.put(converter.getType(), converter);
	}

	private ConverterRegistry()
	{
	}

	/**
	 * @param type A type
	 * @return The converter of exactly this type, or <code>null</code> if there is none
	 */
	public static Converter getConverter(Class type)
	{
		// Exact match only: superclasses and interfaces are not searched, so a subclass with no
		// converter of its own gets null.
		return CONVERTERS.get(type);
	}

	/**
	 * Registers the table binding converter of {@link com.lf.commons.database.DataSet} for a manager.
	 * @param manager The manager whose connectors decoded data sets are bound to
	 */
	public static void setConnectionManager(DatabaseConnectionManager manager)
	{
		// Each call replaces the converter of an earlier call; until the first call there is no
		// converter for this type.
		Converter converter = new TableBindingConverter(manager);
		CONVERTERS.put(converter.getType(), converter);
	}

	/** Converts <code>byte[]</code> to Base64 text and back. */
	private static final class BytesConverter implements Converter
	{
		@Override
		public String getTypeName()
		{
			return byte[].class.getName();
		}

		@Override
		public Class getType()
		{
			return byte[].class;
		}

		@Override
		public String encode(Object object)
		{
			// null and other types are refused with IllegalArgumentException, as the Converter
			// contract states.
			if(!(object instanceof byte[])) throw new IllegalArgumentException();
			return Base64.getEncoder().encodeToString((byte[])object);
		}

		@Override
		public Object decode(String string)
		{
			if(string == null) throw new IllegalArgumentException();
			// The basic decoder throws IllegalArgumentException for characters outside the Base64
			// alphabet, line breaks included.
			return Base64.getDecoder().decode(string);
		}
	}
}
