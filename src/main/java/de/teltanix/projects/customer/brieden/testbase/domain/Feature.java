/*
 * Read-only record of one named feature value for a product, with a parent id and sort order. The
 * fields have package access and no setters.
 */
package de.teltanix.projects.customer.brieden.testbase.domain;

public class Feature {
	int id;
	int parentId;
	int productId;
	String name;
	String value;
	int sortOrder;
	
	public int getId() {
		return id;
	}

	
	public int getParentId() {
		return parentId;
	}

	
	public int getProductId() {
		return productId;
	}

	
	public String getName() {
		return name;
	}

	
	public String getValue() {
		return value;
	}

	
	
	public int getSortOrder() {
		return sortOrder;
	}

	/**
	 * Falls back to an empty string when the name is null or empty. The value is never part of the
	 * output.
	 */
	public String toString () {
		String ret = "";
		if (name != null && name.length() > 0) {
			ret = name;
		};
		return ret;
	};
	
}
