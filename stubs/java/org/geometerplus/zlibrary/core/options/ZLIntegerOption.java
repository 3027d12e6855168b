package org.geometerplus.zlibrary.core.options;

/** Stand-in for the FBReader engine's integer option (not the real engine). */
public class ZLIntegerOption extends ZLOption {
    private final int defaultValue;

    public ZLIntegerOption(String group, String name, int defaultValue) {
        super(group, name);
        this.defaultValue = defaultValue;
    }

    public int getValue() {
        return prefs().getInt(key, defaultValue);
    }

    public void setValue(int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
