/*
 * Holds a bookmarked page number, defaulting to 0.
 */
package com.pelveno.Models;

public class BookmarkModel {
    public int page = 0;
}
