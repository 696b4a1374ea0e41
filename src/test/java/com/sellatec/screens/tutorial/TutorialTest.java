/*
 * Replays the tutorial from a signed-in Home: it clicks img_settings, lets posted work run, clicks
 * lin_tutorial_pages and takes the next activity as the tutorial. It checks the three texts on
 * each of the three pages in order. It then checks that the third page's get-started click sets
 * the onboarding flag, finishes the tutorial and opens StrikeManIntroActivity.
 */
package com.sellatec.screens.tutorial;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import com.sellatec.AppFlow;
import com.sellatec.Pages;
import com.sellatec.R;
import com.sellatec.database.firebase.model.Users;
import com.sellatec.screens.tutorial.strikemanintro.StrikeManIntroActivity;
import com.sellatec.utils.PrefKeep;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The tutorial replay, opened from Settings. */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
    @Before
    public void setUp() {
        AppFlow.freshInstall();
    }

    @Test
    public void pagesThenGetStartedOpensIntro() {
        PrefKeep prefs = AppFlow.introSeen();
        Users user = AppFlow.signedIn("u1", "Dana");
        Activity home = AppFlow.start();
        home.findViewById(R.id.img_settings).performClick();
        // Lets work posted by the settings click run before lin_tutorial_pages is looked up and
        // clicked.
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.lin_tutorial_pages).performClick();
        Activity tutorial = AppFlow.next();
        ViewPager pager = tutorial.findViewById(R.id.viewpager);
        String[][] texts = {
                {"Welcome to Sellatec", "Train with your laser pistol and a paper target at home.", "Get started"},
                {"Practice your skill", "Your phone's camera sees every shot and scores it on the target.", "Get started"},
                {"Track your progress", "Review your sessions, scores and shot groups in the history.", "Get started"}};
        for (int page = 0; page < 3; page++) {
            // Page 0 is compared as first shown; each later page is reached by one swipe from the
            // page before.
            if (page > 0) Pages.swipe(pager, true);
            assertEquals(Arrays.asList(texts[page]), Pages.texts(pager));
        }
        // Cleared so that the page's own write shows.
        prefs.setonBoardingComplete(false);

        // The loop left the pager on its third page, whose get-started view is the one clicked
        // here.
        tutorial.findViewById(R.id.tv_onboarding3_get_started).performClick();
        assertTrue(prefs.isOnBoardingComplete());
        assertTrue(tutorial.isFinishing());
        assertEquals(StrikeManIntroActivity.class, AppFlow.next().getClass());
    }
}
