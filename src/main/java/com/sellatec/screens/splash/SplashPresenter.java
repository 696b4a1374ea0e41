/*
 * Decides which screen follows the splash after a fixed delay. startTimer posts a Runnable on a
 * Handler that calls navigateToProperScreen, and cancelLaunchOfHome removes it. The decision reads
 * flags from SplashInteract and PrefKeep, plus a list of session dates loaded once in the
 * constructor. Each branch then calls exactly one SplashRouter method.
 */
package com.sellatec.screens.splash;

import android.os.Handler;

import com.sellatec.application.SellatecApp;
import com.sellatec.database.dao.RecordsDao;
import com.sellatec.database.firebase.model.Users;
import com.sellatec.utils.PrefKeep;

import java.util.List;

/**
 * Presenter would connect Interactor and Router, handle action as Navigation from current screen on user action
 * Also would provide communication between Screen and {@link SplashInteract}
 *
 * @see SplashContract
 */
public class SplashPresenter implements SplashContract.Presenter {
    /**
     * Delay in milliseconds handed to Handler.postDelayed before routing runs.
     */
    private final static long SPLASH_TIME = 1500;
    private SplashContract.View splashView;
    private final SplashInteract splashInteract;
    private final SplashRouter splashRouter;
    private Runnable myRunnable;
    private Handler handler = null;
    private final RecordsDao recordsDao;

    SplashPresenter(SplashRouter splashRouter) {
        recordsDao = SellatecApp.getDatabaseInstance().recordsDao();
        // Fetched once at construction; navigateToProperScreen only tests whether it is empty.
        dates = recordsDao.getAllSessionsListFromBeggining(0, 100);
        splashInteract = new SplashInteract(this);
        this.splashRouter = splashRouter;
    }

    List<Long> dates;

    @Override
    public void startTimer() {
        // A Handler built without a looper binds to the calling thread's looper, so the delayed
        // Runnable runs on the thread that called startTimer.
        handler = new Handler();
        myRunnable = new Runnable() {
            @Override
            public void run() {
                navigateToProperScreen();
            }
        };
        handler.postDelayed(myRunnable, SPLASH_TIME);
    }


    @Override
    public void navigateToProperScreen() {
        Users userData = PrefKeep.getInstance().getUserData();
        // Checks go in priority order; e.g. onboarding done but new features not done leads to
        // NewFeatures even when a named user is stored.
        if (!splashInteract.isOnBoardingComplete()) {
            splashRouter.navigateToTutorialScreen();
        } else if (!splashInteract.isNewFeaturesComplete()) {
            splashRouter.navigateToNewFeaturesScreen();
        } else if (splashInteract.isFirstTimeLaunch()) {
            splashRouter.navigateToIntroScreen();
        } else if (null != userData && null != userData.getName()) {
            // Migrated=true with guestMigration=true and dates present goes to migration; an empty
            // dates list goes home regardless of the flags.
            if ((splashInteract.isMigrated() && !splashInteract.isGuestMigration()) || dates.isEmpty()) {
                splashRouter.navigateToHomeScreen();
            } else {
                splashRouter.navigateToMigrationScreen();
            }
        } else {
            splashRouter.navigateToIntroScreenOnNull();
        }
    }

    @Override
    public SplashContract.View getView() {
        return splashView;
    }

    @Override
    public void cancelLaunchOfHome() {
        // handler stays null until startTimer runs, so an earlier cancel does nothing.
        if (handler != null)
            handler.removeCallbacks(myRunnable);
    }
}
