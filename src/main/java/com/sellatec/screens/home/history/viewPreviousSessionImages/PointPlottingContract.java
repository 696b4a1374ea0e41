/*
 * Groups the four interfaces of this screen's view, presenter, router and interactor split: the
 * presenter takes user actions from the view and the router carries out the matching navigation.
 */
package com.sellatec.screens.home.history.viewPreviousSessionImages;

import com.sellatec.base.Contracts;

public class PointPlottingContract {

    interface View extends Contracts.View {

        @Override
        void createPresenter();
    }

    interface Presenter extends Contracts.Presenter {

        void callToBackButton();

        void callToHistoryTab();

        void callToRestartButton();

        void callToSettingTab();

        void callToTrainingTab();

    }

    interface Router extends Contracts.Router {

        void navigateToTrainingTab();

        void navigateToHistoryTab();

        void navigateToSettingTab();

        void navigateToPreviousActivity();

        void navigateFromRestartButton();

    }

    /**
     * Declares nothing beyond the base interactor.
     */
    interface Interactor extends Contracts.Interactor {

    }
}
