/*
 * Lazily creates one app-wide wrapper around the default SharedPreferences and exposes typed
 * getters and setters, each bound to its own string key. setContext must run before the first
 * getInstance call: the instance built then is cached and reads its preferences from that context
 * once, so a context set later is never used. Writes go through apply(), which updates memory at
 * once and saves to disk in the background. The user object is kept as a Gson JSON string under
 * one key.
 */
package com.sellatec.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.sellatec.database.firebase.model.Users;
import com.google.gson.Gson;

public class PrefKeep {

    /**
     * Read only by getInstance, when the single instance is first built.
     */
    private static Context context = null;

    private static PrefKeep keeper = null;

    private SharedPreferences prefs;

    private PrefKeep(final Context context) {

        // With a null context, prefs stays null and the instance is still cached.
        if (context != null) {
            this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
    }

    public static PrefKeep getInstance() {

        if (keeper == null) {
            keeper = new PrefKeep(context);
        }

        return keeper;
    }

    public static void setContext(final Context context) {
        PrefKeep.context = context;
    }

    /**
     * Removes every key in the default preferences file, not only those named here; afterwards
     * getters return their defaults, e.g. isMigrated and isFirstTimeLaunch become true again.
     */
    public void clearData() {
        final SharedPreferences.Editor mPrefsEditor = prefs.edit();
        mPrefsEditor.clear();
        mPrefsEditor.apply();
    }

    /**
     * Serializes the user with a default Gson under userData, replacing any earlier value;
     * getUserData reads the same key back.
     */
    public void setUserData(Users user) {
        Gson gson = new Gson();
        String json = gson.toJson(user);
        prefs.edit().putString("userData", json).apply();

    }

    public Users getUserData() {
        Gson gson = new Gson();
        String json = prefs.getString("userData", "");
        return gson.fromJson(json, Users.class);
    }

    public void setMigrated(boolean isMigrated) {
        prefs.edit().putBoolean("isdatamigrated", isMigrated).apply();
    }

    public boolean isMigrated() {
        // Defaults to true, so a device that never wrote this key reports data as migrated.
        return prefs.getBoolean("isdatamigrated", true);
    }

    public void setGuestMigration(boolean isMigrated) {
        prefs.edit().putBoolean("isguestmigration", isMigrated).apply();
    }

    public boolean isGuestMigration() {
        return prefs.getBoolean("isguestmigration", false);
    }

    public void setFirstTimeLaunch(boolean isFirstTimeLaunch) {
        prefs.edit().putBoolean("IsFirstTimeLaunch", isFirstTimeLaunch).apply();
    }

    public boolean isFirstTimeLaunch() {
        return prefs.getBoolean("IsFirstTimeLaunch", true);
    }

    public void setonBoardingComplete(boolean isOnBoardingCompleted) {
        prefs.edit().putBoolean("onBoardingSeen", isOnBoardingCompleted).apply();
    }

    public boolean isOnBoardingComplete() {
        return prefs.getBoolean("onBoardingSeen", false);
    }

    public void setNewFeaturesComplete(boolean isFeaturesCompleted) {
        prefs.edit().putBoolean("newFeaturesSeen", isFeaturesCompleted).apply();
    }

    public boolean isNewFeaturesComplete() {
        return prefs.getBoolean("newFeaturesSeen", false);
    }

    public void setGuestUer(boolean guest) {
        prefs.edit().putBoolean("GUEST_USER", guest).apply();

    }

    /**
     * GUEST_USER is a separate key from GUESTSIgnup in the sign-up pair below, so the two flags
     * change independently.
     */
    public boolean isGuestUser() {
        return prefs.getBoolean("GUEST_USER", false);
    }

    public void setShotBased(boolean shotBased) {
        prefs.edit().putBoolean("Is_SHot_Based", shotBased).apply();
    }

    public boolean isShotBased() {
        return prefs.getBoolean("Is_SHot_Based", false);
    }

    public String getDistanceUnit() {
        // Returns Yard until another string is stored; stored values are not checked against any
        // list.
        return prefs.getString("distance_unit", "Yard");
    }

    public void setDistanceUnit(String unit) {
        prefs.edit().putString("distance_unit", unit).apply();
    }

    public void setPhoneNumber(String phoneNumber) {
        prefs.edit().putString("PhoneNumber", phoneNumber).apply();
    }

    public String getPhoneNumber() {
        return prefs.getString("PhoneNumber", "");
    }

    public void setCountryCode(String countryCode) {
        prefs.edit().putString("CountryCode", countryCode).apply();
    }

    public String getCountryCode() {
        return prefs.getString("CountryCode", "");
    }

    public boolean getVoiceFeedbackStatus() {
        return prefs.getBoolean("voice_feedback", false);
    }

    public void setVoiceFeedbackStatus(boolean status) {
        prefs.edit().putBoolean("voice_feedback", status).apply();
    }

    public boolean getGunShotSoundStatus() {
        return prefs.getBoolean("gun_shot", false);
    }

    public void setGunShotSoundStatus(boolean status) {
        prefs.edit().putBoolean("gun_shot", status).apply();
    }
    public void setGuestSignUp(boolean guest) {
        prefs.edit().putBoolean("GUESTSIgnup", guest).apply();

    }

    public boolean isGuestSignUp() {
        return prefs.getBoolean("GUESTSIgnup", false);
    }
}
