package de.teltanix.projects.customer.brieden.testbase.domain;

import java.util.List;

/**
 * A product tested in an article, with the overall score it reached there (e.g. "4,5") and its
 * single ratings.
 */
public class ArticleProduct {
	Product product;
	/**
	 * Kept as text as delivered, e.g. "4,5", so it needs parsing with the separator in mind before
	 * any arithmetic.
	 */
	String ratingScore;
	List<Rating> ratings;

	public Product getProduct() {
		return product;
	}

	public String getRatingScore() {
		return ratingScore;
	}

	public List<Rating> getRatings() {
		return ratings;
	}
}
