/*
 * Read-only holder for an editor's id, name, title, department and picture file name. The fields
 * have package access and no setters.
 */
package de.teltanix.projects.customer.brieden.testbase.domain;

public class Editor {
	String department;
	int id;
	String name;
	String pictureFilename;
	String title;
	
	public int getId() {
		return id;
	}

	
	public String getName() {
		return name;
	}

	
	public String getTitle() {
		return title;
	}

	
	public String getDepartment() {
		return department;
	}

	
	public String getPictureFilename() {
		return pictureFilename;
	}

	/**
	 * Returns the name, or an empty string when the name is null or empty, so printing never shows
	 * "null".
	 */
	public String toString () {
		String ret = "";
		if (name != null && name.length() > 0) {
			ret = name;
		};
		return ret;
	};
}
