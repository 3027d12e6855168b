package com.tallatix.android.model.json;

/**
 * A tag of a category block: the sub-category's id and name.
 */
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
