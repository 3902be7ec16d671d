/*
 * Builds a plain ad request with no targeting or extras, fresh for each ad load.
 */
package com.cylerel.videomaker;

import com.google.android.gms.ads.AdRequest;

public class AdRequestProvider {
    public static AdRequest getRequest(){
        return new AdRequest.Builder().build();
    }
}
