/*
 * Navigates away from the third onboarding page by launching StrikeManIntroActivity with the given
 * bundle through the fragment's launchActivity, then finishing the host activity.
 */
package com.sellatec.screens.tutorial.OnBoardingThree;

import android.os.Bundle;

import com.sellatec.base.BaseFragment;
import com.sellatec.screens.tutorial.strikemanintro.StrikeManIntroActivity;

public class OnBoardingThreeRouter implements OnBoardingThreeContract.Router {

	private final BaseFragment baseFragment;

	OnBoardingThreeRouter(BaseFragment baseFragment) {
		this.baseFragment = baseFragment;
	}


	@Override
	public void navigateToHomeActivity(Bundle bundle) {

		baseFragment.launchActivity(StrikeManIntroActivity.class,bundle);
		// getActivity() returns null once the fragment is detached, so this needs the fragment to
		// still be attached.
		baseFragment.getActivity().finish();

	}
}
