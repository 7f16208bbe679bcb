/*
 * Callback for code that must react when article data changes.
 */
package de.teltanix.projects.customer.brieden.testbase.adapter;

public interface DataSetListener {

    public void notifyArticleDataSetChanged();
}
