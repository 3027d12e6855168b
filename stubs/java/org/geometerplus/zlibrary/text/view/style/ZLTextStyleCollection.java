package org.geometerplus.zlibrary.text.view.style;

/**
 * Stand-in for the FBReader engine's text style collection (not the real engine). The app only
 * fetches it; the font size and line space it would hold are kept by the FBReader stand-in.
 */
public class ZLTextStyleCollection {
}
