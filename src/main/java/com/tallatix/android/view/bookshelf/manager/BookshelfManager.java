package com.tallatix.android.view.bookshelf.manager;

/**
 * The books on the shelf.
 */
public class BookshelfManager {
}
