/*
 * Checks how InterstitialHelper.showAd treats its static ad slot. With no ad, the continuation
 * runs at once. With an ad, it waits until the full-screen callback reports a dismissal or a
 * failure to show, then runs the continuation and empties the slot.
 */
package com.cylerel.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperTest {

    @Test
    public void theCallerGoesOnAtOnceWithoutAnAdAndAfterTheDismissalOrFailureWithOne() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        // A one-element array lets the lambdas count runs, since a lambda cannot assign a captured
        // local variable.
        int[] exits = {0};
        // The slot is static and keeps its value between calls, so it is cleared first to make the
        // no-ad case certain.
        InterstitialHelper.interstitialAd = null;
        InterstitialHelper.showAd(activity, () -> exits[0]++);
        assertEquals(1, exits[0]);

        FullScreenContentCallback[] callback = {null};
        // This ad only records its callback and shows nothing, so the test decides when the
        // dismissal or failure happens. The stub's own show would report a dismissal at once.
        InterstitialAd ad = new InterstitialAd() {
            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback c) {
                callback[0] = c;
            }

            @Override
            public void show(Activity a) {
            }
        };
        InterstitialHelper.interstitialAd = ad;
        InterstitialHelper.showAd(activity, () -> exits[0]++);
        assertEquals(1, exits[0]);
        // Until the callback fires, the ad stays in the slot and the continuation has not run.
        assertNotNull(InterstitialHelper.interstitialAd);
        callback[0].onAdDismissedFullScreenContent();
        assertEquals(2, exits[0]);
        assertNull(InterstitialHelper.interstitialAd);

        // The same ad is reused, and showAd is expected to install a new callback on it, which
        // callback[0] then holds.
        InterstitialHelper.interstitialAd = ad;
        InterstitialHelper.showAd(activity, () -> exits[0]++);
        callback[0].onAdFailedToShowFullScreenContent(new AdError(0, "The ad has expired", "test"));
        assertEquals(3, exits[0]);
        assertNull(InterstitialHelper.interstitialAd);
    }
}
