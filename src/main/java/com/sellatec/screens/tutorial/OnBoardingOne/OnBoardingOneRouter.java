/*
 * Leaves the onboarding page for StrikeManIntroActivity, passing along the Bundle it receives. It
 * then finishes the fragment's host activity, so pressing back does not return to onboarding.
 */
package com.sellatec.screens.tutorial.OnBoardingOne;

import android.os.Bundle;

import com.sellatec.base.BaseFragment;
import com.sellatec.screens.tutorial.strikemanintro.StrikeManIntroActivity;

public class OnBoardingOneRouter implements OnBoardingOneContract.Router {
    private final BaseFragment baseFragment;

    OnBoardingOneRouter(BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
    }

    @Override
    public void navigateToHomeActivity(Bundle arg) {
        baseFragment.launchActivity(StrikeManIntroActivity.class, arg);
        baseFragment.getActivity().finish();

    }
}
