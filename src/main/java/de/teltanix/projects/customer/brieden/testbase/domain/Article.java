package de.teltanix.projects.customer.brieden.testbase.domain;

import java.util.List;

/**
 * A test report or news item. The lists only carry what the overview needs; a single article
 * request fills the texts, images and products too.
 */
public class Article {
	/**
	 * The overview's list request leaves texts, images and products unset; only a single article
	 * request fills them, so check them before use.
	 */
	int id;
	String head1;
	String head2;
	String name;
	String introduction;
	String text;
	String conclusion;
	int reviewTypeId;
	int editorId;
	String amazonCode;
	/**
	 * The one image the overview shows; the images list is meant for the article detail.
	 */
	Image image;
	List<Image> images;
	List<ArticleCategory> articleCategories;
	List<ArticleProduct> articleProducts;
	/**
	 * All articles of the multi article this one belongs to, the top article first; null for a
	 * single article.
	 */
	List<Article> multiArticles;
	/**
	 * Marks the placeholder articles of advertisement cells; never part of the JSON.
	 */
	transient boolean advertisingArticle;

	public int getId() {
		return id;
	}

	public String getHead1() {
		return head1;
	}

	public String getHead2() {
		return head2;
	}

	public String getName() {
		return name;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getText() {
		return text;
	}

	public String getConclusion() {
		return conclusion;
	}

	public int getReviewTypeId() {
		return reviewTypeId;
	}

	public int getEditorId() {
		return editorId;
	}

	public String getAmazonCode() {
		return amazonCode;
	}

	public Image getImage() {
		return image;
	}

	public List<Image> getImages() {
		return images;
	}

	public List<ArticleCategory> getArticleCategories() {
		return articleCategories;
	}

	public List<ArticleProduct> getArticleProducts() {
		return articleProducts;
	}

	public List<Article> getMultiArticles() {
		return multiArticles;
	}

	/**
	 * This is the only setter. The placeholder flag is decided locally, while every other field is
	 * only read here.
	 */
	public void setAdvertisingArticle(boolean advertisingArticle) {
		this.advertisingArticle = advertisingArticle;
	}
}
