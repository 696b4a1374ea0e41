/*
 * Interactor for the Warning screen, adding no members of its own.
 */
package com.sellatec.screens.home.training.Warning;

public class WarningInteract implements WarningContract.Interactor {
}
