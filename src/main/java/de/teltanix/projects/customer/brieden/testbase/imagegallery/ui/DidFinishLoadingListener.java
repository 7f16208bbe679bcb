/*
 * Single-method callback that the gallery activity registers to scroll and highlight the selected
 * thumbnail.
 */
package de.teltanix.projects.customer.brieden.testbase.imagegallery.ui;

public interface DidFinishLoadingListener {
	void didFinishLoading();
}
