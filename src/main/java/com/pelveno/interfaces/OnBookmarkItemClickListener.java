package com.pelveno.interfaces;

import com.pelveno.Models.BookmarkModel;

/**
 * isFavourite is true for the remove control, false for opening the page.
 */
public interface OnBookmarkItemClickListener {
    void onItemClick(BookmarkModel model, int position, boolean isFavourite);
}
