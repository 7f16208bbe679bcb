package de.teltanix.projects.customer.brieden.testbase.utils;

import android.content.Context;

import de.teltanix.projects.customer.brieden.testbase.R;
import de.teltanix.projects.customer.brieden.testbase.singelton.Logic;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Util class to handle string operations
 * 
 */
public class StringUtils {

	/**
	 * Getting String from Resource by name
	 * 
	 * @param resourceName
	 *            the name of the resource
	 * @return the string from the resource or the resourcename if name not
	 *         found
	 */
	public static String getStringResourceByName(String resourceName) {
		Context appContext = Logic.getInstance().getCurrentActivity().getApplicationContext();
		// A return of zero means no string resource with this name exists in the app package.
		int iconID = appContext.getResources().getIdentifier(resourceName, "string", R.class.getPackage().getName());
		if (iconID != 0) {
			return appContext.getString(iconID);
		}
		// Falls back to the name itself so a missing resource still shows some text.
		return resourceName;
	}

	public static String getStringResourceById(int resourceId) {
		String result = "";
		Context appContext = Logic.getInstance().getCurrentActivity().getBaseContext();
		// A zero id is never looked up and gives an empty string.
		if (resourceId != 0) {
			result = appContext.getString(resourceId);
		}
		return result;
	}

	/**
	 * method to get a sha 256 string for a given string
	 * 
	 * @param string
	 *            the string to hash
	 * @return sha 256 string for input or empty string on any error
	 */
	public static String getSha256String(String string) {
		String sha256String = "";
		// get message digest
		MessageDigest messsageDigest = null;
		try {
			messsageDigest = MessageDigest.getInstance("SHA-256");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		if (messsageDigest != null) {
			// All encoded bytes are hashed, for non-ASCII input too.
			messsageDigest.update(string.getBytes());
			BigInteger bigInt = new BigInteger(1, messsageDigest.digest());
			// Padded with leading zeros to the full 64 characters, which BigInteger drops.
			sha256String = String.format("%064x", bigInt);
		}
		return sha256String;
	}

	public static String stripHTMLLink(String html) {
		try {
			// Removes only the anchor tags and keeps the link text; a null input throws, is
			// caught, and null is returned.
			html = html.replaceAll("<a[^>]*>", "");
			html = html.replaceAll("</a>", "");
		} catch (Exception e) {
			// on error the text stripped so far is returned
		}
		return html;
	}
}
