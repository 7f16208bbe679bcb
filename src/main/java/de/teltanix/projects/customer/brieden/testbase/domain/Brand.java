/*
 * A brand as Gson reads it from the initial data answer, with getters only. Logic shows its name
 * as the article list title when the list is filtered by brand and DataStore finds the brand for
 * the filter id.
 */
package de.teltanix.projects.customer.brieden.testbase.domain;

public class Brand {
	int id;
	String name;
	String website;
	int articleCount;
	String imageFilename;
	String profileDescription;
	String consulting;
	String dealer;
	String supplySource;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getWebsite() {
		return website;
	}

	public int getArticleCount() {
		return articleCount;
	}

	public String getImageFilename() {
		return imageFilename;
	}

	public String getProfileDescription() {
		return profileDescription;
	}

	public String getConsulting() {
		return consulting;
	}

	public String getDealer() {
		return dealer;
	}

	public String getSupplySource() {
		return supplySource;
	}
}
