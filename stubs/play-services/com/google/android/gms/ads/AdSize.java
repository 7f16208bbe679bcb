/*
 * Stand-in for Google Play services' ad sizes: the two sizes the app asks for, in dp; -1 is the
 * full width.
 */
package com.google.android.gms.ads;

public final class AdSize {

    /**
     * The real SMART_BANNER has automatic height (-2), not 50.
     */
    public static final AdSize SMART_BANNER = new AdSize(-1, 50);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    private final int mWidth;
    private final int mHeight;

    private AdSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }
}
