/*
 * Reaches the intro from a fresh install by clicking tvSkip on the first two screens. It then
 * checks that btn_start and tvGuest each start SignUpActivity and finish the intro, and that only
 * the guest link adds isGuest, set to true.
 */
package com.sellatec.screens.tutorial.strikemanintro;

import android.app.Activity;
import android.content.Intent;

import com.sellatec.AppFlow;
import com.sellatec.R;
import com.sellatec.screens.signup.SignUpActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The intro's two ways on, reached through the welcome and new-feature pages. */
@RunWith(RobolectricTestRunner.class)
public class StrikeManIntroTest {
    private Activity intro;

    @Before
    public void setUp() {
        AppFlow.freshInstall();
        AppFlow.start().findViewById(R.id.tvSkip).performClick();
        AppFlow.next().findViewById(R.id.tvSkip).performClick();
        intro = AppFlow.next();
        assertEquals(StrikeManIntroActivity.class, intro.getClass());
    }

    /**
     * Reads the next started intent and asserts that it targets SignUpActivity and that the intro
     * is finishing. It returns the intent so each test can check the extra.
     */
    private Intent started() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SignUpActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intro.isFinishing());
        return intent;
    }

    @Test
    public void startOpensSignUp() {
        intro.findViewById(R.id.btn_start).performClick();
        // hasExtra rather than a false value: the plain start button must not add isGuest at all.
        assertFalse(started().hasExtra("isGuest"));
    }

    @Test
    public void guestLinkOpensSignUpAsGuest() {
        intro.findViewById(R.id.tvGuest).performClick();
        assertTrue(started().getBooleanExtra("isGuest", false));
    }
}
