package com.draritor.spring;

import org.jasypt.encryption.StringEncryptor;
import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;

/**
 * <p>
 * Extends org.springframework.beans.factory.config.PropertyPlaceholderConfigurer and adds encryption support.
 * Encrypted values of properties will be decrypted prior beans definitions
 */
public class SecurePropertyPlaceholderConfigurer extends
	PropertyPlaceholderConfigurer {

	private StringEncryptor encryptor = null;
	/**
	 * Sets the StringEncryptor instance that will be used to decrypt the
	 * encrypted values of the {placeholder} values inside the properties file.
	 */
	public void setEncryptor(StringEncryptor encryptor) {
		this.encryptor = encryptor;
	}
	/*
	 * Performs the decryption on configuration loaded.
	 * @see org.springframework.beans.factory.config.PropertyPlaceholderConfigurer#convertPropertyValue(java.lang.String)
	 */
	protected String convertPropertyValue(String originalValue) {
		// Spring calls this for each loaded value before placeholders in bean definitions are
		// resolved; with no encryptor nothing changes.
		if (encryptor == null)
			return originalValue;
		// Plain values also reach decrypt, so the encryptor has to pass them through untouched.
		return encryptor.decrypt(originalValue);
	}

}
