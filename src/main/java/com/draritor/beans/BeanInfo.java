/*
 * A mutable record for one property of a bean: its owning class, name and label, its place in a
 * hierarchy (parent id, level, index), and a current and a previous value, each with a text label.
 * The translators in this package read these fields and either drop records or fill in the two
 * value labels.
 */
package com.draritor.beans;

import com.draritor.util.UUIDUtil;

import java.util.UUID;

public class BeanInfo {
	private String className;
	private String propertyName;
	private String propertyLabel;
	private UUID parentPropertyId;
	/**
	 * The filter compares this level between neighbouring list entries to find nested entries, so
	 * it must be non-null there.
	 */
	private Integer propertyLevel;
	private Integer propertyIndex;
	/**
	 * The formatter turns a Date or BigDecimal held here into currValueLabel; values of other
	 * types get no label from it.
	 */
	private Object currValue;
	private Object prevValue;
	private String currValueLabel;
	private String prevValueLabel;
	private Integer propertyType;
	private Boolean position;
	
	public BeanInfo() {
	}
	public UUID getPropertyId() {
		// Computed on every call rather than stored, from the class name and the name's hashCode.
		// A null name contributes 0, so the id depends only on these two inputs.
		return UUIDUtil.convertToUUID(this.getClassName(), this.getPropertyName()==null?0:this.getPropertyName().hashCode());
	}
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public String getPropertyName() {
		return propertyName;
	}
	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}
	public UUID getParentPropertyId() {
		return parentPropertyId;
	}
	public void setParentPropertyId(UUID parentPropertyId) {
		this.parentPropertyId = parentPropertyId;
	}
	public Integer getPropertyLevel() {
		return propertyLevel;
	}
	public void setPropertyLevel(Integer propertyLevel) {
		this.propertyLevel = propertyLevel;
	}
	public Integer getPropertyIndex() {
		return propertyIndex;
	}
	public void setPropertyIndex(Integer propertyIndex) {
		this.propertyIndex = propertyIndex;
	}
	public Object getCurrValue() {
		return currValue;
	}
	public void setCurrValue(Object value) {
		this.currValue = value;
	}
	public Object getPrevValue() {
		return prevValue;
	}
	public void setPrevValue(Object oldValue) {
		this.prevValue = oldValue;
	}
	public Integer getPropertyType() {
		return propertyType;
	}
	public void setPropertyType(Integer propertyType) {
		this.propertyType = propertyType;
	}
	public Boolean getPosition() {
		return position;
	}
	public void setPosition(Boolean position) {
		this.position = position;
	}
	public String getPropertyLabel() {
		return propertyLabel;
	}
	public void setPropertyLabel(String propertyLabel) {
		this.propertyLabel = propertyLabel;
	}
	public String getCurrValueLabel() {
		return currValueLabel;
	}
	public void setCurrValueLabel(String currValueLabel) {
		this.currValueLabel = currValueLabel;
	}
	public String getPrevValueLabel() {
		return prevValueLabel;
	}
	public void setPrevValueLabel(String prevValueLabel) {
		this.prevValueLabel = prevValueLabel;
	}

	@Override
	public String toString() {
		// Leaves out className, propertyLabel, both value labels and position, so two entries that
		// differ only in those print the same.
		return "BeanInfo [propertyName=" + propertyName
				+ ", parentPropertyId=" + parentPropertyId + ", propertyLevel="
				+ propertyLevel + ", propertyIndex=" + propertyIndex
				+ ", currValue=" + currValue + ", prevValue=" + prevValue
				+ ", propertyType=" + propertyType + "]";
	}
	
	
}
