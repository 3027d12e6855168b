package org.geometerplus.fbreader.fbreader.options;

import org.geometerplus.zlibrary.core.options.ZLStringOption;
import org.geometerplus.zlibrary.text.view.style.ZLTextStyleCollection;

/** Stand-in for the FBReader engine's view options (not the real engine). */
public class ViewOptions {
    public final ZLStringOption ColorProfileName = new ZLStringOption("Options", "ColorProfile", "defaultLight");
    private final ZLTextStyleCollection textStyleCollection = new ZLTextStyleCollection();

    public ZLTextStyleCollection getTextStyleCollection() {
        return textStyleCollection;
    }
}
