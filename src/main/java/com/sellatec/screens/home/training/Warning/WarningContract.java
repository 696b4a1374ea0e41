/*
 * Groups the Warning screen's interactor, presenter, router and view interfaces, each extending
 * its base counterpart in Contracts.
 */
package com.sellatec.screens.home.training.Warning;

import com.sellatec.base.Contracts;

public interface WarningContract {
    interface Interactor extends Contracts.Interactor {
    }

    interface Presenter extends Contracts.Presenter {
        void callToOkayButton();
    }

    interface Router extends Contracts.Router {
        void navigateToSessionScreen();
    }

    interface View extends Contracts.View {
        @Override
        void createPresenter();

    }
}
