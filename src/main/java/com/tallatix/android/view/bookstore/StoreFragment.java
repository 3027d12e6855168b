package com.tallatix.android.view.bookstore;

import com.tallatix.android.view.reader.fragment.TabFragment;

/**
 * A bookstore page of the main screen.
 */
public class StoreFragment extends TabFragment {
}
