/*
 * Reads and writes the settings screen's three preferences by passing each getter and setter
 * straight to the PrefKeep singleton, so the values live in PrefKeep's store rather than in this
 * object.
 */
package com.sellatec.screens.home.setting;

import com.sellatec.utils.PrefKeep;

public class SettingInteract implements SettingContract.Interactor {

    private SettingPresenter settingPresenter;

    public SettingInteract(SettingPresenter settingPresenter) {
        this.settingPresenter = settingPresenter;
    }

    @Override
    public String getDistanceUnit() {
        // Returns the unit exactly as stored; the presenter lowercases it before comparing it with
        // "yard".
        return PrefKeep.getInstance().getDistanceUnit();
    }

    @Override
    public void saveDistanceUnitToDB(String unit) {
        PrefKeep.getInstance().setDistanceUnit(unit);
    }

    @Override
    public boolean getVoiceFeedbackStatus() {
        return PrefKeep.getInstance().getVoiceFeedbackStatus();
    }

    @Override
    public void saveVoiceFeedbackToDB(boolean status) {
        PrefKeep.getInstance().setVoiceFeedbackStatus(status);
    }

    @Override
    public boolean getGunShotStatus() {
        return PrefKeep.getInstance().getGunShotSoundStatus();
    }

    @Override
    public void saveGunShotStatus(boolean status) {
        PrefKeep.getInstance().setGunShotSoundStatus(status);
    }
}
