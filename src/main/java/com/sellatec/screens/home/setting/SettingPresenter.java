/*
 * Backs the settings screen. It sets toggle image visibility from the interactor's stored values,
 * passes changes to the interactor to be saved, and sends navigation requests to the router. It
 * creates its own interactor in the constructor and receives the router from the fragment.
 */
package com.sellatec.screens.home.setting;

import android.view.View;
import android.widget.ImageView;

public class SettingPresenter implements SettingContract.Presenter {
    SettingRouter settingRouter;
    private final SettingInteract settingInteract;

    SettingPresenter(SettingRouter settingRouter) {
        this.settingInteract = new SettingInteract(this);
        this.settingRouter = settingRouter;
    }

    @Override
    public void setDistanceToggle(ImageView toggleOnYard, ImageView toggleOffYard, ImageView toggleOnFeet, ImageView toggleOffFeet) {
        // The comparison ignores case, so a stored "Yard" or "YARD" selects yard; any other value
        // shows feet as selected. INVISIBLE keeps the hidden images' layout space, unlike the GONE
        // used by the other toggles.
        if (settingInteract.getDistanceUnit().toLowerCase().equals("yard")) {
            toggleOnYard.setVisibility(View.VISIBLE);
            toggleOffYard.setVisibility(View.INVISIBLE);
            toggleOnFeet.setVisibility(View.INVISIBLE);
            toggleOffFeet.setVisibility(View.VISIBLE);
        } else {
            toggleOnYard.setVisibility(View.INVISIBLE);
            toggleOffYard.setVisibility(View.VISIBLE);
            toggleOnFeet.setVisibility(View.VISIBLE);
            toggleOffFeet.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setDistanceUnitToDB(String unit) {
        settingInteract.saveDistanceUnitToDB(unit);
    }

    @Override
    public void callToTutorial() {
        settingRouter.navigateToTutorial();
    }

    @Override
    public void callToReportIssue() {
        settingRouter.navigateToSendEmail();
    }

    @Override
    public void callToDistanceChange(ImageView toggleOn, ImageView toggleOff) {
        toggleOn.setVisibility(View.VISIBLE);
        toggleOff.setVisibility(View.GONE);
    }


    @Override
    public void setVoiceFeedbackStatusToDB(boolean status) {
        settingInteract.saveVoiceFeedbackToDB(status);
    }

    @Override
    public void setVoiceFeedbackToggle(ImageView toggleOn, ImageView toggleOff) {
        // A stored true shows the on image and a stored false shows the off image; the hidden one
        // is GONE.
        if (settingInteract.getVoiceFeedbackStatus()) {
            toggleOn.setVisibility(View.VISIBLE);
            toggleOff.setVisibility(View.GONE);
        } else {
            toggleOn.setVisibility(View.GONE);
            toggleOff.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void callToGunShotAudio() {

    }

    @Override
    public void callToVoiceFeedback() {

    }

    /**
     * Not declared in the contract, so the fragment reaches it through its SettingPresenter-typed
     * field.
     */
    public void setGunStatusToDB(boolean status) {
        settingInteract.saveGunShotStatus(status);
    }

    public void setGunShotToggle(ImageView toggleOn, ImageView toggleOff) {
        // Same rule as the voice feedback toggle, read from the gun shot flag.
        if (settingInteract.getGunShotStatus()) {
            toggleOn.setVisibility(View.VISIBLE);
            toggleOff.setVisibility(View.GONE);
        } else {
            toggleOn.setVisibility(View.GONE);
            toggleOff.setVisibility(View.VISIBLE);
        }
    }

}
