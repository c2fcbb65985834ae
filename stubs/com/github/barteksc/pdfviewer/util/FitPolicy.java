package com.github.barteksc.pdfviewer.util;

/**
 * Stand-in for the PDF viewer's page fit choices.
 */
public enum FitPolicy {
    WIDTH, HEIGHT, BOTH
}
