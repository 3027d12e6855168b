package org.geometerplus.zlibrary.core.util;

/** Stand-in for the FBReader engine's colour value (not the real engine). */
public final class ZLColor {
    private final int argb;

    public ZLColor(int red, int green, int blue) {
        this(0xFF000000 | (red << 16) | (green << 8) | blue);
    }

    public ZLColor(int argb) {
        this.argb = argb;
    }

    public int intValue() {
        return argb;
    }
}
