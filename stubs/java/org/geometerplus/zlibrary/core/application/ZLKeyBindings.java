package org.geometerplus.zlibrary.core.application;

import android.view.KeyEvent;

import org.geometerplus.zlibrary.core.options.ZLStringOption;

/** Stand-in for the FBReader engine's key bindings (not the real engine); volume keys scroll by default. */
public class ZLKeyBindings {

    public boolean hasBinding(int key, boolean longPress) {
        return !"none".equals(option(key, longPress).getValue());
    }

    public void bindKey(int key, boolean longPress, String action) {
        option(key, longPress).setValue(action);
    }

    private ZLStringOption option(int key, boolean longPress) {
        // Only the volume keys get a default action in this stub; FBReader loads defaults for more
        // keys from its keymap file.
        String action = "none";
        if (key == KeyEvent.KEYCODE_VOLUME_DOWN) {
            action = "volumeKeyScrollForward";
        } else if (key == KeyEvent.KEYCODE_VOLUME_UP) {
            action = "volumeKeyScrollBackward";
        }
        return new ZLStringOption("Keys", key + (longPress ? ":long" : ""), action);
    }
}
