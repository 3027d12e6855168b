package com.tallatix.android.model.json;

/** A category block's tag: the sub-category's id and name. */
public class TagBean {
    private String categoryId;
    private String categoryName;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
