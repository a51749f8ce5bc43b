package com.branora.common.files;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class XMLFileEnumProperties<E extends Enum<E>>
{

	private Map<String, String> propMap;

	/**
	 * This method can be used to get properties from an XML file into an enum. If not all enum values exist in the XML file an exception is thrown.
	 * 
	 * @param en Enum class
	 * @param url File to be parsed, must not be null
	 * @param urlDefault Default parameters for each enum value defined as a fallback, must not be null
	 */
	public XMLFileEnumProperties(final Class<E> en,final URL url,final URL urlDefault)
	{
		final Properties propDefault = new Properties();
		if (urlDefault != null)
		{
			try
			{
				propDefault.loadFromXML(urlDefault.openStream());
			}
			catch (final IOException e)
			{
				throw new RuntimeException("Cannot read file: " + e.getMessage(),e);
			}	    	
		} else {
			throw new RuntimeException("urlDefault is null");
		}

		final Properties prop = new Properties( propDefault );

		if (url != null)
		{
			try
			{
				prop.loadFromXML(url.openStream());
			}
			catch (final IOException e)
			{
				throw new RuntimeException("Cannot read file: " + e.getMessage(),e);
			}		
		} else {
			throw new RuntimeException("url is null");
		}

		propMap =  new HashMap<String, String>();
		for ( final Enum<E> e : en.getEnumConstants())
		{
			final String value = prop.getProperty(e.name());
			if (value != null)
			{
				final String v = propMap.put(e.name(), value);
				if (v != null)
				{
					throw new RuntimeException("Property defined twice: " + e.name());
				}
			}
			else
			{
				throw new RuntimeException("Invalid property: " + e.name());
			}
		}
	}



	public <E extends Enum<E>> String getValue(final Enum<E> e)
	{
		return propMap.get(e.name());
	}

}
