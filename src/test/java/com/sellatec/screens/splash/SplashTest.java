/*
 * Checks which activity AppFlow.start() reaches for each stored launch state. With nothing set it
 * reaches onboarding, and with the onboarding flag alone it reaches new features. Both flags, or
 * introSeen without a user, reach the strike-man intro. introSeen plus signedIn reaches Home, and
 * adding migrated false with one Records row reaches Migration. setUp runs freshInstall before
 * every test, so each test writes its flags on a reset state before calling launch().
 */
package com.sellatec.screens.splash;

import android.app.Activity;

import com.sellatec.AppFlow;
import com.sellatec.application.SellatecApp;
import com.sellatec.database.entity.Records;
import com.sellatec.screens.home.HomeActivity;
import com.sellatec.screens.migration.MigrationActivity;
import com.sellatec.screens.newfeatures.NewFeaturesActivity;
import com.sellatec.screens.onboarding.OnBoardingActivity;
import com.sellatec.screens.tutorial.strikemanintro.StrikeManIntroActivity;
import com.sellatec.utils.PrefKeep;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Where the splash sends each kind of launch. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private PrefKeep prefs;

    @Before
    public void setUp() {
        AppFlow.freshInstall();
        prefs = PrefKeep.getInstance();
    }

    /**
     * Maps the activity AppFlow.start() returns to its class, or to null when it returns none, so
     * each test compares against a class literal.
     */
    private Class<?> launch() {
        Activity reached = AppFlow.start();
        return reached == null ? null : reached.getClass();
    }

    private void seenIntro() {
        AppFlow.introSeen();
    }

    private void signIn() {
        AppFlow.signedIn("u1", "Dana");
    }

    @Test
    public void firstLaunchShowsOnboarding() {
        assertEquals(OnBoardingActivity.class, launch());
    }

    @Test
    public void onboardingSeenShowsNewFeatures() {
        prefs.setonBoardingComplete(true);
        assertEquals(NewFeaturesActivity.class, launch());
    }

    @Test
    public void bothSeenOnFirstLaunchShowsIntro() {
        prefs.setonBoardingComplete(true);
        prefs.setNewFeaturesComplete(true);
        assertEquals(StrikeManIntroActivity.class, launch());
    }

    @Test
    public void storedUserGoesHome() {
        seenIntro();
        signIn();
        assertEquals(HomeActivity.class, launch());
    }

    @Test
    public void storedUserWithOldSessionsGoesToMigration() {
        seenIntro();
        signIn();
        // Migration is turned off and one Records row (session 1, score 9, updatedAt 50) is
        // stored; these two steps are all that separate this case from storedUserGoesHome.
        prefs.setMigrated(false);
        Records shot = new Records();
        shot.setSessionId(1);
        shot.setScore(9);
        shot.setUpdatedAt(50);
        SellatecApp.getDatabaseInstance().recordsDao().insert(shot);
        assertEquals(MigrationActivity.class, launch());
    }

    @Test
    public void noUserShowsIntro() {
        seenIntro();
        assertEquals(StrikeManIntroActivity.class, launch());
    }

    @Test
    public void backOnSplashCancelsLaunch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.onBackPressed();
        // Runs main-looper tasks due within two seconds, so a launch posted with up to that delay
        // would already have started; the null check shows that back stopped it.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
