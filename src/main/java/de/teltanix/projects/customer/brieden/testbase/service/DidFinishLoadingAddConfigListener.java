/*
 * Callback for whether loading the add config succeeded or failed.
 */
package de.teltanix.projects.customer.brieden.testbase.service;

public interface DidFinishLoadingAddConfigListener {
	public void didFinishLoadingAddConfig();
	public void didFinishLoadingAddConfigWithError();
}
