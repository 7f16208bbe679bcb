/*
 * Stand-in for the native peer of LDStringRequestListener, for the Android host Robolectric: the listener
 * needs no native object, so its native methods do nothing; the queue's worker thread calls its
 * Java callbacks, which post to the main thread themselves.
 */
package de.teltanix.intern.ldhttp.shadow;

import de.teltanix.intern.ldhttp.wrapper.domain.LDStringRequestListener;

import org.robolectric.annotation.Implements;

@Implements(LDStringRequestListener.class)
public class ShadowLDStringRequestListener {
}
