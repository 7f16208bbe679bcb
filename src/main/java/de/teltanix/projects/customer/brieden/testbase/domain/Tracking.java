package de.teltanix.projects.customer.brieden.testbase.domain;

/**
 * One tracked event; the dates are seconds since the epoch. The id numbers the record in the
 * local store of unsent trackings.
 */
public class Tracking {
	/**
	 * Every field, this local id included, goes into the JSON body of the tracking POST, so the
	 * field names are the keys sent.
	 */
	int id;
	int divisionDeviceId;
	int articleId;
	String actionName;
	String actionValue;
	String viewName;
	/**
	 * Seconds, not milliseconds, e.g. 1700000000000 ms becomes 1700000000.
	 */
	long startDate;
	long endDate;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setDivisionDeviceId(int divisionDeviceId) {
		this.divisionDeviceId = divisionDeviceId;
	}

	public void setArticleId(int articleId) {
		this.articleId = articleId;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public void setActionValue(String actionValue) {
		this.actionValue = actionValue;
	}

	public void setViewName(String viewName) {
		this.viewName = viewName;
	}

	public long getStartDate() {
		return startDate;
	}

	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}
}
