package com.google.android.gms.ads.reward;

/**
 * Stand-in for AdMob's reward (ad service, not rebuilt): no reward is ever handed out.
 */
public interface RewardItem {
}
