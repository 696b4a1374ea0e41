/*
 * Keeps a reference back to the TutorialPresenter that creates it and declares no operations of
 * its own.
 */
package com.sellatec.screens.tutorial;

public class TutorialInteract implements TutorialContract.Interactor {

    private TutorialPresenter tutorialPresenter;

    TutorialInteract(TutorialPresenter tutorialPresenter) {
        this.tutorialPresenter = tutorialPresenter;
    }
}
