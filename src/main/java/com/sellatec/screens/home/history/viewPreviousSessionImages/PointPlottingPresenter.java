/*
 * Forwards each of the five user actions straight to one router method, with no checks or state of
 * its own.
 */
package com.sellatec.screens.home.history.viewPreviousSessionImages;

import android.content.Context;

public class PointPlottingPresenter implements PointPlottingContract.Presenter {

    private final PointPlottingRouter pointPlottingRouter;
    PointPlottingInteract pointPlottingInteract;
    Context context;


    /**
     * The activity supplies itself as the context and a router bound to itself, so every call ends
     * up acting on that activity.
     */
    PointPlottingPresenter(Context context, PointPlottingRouter pointPlottingRouter) {
        this.pointPlottingRouter = pointPlottingRouter;
        this.pointPlottingInteract = new PointPlottingInteract();
        this.context = context;
    }


    @Override
    public void callToBackButton() {
        pointPlottingRouter.navigateToPreviousActivity();
    }

    @Override
    public void callToTrainingTab() {
        pointPlottingRouter.navigateToTrainingTab();
    }

    @Override
    public void callToHistoryTab() {
        pointPlottingRouter.navigateToHistoryTab();
    }

    @Override
    public void callToSettingTab() {
        pointPlottingRouter.navigateToSettingTab();
    }

    /**
     * Restart maps to navigateFromRestartButton, which unlike the tab routes keeps the activity
     * open.
     */
    @Override
    public void callToRestartButton() {
        pointPlottingRouter.navigateFromRestartButton();
    }

}
