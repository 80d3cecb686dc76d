/*
 * Fills currValueLabel and prevValueLabel for Date and BigDecimal values, using a pattern looked
 * up in Properties under the property name. SimpleDateFormat handles dates and DecimalFormat
 * handles BigDecimal. Entries are changed in place and returned; values of other types are left
 * untouched. Any exception is swallowed, leaving the labels as they were.
 */
package com.draritor.beans;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Properties;

public class FormatterBeanInfoTranslator implements BeanInfoTranslator {
	Properties formatterProperties;
	

	public void setProperties(Properties translatorFormatter) {
		this.formatterProperties = translatorFormatter;
	}
	
	@Override
	public BeanInfo translate(BeanInfo beanInfo) {
		if(beanInfo==null) {
			return null;
		}
		try {
			// A missing key gives a null pattern, which both format constructors reject, so no
			// label is set.
			String format = formatterProperties.getProperty(beanInfo.getPropertyName());
			if( beanInfo.getCurrValue() instanceof java.util.Date) {
				DateFormat df = new SimpleDateFormat(format);
				beanInfo.setCurrValueLabel(df.format(beanInfo.getCurrValue()));
			} else if( beanInfo.getCurrValue() instanceof java.math.BigDecimal) {
				DecimalFormat df = new DecimalFormat(format);
				// For example, pattern "#,##0.00" with 1234.5 gives "1,234.50".
				beanInfo.setCurrValueLabel(df.format(beanInfo.getCurrValue()));
			}
			// The previous value uses the same pattern as the current value; if formatting the
			// current value throws, this step is never reached.
			if( beanInfo.getPrevValue() instanceof java.util.Date) {
				DateFormat df = new SimpleDateFormat(format);
				beanInfo.setPrevValueLabel(df.format(beanInfo.getPrevValue()));
			} else if( beanInfo.getPrevValue() instanceof java.math.BigDecimal) {
				DecimalFormat df = new DecimalFormat(format);
				beanInfo.setPrevValueLabel(df.format(beanInfo.getPrevValue()));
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
		String format = null;
		for(BeanInfo beanInfo : listBeanInfo) {
			// The try sits inside the loop so that a failing entry, including a null one, skips
			// only itself and the rest are still formatted.
			try {


				format = formatterProperties.getProperty(beanInfo.getPropertyName());
				if( beanInfo.getCurrValue() instanceof java.util.Date) {
					DateFormat df = new SimpleDateFormat(format);
					beanInfo.setCurrValueLabel(df.format(beanInfo.getCurrValue()));
				} else if( beanInfo.getCurrValue() instanceof java.math.BigDecimal) {
					DecimalFormat df = new DecimalFormat(format);
					beanInfo.setCurrValueLabel(df.format(beanInfo.getCurrValue()));
				}
				if( beanInfo.getPrevValue() instanceof java.util.Date) {
					DateFormat df = new SimpleDateFormat(format);
					beanInfo.setPrevValueLabel(df.format(beanInfo.getPrevValue()));
				} else if( beanInfo.getPrevValue() instanceof java.math.BigDecimal) {
					DecimalFormat df = new DecimalFormat(format);
					beanInfo.setPrevValueLabel(df.format(beanInfo.getPrevValue()));
				}
				
			} catch (Exception e) { 
			}
		}
	    // The same list instance is returned, with its entries changed.
	    return (listBeanInfo);
	}

	

}
