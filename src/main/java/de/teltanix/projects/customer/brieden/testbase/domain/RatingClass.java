/*
 * Id and name of a rating class from the initial data.
 */
package de.teltanix.projects.customer.brieden.testbase.domain;

public class RatingClass {
	int id;
	String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
