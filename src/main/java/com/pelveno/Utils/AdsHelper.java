/*
 * Loads an AdMob banner into an AdView of the given activity and shows the view only once an ad
 * has loaded. Both overloads run the same steps: hide the view, check connectivity, initialize
 * Mobile Ads with the app id string resource, request an ad from getAdRequest, and attach a
 * listener that reveals the view on success and reruns the routine on failure. Any throwable
 * during setup is printed and leaves the banner hidden.
 */
package com.pelveno.Utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.pelveno.R;

public class AdsHelper {

    public static void showAdmobBannerAdd(final Activity context) {
        AdView mAdView = context.findViewById(R.id.adView);

        // Hidden first, so the view shows only after onAdLoaded fires.
        mAdView.setVisibility(View.GONE);
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = null;
            if (connectivityManager != null) {
                networkInfo = connectivityManager.getActiveNetworkInfo();
            }
            boolean isConnected = false;
            if (networkInfo != null && networkInfo.isConnected()){
                isConnected = true;
            }

            // Initialization and the request repeat on every call, including each retry below.
            MobileAds.initialize(context, context.getString(R.string.admob_app_id));
            mAdView.loadAd(getAdRequest());

            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    // On failure the whole routine reruns for the same activity: the view is
                    // hidden again and a new request goes out, repeating for as long as loads
                    // fail.
                    showAdmobBannerAdd(context);
                    mAdView.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mAdView.setVisibility(View.VISIBLE);
                }
            });

            // Being offline does not skip the request; it only hides the view, which a later
            // onAdLoaded can still make visible.
            if (!isConnected) {
                mAdView.setVisibility(View.GONE);
            }

        } catch (Throwable e) {
            // Catching Throwable means errors as well as exceptions during setup end with the
            // banner hidden instead of propagating.
            e.printStackTrace();
            mAdView.setVisibility(View.GONE);
        }
    }

    /**
     * Same steps for the AdView with the given id; its retry passes that id along.
     */
    public static void showAdmobBannerAdd(final Activity context, final int viewId) {
        AdView mAdView = context.findViewById(viewId);

        mAdView.setVisibility(View.GONE);
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = null;
            if (connectivityManager != null) {
                networkInfo = connectivityManager.getActiveNetworkInfo();
            }
            boolean isConnected = false;
            if (networkInfo != null && networkInfo.isConnected()){
                isConnected = true;
            }

            MobileAds.initialize(context, context.getString(R.string.admob_app_id));
            mAdView.loadAd(getAdRequest());

            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    showAdmobBannerAdd(context, viewId);
                    mAdView.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mAdView.setVisibility(View.VISIBLE);
                }
            });

            if (!isConnected) {
                mAdView.setVisibility(View.GONE);
            }

        } catch (Throwable e) {
            e.printStackTrace();
            mAdView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a fresh request with default settings on each call.
     */
    public static AdRequest getAdRequest(){
        return new AdRequest.Builder().build();
    }
}
