// Stand-in for the Google Mobile Ads SDK's AdError: the reason an ad failed.
package com.google.android.gms.ads;

public class AdError {
    /**
     * Arguments are dropped here, unlike the SDK, whose getters return them.
     */
    public AdError(int code, String message, String domain) {
    }
}
