/*
 * Declares the settings screen's view, interactor, router and presenter roles. The view builds its
 * presenter. The presenter sets on/off toggle images from stored values and passes each user
 * change either to the interactor to be saved or to the router to navigate. Each toggle is a pair
 * of images: one is shown and the other hidden.
 */
package com.sellatec.screens.home.setting;

import android.widget.ImageView;

import com.sellatec.base.Contracts;

public interface SettingContract {
    interface View extends Contracts.View {
        void createPresenter();
    }

    /**
     * Reads and writes three stored settings: the distance unit as text, and voice feedback and
     * gun shot sound as flags.
     */
    interface Interactor extends Contracts.Interactor {
        String getDistanceUnit();
        void saveDistanceUnitToDB(String unit);
        boolean getVoiceFeedbackStatus();
        void saveVoiceFeedbackToDB(boolean status);
        boolean getGunShotStatus();
        void saveGunShotStatus(boolean status);
    }

    interface Router extends Contracts.Router {
        void navigateToTutorial();
        void navigateToSendEmail();
    }

    interface Presenter extends Contracts.Presenter {
        void callToTutorial();
        void callToReportIssue();
        void callToDistanceChange(ImageView toggleOn,ImageView toggleOff);
        void setVoiceFeedbackStatusToDB(boolean status);
        void setVoiceFeedbackToggle(ImageView toggleOn, ImageView toggleOff);
        void setDistanceUnitToDB(String unit);
        void callToGunShotAudio();
        void callToVoiceFeedback();
        void setGunShotToggle(ImageView toggleOn, ImageView toggleOff);
        void setDistanceToggle(ImageView toggleOnYard,ImageView toggleOffYard,ImageView toggleOnFeet,ImageView toggleOffFeet);
    }
}
