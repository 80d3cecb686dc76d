/*
 * Sets each BeanInfo's label from a Properties table keyed by property name, and uses
 * BeanInfoUtil.generateLabel when the name has no entry.
 */
package com.draritor.beans;

import java.util.List;
import java.util.Properties;

public class LabelBeanInfoTranslator implements BeanInfoTranslator{
	
	/**
	 * Must be set through setProperties before translating; while it is null the lookup throws
	 * inside the try and no label changes.
	 */
	Properties labelTranslatorProperties;

	public void setProperties(Properties translatorLabel){
		labelTranslatorProperties = translatorLabel;
	}
	
	@Override
	public BeanInfo translate(BeanInfo beanInfo) {
		if(beanInfo == null)
			return null;
		
		try{
			beanInfo.setPropertyLabel(labelTranslatorProperties.getProperty(beanInfo.getPropertyName(), BeanInfoUtil.generateLabel(beanInfo.getPropertyName())));
		}catch(Exception ex){
			// failures are ignored; the label is left as it was
		}
		return beanInfo;
	}

	@Override
	public List<BeanInfo> translate(List<BeanInfo> listBeanInfo) {
		if(listBeanInfo == null)
			return null;

		try{	
			for(BeanInfo beanInfo : listBeanInfo){
				// An exception on one entry ends the loop, so entries before it keep their new
				// labels.
				beanInfo.setPropertyLabel(labelTranslatorProperties.getProperty(beanInfo.getPropertyName(), BeanInfoUtil.generateLabel(beanInfo.getPropertyName())));
			}
		}catch(Exception ex){
			// failures are ignored; remaining labels are left as they were
		}
		return listBeanInfo;
	}
}
