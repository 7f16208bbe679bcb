/*
 * Stand-in for the native peer of LDRequestListener, for the Android host Robolectric: the listener
 * needs no native object, so its native methods do nothing; the queue's worker thread calls its
 * Java callbacks, which post to the main thread themselves.
 */
package de.teltanix.intern.ldhttp.shadow;

import de.teltanix.intern.ldhttp.wrapper.domain.LDRequestListener;

import org.robolectric.annotation.Implements;

@Implements(LDRequestListener.class)
public class ShadowLDRequestListener {
}
