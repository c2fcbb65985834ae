package com.startapp.android.publish.adsCommon;

/**
 * Stand-in for StartApp's ad (ad service, not rebuilt): what its display listener is told about.
 */
public class Ad {
}
