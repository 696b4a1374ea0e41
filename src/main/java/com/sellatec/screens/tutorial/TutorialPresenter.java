/*
 * Stores the given TutorialRouter and creates its TutorialInteract, passing itself so the
 * interactor can refer back.
 */
package com.sellatec.screens.tutorial;

public class TutorialPresenter implements TutorialContract.Presenter {
    private final TutorialInteract tutorialInteract;
    private final TutorialRouter tutorialRouter;

    TutorialPresenter(TutorialRouter tutorialRouter) {
        this.tutorialInteract = new TutorialInteract(this);
        this.tutorialRouter = tutorialRouter;

    }
}
