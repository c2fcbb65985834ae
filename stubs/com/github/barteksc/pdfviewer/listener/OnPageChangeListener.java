package com.github.barteksc.pdfviewer.listener;

/**
 * Stand-in for the PDF viewer's page listener: told the 0-based page and the page count.
 */
public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
