/*
 * Forwards the start-button action with its Bundle straight to OnBoardingOneRouter. It holds no
 * state besides that router and does not inspect the Bundle.
 */
package com.sellatec.screens.tutorial.OnBoardingOne;

import android.os.Bundle;

public class OnBoardingOnePresenter implements OnBoardingOneContract.Presenter {

    private final OnBoardingOneRouter onBoardingOneRouter;

    public OnBoardingOnePresenter(OnBoardingOneRouter onBoardingOneRouter) {
        this.onBoardingOneRouter = onBoardingOneRouter;
    }

    @Override
    public void callToStartButton(Bundle arg) {
        onBoardingOneRouter.navigateToHomeActivity(arg);
    }
}
