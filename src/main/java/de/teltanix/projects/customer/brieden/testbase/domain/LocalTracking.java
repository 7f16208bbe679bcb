/*
 * Keeps a list of Tracking entries and the id of the current one.
 */
package de.teltanix.projects.customer.brieden.testbase.domain;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LocalTracking {
	private static Logger LOG = LoggerFactory.getLogger("brieden.testbase");
	/**
	 * Stays 0 until setCurrentTrackingId is called. Nothing ties it to an entry in the list.
	 */
	private int  currentTrackingId;
	private List<Tracking> trackingList;
	
	public int getCurrentTrackingId() {
		return currentTrackingId;
	}
	
	/**
	 * Creates and stores an empty list on first use, so additions to the returned list are kept.
	 * After setTrackingList(null), a fresh list is made.
	 */
	public List<Tracking> getTrackingList(){
		if (trackingList != null) {
			return trackingList;
		} else{
			trackingList= new ArrayList<Tracking>();
			return trackingList;
		}
	}	
	public void setCurrentTrackingId(int currentTrackingId) {
		this.currentTrackingId = currentTrackingId;
	}
	
	public void setTrackingList(List<Tracking> trackingList) {
		this.trackingList = trackingList;
	}
	
}
