/*
 * Robolectric tests of the training home, reached by starting the app through AppFlow after a
 * fresh install, the intro marked seen and a sign-in. The update check gets its values from a
 * properties file whose path is put in firebase.remoteconfig.file. remoteConfig writes that file,
 * and tearDown clears the property so the next test starts without it. The tests check the welcome
 * text and a forced update dialog that back cannot close and whose download button opens the store
 * page. They also check that no dialog appears when the update is not forced, or when the training
 * tab is left before the check completes. The last test checks the warning screen, whose checkbox
 * enables the button that leads to the session screen.
 */
package com.sellatec.screens.home.training;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import com.sellatec.AppFlow;
import com.sellatec.R;
import com.sellatec.screens.home.HomeActivity;
import com.sellatec.screens.home.session.TemplatesFragment;
import com.sellatec.screens.home.training.Warning.WarningActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Training home and the safety warning, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class TrainingTest {

    @Before
    public void setUp() {
        AppFlow.freshInstall();
        AppFlow.introSeen();
        // Signs in user u1; the welcome line is expected to read "Welcome" followed by this name.
        AppFlow.signedIn("u1", "Dana");
    }

    @After
    public void tearDown() {
        // Cleared after each test so a config written here does not reach the next one.
        System.clearProperty("firebase.remoteconfig.file");
    }

    private static void remoteConfig(String values) throws IOException {
        // A new temp file on each call; the property always points at the latest one.
        File file = File.createTempFile("remote-config", ".properties");
        Files.write(file.toPath(), values.getBytes());
        System.setProperty("firebase.remoteconfig.file", file.getPath());
    }

    @Test
    public void trainingHomeWelcomesTheUserAndForcesAnUpdateWhenRemoteConfigSaysSo() throws Exception {
        // Version code 99 with force set to true, written before start so the first check sees it.
        remoteConfig("android_update_version_code=99\nandroid_force_update_required=true\n");
        Activity home = AppFlow.start();

        assertEquals("Welcome Dana", ((TextView) home.findViewById(R.id.tvName)).getText().toString());
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        // Back does not close the forced dialog.
        update.onBackPressed();
        assertTrue(update.isShowing());
        ((Button) update.findViewById(R.id.btDownload)).performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The data string is the store URL resource with the package name appended.
        assertEquals(home.getString(R.string.play_store_url) + "com.sellatec", store.getDataString());
    }

    @Test
    public void newerVersionThatIsNotForcedShowsNoUpdateDialog() throws Exception {
        // A higher version that is not forced shows no dialog.
        remoteConfig("android_update_version_code=99\nandroid_force_update_required=false\n");
        AppFlow.start();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void updateCheckThatCompletesAfterTheTrainingTabIsLeftIsDropped() throws Exception {
        // The config is written only after start, so only the check started by the later return to
        // training can see the forced update.
        FragmentActivity home = (FragmentActivity) AppFlow.start();
        remoteConfig("android_update_version_code=99\nandroid_force_update_required=true\n");
        home.findViewById(R.id.img_history).performClick();
        ShadowLooper.idleMainLooper();
        // back to training, whose resume starts the check, then off to history before it completes
        home.findViewById(R.id.img_training).performClick();
        // Runs the tab switch now, so training resumes and starts its check at once.
        home.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).runOneTask(); // the tab icons take taps again
        // History replaces training before the check's result is handled; the idle that follows
        // lets the result arrive after training has gone.
        home.findViewById(R.id.img_history).performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        // The late result shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void startShowsWarningWhoseCheckboxEnablesOkayToTheSessionScreen() {
        Activity home = AppFlow.start();
        // Start opens the warning screen, not the session screen.
        home.findViewById(R.id.btnStart).performClick();
        Activity warning = AppFlow.next();
        assertTrue(warning instanceof WarningActivity);

        Button okay = warning.findViewById(R.id.btn_okay);
        CheckBox understood = warning.findViewById(R.id.cbAction);
        // Okay starts disabled and follows the checkbox both on and off.
        assertFalse(okay.isEnabled());
        understood.performClick();
        assertTrue(okay.isEnabled());
        understood.performClick();
        assertFalse(okay.isEnabled());
        // A third tap leaves the box checked, so okay can be pressed.
        understood.performClick();
        okay.performClick();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The warning sends the user back to HomeActivity with the fragment extra set to
        // sessionScreen, and finishes itself.
        assertEquals("sessionScreen", next.getStringExtra("fragment"));
        assertTrue(warning.isFinishing());
        // Robolectric only records the start, so the new intent is handed to the existing home by
        // hand; home then shows TemplatesFragment in its frame.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, next);
        ShadowLooper.idleMainLooper();
        assertTrue(((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.frame)
                instanceof TemplatesFragment);
    }
}
