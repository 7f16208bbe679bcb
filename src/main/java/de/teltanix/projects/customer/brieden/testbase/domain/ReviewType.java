/*
 * Id and name of a review type from the initial data.
 */
package de.teltanix.projects.customer.brieden.testbase.domain;

public class ReviewType {
	int id;
	String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
