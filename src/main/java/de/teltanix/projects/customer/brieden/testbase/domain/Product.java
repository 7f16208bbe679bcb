/*
 * A tested product reached through ArticleProduct, with getters only; its brand and rating class
 * are kept as plain ids rather than as objects.
 */
package de.teltanix.projects.customer.brieden.testbase.domain;

import java.util.List;

public class Product {
	int id;
	String name;
	double price;
	int brandId;
	int ratingClassId;
	List<Feature> features;

	public String getName() {
		return name;
	}

	/**
	 * 0 when no price is known.
	 */
	public double getPrice() {
		return price;
	}

	public int getBrandId() {
		return brandId;
	}

	public int getRatingClassId() {
		return ratingClassId;
	}

	public List<Feature> getFeatures() {
		return features;
	}
}
