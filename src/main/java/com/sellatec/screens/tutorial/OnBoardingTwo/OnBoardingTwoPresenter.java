/*
 * Passes the start-button action, together with its bundle, straight to the router. There is no
 * interactor step.
 */
package com.sellatec.screens.tutorial.OnBoardingTwo;

import android.os.Bundle;

public class OnBoardingTwoPresenter implements OnBoardingTwoContract.Presenter {

	private final OnBoardingTwoRouter onBoardingTwoRouter;


	public OnBoardingTwoPresenter(OnBoardingTwoRouter onBoardingTwoRouter) {
		this.onBoardingTwoRouter = onBoardingTwoRouter;
	}

	@Override
	public void callToStartButton(Bundle bundle) {
		onBoardingTwoRouter.navigateToHomeActivity(bundle);
	}
}
