/*
 * Removes BeanInfo entries whose property name fully matches any regular expression taken from the
 * keys of a Properties object; the property values are ignored. The single-entry method returns
 * null on a match. The list method runs one filtering pass per pattern, each building a new list,
 * and also drops the deeper entries that follow a match. setProperties must be called first;
 * otherwise the null field throws inside the try, and the input is returned unchanged.
 */
package com.draritor.beans;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FilterBeanInfoTranslator implements BeanInfoTranslator {

	private static final Logger LOGGER = LoggerFactory.getLogger(FilterBeanInfoTranslator.class);
	
	Properties filterProperties;
	
	
	public void setProperties(Properties translatorFilter) {
		this.filterProperties = translatorFilter;
	}

	
	@Override
	public BeanInfo translate(BeanInfo beanInfo) {
		if(beanInfo==null) {
			return null;
		}
		String pattern = null;
		try {
			Enumeration<?> iter = filterProperties.propertyNames();
			while(iter.hasMoreElements() && beanInfo != null) {
				pattern = (String) iter.nextElement();
				// String.matches needs the whole name to match. A null name or an invalid pattern
				// throws, the loop stops, and the entry is returned as is.
				beanInfo = beanInfo.getPropertyName().matches(pattern) ? null : beanInfo;
			}
		} catch (Exception e) { 
		}
	    return (beanInfo);
	}
	@Override
	public List<BeanInfo> translate(List<BeanInfo> listBeanInfo) {
		if(listBeanInfo==null) {
			return null;
		}
		List<BeanInfo> filteredLines = listBeanInfo;
		try {
			Enumeration<?> iter = filterProperties.propertyNames();
			String pattern;
			while(iter.hasMoreElements()) {
				pattern = (String) iter.nextElement();
				// If a pattern throws, the result of the earlier passes is returned and later
				// patterns are not applied.
				filteredLines = filter(filteredLines, pattern);
			}
			
		} catch (Exception e) { 
		}
		
	    return (filteredLines);
	}

	
	
	
	
	// Drops every entry whose name matches the pattern, together with the deeper-level entries that follow it.
	private List<BeanInfo> filter(List<BeanInfo> listBeanInfo, String pattern) {

        List<BeanInfo> filteredLines = new ArrayList<>();

        boolean skip = false;
        BeanInfo beanInfo = null;
        int matchLevel = 0;
        boolean match = false;
        for (int i = 0; i < listBeanInfo.size(); i++) {
            beanInfo = listBeanInfo.get(i);
            if (skip) {
                // Skipping continues only while entries are deeper than the match. For levels
                // 1(match), 2, 3, 1, the 2 and 3 are dropped and the second level-1 entry is
                // tested again.
                skip = matchLevel < beanInfo.getPropertyLevel().intValue();
            }

            // Entries with a null name are never matched themselves, but they are still dropped
            // inside a skipped run.
            if (!skip && !(beanInfo.getPropertyName()==null)) {
                match = beanInfo.getPropertyName().matches(pattern);
                if (match == true) {
                        skip = true;
                        matchLevel = beanInfo.getPropertyLevel();
                }
            }

            if (!skip) {
                filteredLines.add(beanInfo);
            }
        }

        return filteredLines;
    }

}
