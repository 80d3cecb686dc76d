/*
 * Exercises Introspector on the example order beans and on a one-property Holder: collecting
 * flattens a bean into rows with levels, indexes, parents and types; comparing keeps only what
 * changed between two versions; getBeanProperty reads a nested path; and dumpBeanProperties prints
 * the rows. Rows are turned into one text line each so that whole result lists can be compared at
 * once. The property order is taken from the JDK, so most checks compare the lines sorted.
 */
package com.draritor.beans;

import static com.draritor.example.CompareExample.LINE;
import static com.draritor.example.CompareExample.ORDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

import com.draritor.example.CompareExample.Line;
import com.draritor.example.CompareExample.Order;

public class IntrospectorTest {
	/**
	 * Shared by the two versions in the compare tests, so the first line item is the same object
	 * on both sides.
	 */
	private final Line pen = new Line("Pen", 2);
	/**
	 * One Date instance is used on both sides, so dates never show up as a change.
	 */
	private final Date date = new Date(0L);

	/** A bean whose one property holds any array or list. */
	public static class Holder {
		/**
		 * Typed as Object so that one bean can carry an int array, a String array or a List.
		 */
		private final Object values;

		public Holder(Object values) {
			this.values = values;
		}
		public Object getValues() {
			return values;
		}
	}

	/** Each row as "level [index] name prev curr position", the order kept. */
	private static List<String> lines(List<BeanInfo> rows) {
		// The class name up to its last dollar sign is cut off, so a name ending in
		// CompareExample$Order.customer reads Order.customer.
		List<String> lines = new ArrayList<>();
		for (BeanInfo row : rows)
			lines.add(row.getPropertyLevel() + " [" + row.getPropertyIndex() + "] " + row.getPropertyName().replaceAll(".*\\$", "")
					+ " " + row.getPrevValue() + " " + row.getCurrValue() + " " + row.getPosition());
		return lines;
	}

	/** The order of the bean's properties is the JDK's, so the rows are compared sorted. */
	private static void assertRows(List<String> expected, List<BeanInfo> rows) {
		// Both lists are sorted, so only the set of lines and their count matter, not their order.
		List<String> actual = lines(rows);
		Collections.sort(actual);
		assertEquals(expected.stream().sorted().collect(Collectors.toList()), actual);
	}

	@Test
	public void collectFlattensNestedBeansAndListsAndStopsAtTheParent() throws Exception {
		// The customer points back to its order, and the expected rows show Customer.order as a
		// single row holding the order itself, with no rows for the order's properties beneath it.
		Order order = new Order("Ann", BigDecimal.TEN, null, pen, new Line("Ink", 1));
		List<BeanInfo> rows = Introspector.collectBeanProperties(order);

		assertRows(List.of(
				"0 [-1] Order null null null",
				"1 [-1] Order.customer null " + order.getCustomer() + " true",
				"2 [-1] Customer.name null Ann true",
				"2 [-1] Customer.order null " + order + " true",
				"1 [-1] Order.date null null true",
				"1 [-1] Order.lines null null true",
				"2 [0] Line.product null Pen true",
				"2 [0] Line.quantity null 2 true",
				"2 [1] Line.product null Ink true",
				"2 [1] Line.quantity null 1 true",
				"1 [-1] Order.note null null true",
				"1 [-1] Order.total null 10 true"), rows);
		List<String> lines = lines(rows);
		// The four rows right after the lines row are the level 2 Line rows of both items, so list
		// items follow their list row directly.
		int list = lines.indexOf("1 [-1] Order.lines null null true");
		for (String line : lines.subList(list + 1, list + 5))
			assertTrue(line, line.startsWith("2 [") && line.contains("] Line."));
		assertEquals(Introspector.PROPERTY_TYPE_COLLECTION, (int) rows.get(list).getPropertyType());
		BeanInfo header = rows.get(0);
		assertEquals(Introspector.PROPERTY_TYPE_HEADER, (int) header.getPropertyType());
		// Only level 1 rows have the header's id as their parent.
		for (BeanInfo row : rows.subList(1, rows.size()))
			assertEquals(row.getPropertyName(), row.getPropertyLevel() == 1, header.getPropertyId().equals(row.getParentPropertyId()));
	}

	@Test
	public void compareGivesChangedValuesAndListItemsRemovedAndAdded() throws Exception {
		// Date and total are equal on both sides, so they give no rows; the note goes from null to
		// a value and is the only level 1 value change.
		Order before = new Order("Ann", BigDecimal.ONE, date, pen, new Line("Ink", 1));
		Order after = new Order("Anna", BigDecimal.ONE, date, pen, new Line("Pad", 3));
		after.setNote("urgent");

		// Removed items have position false and added ones true. The added Pad gets index 2, after
		// the last index of the previous list, rather than its index 1 in the new list. Parent
		// rows such as Order.customer appear with null values so that changed rows below them keep
		// their path.
		assertRows(List.of(
				"0 [-1] Order null null null",
				"1 [-1] Order.lines null null true",
				"2 [0] Line.product Pen Pen null",
				"2 [0] Line.quantity 2 2 null",
				"2 [1] Line.product Ink null false",
				"2 [1] Line.quantity 1 null false",
				"2 [2] Line.product null Pad true",
				"2 [2] Line.quantity null 3 true",
				"1 [-1] Order.customer null null null",
				"2 [-1] Customer.name Ann Anna null",
				"1 [-1] Order.note null urgent true"), Introspector.compareBeanProperties(before, after));
	}

	@Test
	public void compareOfEqualBeansGivesNoRows() throws Exception {
		Order before = new Order("Ann", BigDecimal.ONE, date, pen);
		Order after = new Order("Ann", BigDecimal.ONE, date, pen);

		// Equal beans give no rows at all, not even the header, and the same holds when one
		// instance is compared with itself.
		assertEquals(List.of(), Introspector.compareBeanProperties(before, after));
		assertEquals(List.of(), Introspector.compareBeanProperties(before, before));
	}

	@Test
	public void getBeanPropertyReadsANestedPath() throws Exception {
		Order order = new Order("Ann", BigDecimal.ONE, date, pen);

		// Nested properties are joined by dots and list items are selected with a zero based index
		// in brackets.
		assertEquals("Ann", Introspector.getBeanProperty(order, "customer.name"));
		assertEquals("Pen", Introspector.getBeanProperty(order, "lines[0].product"));
	}

	@Test
	public void dumpPrintsALineForEachRow() throws Exception {
		// The earlier order has no lines, so both Line rows of the pen come out as added at index
		// 0.
		Order before = new Order("Ann", BigDecimal.ONE, date);
		Order after = new Order("Ann", BigDecimal.TEN, date, pen);
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		Introspector.dumpBeanProperties(new PrintStream(out, true), Introspector.compareBeanProperties(before, after));

		// The lookbehind splits after each CRLF, so every piece keeps its line break and the
		// expected lines end with a space followed by CRLF.
		List<String> lines = Arrays.asList(out.toString().split("(?<=\r\n)"));
		Collections.sort(lines);
		// The dashes grow with the depth of the row: none for the header, two at level 1 and four
		// at level 2.
		assertEquals(List.of("1 [0] ---- " + LINE + ".product null Pen true \r\n",
				"1 [0] ---- " + LINE + ".quantity null 2 true \r\n",
				"2 -- " + ORDER + ".total 1 10 null \r\n",
				"4 -- " + ORDER + ".lines null null true \r\n",
				"6  " + ORDER + " null null null \r\n"), lines);
	}

	@Test
	public void collectAndCompareReadArraysOfPrimitives() throws Exception {
		// Collecting an int array gives only the row of the property, with no rows for its
		// elements.
		assertRows(List.of("0 [-1] Holder null null null", "1 [-1] Holder.values null null true"),
				Introspector.collectBeanProperties(new Holder(new int[] { 1, 2 })));
		// Only the differing element shows up: 2 at index 1 as removed, and 3 at index 2 as added.
		assertRows(List.of("0 [-1] Holder null null null", "1 [-1] Holder.values null null true",
				"1 [1] Holder.values 2 null false", "1 [2] Holder.values null 3 true"),
				Introspector.compareBeanProperties(new Holder(new int[] { 1, 2 }), new Holder(new int[] { 1, 3 })));
	}

	@Test
	public void compareGivesSimpleElementsRemovedAndAddedAndMatchesNullElements() throws Exception {
		List<String> expected = List.of("0 [-1] Holder null null null", "1 [-1] Holder.values null null true",
				"1 [1] Holder.values a null false", "1 [2] Holder.values null b true");
		// The null elements at index 0 are matched to each other, and the array and the list give
		// the same rows.
		assertRows(expected, Introspector.compareBeanProperties(new Holder(new String[] { null, "a" }), new Holder(new String[] { null, "b" })));
		assertRows(expected, Introspector.compareBeanProperties(new Holder(Arrays.asList(null, "a")), new Holder(Arrays.asList(null, "b"))));
	}

	@Test
	public void compareCountsEachCopyOfAnEqualElement() throws Exception {
		// the two lists are of different classes
		List<String> expected = List.of("0 [-1] Holder null null null", "1 [-1] Holder.values null null true",
				"1 [3] Holder.values y null false", "1 [4] Holder.values null x true");
		// Matching counts copies: the earlier version has two x and two y, the later one three x
		// and one y, so one y is reported as removed at index 3 and one x as added at index 4.
		assertRows(expected, Introspector.compareBeanProperties(new Holder(new String[] { "x", "x", "y", "y" }), new Holder(new String[] { "x", "x", "x", "y" })));
		assertRows(expected, Introspector.compareBeanProperties(new Holder(List.of("x", "x", "y", "y")), new Holder(Arrays.asList("x", "x", "x", "y"))));
	}
}
