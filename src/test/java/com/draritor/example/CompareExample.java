/*
 * Runs the beans package the way a caller does and supplies the beans used by the tests. main
 * builds two versions of an order that share one line item, compares them into rows, then passes
 * the rows through the label, formatter and filter translators in turn, each configured by
 * Properties keyed by property name or pattern. It finally dumps the rows and prints one indented
 * line per row, showing value labels where they exist and raw values otherwise.
 */
package com.draritor.example;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Properties;

import com.draritor.beans.BeanInfo;
import com.draritor.beans.FilterBeanInfoTranslator;
import com.draritor.beans.FormatterBeanInfoTranslator;
import com.draritor.beans.Introspector;
import com.draritor.beans.LabelBeanInfoTranslator;

/**
 * Example of the beans package as a caller uses it: two versions of an order are compared, the rows are
 * labelled, formatted and filtered by the translators, then printed. Its beans serve the tests too.
 */
public class CompareExample {
	/**
	 * Binary class names, with a dollar sign before the nested class name, that start the property
	 * names of the rows, such as ORDER + ".total".
	 */
	public static final String ORDER = Order.class.getName();
	public static final String CUSTOMER = Customer.class.getName();
	public static final String LINE = Line.class.getName();

	public static void main(String[] args) throws Exception {
		Line pen = new Line("Pen", 2);
		// GregorianCalendar months are zero based, so 0 and 1 are the first two months of the
		// year.
		Order before = new Order("Ann", new BigDecimal("12.5"), new GregorianCalendar(2026, 0, 31).getTime(), pen, new Line("Ink", 1));
		Order after = new Order("Anna", new BigDecimal("1215"), new GregorianCalendar(2026, 1, 2).getTime(), pen, new Line("Pad", 3));
		before.setNote("first call");
		after.setNote("second call");

		List<BeanInfo> rows = Introspector.compareBeanProperties(before, after);

		Properties labels = new Properties();
		labels.setProperty(ORDER + ".total", "Order total");
		LabelBeanInfoTranslator labelTranslator = new LabelBeanInfoTranslator();
		labelTranslator.setProperties(labels);
		// rows is reassigned after each translator because a returned list can hold fewer rows
		// than the one given, as the filter's does.
		rows = labelTranslator.translate(rows);

		Properties formats = new Properties();
		formats.setProperty(ORDER + ".date", "yyyy-MM-dd");
		formats.setProperty(ORDER + ".total", "#,##0.00");
		FormatterBeanInfoTranslator formatter = new FormatterBeanInfoTranslator();
		formatter.setProperties(formats);
		rows = formatter.translate(rows);

		Properties filters = new Properties();
		// The key is a regular expression for the property name, so every row whose name ends in
		// .note is dropped, and the empty value is unused.
		filters.setProperty(".*\\.note", "");
		FilterBeanInfoTranslator filter = new FilterBeanInfoTranslator();
		filter.setProperties(filters);
		rows = filter.translate(rows);

		Introspector.dumpBeanProperties(System.out, rows);
		for (BeanInfo row : rows) {
			// Each level indents two spaces, and a null value label falls back to the raw value.
			System.out.printf("%s%s: %s -> %s%n", "  ".repeat(row.getPropertyLevel()), row.getPropertyLabel(),
					row.getPrevValueLabel() == null ? row.getPrevValue() : row.getPrevValueLabel(),
					row.getCurrValueLabel() == null ? row.getCurrValue() : row.getCurrValueLabel());
		}
	}

	public static class Order {
		private Customer customer;
		private BigDecimal total;
		private Date date;
		private String note;
		private List<Line> lines;

		public Order(String customerName, BigDecimal total, Date date, Line... lines) {
			// The customer keeps a reference back to this order, so the bean graph holds a cycle.
			this.customer = new Customer(customerName, this);
			this.total = total;
			this.date = date;
			// Arrays.asList gives a fixed size list over the varargs array, so an order built with
			// no lines has an empty list, not null.
			this.lines = Arrays.asList(lines);
		}
		public Customer getCustomer() {
			return customer;
		}
		public BigDecimal getTotal() {
			return total;
		}
		public Date getDate() {
			return date;
		}
		public String getNote() {
			return note;
		}
		public void setNote(String note) {
			this.note = note;
		}
		public List<Line> getLines() {
			return lines;
		}
	}

	public static class Customer {
		private String name;
		private Order order;

		public Customer(String name, Order order) {
			this.name = name;
			this.order = order;
		}
		public String getName() {
			return name;
		}
		public Order getOrder() {
			return order;
		}
	}

	public static class Line {
		private String product;
		private int quantity;

		public Line(String product, int quantity) {
			this.product = product;
			this.quantity = quantity;
		}
		public String getProduct() {
			return product;
		}
		public int getQuantity() {
			return quantity;
		}
		@Override
		public String toString() {
			// Gives quantity then product, such as 2 Pen, wherever a Line is printed as a value.
			return quantity + " " + product;
		}
	}
}
