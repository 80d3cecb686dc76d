/*
 * Contract for steps that rewrite or drop BeanInfo entries.
 */
package com.draritor.beans;

import java.util.List;

public interface BeanInfoTranslator {
	public BeanInfo translate(BeanInfo beanInfo);
	
	public List<BeanInfo> translate(List<BeanInfo> listBeanInfo);
	
}
