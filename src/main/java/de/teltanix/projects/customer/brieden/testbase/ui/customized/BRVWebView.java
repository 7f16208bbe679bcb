/*
 * Renders an HTML fragment in a WebView, wrapped in a page that loads the Avenir fonts from the
 * app assets and sets the font size, justified text and optional bold. setCustomHtmlText builds
 * and loads the page and stores its text, size and bold flag. changeFontSizeBy and
 * changeFontSizeTo reuse those stored values to rebuild the page with a new size.
 * setShowInlineImage only sets a flag that is read on the next setCustomHtmlText call, so it has
 * to come before that call to affect the page.
 */
package de.teltanix.projects.customer.brieden.testbase.ui.customized;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class BRVWebView extends WebView {

	/**
	 * Chooses between the plain page and one with a grey placeholder box placed before the text.
	 */
	private boolean mShowInlineImage;
	private String mHtmlString;
	private boolean mIsBold;
	private float mFontSize;

	public BRVWebView(Context context) {
		super( context );
	}

	public BRVWebView(Context context, AttributeSet attrs) {
		super( context, attrs );
	}

	public BRVWebView(Context context, AttributeSet attrs, int defStyle) {
		super( context, attrs, defStyle );
	}

	public BRVWebView(Context context, AttributeSet attrs, int defStyle,
			boolean privateBrowsing) {
		super( context, attrs, defStyle, privateBrowsing );
	}

	/**
	 * fontSize is written into the body style exactly as the float prints; for example, 14.0f
	 * gives "font-size: 14.0;".
	 */
	public void setCustomHtmlText(String htmlString, float fontSize, boolean forceBold) {

		mHtmlString = htmlString;
		mIsBold = forceBold;
		mFontSize = fontSize;

		String html = "";
		// Both branches share the same style block. The inline-image branch only adds an 80 by 80
		// pixel grey box, floated left with a 10 pixel right margin, before the text.
		if( ! mShowInlineImage ) {
			html = "<html>\n" +
					"  <style type=\"text/css\"> \n" +
					"   @font-face { \n" +
					"       font-family: Avenir; \n" +
					"       font-weight:normal; \n" +
					"       src: url(\"file:///android_asset/avenir_light.ttf\") \n" +
					"   } \n" +
					"   @font-face { \n" +
					"       font-family: Avenir; \n" +
					"       font-weight:bold; \n" +
					"       src: url(\"file:///android_asset/avenir_bold.ttf\") \n" +
					"   } \n" +
					"   body { \n" +
					"       font-family: Avenir; \n" +
					"       font-size: " + fontSize + "; \n" +
					"       text-align: justify; \n" +
					"       margin: auto; \n" +
					((forceBold) ? "font-weight:bold; \n" : "\n") +
					"   } \n" +
					"  </style> \n" +
					"  <body>\n" +
					"    " + htmlString + "<br>\n" +
					"  </body>\n" +
					"</html>";
		} else {
			html = "<html>\n" +
					"  <style type=\"text/css\"> \n" +
					"   @font-face { \n" +
					"       font-family: Avenir; \n" +
					"       font-weight:normal; \n" +
					"       src: url(\"file:///android_asset/avenir_light.ttf\") \n" +
					"   } \n" +
					"   @font-face { \n" +
					"       font-family: Avenir; \n" +
					"       font-weight:bold; \n" +
					"       src: url(\"file:///android_asset/avenir_bold.ttf\") \n" +
					"   } \n" +
					"   body { \n" +
					"       font-family: Avenir; \n" +
					"       font-size: " + fontSize + "; \n" +
					"       text-align: justify; \n" +
					"       margin: auto; \n" +
					((forceBold) ? "font-weight:bold; \n" : "\n") +
					"   } \n" +
					"  </style> \n" +
					"  <body>\n" +
					"  <div style=\"width: 80px; height: 80px; background-color: #808080; float: left; margin: 0; margin-right: 10px\"></div>" +
					"    " + htmlString + "<br>\n" +
					"  </body>\n" +
					"</html>";
		}

		// The base URL sets the page's origin to the app's asset files, from which the @font-face
		// URLs are read.
		loadDataWithBaseURL( "file:///android_asset/avenir_light.ttf", html, "text/html", "UTF-8",
				"null" );
	}

	/**
	 * Adds to the stored size and reloads the last text; for example, a size of 14 followed by
	 * changeFontSizeBy(2) reloads at 16, and a negative value shrinks it.
	 */
	public void changeFontSizeBy(float size) {
		mFontSize += size;
		setCustomHtmlText( mHtmlString, mFontSize, mIsBold );
	}

	/**
	 * Replaces the stored size and reloads the last text and bold setting with it.
	 */
	public void changeFontSizeTo(float size) {
		mFontSize = size;
		setCustomHtmlText( mHtmlString, mFontSize, mIsBold );
	}

	public void setShowInlineImage(boolean showInlineImage) {
		mShowInlineImage = showInlineImage;
	}
}
