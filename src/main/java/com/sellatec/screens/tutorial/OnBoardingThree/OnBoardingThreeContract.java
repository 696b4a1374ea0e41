/*
 * Declares the view, router, presenter and interactor roles for the third onboarding page on top
 * of the shared base contracts; the view creates the presenter, which hands navigation to the
 * router.
 */
package com.sellatec.screens.tutorial.OnBoardingThree;

import android.os.Bundle;

import com.sellatec.base.Contracts;

public interface OnBoardingThreeContract {

	interface View extends Contracts.View {
		public void createPresenter();
	}


	interface Router extends Contracts.Router {

		/**
		 * Receives the bundle given to the presenter, so the next screen gets the same arguments
		 * the page was created with.
		 */
		public void navigateToHomeActivity(Bundle bundle);

	}

	interface Presenter extends Contracts.Presenter {
		public void callToStartButton();
	}

	interface Interactor extends Contracts.Interactor {
		
	}
}
