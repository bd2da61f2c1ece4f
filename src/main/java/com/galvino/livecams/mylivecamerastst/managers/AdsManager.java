/*
 * Loads and shows AdMob banner and interstitial ads for one activity and reports ad events through
 * AdsCallback. initInterestial builds the interstitial and starts its first load. Every close then
 * requests a fresh one, so a loaded ad is normally waiting for the next show call. The banner is
 * made visible before loading and hidden if loading fails. requestInterstitial uses interstitialAd
 * without a null check, so initInterestial must run before it and before any banner close.
 */
package com.galvino.livecams.mylivecamerastst.managers;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.galvino.livecams.mylivecamerastst.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdsManager {

    Activity activity;
    AdView adView;
    InterstitialAd interstitialAd;
    AdsCallback adsCallback;
    /**
     * Static, so one value is shared by every AdsManager instance.
     */
    public static ClickType clickType;

    public enum ClickType {
        NONE,
        SAVEBTN, BACKPRESS, BARGRAPH, LINEGRAPH, PIEGRAPH, EXPENSE, RECURRING
    }

    public AdsManager(Activity activty) {
        this.activity = activty;
    }

    /**
     * The banner listener uses the adsCallback parameter captured here, not the field, so a later
     * showInterstitialWitCallBack does not redirect banner events.
     */
    public void initBannerAds(AdView view, final AdsCallback adsCallback) {
        this.adView = view;
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        // Shown before the load starts; onAdFailedToLoad sets it to GONE, so a failed banner takes
        // no layout space.
        visibleBannerAds();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Requires initInterestial to have run first, since requestInterstitial
                // dereferences interstitialAd.
                requestInterstitial();
                adsCallback.addClosed();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adsCallback.adLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                HideBannerAds();
                Log.d("debug", "err ads " + errorCode);
            }
        });
    }

    public void visibleBannerAds() {
        if (adView != null)
            adView.setVisibility(View.VISIBLE);
    }

    public void HideBannerAds() {
        if (adView != null)
            adView.setVisibility(View.GONE);
    }

    /**
     * The callback is kept in the field and the listener reads it through AdsManager.this, so
     * replacing the field later changes which callback gets interstitial events.
     */
    public void initInterestial(final AdsCallback adsCallback) {
        this.adsCallback = adsCallback;
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(activity.getString(R.string.intesterialAdID));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestInterstitial();
                AdsManager.this.adsCallback.addClosed();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                AdsManager.this.adsCallback.adLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.d("debug", "err ads " + errorCode);
            }
        });
        // Starts the first load at once so an ad can be ready by the first show call.
        requestInterstitial();
    }

    public boolean isAdLoaded() {
        if (interstitialAd != null && interstitialAd.isLoaded())
            return true;
        return false;
    }

    /**
     * Does nothing when no ad is loaded yet. Otherwise it shows the custom toast and shows the ad
     * 3500 ms later on the calling thread's looper.
     */
    public void showInterstitial(Context context) {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            showCustomToast(context);
            new android.os.Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    interstitialAd.show();
                }
            }, 3500);
        }
    }

    /**
     * Swaps in the given callback before showing, so the addClosed that follows goes to it; no
     * toast is shown and the delay is only 100 ms.
     */
    public void showInterstitialWitCallBack(AdsCallback adsCallback, Context context) {

        this.adsCallback = adsCallback;
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            new android.os.Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    interstitialAd.show();
                }
            }, 100);
        }
    }

    public void requestInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    private void showCustomToast(Context context) {
        View layout = LayoutInflater.from(context).inflate(R.layout.custom_ads, null);
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setView(layout);
        toast.show();
    }

    public interface AdsCallback {

        void addClosed();

        void adLoaded();
    }
}
