package com.github.barteksc.pdfviewer.listener;

/**
 * Stand-in for the PDF viewer's error listener: told when the document can't be read.
 */
public interface OnErrorListener {
    void onError(Throwable t);
}
