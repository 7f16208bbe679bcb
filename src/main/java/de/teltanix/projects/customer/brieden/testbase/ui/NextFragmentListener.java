/*
 * Callback pair for passing loaded JSON on to the next fragment and for starting a JSON load that
 * reports to a listener.
 */
package de.teltanix.projects.customer.brieden.testbase.ui;

import de.teltanix.intern.ldhttp.wrapper.domain.LDDataRequestListener;

public interface NextFragmentListener {
    void showFragmentDidFinishWithJSONArray(String jsonString);
    void loadJson(LDDataRequestListener listener);
}
