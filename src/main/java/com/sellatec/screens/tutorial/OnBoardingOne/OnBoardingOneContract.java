/*
 * Declares the onboarding page roles. The view only builds its presenter. The presenter takes the
 * start button with a Bundle, which the router carries onward.
 */
package com.sellatec.screens.tutorial.OnBoardingOne;

import android.os.Bundle;

import com.sellatec.base.Contracts;

public interface OnBoardingOneContract {

    interface View extends Contracts.View {
        @Override
        void createPresenter();

    }

    interface Presenter extends Contracts.Presenter {
        void callToStartButton(Bundle arg);
    }

    interface Interactor extends Contracts.Interactor {
    }

    interface Router extends Contracts.Router {
        void navigateToHomeActivity(Bundle arg);
    }
}
