/*
 * Checks the three row translators on the rows that Introspector.compareBeanProperties gives for
 * two versions of one order. The label translator takes a configured label or builds one from the
 * property name, the formatter fills both value labels through date and decimal patterns, and the
 * filter drops a matching row together with the rows below it. Each translator is configured
 * through setProperties before translate is called, and translate is used on a whole list and on a
 * single row.
 */
package com.draritor.beans;

import static com.draritor.example.CompareExample.CUSTOMER;
import static com.draritor.example.CompareExample.ORDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Properties;

import org.junit.Test;

import com.draritor.example.CompareExample.Line;
import com.draritor.example.CompareExample.Order;

public class BeanInfoTranslatorTest {
	/**
	 * The same Line instance goes into both orders that compare builds, so the two versions differ
	 * only in customer name, total and date.
	 */
	private final Line pen = new Line("Pen", 2);

	/**
	 * GregorianCalendar months are zero based, so months 0 and 1 are the first two months of the
	 * year, as the formatted dates asserted below show.
	 */
	private List<BeanInfo> compare() throws Exception {
		return Introspector.compareBeanProperties(
				new Order("Ann", new BigDecimal("12.5"), new GregorianCalendar(2026, 0, 31).getTime(), pen),
				new Order("Anna", new BigDecimal("1215"), new GregorianCalendar(2026, 1, 2).getTime(), pen));
	}

	/**
	 * Returns the first row with the given name, and throws AssertionError carrying that name so
	 * that a missing row fails the test by name.
	 */
	private static BeanInfo row(List<BeanInfo> rows, String propertyName) {
		for (BeanInfo row : rows)
			if (propertyName.equals(row.getPropertyName()))
				return row;
		throw new AssertionError(propertyName);
	}

	/**
	 * Reads the arguments as key, value pairs, so an odd count throws on the last key.
	 */
	private static Properties properties(String... keysAndValues) {
		Properties properties = new Properties();
		for (int i = 0; i < keysAndValues.length; i += 2)
			properties.setProperty(keysAndValues[i], keysAndValues[i + 1]);
		return properties;
	}

	@Test
	public void labelIsTheConfiguredOneOrOneGeneratedFromTheName() throws Exception {
		LabelBeanInfoTranslator translator = new LabelBeanInfoTranslator();
		translator.setProperties(properties(ORDER + ".total", "Order total"));
		List<BeanInfo> rows = translator.translate(compare());

		// Configured labels are keyed by the full property name, while the others follow the rule
		// of BeanInfoUtil.generateLabel: the header row named after the class keeps only the part
		// after the last dollar sign.
		assertEquals("Order total", row(rows, ORDER + ".total").getPropertyLabel());
		assertEquals("Name", row(rows, CUSTOMER + ".name").getPropertyLabel());
		assertEquals("Order", row(rows, ORDER).getPropertyLabel());
		BeanInfo date = new BeanInfo();
		date.setPropertyName(ORDER + ".orderDate");
		// A row built by hand with only a name also gets a label, and the camel case hump in
		// orderDate gives two words.
		assertEquals("Order Date", translator.translate(date).getPropertyLabel());
	}

	@Test
	public void formatterFormatsDatesAndDecimalsOfBothVersions() throws Exception {
		FormatterBeanInfoTranslator translator = new FormatterBeanInfoTranslator();
		// Patterns are keyed by the full property name, so 12.5 gives 12.50 and 1215 gives
		// 1,215.00 with a grouping comma.
		translator.setProperties(properties(ORDER + ".date", "yyyy-MM-dd", ORDER + ".total", "#,##0.00"));
		List<BeanInfo> rows = translator.translate(compare());

		BeanInfo date = row(rows, ORDER + ".date");
		assertEquals("2026-01-31", date.getPrevValueLabel());
		assertEquals("2026-02-02", date.getCurrValueLabel());
		BeanInfo total = row(rows, ORDER + ".total");
		assertEquals("12.50", total.getPrevValueLabel());
		assertEquals("1,215.00", total.getCurrValueLabel());

		// Translating a single row changes that row, so after the call the same object carries
		// both value labels.
		total = row(compare(), ORDER + ".total");
		// setProperties replaces the previous patterns, so from here on the date pattern is gone.
		translator.setProperties(properties(ORDER + ".total", "0.0"));
		assertEquals("1215.0", translator.translate(total).getCurrValueLabel());
		assertEquals("12.5", total.getPrevValueLabel());

		rows = compare();
		// The returned list is ignored, since the rows of the fresh list are changed in place: the
		// date row keeps a null label because only the total still has a pattern.
		translator.translate(List.of(row(rows, ORDER + ".date"), row(rows, ORDER + ".total")));
		assertNull(row(rows, ORDER + ".date").getCurrValueLabel());
		assertEquals("1215.0", row(rows, ORDER + ".total").getCurrValueLabel());
	}

	@Test
	public void filterDropsAMatchingRowWithItsDeeperRows() throws Exception {
		FilterBeanInfoTranslator translator = new FilterBeanInfoTranslator();
		// Keys are regular expressions matched against the property name, and the value is unused.
		translator.setProperties(properties(".*\\$Order\\.customer", ""));
		List<BeanInfo> rows = compare();
		List<BeanInfo> expected = new ArrayList<>(rows);
		BeanInfo customer = row(rows, ORDER + ".customer");
		expected.remove(customer);
		expected.remove(row(rows, CUSTOMER + ".name"));

		// The copy taken before translating holds the expected list, without the customer row and
		// the Customer.name row beneath it.
		assertEquals(expected, translator.translate(rows));
		assertNull(translator.translate(customer));
		// A row that matches no key comes back as the same instance, while a matching row gives
		// null.
		assertSame(rows.get(0), translator.translate(rows.get(0)));
	}
}
