package com.sellatec.screens.splash;

import com.sellatec.base.BaseActivity;
import com.sellatec.base.Contracts;

/**
 * Utilize Contracts interfaces to set everything at one place as Model, Presenter and View get implemented
 * with Contracts.
 *
 * @see Contracts
 */
public interface SplashContract {
    interface View extends Contracts.View {
        @Override
        void createPresenter();

        BaseActivity getBaseActivity();

    }

    interface Presenter extends Contracts.Presenter {
        void startTimer();

        SplashContract.View getView();

        /**
         * Picks exactly one next screen; every route then finishes the splash activity.
         */
        void navigateToProperScreen();

        void cancelLaunchOfHome();

    }

    /**
     * Each flag is read when navigation runs, and the order the presenter checks them in decides
     * which screen opens.
     */
    interface Interactor extends Contracts.Interactor {
        boolean isFirstTimeLaunch();
        boolean isGuest();
        boolean isOnBoardingComplete();
        boolean isMigrated();
        boolean isGuestMigration();
        boolean isNewFeaturesComplete();
    }

    /***
     * Interface for separation of all routers defined at one place
     */
    interface Router extends Contracts.Router {
        /**
         * Method should launch Home screen
         */
        void navigateToHomeScreen();

        void navigateToTutorialScreen();

        void navigateToNewFeaturesScreen();

        void navigateToIntroScreen();

        void navigateToMigrationScreen();

        /**
         * Used when there is no stored user or its name is null; it opens the same intro screen as
         * navigateToIntroScreen.
         */
        void navigateToIntroScreenOnNull();
    }
}
