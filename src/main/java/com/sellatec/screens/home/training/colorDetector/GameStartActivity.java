/*
 * Score game variant whose setBallisticOffset hook returns true.
 */
package com.sellatec.screens.home.training.colorDetector;

public class GameStartActivity extends ScoreGameActivity {

    @Override
    protected boolean setBallisticOffset() {
        return true;
    }
}
