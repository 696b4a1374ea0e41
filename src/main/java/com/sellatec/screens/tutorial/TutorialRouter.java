/*
 * Keeps the activity it routes from and defines no navigation methods.
 */
package com.sellatec.screens.tutorial;

import com.sellatec.base.BaseActivity;

public class TutorialRouter implements TutorialContract.Router {
    private final BaseActivity activity;

    TutorialRouter(BaseActivity activity) {
        this.activity = activity;
    }
}
