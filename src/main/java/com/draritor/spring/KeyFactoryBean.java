package com.draritor.spring;

import org.springframework.beans.factory.FactoryBean;

/**
 * Factory bean producing the name of its own class as a String.
 */
public class KeyFactoryBean implements FactoryBean<String> {
	/* (non-Javadoc)
	 * @see org.springframework.beans.factory.FactoryBean#getObject()
	 */
	public String getObject() throws Exception {

		// getClass() is the runtime class, so a subclass yields its own name rather than
		// KeyFactoryBean's.
		return this.getClass().getName();
	}

	/* (non-Javadoc)
	 * @see org.springframework.beans.factory.FactoryBean#getObjectType()
	 */
	public Class<?> getObjectType() {
		return String.class;
	}

	/* (non-Javadoc)
	 * @see org.springframework.beans.factory.FactoryBean#isSingleton()
	 */
	public boolean isSingleton() {
		// Spring caches the single name string.
		return true;
	}
}
