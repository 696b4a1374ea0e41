/*
 * Checks the new-feature pages of a fresh install. Skipping the welcome pages opens them, and each
 * of the three pages shows its title and text with the matching dot selected. Only the skip
 * control on the new-feature screen marks the pages complete; it also finishes the screen and
 * opens the strike-man intro.
 */
package com.sellatec.screens.newfeatures;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sellatec.AppFlow;
import com.sellatec.Pages;
import com.sellatec.R;
import com.sellatec.screens.tutorial.strikemanintro.StrikeManIntroActivity;
import com.sellatec.utils.PrefKeep;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The new-feature pages, reached from the welcome pages. */
@RunWith(RobolectricTestRunner.class)
public class NewFeaturesTest {
    @Before
    public void setUp() {
        // Each test starts from a fresh install, so the new-features flag starts unset.
        AppFlow.freshInstall();
    }

    @Test
    public void pagesThenNextOpensIntro() {
        AppFlow.start().findViewById(R.id.tvSkip).performClick();
        Activity newFeatures = AppFlow.next();
        ViewPager pager = newFeatures.findViewById(R.id.newFeatureViewpager);
        TabLayout dots = newFeatures.findViewById(R.id.tabIndicator);
        String[][] texts = {
                {"Session templates", "Save your session settings as templates and sort them in folders."},
                {"Multi-sessions", "Run several rounds in a row with breaks between them."},
                {"Filtered history", "Filter your history by date and distance."}};
        for (int page = 0; page < 3; page++) {
            // Page 0 is checked before any swipe, and each later page is reached by one forward
            // swipe.
            if (page > 0) Pages.swipe(pager, true);
            assertEquals(Arrays.asList(texts[page]), Pages.texts(pager));
            assertEquals(page, dots.getSelectedTabPosition());
        }
        // Swiping through every page does not by itself mark the pages as seen.
        assertFalse(PrefKeep.getInstance().isNewFeaturesComplete());

        newFeatures.findViewById(R.id.tvSkip).performClick();
        assertTrue(PrefKeep.getInstance().isNewFeaturesComplete());
        assertTrue(newFeatures.isFinishing());
        assertEquals(StrikeManIntroActivity.class, AppFlow.next().getClass());
    }
}
