/*
 * Stores app settings in one private preference file, reading and writing each value under a fixed
 * key. Every instance opens the same file, so values saved through one are seen by all. Writes use
 * apply, which updates memory at once and saves to disk in the background.
 */
package com.cylerel.videomaker;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref {

    /**
     * NEVER, START and AD read true until set to false, while SOUND and VIBRATE read false until
     * set.
     */
    private static final String DATE = "DATE";
    private static final String SOUND = "SOUND";
    private static final String VIBRATE = "VIBRATE";
    private static final String NEVER = "NEVER";
    private static final String START = "START";
    private static final String AD = "AD";

    private static final String PRIVATE = "PRIVATE";


    SharedPreferences sharedPreferences;
    Context context;

    public SharedPref(Context context) {
        this.context = context;
        // MODE_PRIVATE keeps the file readable only by this app.
        sharedPreferences = context.getSharedPreferences(PRIVATE, Context.MODE_PRIVATE);
    }

    public void saveDate(String date) {
        sharedPreferences.edit().putString(DATE, date).apply();
    }


    /**
     * Returns the placeholder string until a date has been saved.
     */
    public String getOldDate() {
        return sharedPreferences.getString(DATE, "00/00/0000");
    }


    public void saveSound( boolean sound) {
        sharedPreferences.edit().putBoolean(SOUND, sound).apply();
    }


    public boolean getSound() {
        return sharedPreferences.getBoolean(SOUND, false);
    }


    public void saveVibrate( boolean vibrate) {
        sharedPreferences.edit().putBoolean(VIBRATE, vibrate).apply();
    }


    public boolean getVibrate() {
        return sharedPreferences.getBoolean(VIBRATE, false);
    }


    public void saveNever( boolean never) {
        sharedPreferences.edit().putBoolean(NEVER, never).apply();

    }

    public boolean getNever() {
        return sharedPreferences.getBoolean(NEVER,true);
    }

    public void setStart(boolean start){
        sharedPreferences.edit().putBoolean(START,start).apply();
    }

    public boolean getStart(){
        return sharedPreferences.getBoolean(START,true);
    }

    public void setAd(boolean ad){
        sharedPreferences.edit().putBoolean(AD,ad).apply();
    }

    public boolean getAd(){
        return sharedPreferences.getBoolean(AD,true);
    }

}
