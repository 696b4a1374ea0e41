/*
 * Robolectric tests drive the home screen from a signed-in start. setUp resets AppFlow to a fresh
 * install, marks the intro as seen and stores user "u1", so start() opens HomeActivity directly.
 * Every helper that acts on the screen idles the main looper afterwards, so posted fragment
 * changes have run before a check. shown() folds the state into one string: the fragment class in
 * R.id.frame followed by the drawable names of the three tab icons. One assertEquals therefore
 * checks both the fragment and which icon is highlighted.
 */
package com.sellatec.screens.home;

import android.content.Intent;
import android.widget.ImageView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.sellatec.AppFlow;
import com.sellatec.R;
import com.sellatec.screens.home.guesttologin.GuestToActivity;
import com.sellatec.utils.PrefKeep;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's tabs, the "fragment" extra and Back. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private HomeActivity home;

    @Before
    public void setUp() {
        AppFlow.freshInstall();
        AppFlow.introSeen();
        AppFlow.signedIn("u1", "Dana");
    }

    private void start() {
        // AppFlow.start returns a plain Activity. The cast fails with ClassCastException if
        // setUp's stored state sends the app to any other screen.
        home = (HomeActivity) AppFlow.start();
    }

    private void click(int id) {
        home.findViewById(id).performClick();
        // Runs the tasks posted to the main looper, such as fragment transactions, so the next
        // assertion sees the new tab.
        ShadowLooper.idleMainLooper();
    }

    /** The tab shown: its fragment class and the names of the three icons' drawables. */
    private String shown() {
        return home.getSupportFragmentManager().findFragmentById(R.id.frame).getClass().getSimpleName()
                + " " + icon(R.id.img_training) + " " + icon(R.id.img_history) + " " + icon(R.id.img_settings);
    }

    private String icon(int id) {
        ImageView view = home.findViewById(id);
        // The shadow records the resource id the drawable was inflated from. getResourceEntryName
        // turns it into a name such as "history_selected".
        return home.getResources().getResourceEntryName(shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    /** A later launch of the singleTask home screen, as the game, warning and plot screens send it. */
    private void launchWith(String fragment) {
        Intent intent = new Intent(home, HomeActivity.class).putExtra("fragment", fragment);
        // Delivers the intent to the existing instance through onNewIntent instead of creating a
        // second activity.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, intent);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void tabsSwapFragmentAndIcons() {
        start();
        assertEquals("TrainingMainFragment training_selected history settings", shown());
        click(R.id.img_history);
        assertEquals("DefaultHistoryFragment training history_selected settings", shown());
        click(R.id.img_settings);
        assertEquals("SettingMainFragment training history settings_selected", shown());
        click(R.id.img_training);
        assertEquals("TrainingMainFragment training_selected history settings", shown());
    }

    @Test
    public void fragmentExtraOpensItsTab() {
        start();
        launchWith("history");
        assertEquals("DefaultHistoryFragment training history_selected settings", shown());
        // "sessionScreen" puts TemplatesFragment in the frame but keeps the training icon
        // selected.
        launchWith("sessionScreen");
        assertEquals("TemplatesFragment training_selected history settings", shown());
        launchWith("setting");
        assertEquals("SettingMainFragment training history settings_selected", shown());
        // With no extra the screen falls back to the training tab.
        launchWith(null);
        assertEquals("TrainingMainFragment training_selected history settings", shown());
    }

    @Test
    public void guestSentToCreateProfileGetsTheGuestProfile() {
        // The guest flag must be set before start() so the screen reads it when handling
        // "settingCreateProfile".
        PrefKeep.getInstance().setGuestUer(true);
        start();
        launchWith("settingCreateProfile");
        assertEquals("SettingMainFragment training history settings_selected", shown());
        // Takes the next queued started activity. Here that is the redirect the guest gets in
        // place of profile creation.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GuestToActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("guest_profile", false));
    }

    @Test
    public void backFromSessionListGoesToTrainingAndFromSettingsLeaves() {
        start();
        click(R.id.img_history);
        // btLogin on the history tab opens SessionHistoryFragment, the full session list.
        click(R.id.btLogin);
        assertEquals("SessionHistoryFragment", home.getSupportFragmentManager().findFragmentById(R.id.frame).getClass().getSimpleName());
        home.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals("TrainingMainFragment training_selected history settings", shown());
        assertFalse(home.isFinishing());
        click(R.id.img_settings);
        // isFinishing is checked without idling the looper, so Back on the settings tab must
        // finish the activity within onBackPressed itself.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
