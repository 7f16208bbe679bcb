package de.teltanix.projects.customer.brieden.testbase.domain;

/**
 * One rating of a product; parentId -1 marks a top level rating, the others belong to it.
 */
public class Rating {
	int id;
	int parentId;
	String name;
	/**
	 * Both scores stay strings as delivered; parse them with a comma or dot in mind before
	 * weighting one by the other.
	 */
	String scoreReached;
	String scoreWeighting;

	public int getParentId() {
		return parentId;
	}

	public String getName() {
		return name;
	}

	/**
	 * Stars reached, written with a comma or a dot, e.g. "4,5".
	 */
	public String getScoreReached() {
		return scoreReached;
	}

	/**
	 * Weight of the rating in percent, e.g. "25.00".
	 */
	public String getScoreWeighting() {
		return scoreWeighting;
	}
}
