package com.tallatix.android.common.net;

/**
 * The shelf's and the book's server operations, shared by the screens.
 */
public class BookshelfHelper {
}
