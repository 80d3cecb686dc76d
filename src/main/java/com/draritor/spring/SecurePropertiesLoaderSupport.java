package com.draritor.spring;

import java.io.IOException;
import java.util.Properties;

import org.jasypt.encryption.StringEncryptor;
import org.springframework.core.io.support.PropertiesLoaderSupport;

/**
 * <p> Extends org.springframework.core.io.support.PropertiesLoaderSupport and adds encryption
 * support. Provides decryption of property values as in SecurePropertyPlaceholderConfigurer</p>
 *
 */
public class SecurePropertiesLoaderSupport extends PropertiesLoaderSupport implements PropertiesLoader{
	private StringEncryptor encryptor = null;

	/**
	 * Sets the StringEncryptor instance that will be used to decrypt the
	 * encrypted values of the {placeholder} values inside the properties file.
	 */
	public void setEncryptor(StringEncryptor encryptor) {
		this.encryptor = encryptor;
	}

	public Properties loadProperties() throws IOException {
		// Local properties and those loaded from the configured locations are combined as
		// PropertiesLoaderSupport's settings dictate.
		Properties properties = super.mergeProperties();
		// stringPropertyNames() returns a set not backed by the Properties, so overwriting values
		// inside the loop is allowed; entries whose key or value is not a String are skipped.
		for (String name : properties.stringPropertyNames())
			properties.setProperty(name, convertPropertyValue(properties.getProperty(name)));
		return properties;
	}

	/**
	 * Performs decryption on passed value. Returns the value unchanged when no encryptor is set.
	 */
	protected String convertPropertyValue(String originalValue) {
		// With no encryptor, values come back exactly as loaded.
		if (encryptor == null)
			return originalValue;

		// Every value reaches decrypt, plain ones included, so the encryptor must return unmarked
		// values unchanged.
		return encryptor.decrypt(originalValue);
	}
}
