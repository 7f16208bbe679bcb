/*
 * Image entry tied to an article id, with file name, caption and sort order. The fields are
 * public, so callers can set them directly.
 */
package de.teltanix.projects.customer.brieden.testbase.domain;

public class Image {
	public int id;
	public int articleId;
	public String fileName;
	public String caption;
	public int sortOrder;
	
	public int getId() {
		return id;
	}
	
	public int getArticleId() {
		return articleId;
	}
	
	public String getFileName() {
		return fileName;
	}
	
	public String getCaption() {
		return caption;
	}
	
	public int getSortOrder() {
		return sortOrder;
	}
	
	/**
	 * Shows the file name, or an empty string if it is null or empty. The caption is not used.
	 */
	public String toString () {
		String ret = "";
		
		if (fileName != null && fileName.length() > 0) {
			ret = fileName;
		};
		return ret;
	};
}
