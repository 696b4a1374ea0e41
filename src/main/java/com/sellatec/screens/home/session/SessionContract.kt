/*
 * Sets out the view, presenter, router and interactor roles of the session screen; the presenter
 * gets its view through setIView, and the router opens the game-start screen from an ordinal and
 * bundle.
 */
package com.sellatec.screens.home.session

import android.os.Bundle

import com.sellatec.base.Contracts

interface SessionContract {
    interface View : Contracts.View {
        override fun createPresenter()
        open fun backToTrainFragment()

    }

    interface Presenter : Contracts.Presenter {
        open fun setIView(sessionView: View)
        open fun checkForPermission(bundle: Bundle)
        fun callToStartButton(bundle: Bundle)
    }

    interface Router : Contracts.Router {
        fun navigateToGameStart(ordinal: Int, bundle: Bundle)
    }

    interface Interactor : Contracts.Interactor {}
}
