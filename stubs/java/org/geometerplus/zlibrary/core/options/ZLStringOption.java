package org.geometerplus.zlibrary.core.options;

/** Stand-in for the FBReader engine's string option (not the real engine). */
public class ZLStringOption extends ZLOption {
    private final String defaultValue;

    public ZLStringOption(String group, String name, String defaultValue) {
        super(group, name);
        this.defaultValue = defaultValue;
    }

    public String getValue() {
        return prefs().getString(key, defaultValue);
    }

    public void setValue(String value) {
        prefs().edit().putString(key, value).apply();
    }
}
