package org.geometerplus.zlibrary.text.view.style;

/** Stand-in for the FBReader engine's text style collection (not the real engine); FBReader keeps the sizes. */
public class ZLTextStyleCollection {
}
