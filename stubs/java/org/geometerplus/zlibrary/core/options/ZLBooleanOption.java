package org.geometerplus.zlibrary.core.options;

/** Stand-in for the FBReader engine's boolean option (not the real engine). */
public class ZLBooleanOption extends ZLOption {
    private final boolean defaultValue;

    public ZLBooleanOption(String group, String name, boolean defaultValue) {
        super(group, name);
        this.defaultValue = defaultValue;
    }

    public boolean getValue() {
        return prefs().getBoolean(key, defaultValue);
    }

    public void setValue(boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
