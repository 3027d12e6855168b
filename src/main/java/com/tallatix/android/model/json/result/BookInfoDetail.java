/*
 * Describes one book: identity, cover, type flags, prices, category and sub-category, counters,
 * intro, the newest chapter, and page urls for author, comments, tips and details. Counts such as
 * numOfChars, totalView, commentCount and readingRate are kept as strings, ready to show as text.
 * There are no setters; every field is read only through its getter.
 */
package com.tallatix.android.model.json.result;

/** A book's details; a list entry carries only bookId, title and authors. */
public class BookInfoDetail {
    private String bookId;
    private String title;
    private String authors;
    private String coverImage;
    /**
     * free, special, serial and whole are booleans. A list entry leaves them false, since it
     * carries only the id, title and authors.
     */
    private boolean free;
    private boolean special;
    private boolean serial;
    private boolean whole;
    private String numOfChars;
    /**
     * price, onlyWholePrice and wholePrice read 0 when absent. vipPrice is boxed, so a missing
     * value stays null.
     */
    private int price;
    private int onlyWholePrice;
    private int wholePrice;
    private Integer vipPrice;
    private String categoryId;
    private String categoryName;
    private String categoryNextId;
    private String categoryNextName;
    private String totalView;
    private String commentCount;
    private String readingRate;
    private String intro;
    private int bookPartsCount;
    private int newPartNum;
    /**
     * The newPart fields describe the latest chapter: its id, title, update date as a string, and
     * a charge flag.
     */
    private String newPartId;
    private String newPartTitle;
    private String newPartUpdateDate;
    private boolean newPartIsCharge;
    private boolean commentMore;
    private String authorUrl;
    private String commentUrl;
    private String tipUrl;
    private String hbookDetailUrl;

    public String getBookId() {
        return bookId;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthors() {
        return authors;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public boolean isFree() {
        return free;
    }

    public boolean isSpecial() {
        return special;
    }

    public boolean isSerial() {
        return serial;
    }

    public boolean isWhole() {
        return whole;
    }

    public String getNumOfChars() {
        return numOfChars;
    }

    public int getPrice() {
        return price;
    }

    public int getOnlyWholePrice() {
        return onlyWholePrice;
    }

    public int getWholePrice() {
        return wholePrice;
    }

    public Integer getVipPrice() {
        return vipPrice;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryNextId() {
        return categoryNextId;
    }

    public String getCategoryNextName() {
        return categoryNextName;
    }

    public String getTotalView() {
        return totalView;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public String getReadingRate() {
        return readingRate;
    }

    public String getIntro() {
        return intro;
    }

    public int getBookPartsCount() {
        return bookPartsCount;
    }

    public int getNewPartNum() {
        return newPartNum;
    }

    public String getNewPartId() {
        return newPartId;
    }

    public String getNewPartTitle() {
        return newPartTitle;
    }

    public String getNewPartUpdateDate() {
        return newPartUpdateDate;
    }

    public boolean isNewPartIsCharge() {
        return newPartIsCharge;
    }

    public boolean isCommentMore() {
        return commentMore;
    }

    public String getAuthorUrl() {
        return authorUrl;
    }

    public String getCommentUrl() {
        return commentUrl;
    }

    public String getTipUrl() {
        return tipUrl;
    }

    public String getHbookDetailUrl() {
        return hbookDetailUrl;
    }
}
