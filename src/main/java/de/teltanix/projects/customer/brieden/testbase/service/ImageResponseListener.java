package de.teltanix.projects.customer.brieden.testbase.service;

import android.graphics.Bitmap;

/**
 * Receives a loaded bitmap together with the id of the image it was requested for, or the error.
 */
public interface ImageResponseListener {
	public void didFinishLoadingImage (Bitmap result, int imageId);
	public void didFinishedWithError (Exception e);
}
