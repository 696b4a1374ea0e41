/*
 * Walks the welcome pages of a fresh install through three pages, each with its title, its text
 * and the dot of its index. The skip label reads "Next" only on the last page and turns back to
 * "Skip" after a backward swipe. Clicking it marks onboarding complete, finishes the screen and
 * opens the new-feature pages.
 */
package com.sellatec.screens.onboarding;

import android.app.Activity;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sellatec.AppFlow;
import com.sellatec.Pages;
import com.sellatec.R;
import com.sellatec.screens.newfeatures.NewFeaturesActivity;
import com.sellatec.utils.PrefKeep;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The welcome pages of a fresh install. */
@RunWith(RobolectricTestRunner.class)
public class OnBoardingTest {
    @Before
    public void setUp() {
        AppFlow.freshInstall();
    }

    @Test
    public void swipeThroughPagesThenSkipOpensNewFeatures() {
        Activity onBoarding = AppFlow.start();
        ViewPager pager = onBoarding.findViewById(R.id.onBoardViewpager);
        TabLayout dots = onBoarding.findViewById(R.id.tabIndicator);
        TextView skip = onBoarding.findViewById(R.id.tvSkip);
        String[][] texts = {
                {"Welcome to Sellatec", "Train with your laser pistol and a paper target at home."},
                {"Practice your skill", "Your phone's camera sees every shot and scores it on the target."},
                {"Track your progress", "Review your sessions, scores and shot groups in the history."}};
        for (int page = 0; page < 3; page++) {
            // Page 0 is read before any swipe, and pages 1 and 2 each need one forward swipe.
            if (page > 0) Pages.swipe(pager, true);
            assertEquals(Arrays.asList(texts[page]), Pages.texts(pager));
            assertEquals(page, dots.getSelectedTabPosition());
            // Only page 2, the last of three, shows "Next".
            assertEquals(page == 2 ? "Next" : "Skip", skip.getText().toString());
        }
        // One backward swipe from the last page lands on page 1, which must show "Skip" again.
        Pages.swipe(pager, false);
        assertEquals("Skip", skip.getText().toString());

        skip.performClick();
        assertTrue(PrefKeep.getInstance().isOnBoardingComplete());
        assertTrue(onBoarding.isFinishing());
        assertEquals(NewFeaturesActivity.class, AppFlow.next().getClass());
    }
}
