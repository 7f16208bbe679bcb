package de.teltanix.projects.customer.brieden.testbase.domain;

/**
 * Assigns an article to a category.
 */
public class ArticleCategory {
	/**
	 * articleId has no getter; only categoryId is read from this class.
	 */
	int articleId;
	int categoryId;

	public int getCategoryId() {
		return categoryId;
	}
}
