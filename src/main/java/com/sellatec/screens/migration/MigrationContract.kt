/*
 * Declares the three roles of the migration screen. The view creates the presenter and shows
 * progress, the presenter runs the old-data, image, guest and local-database migration steps, and
 * the router leaves for the home screen.
 */
package com.sellatec.screens.migration

import com.sellatec.base.Contracts

interface MigrationContract {

    interface View: Contracts.View {
        override fun createPresenter()
        fun updateProgressBar(progressStatus:Int)
    }

    interface Presenter: Contracts.Presenter {
        fun navigateToHomePage()
        fun getOldData()
        fun generateImage()
        fun guestMigration()
        fun localDBUpdate(file_path: String,sessionId:Long,
                          score:Int, rating:String,
                          noOfShots:Int,distance:Int,indices:Int)

    }

    interface Router: Contracts.Router {
        fun navigateToHomePage()
        fun navigateToHome()

    }

}
