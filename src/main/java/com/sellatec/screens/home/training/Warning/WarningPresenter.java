/*
 * Presenter for the Warning screen: the okay action goes straight to the router supplied at
 * construction, which does the navigation.
 */
package com.sellatec.screens.home.training.Warning;

import android.content.Context;

public class WarningPresenter implements WarningContract.Presenter {

    private final WarningRouter warningRouter;

    Context context;


    WarningPresenter(Context context, WarningRouter warningRouter) {
        this.warningRouter = warningRouter;
        this.context = context;

    }


    @Override
    public void callToOkayButton() {

        warningRouter.navigateToSessionScreen();
    }


}
