/*
 * Empty interactor satisfying the contract; it declares and holds nothing.
 */
package com.sellatec.screens.home.training.TrainingMain;

public class TrainingMainInteract implements TrainingMainContract.Interactor
{

}
