package com.sellatec.base;

/**
 * Base interfaces that each screen's *Contract extends for its View, Presenter, Router and
 * Interactor.
 */
public interface Contracts {

    interface View {
        /**
         * Builds the screen's presenter (and router). The screen calls it itself while starting.
         */
        void createPresenter();
    }

    interface Presenter {
    }

    interface Router {
    }

    interface Interactor {
    }
}
