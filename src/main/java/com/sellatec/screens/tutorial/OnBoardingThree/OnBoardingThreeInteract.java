/*
 * Interactor for the third onboarding page; it only keeps a reference to the presenter that built
 * it and offers no operations.
 */
package com.sellatec.screens.tutorial.OnBoardingThree;

public class OnBoardingThreeInteract implements OnBoardingThreeContract.Interactor {

	private OnBoardingThreePresenter onBoardingThreePresenter;

	OnBoardingThreeInteract(OnBoardingThreePresenter onBoardingThreePresenter) {
		this.onBoardingThreePresenter = onBoardingThreePresenter;
	}
}
