/*
 * Handles navigation for the second onboarding page: it opens StrikeManIntroActivity with the
 * bundle through the fragment, then finishes the host activity.
 */
package com.sellatec.screens.tutorial.OnBoardingTwo;

import android.os.Bundle;

import com.sellatec.base.BaseFragment;
import com.sellatec.screens.tutorial.strikemanintro.StrikeManIntroActivity;

public class OnBoardingTwoRouter implements OnBoardingTwoContract.Router {

	private final BaseFragment baseFragment;

	OnBoardingTwoRouter(BaseFragment baseFragment) {
		this.baseFragment = baseFragment;
	}


	@Override
	public void navigateToHomeActivity(Bundle bundle) {
		baseFragment.launchActivity(StrikeManIntroActivity.class,bundle);
		// The fragment must still be attached here, since getActivity() is null otherwise.
		baseFragment.getActivity().finish();
	}


}
