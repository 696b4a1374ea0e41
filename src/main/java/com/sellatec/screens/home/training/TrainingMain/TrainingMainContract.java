/*
 * Declares the view, presenter, router and interactor roles for the TrainingMain classes, each
 * extending its base contract; the router opens the warning screen from a screen-type int, and the
 * interactor adds nothing.
 */
package com.sellatec.screens.home.training.TrainingMain;

import com.sellatec.base.Contracts;

public interface TrainingMainContract
{
    interface View extends Contracts.View
    {
        void createPresenter();

    }
    interface Presenter extends Contracts.Presenter
    {
        public void callToStartButton();

        void checkForPermission();

        void navigateToWarningActivity();
    }

    interface Router extends Contracts.Router
    {

        void navigateToWarningActivity(int screenType);
    }

    interface Interactor extends Contracts.Interactor
    {

    }
}
