/*
 * Home-screen interactor that adds no methods to the base Interactor contract.
 */
package com.sellatec.screens.home;

public class HomeInteract implements HomeContract.Interactor {
}
