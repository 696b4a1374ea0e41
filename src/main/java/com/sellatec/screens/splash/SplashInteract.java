package com.sellatec.screens.splash;

import com.sellatec.utils.PrefKeep;

/**
 * Class should not have any UI/View related code
 * Typically this layer can communicate with multiple data sources to give combined response to ViewModel
 * on presenter's call
 */
public class SplashInteract implements SplashContract.Interactor {
    /**
     * Only stored; the flag methods below read PrefKeep directly and never call the presenter.
     */
    private SplashPresenter splashPresenter;

    SplashInteract(SplashPresenter splashPresenter) {
        this.splashPresenter = splashPresenter;
    }

    /**
     * Nothing is cached here; each call asks PrefKeep again, so a value written after construction
     * is seen on the next navigation.
     */
    @Override public boolean isFirstTimeLaunch() {
        return PrefKeep.getInstance().isFirstTimeLaunch();
    }

    @Override public boolean isOnBoardingComplete() {
        return PrefKeep.getInstance().isOnBoardingComplete();
    }

    @Override public boolean isNewFeaturesComplete() {
        return PrefKeep.getInstance().isNewFeaturesComplete();
    }

    @Override public boolean isMigrated() {
        return PrefKeep.getInstance().isMigrated();
    }

    /**
     * Guest state comes from isGuestUser in PrefKeep.
     */
    @Override public boolean isGuest() {
        return PrefKeep.getInstance().isGuestUser();
    }

    @Override public boolean isGuestMigration() {
        return PrefKeep.getInstance().isGuestMigration();
    }
}
