package de.teltanix.projects.customer.brieden.testbase.domain;

/**
 * A category; main categories have parentId -1. Categories sort by name.
 */
public class Category implements Comparable<Category> {
	int id;
	int parentId;
	String name;

	public int getId() {
		return id;
	}

	public int getParentId() {
		return parentId;
	}

	public String getName() {
		return name;
	}

	@Override
	public int compareTo(Category other) {
		// String.valueOf turns a null name into "null", so a nameless category sorts among the N's
		// instead of throwing.
		return String.valueOf(name).compareToIgnoreCase(String.valueOf(other.name));
	}
}
