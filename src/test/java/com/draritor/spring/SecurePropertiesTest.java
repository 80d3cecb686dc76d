/*
 * Loads a Spring XML context that wires the classes of this package, and checks that encrypted
 * values come out decrypted both in a bean's properties and in the Properties returned by
 * PropertiesLoader.
 */
package com.draritor.spring;

import static org.junit.Assert.assertEquals;

import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.mail.javamail.JavaMailSenderImpl;

/**
 * The classes of this package in a Spring context, configured as their javadocs show; the decryption key comes from
 * the system property jasypt.key.
 */
public class SecurePropertiesTest {
	private static ClassPathXmlApplicationContext context;

	@BeforeClass
	public static void start() {
		// The key must be set before the context is built, because the values are decrypted while
		// the context starts, and it is cleared again in stop.
		System.setProperty("jasypt.key", "k3y");
		context = new ClassPathXmlApplicationContext("secure-context.xml");
	}

	@AfterClass
	public static void stop() {
		context.close();
		System.clearProperty("jasypt.key");
	}

	@Test
	public void placeholderConfigurerSetsTheDecryptedValue() {
		JavaMailSenderImpl bean = context.getBean(JavaMailSenderImpl.class);

		assertEquals("ann", bean.getUsername());
		// The context defines the password in encrypted form, so a plain value here shows that it
		// was decrypted.
		assertEquals("s3cret", bean.getPassword());
	}

	@Test
	public void propertiesLoaderReturnsTheDecryptedValueBesideThePlainOne() throws Exception {
		Properties properties = context.getBean(PropertiesLoader.class).loadProperties();

		assertEquals("ann", properties.getProperty("db.user"));
		assertEquals("s3cret", properties.getProperty("db.password"));
		// Only the two entries are loaded, so no extra keys come along.
		assertEquals(2, properties.size());
	}

	@Test
	public void keyFactoryBeanGivesItsClassName() {
		// The bean named key is a String holding the class name of the factory bean.
		assertEquals("com.draritor.spring.KeyFactoryBean", context.getBean("key"));
	}
}
