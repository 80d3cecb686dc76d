package com.draritor.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jasypt.encryption.StringEncryptor;
import org.jasypt.encryption.pbe.StandardPBEStringEncryptor;
import org.jasypt.exceptions.EncryptionOperationNotPossibleException;

/**
 * <p>
 * PropertiesEncryptor works together with SecurePropertiesLoaderSupport to enable capability of encrypting and decrypting passwords
 * in configuration files. A configuration as below could be used. Decryption key shall be
 * supplied via system property -Djasypt.key={key:mykeysecret}.
 *
 * <code>
 * <bean id="propertiesLoader" class="com.draritor.spring.SecurePropertiesLoaderSupport">
 *      <property name="encryptor">
 *          <bean class="com.draritor.util.PropertiesEncryptor">
 *              <property name="password" value="${jasypt.key}"/>
 *          </bean>
 *      </property>
 *      <property name="location" value="classpath:context.properties"/>
 * </bean>
 * </code>
 *
 * Encrypted values in the configuration file must follow DEFAULT_SECURE_PROPERTIES_FORMAT, otherwise they are not decrypted.
 *
 */
public class PropertiesEncryptor implements StringEncryptor {
	private StandardPBEStringEncryptor encryptor;
	/**
	 * encrypt("x") yields "{(SEC)" + ciphertext + "}".
	 */
	private String DEFAULT_SECURE_PROPERTIES_FORMAT = "{(SEC)%s}";
	/**
	 * Group 1 captures the text between "{(SEC)" and the last "}".
	 */
	private String DEFAULT_SECURE_PROPERTIES_PATTERN = "\\{\\(SEC\\)(.*)\\}";

	public PropertiesEncryptor() {
		// Each PropertiesEncryptor owns its own encryptor, so its password is independent of other
		// instances.
		this.encryptor = new StandardPBEStringEncryptor();
	}

	/**
	 * Sets the password for initializing StandardPBEStringEncryptor instance of PropertiesEncryptor.
	 *
	 * @param password String
	 */
	public void setPassword(String password) {
		// Set this before the first encrypt or decrypt call, since StandardPBEStringEncryptor
		// initializes itself on first use.
		encryptor.setPassword(password);
	}

	/*
	 * Performs the decryption on the given value.
	 * If the value follows DEFAULT_SECURE_PROPERTIES_PATTERN, the enclosed part is decrypted by the
	 * internal StandardPBEStringEncryptor. If it can't be decrypted, the given value is returned as the result.
	 * Values not following the pattern are returned as is.
	 */
	public String decrypt(String value) {
		String decryptedValue = null;
		Pattern pattern = Pattern.compile(DEFAULT_SECURE_PROPERTIES_PATTERN);
		Matcher matcher = pattern.matcher(value);
		// find() looks anywhere in the value, so any text around the marked part is dropped from
		// the result.
		if(matcher.find()){
			try {
				decryptedValue = encryptor.decrypt(matcher.group(1));
			} catch (EncryptionOperationNotPossibleException weKnowDataIsEncryptedButWeCouldNotDecrypt) {
				// A wrong password or damaged ciphertext keeps the whole marked value, e.g.
				// "{(SEC)abc}", rather than failing.
				decryptedValue = value;
			}
		}else{
			decryptedValue = value;
		}
		return decryptedValue;
	}

	/**
	 * Encrypts the provided value and returns it formatted as defined by DEFAULT_SECURE_PROPERTIES_FORMAT
	 *
	 * @param value String to encrypt
	 * @return encrypted value in the secure properties format
	 */
	public String encrypt(String value) {
		// The output is always in the marked form, so decrypt recognises it.
		return String.format(DEFAULT_SECURE_PROPERTIES_FORMAT,
				encryptor.encrypt(value));
	}

}
