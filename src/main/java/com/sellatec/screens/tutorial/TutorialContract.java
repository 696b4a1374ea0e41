package com.sellatec.screens.tutorial;

import com.sellatec.base.BaseActivity;
import com.sellatec.base.Contracts;

/**
 * Utilize Contracts interfaces to set everything at one place as Model, Presenter and View get implemented
 * with Contracts.
 *
 * @see Contracts
 */
public interface TutorialContract {
    /**
     * Same View shape as the splash screen; the other interfaces add nothing to the base
     * Contracts.
     */
    interface View extends Contracts.View {
        @Override
        void createPresenter();

        BaseActivity getBaseActivity();
    }

    interface Presenter extends Contracts.Presenter {

    }

    interface Interactor extends Contracts.Interactor {

    }

    interface Router extends Contracts.Router {

    }
}
