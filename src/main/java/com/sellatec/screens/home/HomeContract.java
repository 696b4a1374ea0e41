package com.sellatec.screens.home;

import android.widget.ImageView;

import com.sellatec.base.Contracts;

/**
 * The presenter handles tab taps and icon state, and the router swaps the fragment shown in the
 * activity's frame.
 */
public interface HomeContract {
    interface Interactor extends Contracts.Interactor {
    }

    interface Presenter extends Contracts.Presenter {
        // Override method to call for view
        //these operation are starting from view
        void navigateToFragment(android.view.View view, ImageView imgTraining, ImageView imgHistory, ImageView imgSettings);

    }

    interface Router extends Contracts.Router {
        // Override method to navigate to another screen
        void navigateToDesiredFragment(int pos,String tags);

    }

    interface View extends Contracts.View {
        // Define methods related to view
        void createPresenter();
    }
}
