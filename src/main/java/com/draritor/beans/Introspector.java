/*
 * Flattens Java beans into lists of BeanInfo entries by reflection through commons-beanutils, and
 * compares two beans into a list that holds only what differs. collectBeanProperties walks one
 * bean depth first and emits header, basic and collection entries whose level and parent id record
 * the nesting. compareBeanProperties walks two beans side by side and hands whole subtrees that
 * exist on one side only to collectBeanProperties. Both walks pass along a shared result list and
 * a '|'-separated string of the class names on the current path, which isClassParent checks to
 * stop recursion into a class already on that path. dumpBeanProperties prints such a list, one
 * line per entry.
 */
package com.draritor.beans;

import java.beans.PropertyDescriptor;
import java.io.PrintStream;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.DynaProperty;
import org.apache.commons.beanutils.PropertyUtils;

/**
 * Introspector for Java beans. This class provides a set of methods of
 * introspecting beans using apache directives. It also provides some util method
 * to transform the result of introspection.
 * 
 */
public class Introspector {
	/**
	 * Values stored in BeanInfo.propertyType: basic for a leaf value, collection for a property
	 * holding an array or List, header for the entry that opens a bean.
	 */
	public static int PROPERTY_TYPE_BASIC = 0;
	public static int PROPERTY_TYPE_COLLECTION = 1;
	public static int PROPERTY_TYPE_HEADER = 2;
	
	/**
	 * Position marks which side of a comparison an entry belongs to: false for the first bean
	 * only, true for the second only, null for both; setValue fills prevValue and currValue to
	 * match.
	 */
	public static Boolean POSITION_OLD = false;
	public static Boolean POSITION_CURRENT = true;
	public static Boolean POSITION_BOTH = null;
	
	public static String PROPERTY_NAME_ARRAY = "Array";
	public static String PROPERTY_NAME_HEADER = "Header";
	public static String PROPERTY_NAME_LIST = "List";
	
	public static int MAX_LEVEL = 10;
	
	//internal utilities
	
	private static void setValue(BeanInfo property,Object value,Boolean position){
		// With position false, value 5 gives prev 5 and curr null; with true, prev null and curr
		// 5; with null, 5 in both.
		property.setPosition(position);
		if(position == null){
			property.setPrevValue(value);
			property.setCurrValue(value);
		}else if(position == true){
			property.setPrevValue(null);
			property.setCurrValue(value);
		}else{
			property.setPrevValue(value);
			property.setCurrValue(null);
		}
	}
	
	/**
	 * Array.get boxes primitive elements, so this handles every array type, e.g. an int[] {1,2}
	 * becomes an Object[] holding Integer 1 and 2.
	 */
	private static Object[] toArray(Object array){
		Object[] objects = new Object[Array.getLength(array)];
		for (int i = 0; i < objects.length; i++)
			objects[i] = Array.get(array, i);
		return objects;
	}
	
	/**
	 * Appends entries for bean to properties and returns that same list. parent is the header of
	 * the enclosing bean, index is the element position inside an enclosing array or List (-1
	 * otherwise), and parentClasses holds the class names on the path from the root.
	 */
	private static List<BeanInfo> collectBeanProperties(Object bean,
			BeanInfo parent,int index,Boolean position, List<BeanInfo> properties, String parentClasses)throws IllegalAccessException, InvocationTargetException,
			NoSuchMethodException {
		
		// Nulls and the simple types tested below add no entries here; the caller has already
		// stored them as basic values.
		if (bean == null)
			return properties;
		BeanInfo property = null;
		Class currentClazz = bean.getClass();
		//if the class is java.lang.Class, then, just return
		if (currentClazz.equals(Class.class))
			return properties;

		// if the class is an emum type, then, just return
		if (currentClazz.isEnum())
			return properties;

		// if the class is an annotation type, then, just return
		if (currentClazz.isAnnotation())
			return properties;

		if (currentClazz.isPrimitive())
			return properties;

		// Primitive Types
		if (currentClazz.equals(Boolean.class))
			return properties;
		else if (currentClazz.equals(Character.class))
			return properties;
		else if (currentClazz.equals(Byte.class))
			return properties;
		else if (currentClazz.equals(Short.class))
			return properties;
		else if (currentClazz.equals(Integer.class))
			return properties;
		else if (currentClazz.equals(Long.class))
			return properties;
		else if (currentClazz.equals(Float.class))
			return properties;
		else if (currentClazz.equals(Double.class))
			return properties;
		else if (currentClazz.equals(java.util.Date.class))
			return properties;
		else if (currentClazz.equals(UUID.class))
			return properties;
		else if (currentClazz.equals(BigInteger.class))
			return properties;
		else if (currentClazz.equals(BigDecimal.class))
			return properties;
		else if (currentClazz.equals(java.lang.String.class)) {
			return properties;
		}

		// Arrays and Lists get no header of their own: each element is walked with the enclosing
		// parent and its position as index, so element headers sit one level below that parent,
		// beside the collection entry.
		if (currentClazz.isArray()) {
			Object[] objects = toArray(bean);
			for (int i = 0; i < objects.length; i++) {
				properties = collectBeanProperties(objects[i], parent, i,position,
						properties, parentClasses);
			}
			return properties;
		} else if (bean instanceof List) {
			List<Object> objects = (List) bean;
			for (int i = 0; i < objects.size(); i++) {
				properties = collectBeanProperties(objects.get(i), parent, i,position,
						properties, parentClasses);
			}
			return properties;
		}
		
		// Stops before a header is built when the class is already on the path, which ends cycles.
		// E.g. root A (level 0) holds a B; B's header has level 1 and the path "A|B", so a
		// property of B pointing back to an A gives isClassParent("A|B", 1, A), which is true.
		if(isClassParent(parentClasses,parent == null? 0: parent.getPropertyLevel(),currentClazz))
			return properties;	
		
		// The header sits one level below its parent, or at level 0 at the root, and is named by
		// the class name alone.
		BeanInfo headerproperty = new BeanInfo();
		headerproperty.setParentPropertyId(parent == null ? null : parent.getPropertyId());
		headerproperty.setPropertyIndex(index);
		headerproperty.setPropertyLevel(parent == null ? 0	: parent.getPropertyLevel() + 1);
		headerproperty.setClassName(currentClazz.getName());
		headerproperty.setPropertyName(headerproperty.getClassName());
		headerproperty.setPropertyType(PROPERTY_TYPE_HEADER);
		
		// The reassigned string reaches only this call's descendants, so sibling properties still
		// see the caller's path; a name already present is not added again.
		if(!parentClasses.contains(currentClazz.getName()))
			parentClasses = ("".equals(parentClasses))?currentClazz.getName():parentClasses + "|" + currentClazz.getName();
		
		setValue(headerproperty,null,null);
		// Only the root header goes into the list; nested headers serve as parents whose ids
		// appear in their children's parentPropertyId.
		if(parent == null){
			properties.add(headerproperty);
		}
		// DynaBean properties come from the dyna class. Indexed ones are walked as collections
		// with no entry of their own; the others get a basic entry with the raw value, and that
		// value is then walked in case it is a bean.
		if (bean instanceof DynaBean) {
			DynaProperty[] descriptors;
			descriptors = ((DynaBean) bean).getDynaClass().getDynaProperties();

			for (int i = 0; i < descriptors.length; i++) {
				if (!descriptors[i].getType().getName()
							.equals("java.lang.Class")) {

					if (descriptors[i].isIndexed()) {
						properties = collectBeanProperties(PropertyUtils
								.getProperty(bean,
										descriptors[i].getName()),
								headerproperty, index,position, properties,parentClasses);

					} else {
						String name;
						Object value;
						
						name = descriptors[i].getName();
						value = PropertyUtils.getProperty(bean,
								name);

						property = new BeanInfo();
						property.setParentPropertyId(headerproperty
								.getPropertyId());
						property.setPropertyIndex(index);
						property.setPropertyLevel(headerproperty
								.getPropertyLevel() + 1);
						property.setClassName(currentClazz.getName());
						property.setPropertyName(currentClazz.getName()
								+ "." + name);
						property.setPropertyType(PROPERTY_TYPE_BASIC);
						setValue(property, value,position);

						properties.add(property);

						// Recursing with index -1 returns at once for null or simple values, so
						// only bean, array or List values add further entries.
						properties = collectBeanProperties(PropertyUtils
								.getProperty(bean,
										descriptors[i].getName()),
								headerproperty, -1,position, properties,parentClasses);
					}
				}
			}
		} else {
			PropertyDescriptor[] descriptors;
			descriptors = PropertyUtils.getPropertyDescriptors(bean);

			for (int i = 0; i < descriptors.length; i++) {
				// Descriptors typed Class, such as the one for getClass, are skipped.
				if (!descriptors[i].getPropertyType().getName().equals("java.lang.Class")) {
					String name;
					Object value;
					
					value = PropertyUtils.getProperty(bean,
								descriptors[i].getName());
					property = new BeanInfo();
					if (value != null) {
						Class valueClazz = value.getClass();
						name = descriptors[i].getName();
						property.setParentPropertyId(headerproperty
								.getPropertyId());
						property.setPropertyIndex(index);
						property.setPropertyLevel(headerproperty
								.getPropertyLevel() + 1);
						property.setClassName(currentClazz.getName());
						property.setPropertyName(currentClazz.getName()
								+ "." + name);
						// An array or List value becomes a collection entry without a value, and
						// its elements follow through the recursion below; any other value, null
						// included, is stored on a basic entry.
						if(valueClazz.isArray() || value instanceof java.util.List){
							property.setPropertyType(PROPERTY_TYPE_COLLECTION);
							setValue(property, null,position);
						}else{
							property.setPropertyType(PROPERTY_TYPE_BASIC);
							setValue(property, value,position);
						}
					}else{
						name = descriptors[i].getName();
						property.setParentPropertyId(headerproperty
								.getPropertyId());
						property.setPropertyIndex(index);
						property.setPropertyLevel(headerproperty
								.getPropertyLevel() + 1);
						property.setClassName(currentClazz.getName());
						property.setPropertyName(currentClazz.getName()
								+ "." +name);
						property.setPropertyType(PROPERTY_TYPE_BASIC);
						setValue(property, value,position);
					}

					// The entry is added before the recursion so that the value's own entries
					// follow it in the list.
					properties.add(property);
					

					properties = collectBeanProperties(value, headerproperty,-1,position, properties,parentClasses);
				}
			}
		}
		return properties;
	}

	public static List<BeanInfo> collectBeanProperties(Object bean)
			throws IllegalAccessException, InvocationTargetException,
			NoSuchMethodException {
		List<BeanInfo> properties = new ArrayList<BeanInfo>();
		String parentClasses = "";
		// Every basic and collection entry is marked current, so its prevValue stays null; headers
		// carry no values in either slot.
		return collectBeanProperties(bean, null,-1,POSITION_CURRENT, properties,parentClasses);
	}
	
	/**
	 * Compares bean, the old side, with bean2, the current side, both read under propertyName, and
	 * appends entries for differences only. parent, index and parentClasses play the same roles as
	 * in collectBeanProperties.
	 */
	private static List<BeanInfo> compareBeanProperties(Object bean, Object bean2,String propertyName,
			BeanInfo parent,int index, List<BeanInfo> properties, String parentClasses)
			throws IllegalAccessException, InvocationTargetException,
			NoSuchMethodException {
		
		if (bean == null && bean2 == null){
			//skip this case, as we just ignore empty bean
			return properties;
		}else if (bean == null && bean2 != null){
			// A value found only on the second side. A simple value becomes one basic entry with
			// prevValue null; a bean or collection is listed in full, each entry marked current.
			// The name joins the parent's class name and propertyName, or is the class name at the
			// root.
			Class currentClazz = bean2.getClass();
			BeanInfo property = new BeanInfo();
			property.setParentPropertyId(parent == null ? null : parent.getPropertyId());
			property.setPropertyIndex(index);
			property.setPropertyLevel(parent == null ? 0 : parent.getPropertyLevel() + 1);
			property.setClassName(parent == null ? null:parent.getClassName());
			property.setPropertyName(parent == null ? currentClazz.getName() : property.getClassName() + "." + propertyName);
			property.setPosition(POSITION_CURRENT);
			
			// Primitive Types
			if (currentClazz.isPrimitive() || currentClazz.equals(Boolean.class) || currentClazz.equals(Character.class)
					|| currentClazz.equals(Byte.class) || currentClazz.equals(Short.class)
					|| currentClazz.equals(Integer.class) || currentClazz.equals(Long.class)
					|| currentClazz.equals(Float.class) || currentClazz.equals(Double.class)
					|| currentClazz.equals(String.class) || currentClazz.equals(java.util.Date.class)
					|| currentClazz.equals(UUID.class) || currentClazz.equals(BigInteger.class)
					|| currentClazz.equals(BigDecimal.class)) {
				property.setPropertyType(PROPERTY_TYPE_BASIC);
				property.setPrevValue(bean);
				property.setCurrValue(bean2);
				properties.add(property);
				return properties;
			}else{
				return collectBeanProperties(bean2, parent,index,POSITION_CURRENT,properties,parentClasses);
			}
			
		}else if (bean != null && bean2 == null){
			// Mirror of the case above for a value found only on the first side: entries are
			// marked old and currValue stays null.
			Class currentClazz = bean.getClass();
			BeanInfo property = new BeanInfo();
			property.setParentPropertyId(parent == null ? null : parent.getPropertyId());
			property.setPropertyIndex(index);
			property.setPropertyLevel(parent == null ? 0 : parent.getPropertyLevel() + 1);
			property.setClassName(parent == null ? null:parent.getClassName());
			property.setPropertyName(parent == null ? currentClazz.getName() : property.getClassName() + "." + propertyName);
			property.setPosition(POSITION_OLD);
			
			// Primitive Types
			if (currentClazz.isPrimitive() || currentClazz.equals(Boolean.class) || currentClazz.equals(Character.class)
					|| currentClazz.equals(Byte.class) || currentClazz.equals(Short.class)
					|| currentClazz.equals(Integer.class) || currentClazz.equals(Long.class)
					|| currentClazz.equals(Float.class) || currentClazz.equals(Double.class)
					|| currentClazz.equals(String.class) || currentClazz.equals(java.util.Date.class)
					|| currentClazz.equals(UUID.class) || currentClazz.equals(BigInteger.class)
					|| currentClazz.equals(BigDecimal.class)) {
				property.setPropertyType(PROPERTY_TYPE_BASIC);
				property.setPrevValue(bean);
				property.setCurrValue(bean2);
				properties.add(property);
				return properties;
			}else{
				return collectBeanProperties(bean, parent,index,POSITION_OLD,properties,parentClasses);
			}
			
		}else if(bean.equals(bean2)){
			return properties;
		}else if(!bean2.getClass().equals(bean.getClass()) && !(bean instanceof List && bean2 instanceof List)){
			return properties;
		}
		
		Class currentClazz = bean.getClass();
		
		// Primitive Types
		if (currentClazz.isPrimitive() || currentClazz.equals(Boolean.class) || currentClazz.equals(Character.class)
				|| currentClazz.equals(Byte.class) || currentClazz.equals(Short.class)
				|| currentClazz.equals(Integer.class) || currentClazz.equals(Long.class)
				|| currentClazz.equals(Float.class) || currentClazz.equals(Double.class)
				|| currentClazz.equals(String.class) || currentClazz.equals(java.util.Date.class)
				|| currentClazz.equals(UUID.class) || currentClazz.equals(BigInteger.class)
				|| currentClazz.equals(BigDecimal.class)) {
			// simple values that differ are reported as a single basic property
			BeanInfo property = new BeanInfo();
			property.setParentPropertyId(parent == null ? null : parent.getPropertyId());
			property.setPropertyIndex(index);
			property.setPropertyLevel(parent == null ? 0 : parent.getPropertyLevel() + 1);
			property.setClassName(parent == null ? null:parent.getClassName());
			// At the root the class name is null, so the property name is null too.
			property.setPropertyName(property.getClassName() == null ? null : property.getClassName() + "." + propertyName);
			property.setPropertyType(PROPERTY_TYPE_BASIC);
			property.setPrevValue(bean);
			property.setCurrValue(bean2);
			property.setPosition(null);
			properties.add(property);
			return properties;
		} else {
			// Array elements are matched as multisets by equals, not by position. The first pass
			// pairs each old element with the first unused equal new element and lists the matched
			// element in full, with both sides filled; unmatched old elements are reported as old.
			// n numbers elements across both passes. With old {"x","y"} and new {"y","z"}: x
			// becomes an old entry at index 0, y takes index 1 but adds nothing because it is a
			// String, and z becomes a current entry at index 2.
			if (currentClazz.isArray()) {
				Object[] objects = toArray(bean);
				Object[] objects2 = toArray(bean2);
				boolean found;
				boolean touch[] = new boolean[objects.length];
				boolean touch2[] = new boolean[objects2.length];
				int n = 0;
				
				for (int i = 0; i < objects.length; i++) {
					found = false;
					for (int j = 0; j < objects2.length; j++) {
						found = Objects.equals(objects[i], objects2[j]) && !touch2[j];
						if(found){
							collectBeanProperties(objects[i], parent,n++,null, properties, parentClasses);
							touch2[j] = true;
							break;
						}	
					}
					if(!found){
						compareBeanProperties(objects[i], null, propertyName, parent,n++, properties,parentClasses);
					}
				}
				// The second pass keeps its own touch marks, so each old element answers for one
				// new duplicate at most; old {a} and new {a,a} reports the second a as current.
				for (int i = 0; i < objects2.length; i++) {
					found = false;
					for (int j = 0; j < objects.length; j++) {
						if(Objects.equals(objects[j], objects2[i]) && !touch[j]){
							found = true;
							touch[j] = true;
							break;
						}
					}
					if(!found){
						compareBeanProperties(null, objects2[i], propertyName, parent,n++, properties,parentClasses);
					}
				}
				
				return properties;
			} else if (bean instanceof List) {
				// Lists go through the same two passes as arrays.
				List<Object> objects = (List) bean;
				List<Object> objects2 = (List) bean2;

				boolean found;
				boolean touch[] = new boolean[objects.size()];
				boolean touch2[] = new boolean[objects2.size()];
				int n = 0;
				
				for (int i = 0; i < objects.size(); i++) {
					found = false;
					for (int j = 0; j < objects2.size(); j++) {
						found = Objects.equals(objects.get(i), objects2.get(j)) && !touch2[j];
						if(found){
							collectBeanProperties(objects.get(i), parent,n++,null, properties,parentClasses);
							touch2[j] = true;
							break;
						}	
					}
					if(!found){
						compareBeanProperties(objects.get(i), null, propertyName, parent,n++, properties,parentClasses);
					}
				}
				for (int i = 0; i < objects2.size(); i++) {
					found = false;
					for (int j = 0; j < objects.size(); j++) {
						if(Objects.equals(objects.get(j), objects2.get(i)) && !touch[j]){
							found = true;
							touch[j] = true;
							break;
						}
					}
					if(!found){
						compareBeanProperties(null, objects2.get(i), propertyName, parent,n++, properties,parentClasses);
					}
				}
				return properties;
			}
			
			// The same cycle check as in collectBeanProperties, made before any header exists.
			if(isClassParent(parentClasses,parent == null? 0: parent.getPropertyLevel(),currentClazz))
				return properties;

			BeanInfo headerproperty = new BeanInfo();
			// A root header is named by its class; a nested header is named by the parent's class
			// name plus the property name.
			if (parent == null) {
				headerproperty.setParentPropertyId(null);
				headerproperty.setPropertyIndex(index);
				headerproperty.setPropertyLevel(0);
				headerproperty.setClassName(currentClazz.getName());
				headerproperty.setPropertyName(headerproperty.getClassName());
				headerproperty.setPropertyType(PROPERTY_TYPE_HEADER);
				setValue(headerproperty, null,null);
				
				if(!parentClasses.contains(currentClazz.getName()))
					parentClasses = ("".equals(parentClasses))?currentClazz.getName():parentClasses + "|" + currentClazz.getName();
			} else {
				headerproperty.setParentPropertyId(parent.getPropertyId());
				headerproperty.setPropertyIndex(index);
				headerproperty.setPropertyLevel(parent.getPropertyLevel() + 1);
				headerproperty.setClassName(currentClazz.getName());
				headerproperty.setPropertyName(parent.getClassName() + "."
						+ propertyName);
				headerproperty.setPropertyType(PROPERTY_TYPE_HEADER);
				
				if(!parentClasses.contains(currentClazz.getName()))
					parentClasses = ("".equals(parentClasses))?currentClazz.getName():parentClasses + "|" + currentClazz.getName();
				
				setValue(headerproperty, null,null);
			}
			
			// Child entries are gathered here first, so the header can be dropped when nothing
			// below it differs.
			List<BeanInfo> subProperties = new ArrayList<BeanInfo>();

			// Each dyna property of the first bean is compared with the same-named property read
			// from bean2.
			if (bean instanceof DynaBean) {
				DynaProperty[] descriptors;
				descriptors = ((DynaBean) bean).getDynaClass().getDynaProperties();

				for (int i = 0; i < descriptors.length; i++) {
					if (!descriptors[i].getType().getName()
							.equals("java.lang.Class")) {

						compareBeanProperties(PropertyUtils.getProperty(bean,
								descriptors[i].getName()), PropertyUtils
								.getProperty(bean2, descriptors[i].getName()),
								descriptors[i].getName(), headerproperty,-1,subProperties,parentClasses);
					}
				}
			} else {
				PropertyDescriptor[] descriptors;
				descriptors = PropertyUtils.getPropertyDescriptors(bean);

				for (int i = 0; i < descriptors.length; i++) {
					if (!descriptors[i].getPropertyType().getName().equals("java.lang.Class")) {
						// Each property's differences go into their own list so that a collection
						// entry can be placed in front of them.
						List<BeanInfo> arrayProperties = new ArrayList<BeanInfo>();
						compareBeanProperties(PropertyUtils.getProperty(bean,descriptors[i].getName()), 
								PropertyUtils.getProperty(bean2, descriptors[i].getName()),descriptors[i].getName(), 
								headerproperty, -1,arrayProperties,parentClasses);
						
						Object value;
						
						value = PropertyUtils.getProperty(bean,descriptors[i].getName());
						// When the old value is an array or List, a collection entry marked
						// current is added, but only if differences were found inside it; when the
						// old value is null, bean2's value decides instead.
						if (value != null) {
							Class valueClazz = value.getClass();
							String name = descriptors[i].getName();
							if(valueClazz.isArray() || value instanceof java.util.List){
								
								BeanInfo property = new BeanInfo();
								property.setParentPropertyId(headerproperty
										.getPropertyId());
								property.setPropertyIndex(index);
								property.setPropertyLevel(headerproperty
										.getPropertyLevel() + 1);
								property.setClassName(currentClazz.getName());
								property.setPropertyName(currentClazz.getName() + "." + name);
								property.setPropertyType(PROPERTY_TYPE_COLLECTION);
								setValue(property, null,POSITION_CURRENT);
								
								if(arrayProperties.size() > 0)
									subProperties.add(property);
							}
						}else{
							value = PropertyUtils.getProperty(bean2,descriptors[i].getName());
							if (value != null) {
								Class valueClazz = value.getClass();
								String name = descriptors[i].getName();
								if(valueClazz.isArray() || value instanceof java.util.List){
									
									BeanInfo property = new BeanInfo();
									property.setParentPropertyId(headerproperty
											.getPropertyId());
									property.setPropertyIndex(index);
									property.setPropertyLevel(headerproperty
											.getPropertyLevel() + 1);
									property.setClassName(currentClazz.getName());
									property.setPropertyName(currentClazz.getName() + "." + name);
									property.setPropertyType(PROPERTY_TYPE_COLLECTION);
									setValue(property, null,POSITION_CURRENT);
									
									if(arrayProperties.size() > 0)
										subProperties.add(property);
								}
							}
						}
						subProperties.addAll(arrayProperties);
					}
					
				}
			}
			// The header and its children are added together only when something differs, so beans
			// that fail equals but have identical properties leave nothing behind.
			if(subProperties.size() > 0){
				properties.add(headerproperty);
				properties.addAll(subProperties);
			}
		}
		return properties;
	}

	/**
	 * Compare two beans dynamically using apache directives
	 * 
	 * @param bean
	 * @param bean2
	 * @return return a list properties in the two beans
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 */
	public static List<BeanInfo> compareBeanProperties(Object bean, Object bean2)
			throws IllegalAccessException, InvocationTargetException,
			NoSuchMethodException {
		List<BeanInfo> properties = new ArrayList<BeanInfo>();
		String parentClasses = "";
		// The root starts with an empty name, no parent and index -1.
		return compareBeanProperties(bean, bean2, "",null,-1, properties,parentClasses);
	}

	/**
	 * Read a property value using the apache directive
	 * 
	 * @param bean
	 * @param propertyName
	 * @return the value of the property
	 * @throws IllegalAccessException
	 * @throws InvocationTargetException
	 * @throws NoSuchMethodException
	 */
	public static Object getBeanProperty(Object bean,String propertyName) throws IllegalAccessException, InvocationTargetException,
			NoSuchMethodException {
		// PropertyUtils also accepts its nested and indexed name syntax here, such as a.b[0].
		return PropertyUtils.getProperty(bean, propertyName);
	}
	
	/**
	 * Dump the properties collected in collection
	 * @param out
	 * @param beanInfos
	 */
	public static void dumpBeanProperties(PrintStream out,List<BeanInfo> beanInfos) {
		// Each level cuts two dashes from this string for the indent, so a level above half its
		// length makes substring throw StringIndexOutOfBoundsException.
		String INDENT = "--------------------------------------------------------------";
		for(BeanInfo item : beanInfos){
			// The leading digit codes each line: 1 and 2 for basic, 3 and 4 for collection, 5 and
			// 6 for header entries, with the odd code also printing an index of zero or more;
			// entries of any other type print nothing.
			if(item.getPropertyType() == PROPERTY_TYPE_BASIC){
				if(item.getPropertyIndex() >= 0)
					out.printf("1 [%d] %s %s %s %s %s \r\n",
						item.getPropertyIndex(),
						INDENT.substring(0,item.getPropertyLevel() * 2),
						item.getPropertyName(),
						item.getPrevValue(),
						item.getCurrValue(),
						item.getPosition());
				else
					out.printf("2 %s %s %s %s %s \r\n",
							INDENT.substring(0,item.getPropertyLevel() * 2),
							item.getPropertyName(),
							item.getPrevValue(),
							item.getCurrValue(),
							item.getPosition());
			}else if(item.getPropertyType() == PROPERTY_TYPE_COLLECTION){
				if(item.getPropertyIndex() >= 0)
					out.printf("3 [%d] %s %s %s %s %s \r\n",
							item.getPropertyIndex(),
							INDENT.substring(0,item.getPropertyLevel() * 2),
							item.getPropertyName(),
							item.getPrevValue(),
							item.getCurrValue(),
							item.getPosition());
					else
						out.printf("4 %s %s %s %s %s \r\n",
								INDENT.substring(0,item.getPropertyLevel() * 2),
								item.getPropertyName(),
								item.getPrevValue(),
								item.getCurrValue(),
								item.getPosition());
			}else if(item.getPropertyType() == PROPERTY_TYPE_HEADER){
				if(item.getPropertyIndex() >= 0)
					out.printf("5 [%d] %s %s %s %s %s \r\n",
							item.getPropertyIndex(),
							INDENT.substring(0,item.getPropertyLevel() * 2),
							item.getPropertyName(),
							item.getPrevValue(),
							item.getCurrValue(),
							item.getPosition());
					else
						out.printf("6 %s %s %s %s %s \r\n",
								INDENT.substring(0,item.getPropertyLevel() * 2),
								item.getPropertyName(),
								item.getPrevValue(),
								item.getCurrValue(),
								item.getPosition());
			}
		}
		
	}
	
	/**
	 * Scans the '|'-separated names for clazz. i ends one past the match, or at the entry count
	 * when nothing matches, and the result is i <= level. With "A|B" and class A, i is 1, so level
	 * 1 or more returns true. An empty string splits into one empty name, so level 0 returns false
	 * for every class.
	 */
	public static boolean isClassParent(String classes,int level,Class clazz){
		boolean found = false;
		int i = 0;
		String[] parentClasses = classes.split("[|]");
		while(!found && i<parentClasses.length){
			found = parentClasses[i].equals(clazz.getName());
			i++;
		}
		
		// the result is decided by how far the scan went compared to the level
		found = i <= level;
		
		return found;
	}
}
