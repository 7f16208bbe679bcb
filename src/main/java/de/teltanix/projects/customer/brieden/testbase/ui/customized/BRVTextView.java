package de.teltanix.projects.customer.brieden.testbase.ui.customized;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view that shows HTML.
 */
public class BRVTextView extends TextView {

	public BRVTextView(Context context) {
		super(context);
	}

	public BRVTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BRVTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Shows the HTML as styled text; null shows nothing.
	 */
	@SuppressWarnings("deprecation")
	public void setHTMLText(String htmlText) {
		// An empty string rather than null, so a null input also clears text left from an earlier
		// call.
		setText((htmlText != null) ? Html.fromHtml(htmlText) : "");
	}
}
