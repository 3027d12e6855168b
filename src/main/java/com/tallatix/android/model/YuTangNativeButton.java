package com.tallatix.android.model;

/**
 * A book bar button or hobby tag: its page url, and type "1" when it is chosen.
 */
public class YuTangNativeButton {
    private String id;
    private String name;
    private String url;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
