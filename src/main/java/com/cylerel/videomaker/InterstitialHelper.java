/*
 * Keeps one interstitial ad in static state shared by all callers. When an ad is loaded, showAd
 * shows it, runs the close listener after it is dismissed or fails to show, and then clears it.
 * With none loaded, showAd runs the listener at once and starts a load for the next call. init
 * must run first so the ad id is set before any load.
 */
package com.cylerel.videomaker;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialHelper {

    public static InterstitialAd interstitialAd;
    private static String INTERSTITIAL_AD_ID;

    /**
     * For example, the first call finds no ad, lets the caller go on and loads one. The second
     * call shows that ad. After dismissal the field is null, so the third call loads again.
     */
    public static void showAd(final AppCompatActivity activity, OnCloseListener onCloseListener){
        if(interstitialAd==null){
            onCloseListener.onExit();
            loadAd(activity);

        }else {
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    onCloseListener.onExit();
                    interstitialAd = null;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    // An ad that cannot be shown lets the caller go on and is dropped as well.
                    onCloseListener.onExit();
                    interstitialAd = null;
                }
            });
            interstitialAd.show(activity);
        }
    }

    private static void loadAd(Context context){
        // Skips the load when an ad is already held, so it is not replaced. A failed load leaves
        // the field null, so the next showAd retries.
        if(interstitialAd==null){
            InterstitialAd.load(context, INTERSTITIAL_AD_ID,
                    AdRequestProvider.getRequest(), new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd loadedAd) {
                            super.onAdLoaded(interstitialAd);
                            interstitialAd = loadedAd;
                        }
                    });
        }
    }
    public  interface OnCloseListener{
        void onExit();
    }

    public static void init(Context context){
        INTERSTITIAL_AD_ID = context.getString(R.string.interstitial_id);
    }
}
