/*
 * Router for the session history screen; it takes a fragment but stores nothing.
 */
package com.sellatec.screens.home.sessionhistory

import com.sellatec.base.BaseFragment
import com.sellatec.screens.sessionhistory.SessionHistoryContract

class SessionHistoryRouter(baseFragment: BaseFragment) : SessionHistoryContract.Router {

}
