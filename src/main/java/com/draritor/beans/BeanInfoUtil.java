package com.draritor.beans;

/**
 * BeanInfoUtil is an utility class which helps presenting BeanInfo rows.
 */
public class BeanInfoUtil {

	/**
	 * Generates a label from the last segment of the given property name. The segment is split into words at its
	 * camel case humps and its first letter is converted to upper case, so com.acme.Order.customerName gives Customer Name.
	 *
	 * @param propertyName String
	 * @return String label of the property
	 */
	public static String generateLabel(String propertyName) {
		String label = propertyName.substring(Math.max(propertyName.lastIndexOf('.'), propertyName.lastIndexOf('$')) + 1);
		label = label.replaceAll("(?<=[a-z0-9])(?=[A-Z])", " ");
		return label.isEmpty() ? label : Character.toUpperCase(label.charAt(0)) + label.substring(1);
	}
}
