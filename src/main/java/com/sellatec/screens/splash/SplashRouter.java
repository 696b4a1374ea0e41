/*
 * Turns each routing decision of SplashPresenter into an activity launch followed by finish() on
 * the stored activity, removing the splash from the back stack. Home and migration go through
 * launchActivityNewTask with a null second argument, while the other targets use launchActivity.
 * Both intro methods open StrikeManIntroActivity.
 */
package com.sellatec.screens.splash;

import com.sellatec.base.BaseActivity;
import com.sellatec.screens.home.HomeActivity;
import com.sellatec.screens.migration.MigrationActivity;
import com.sellatec.screens.newfeatures.NewFeaturesActivity;
import com.sellatec.screens.onboarding.OnBoardingActivity;
import com.sellatec.screens.tutorial.strikemanintro.StrikeManIntroActivity;

/**
 * Router should perform all call to navigate screen from current screen
 *
 * @see SplashContract
 */
public class SplashRouter implements SplashContract.Router {
    private final BaseActivity activity;

    SplashRouter(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void navigateToHomeScreen() {
        // Every method here skips both calls when no activity was given. Each method launches
        // first and then finishes, so the next screen replaces the splash.
        if (null != activity) {
            activity.launchActivityNewTask(HomeActivity.class, null);
            activity.finish();
        }
    }

    @Override
    public void navigateToTutorialScreen() {
        if (null != activity) {
            activity.launchActivity(OnBoardingActivity.class);
            activity.finish();
        }
    }

    @Override
    public void navigateToNewFeaturesScreen() {
        if (null != activity) {
            activity.launchActivity(NewFeaturesActivity.class);
            activity.finish();
        }
    }

    @Override
    public void navigateToIntroScreen() {
        if (null != activity) {
            activity.launchActivity(StrikeManIntroActivity.class);
            activity.finish();
        }
    }

    @Override
    public void navigateToMigrationScreen() {
        if (null != activity) {
            activity.launchActivityNewTask(MigrationActivity.class, null);
            activity.finish();
        }
    }

    @Override
    public void navigateToIntroScreenOnNull() {
        // Same target as navigateToIntroScreen; the presenter picks this one when no user or user
        // name is stored.
        if (null != activity) {
            activity.launchActivity(StrikeManIntroActivity.class);
            activity.finish();
        }
    }
}
