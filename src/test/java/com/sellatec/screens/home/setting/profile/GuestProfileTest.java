/*
 * Robolectric tests of the guest profile. A guest user is stored in PrefKeep, settings is opened,
 * and logout is tapped; the start that tap records is built into a running GuestToActivity. The
 * screen field decides which activity click and type act on, and it moves between home and the
 * guest screen. The tests cover a name edit that is saved only locally, and registration by phone,
 * where the code recorded for the number is typed back and the user is written under Users/<id>.
 * They also cover routing to migration when local records exist, and refusal of a blank name, a
 * missing name or a number already in the database.
 */
package com.sellatec.screens.home.setting.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.FirebaseDatabase;
import com.sellatec.AppFlow;
import com.sellatec.R;
import com.sellatec.application.SellatecApp;
import com.sellatec.database.entity.Records;
import com.sellatec.database.firebase.model.Users;
import com.sellatec.screens.home.HomeActivity;
import com.sellatec.screens.home.guesttologin.GuestToActivity;
import com.sellatec.screens.migration.MigrationActivity;
import com.sellatec.utils.PrefKeep;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A guest edits the name, then registers through create profile and the code. */
@RunWith(RobolectricTestRunner.class)
public class GuestProfileTest {
    /**
     * Kept after the guest screen opens, so a test can return to the settings tab.
     */
    private Activity home;
    /**
     * The guest screen's controller, so a test can drive its lifecycle down to destroy.
     */
    private ActivityController<GuestToActivity> guestScreen;
    /**
     * The activity click and type act on; reassigned whenever a test moves to another screen.
     */
    private Activity screen;

    @Before
    public void setUp() {
        AppFlow.freshInstall();
        PrefKeep prefs = AppFlow.introSeen();
        // The guest flag and userType 2 mark the stored user as a guest; after registration the
        // test expects userType 1.
        prefs.setGuestUer(true);
        Users guest = new Users();
        guest.setName("Gus");
        guest.setId("g-1");
        guest.setUserType(2);
        prefs.setUserData(guest);
        // screen starts as home, so the two taps below land on the settings tab.
        screen = home = AppFlow.start();
        click(R.id.img_settings);
        click(R.id.btn_logout);
        // Robolectric only records the start, so the recorded intent is replayed through
        // buildActivity and setup to get a live screen.
        guestScreen = Robolectric.buildActivity(GuestToActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        screen = guestScreen.get();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Acts on whatever activity screen currently points at.
     */
    private void click(int id) {
        screen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Only sets the text; nothing is submitted until a button is tapped.
     */
    private void type(int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /**
     * Reads a database path through AppFlow; null means nothing is stored there.
     */
    private Object stored(String path) {
        return AppFlow.read(path).getValue();
    }

    /** Create profile with this number, then the code sent to it; returns the screen opened next. */
    private Intent register(String number) throws InterruptedException {
        // Register opens create profile; the country code and the number are typed separately, and
        // the full number is "+1" followed by the digits.
        click(R.id.btnRegister);
        type(R.id.etCode, "+1");
        type(R.id.etPhoneSignUp, number);
        click(R.id.btnCreate);
        // The code the auth provider recorded for that full number is typed back, as a user would
        // type it from the SMS.
        type(R.id.etCode, PhoneAuthProvider.lastCodeFor("+1" + number));
        click(R.id.btValidate);
        // The user is written from a background coroutine.
        for (int i = 0; i < 250 && PrefKeep.getInstance().isGuestUser(); i++) {
            // Each round idles the main looper so callbacks from the background write can run; 250
            // rounds of 20 ms cap the wait at about 5 s, and the loop stops as soon as the guest
            // flag clears.
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // The start recorded after validation; callers check that it is HomeActivity or
        // MigrationActivity.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void guestEditsNameThenRegistersAndBecomesUser() throws InterruptedException {
        click(R.id.tvEditName);
        type(R.id.etName, "Gus B");
        // Before registering, Register saves an edited name only locally: PrefKeep and the label
        // change, but the database has no Users node yet.
        click(R.id.btnRegister);
        assertEquals("Gus B", PrefKeep.getInstance().getUserData().getName());
        assertEquals("Gus B", ((TextView) screen.findViewById(R.id.tvDisplayName)).getText().toString());
        assertNull(stored("Users"));

        // Registration keeps the guest id g-1 as the database key and carries over the edited
        // name.
        Intent next = register("5550001111");
        assertFalse(PrefKeep.getInstance().isGuestUser());
        Map<?, ?> user = (Map<?, ?>) stored("Users/g-1");
        assertEquals("Gus B", user.get("name"));
        assertEquals("+15550001111", user.get("codePhoneNumber"));
        // Numbers come back from the database as a boxed number, so it is read through Number and
        // compared as a long.
        assertEquals(1L, ((Number) user.get("userType")).longValue());
        assertEquals("+15550001111", PrefKeep.getInstance().getUserData().getCodePhoneNumber());
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void guestWithOldSessionsGoesToMigration() throws InterruptedException {
        // With one local record stored, registration goes to MigrationActivity instead of
        // HomeActivity.
        Records shot = new Records();
        shot.setSessionId(1);
        shot.setScore(9);
        shot.setUpdatedAt(50);
        SellatecApp.getDatabaseInstance().recordsDao().insert(shot);
        Intent next = register("5550002222");
        assertEquals(MigrationActivity.class.getName(), next.getComponent().getClassName());

        // Later, back home as a user, a name change in the profile starts nothing.
        guestScreen.pause().stop().destroy();
        // Back on home after the guest screen is destroyed; going to training and then settings
        // rebuilds the tab for the user, who is no longer a guest.
        screen = home;
        click(R.id.img_training);
        click(R.id.img_settings);
        click(R.id.rl_profile);
        // AppFlow.next gives the activity that the profile row started.
        screen = AppFlow.next();
        click(R.id.tvEditName);
        type(R.id.etName, "Gus C");
        // Now a registered user, btnChange writes the name under the id that registration kept.
        click(R.id.btnChange);
        assertEquals("Gus C", stored("Users/g-1/name"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void guestWithNoStoredUserSavesName() {
        // With no stored user, the name edit still saves, and getUserData afterwards holds a user
        // with the new name.
        PrefKeep.getInstance().setUserData(null);
        click(R.id.tvEditName);
        type(R.id.etName, "Gus B");
        click(R.id.btnRegister);
        assertEquals("Gus B", PrefKeep.getInstance().getUserData().getName());
    }

    @Test
    public void emptyNameOrTakenNumberIsRefused() {
        click(R.id.tvEditName);
        // A single space counts as empty, so the edit is refused with an alert and the stored name
        // stays.
        type(R.id.etName, " ");
        click(R.id.btnRegister);
        assertEquals(screen.getString(R.string.provide_information), alert());
        assertEquals("Gus", PrefKeep.getInstance().getUserData().getName());

        // Another user already holds this full number in the database, which makes it taken.
        FirebaseDatabase.getInstance().getReference("Users/u9").setValue(new Users("Ann", "5550003333", "u9", 1L, 1, null, false, "+1", "+15550003333", null));
        // Leave the name edit before opening create profile.
        click(R.id.iv_back);
        click(R.id.btnRegister);
        // A blank name with an otherwise valid number gets a toast, not an alert.
        type(R.id.etName, "");
        type(R.id.etCode, "+1");
        type(R.id.etPhoneSignUp, "5550003333");
        click(R.id.btnCreate);
        assertEquals(screen.getString(R.string.Pleaseenteryourname), ShadowToast.getTextOfLatestToast());
        type(R.id.etName, "Gus");
        // Once a name is given, the taken number raises an alert, and the test expects no code
        // recorded for that number.
        click(R.id.btnCreate);
        assertEquals(screen.getString(R.string.already_registered), alert());
        assertNull(PhoneAuthProvider.lastCodeFor("+15550003333"));
    }

    /**
     * Dismisses the dialog it reads, so a later call cannot return the same message again; returns
     * null when no dialog is showing.
     */
    private String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        dialog.dismiss();
        return shadowOf(dialog).getMessage().toString();
    }
}
