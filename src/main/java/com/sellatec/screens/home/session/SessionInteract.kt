/*
 * Empty session interactor that accepts the presenter but keeps no reference.
 */
package com.sellatec.screens.home.session

class SessionInteract(sessionPresenter: SessionPresenter): SessionContract.Interactor
