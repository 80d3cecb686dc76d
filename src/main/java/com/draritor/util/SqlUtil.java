package com.draritor.util;

/**
 * SqlUtil is an utility class which helps formatting SQL operations such as providing
 * MyBatisSQL's mapper methods with placeholder method parameters may come in the form as wild card prefixed such as %..% String.
 */
public class SqlUtil {

	/**
	 * Wraps the given String by % characters. Returns the  given String wrapped with %..%
	 *
	 * @param criteria String
	 * @return String
	 */
	public static String wrappedByWildCard(String criteria) {
		// Null and "" both become "%", which in a LIKE clause matches every non-null value.
		// Example: "ab" becomes "%ab%".
		if (criteria != null) {
			// Any % or _ already in criteria is kept and acts as a wildcard too.
			if (!"".equals(criteria)) {
				criteria = "%" + criteria + "%";
			} else {
				criteria = "%";
			}
		} else {
			criteria = "%";
		}

		return criteria;

	}
	/**
	 * Returns the String as wrapped by % characters after converting it to lower case
	 *
	 * @param criteria String
	 * @return String Wrapped with %..% and converted to lower case.
	 */
	public static String wrappedByLowerWildCard(String criteria) {
		if (criteria != null) {
			if (!"".equals(criteria)) {
				// toLowerCase() follows the default locale, so results depend on the JVM's locale.
				criteria = "%" + criteria.toLowerCase() + "%";
			} else {
				criteria = "%";
			}
		} else {
			criteria = "%";
		}
		return criteria;

	}

	/**
	 * Returns the String as wrapped by % characters after converting it to upper case
	 *
	 * @param criteria String
	 * @return String Wrapped with %..% and converted to upper case.
	 */
	public static String wrappedByUpperWildCard(String criteria) {
		if (criteria != null) {
			if (!"".equals(criteria)) {
				// toUpperCase() follows the default locale as well.
				criteria = "%" + criteria.toUpperCase() + "%";
			} else {
				criteria = "%";
			}
		} else {
			criteria = "%";
		}
		return criteria;

	}
}
