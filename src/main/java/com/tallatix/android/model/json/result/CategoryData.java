/*
 * The bookstore's category blocks, each a SubCategory with a parent id, an int type, a new-book
 * count and its TagBean tags. The list is null when absent.
 */
package com.tallatix.android.model.json.result;

import com.tallatix.android.model.json.TagBean;

import java.util.List;

/** The bookstore's category blocks. */
public class CategoryData {
    private List<SubCategory> categories;

    public List<SubCategory> getCategories() {
        return categories;
    }

    /**
     * Static nested, so it is built without an enclosing CategoryData. categoriesList is null, not
     * empty, when a block has no tags field.
     */
    public static class SubCategory {
        private String parentId;
        private int type;
        private int newbookCount;
        private List<TagBean> categoriesList;

        public String getParentId() {
            return parentId;
        }

        public int getType() {
            return type;
        }

        public int getNewbookCount() {
            return newbookCount;
        }

        public List<TagBean> getCategoriesList() {
            return categoriesList;
        }
    }
}
