/*
 * Holds shared constants as fields of an interface, which are implicitly public, static and final:
 * six integer codes plus nested groups of string keys, filter names and event labels.
 */
package com.cylerel.videomaker.constants;

public interface Constants {
    /**
     * Each code below has a distinct value from 1 to 6, so any two compare unequal.
     */
    int RC_IMAGE_PICKER = 1;
    int RC_WRITE_PERMISSION = 2;
    int RC_READ_PERMISSION = 3;
    int RC_MUSIC = 4;
    int RC_ARRANGE = 5;
    int RC_IMAGE_PICK = 6;

    /**
     * Each value here equals its field name.
     */
    interface Extras {
        String PATH = "PATH";
        String FILES = "FILES";
    }

    interface Filters {
        String BRIGHTNESS = "BRIGHTNESS";
        String CONSTRAST = "CONSTRAST";
    }

    /**
     * Callers receive the values, not the field names, and several differ from their names.
     * RATE_US_CLICK also ends with a space, so any string compared against these must match
     * exactly.
     */
    interface Events {
        String VIDEO_SAVED = "VIDEO_SAVED";
        String VIDEO_MAKER_CL = "VIDEO_MAKER_CL";
        String TRANSLATOR_CL = "TRNSLTR_CLICK";
        String NATIVE_IMP = "NATIVE_IMP";
        String NATIVE_CLICK = "NATIVE_CLICK";
        String INTERSTITIAL_AD_IMPRESSION = "INTERS IMP";
        String INTERSTITIAL_AD_CLOSED = "INTERS CLOSED";
        String INTERSTITIAL_AD_FAILED = "INTERS FAILED";
        String CREATE_VIDEO = "CREATE VIDEO";
        String MORE_APPS = "MORE APPS";
        String RATE_US_CLICK = "RATE CLICK ";
        String MY_VIDEOS = "MY VIDEOS";
        String LINK_COPY = "LINK COPY";
        String WATCH_AD_CLICKED = "WATCH AD CLICK";
        String SHARE_APP_CLICKED = "SHARE APP";
        String INTERS_CLICK = "INTERS CLICK";
        String APP_LAUNCHED = "APP LAUNCHED";
        String PLAYSTORE_AD = "PLAYSTORE_AD";
    }
}
