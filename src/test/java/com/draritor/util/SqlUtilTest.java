/*
 * Checks that SqlUtil wraps a search criterion in percent signs for a LIKE match, lowering or
 * raising its case on request, and that an empty or null criterion becomes a lone percent sign.
 */
package com.draritor.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SqlUtilTest {

	@Test
	public void criteriaAreWrappedInWildCards() {
		assertEquals("%Ann%", SqlUtil.wrappedByWildCard("Ann"));
		assertEquals("%ann%", SqlUtil.wrappedByLowerWildCard("Ann"));
		assertEquals("%ANN%", SqlUtil.wrappedByUpperWildCard("Ann"));
	}

	@Test
	public void nullAndEmptyCriteriaMatchEverything() {
		// Both null and the empty string give a single percent sign, which matches every value in
		// a LIKE.
		for (String criteria : new String[] { null, "" }) {
			assertEquals("%", SqlUtil.wrappedByWildCard(criteria));
			assertEquals("%", SqlUtil.wrappedByLowerWildCard(criteria));
			assertEquals("%", SqlUtil.wrappedByUpperWildCard(criteria));
		}
	}
}
