/*
 * Linear layout holding one separator between two cell containers, inflated from
 * cell_container_base_separator when it is built; its only constructor takes a context, so it is
 * created in code.
 */
package de.teltanix.projects.customer.brieden.testbase.ui.customized;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import de.teltanix.projects.customer.brieden.testbase.R;

/**
 * Separator between two cell container
 *
 */
public class BRVContainerSeparator extends LinearLayout {

	public BRVContainerSeparator(Context context) {
		super(context);
		
		LayoutInflater viewInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		viewInflater.inflate(R.layout.cell_container_base_separator, this, true);
	}

}
