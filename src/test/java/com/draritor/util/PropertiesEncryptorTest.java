/*
 * Checks that PropertiesEncryptor gives a value that decrypts back with the same password, and
 * that decrypt leaves a plain value, or one encrypted with another password, unchanged.
 */
package com.draritor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PropertiesEncryptorTest {

	private static PropertiesEncryptor encryptor(String password) {
		PropertiesEncryptor encryptor = new PropertiesEncryptor();
		encryptor.setPassword(password);
		return encryptor;
	}

	@Test
	public void encryptedValueIsDecryptedBack() {
		String encrypted = encryptor("k3y").encrypt("s3cret");

		// The encrypted form is the Base64 text wrapped in braces after the marker (SEC).
		assertTrue(encrypted, encrypted.matches("\\{\\(SEC\\)[A-Za-z0-9+/=]+\\}"));
		assertEquals("s3cret", encryptor("k3y").decrypt(encrypted));
	}

	@Test
	public void plainValueAndValueOfAnotherPasswordStayAsTheyAre() {
		// s3cret encrypted with the password k3y
		String encrypted = "{(SEC)KHPzgbSYWtRJV3iJlIRj4A==}";

		// A value without the marker is returned as it is.
		assertEquals("ann", encryptor("other").decrypt("ann"));
		// With the wrong password decryption does not fail, and the encrypted text is returned
		// unchanged.
		assertEquals(encrypted, encryptor("other").decrypt(encrypted));
	}
}
