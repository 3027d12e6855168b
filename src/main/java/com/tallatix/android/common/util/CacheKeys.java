/*
 * Holds relative cache folders that CacheUtil appends to ToastUtil.getRootPath(). It also holds
 * two absolute roots computed once at class load, and one relative page path.
 */
package com.tallatix.android.common.util;

/** Cache folders under ToastUtil.getRootPath(), and fixed server pages. */
public class CacheKeys {
    public static final String LOADING_LOGO_DIR = "loading/logo/";
    public static final String USER_INFO_DIR = "cache/user/";
    public static final String CHECK_IN_FILE = "cache/checkin/";
    public static final String BOOK_SUB_PATH = "book/";
    /**
     * Fixed at class load, so later changes to the root path do not reach it.
     */
    public static final String TDZ_ROOT_PATH = ToastUtil.getRootPath() + "tdz/";
    public static final String TXT_ROOT_PATH = ToastUtil.getRootPath() + "txt/";
    public static final String NEW_USER_GUIDE_URL = "page/newUserGuide";
}
