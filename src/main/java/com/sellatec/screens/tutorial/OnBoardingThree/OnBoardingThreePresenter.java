/*
 * Forwards the start-button action, with the bundle it receives, to the router. It implements the
 * second page's presenter contract, whose callToStartButton takes a Bundle, and creates an
 * interactor pointing back to itself.
 */
package com.sellatec.screens.tutorial.OnBoardingThree;

import android.os.Bundle;

import com.sellatec.screens.tutorial.OnBoardingTwo.OnBoardingTwoContract;

public class OnBoardingThreePresenter implements OnBoardingTwoContract.Presenter {

	private final OnBoardingThreeRouter onBoardingThreeRouter;
	OnBoardingThreeInteract onBoardingThreeInteract;

	public OnBoardingThreePresenter(OnBoardingThreeRouter onBoardingThreeRouter) {
		this.onBoardingThreeRouter = onBoardingThreeRouter;
		// Passing this lets the interactor refer back to the presenter that owns it.
		onBoardingThreeInteract = new OnBoardingThreeInteract(this);
	}

	@Override
	public void callToStartButton(Bundle bundle) {
		onBoardingThreeRouter.navigateToHomeActivity(bundle);
	}
}
