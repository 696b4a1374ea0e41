/*
 * Satisfies the interactor contract; it has no members or behavior.
 */
package com.sellatec.screens.home.history.viewPreviousSessionImages;

public class PointPlottingInteract implements PointPlottingContract.Interactor {

}
