package com.draritor.util;

import java.io.Serializable;
import java.util.Comparator;

/**
 * SerializableComparator interface is identical to java.util.Comparator but it also extends Serializable interface. This
 * makes its implementations serializable. This approach, prevents ugly casting that usually required when using
 * Comparator<T> and Serializable together. Anonymous Comparator implementations can be Java Serializable by the usage
 * of below. <code>
 *  SerializableComparator<String> comparator = new SerializableComparator<String>()
 *  {public int compare(String s1, String s2) {return s1.length() - s2.length();} };
 *  </code>
 *
 * @param <T>
 */
public interface SerializableComparator<T> extends Comparator<T>, Serializable {
}
