/*
 * Robolectric tests of the settings tab, run on the home activity that AppFlow starts after a
 * fresh install, with the intro marked seen and a user stored in PrefKeep. setUp opens the tab by
 * tapping its icon. Every tap goes through click, which idles the main looper so posted work and
 * navigation finish before the next check. One test checks that the three toggles write PrefKeep
 * and that their on/off views are rebuilt from PrefKeep after the tab is left and reopened. The
 * other follows each action row to the intent, saved file, toast or screen it produces.
 */
package com.sellatec.screens.home.setting;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sellatec.AppFlow;
import com.sellatec.R;
import com.sellatec.database.firebase.model.Users;
import com.sellatec.screens.home.guesttologin.GuestToActivity;
import com.sellatec.screens.home.setting.profile.ProfileFragment;
import com.sellatec.utils.PrefKeep;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings tab's toggles and actions. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    /**
     * A new folder for each test; the target check points the firebase.storage.dir property at it
     * and writes the target image there.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();
    /**
     * The activity returned by AppFlow.start; every view lookup in this class goes through it.
     */
    private Activity home;
    /**
     * The PrefKeep that setUp fills, read back later to see what the toggles wrote.
     */
    private PrefKeep prefs;

    @Before
    public void setUp() {
        // Runs first so no state from an earlier test carries over; the user is stored before
        // AppFlow.start, so home opens with it already in place.
        AppFlow.freshInstall();
        prefs = AppFlow.introSeen();
        Users user = new Users();
        user.setName("Dana");
        user.setId("u1");
        user.setCodePhoneNumber("+15551234567");
        prefs.setUserData(user);
        home = AppFlow.start();
        // Every test begins on the settings tab.
        click(R.id.img_settings);
    }

    /**
     * Idling after the tap runs whatever the click posted, such as fragment transactions or
     * activity starts, before the test looks again.
     */
    private void click(int id) {
        home.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Only VISIBLE counts, so INVISIBLE and GONE both give false.
     */
    private boolean shown(int id) {
        return home.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private Intent started() {
        // Removes and returns the oldest activity start the application recorded, so calls come
        // back in start order, and null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void togglesAreKeptAndShown() {
        // Defaults: voice feedback and gun sound show their off views, and distance shows yards.
        assertTrue(shown(R.id.toggle_voice_feedback_off));
        assertTrue(shown(R.id.toggle_gun_sound_off));
        assertTrue(shown(R.id.toggle_distance_on_yard));
        // Tapping an option's off view turns it on; feet is chosen the same way, through its off
        // view.
        click(R.id.toggle_voice_feedback_off);
        click(R.id.toggle_gun_sound_off);
        click(R.id.toggle_distance_off_feet);
        assertTrue(prefs.getVoiceFeedbackStatus());
        assertTrue(prefs.getGunShotSoundStatus());
        assertEquals("Feet", prefs.getDistanceUnit());

        // Leaving for training and coming back rebuilds the tab, so the views checked below
        // reflect stored values, not the state left by the earlier taps.
        click(R.id.img_training);
        click(R.id.img_settings);
        assertTrue(shown(R.id.toggle_voice_feedback_on));
        assertTrue(shown(R.id.toggle_gun_sound_on));
        assertTrue(shown(R.id.toggle_distance_on_feet));
        assertFalse(shown(R.id.toggle_distance_on_yard));
        // Voice feedback goes back off and gun sound stays on; tapping the yard off view switches
        // the unit back.
        click(R.id.toggle_voice_feedback_on);
        click(R.id.toggle_distance_off_yard);
        assertFalse(prefs.getVoiceFeedbackStatus());
        assertEquals("Yard", prefs.getDistanceUnit());
    }

    @Test
    public void actionsOpenMailVideoTargetAndProfile() throws Exception {
        // Report issue starts a chooser whose EXTRA_INTENT is a SENDTO intent with a mailto URI.
        click(R.id.rel_report_issue);
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());

        // The tutorial row opens an https video link with ACTION_VIEW.
        click(R.id.lin_tutorial);
        Intent video = started();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertTrue(video.getData().toString().startsWith("https://www.youtube.com/"));

        // Four known bytes, so the saved copy can be compared exactly.
        byte[] target = {1, 2, 3, 4};
        // Set before the tap, because the test expects the target row to read the file named below
        // from this folder.
        System.setProperty("firebase.storage.dir", storage.getRoot().getPath());
        Files.write(storage.newFile("13567E22-BA2A-4D0B-8D2E-31338C86DCF0.png").toPath(), target);
        // The first tap only requests WRITE_EXTERNAL_STORAGE; nothing is saved until the
        // permission is granted.
        click(R.id.rl_target);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(home).getLastRequestedPermission().requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // After the grant, a second tap copies the bytes to files/target/target.png and shows the
        // absolute path in a toast.
        click(R.id.rl_target);
        File saved = new File(home.getFilesDir(), "target/target.png");
        assertArrayEquals(target, Files.readAllBytes(saved.toPath()));
        assertEquals("Target saved : " + saved.getAbsolutePath(), ShadowToast.getTextOfLatestToast());

        // The profile row opens GuestToActivity, whose nav host's primary fragment is
        // ProfileFragment.
        click(R.id.rl_profile);
        Activity profile = AppFlow.next();
        assertTrue(profile instanceof GuestToActivity);
        Fragment shown = ((FragmentActivity) profile).getSupportFragmentManager().findFragmentById(R.id.guest_nav_host)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(shown instanceof ProfileFragment);
    }
}
