/*
 * Declares the view, router, presenter and interactor roles for the second onboarding page; its
 * presenter's callToStartButton takes the bundle that is passed on to navigation.
 */
package com.sellatec.screens.tutorial.OnBoardingTwo;

import android.os.Bundle;

import com.sellatec.base.Contracts;

public interface OnBoardingTwoContract {

	interface View extends Contracts.View {
		public void createPresenter();
	}


	interface Router extends Contracts.Router {

		public void navigateToHomeActivity(Bundle bundle);

	}

	interface Presenter extends Contracts.Presenter {
		public void callToStartButton(Bundle bundle);
	}

	interface Interactor extends Contracts.Interactor {
		
	}
}
