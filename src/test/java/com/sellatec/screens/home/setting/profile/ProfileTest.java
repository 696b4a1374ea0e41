/*
 * Robolectric tests of a registered user's profile screen, reached from home's settings tab
 * through the profile row. setUp puts the same Users object in PrefKeep and in the database under
 * Users/u1, so both can be checked after each change. The screen field points at the activity that
 * click, type and text act on. alert reads the latest dialog and dismisses it, so each refusal is
 * seen once. The name tests check the database, PrefKeep and the label. The number tests use
 * btnChange to open the form and then the code page, validate with the code recorded for the new
 * number, and poll until PrefKeep holds that number.
 */
package com.sellatec.screens.home.setting.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.FirebaseDatabase;
import com.sellatec.AppFlow;
import com.sellatec.R;
import com.sellatec.database.firebase.model.Users;
import com.sellatec.screens.home.guesttologin.GuestToActivity;
import com.sellatec.utils.PrefKeep;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The signed-in user's profile, name edit and phone number change. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Kept so openProfile can go back to the settings tab.
     */
    private Activity home;
    /**
     * The profile activity's controller, so tests can pause, stop, restart or destroy it.
     */
    private ActivityController<GuestToActivity> profile;
    private Activity screen;

    @Before
    public void setUp() {
        AppFlow.freshInstall();
        PrefKeep prefs = AppFlow.introSeen();
        Users user = new Users("Dana", "5551234567", "u1", 1L, 1, null, false, "+1", "+15551234567", null);
        prefs.setUserData(user);
        // The same user goes to PrefKeep and the database, so both start out matching.
        FirebaseDatabase.getInstance().getReference("Users/u1").setValue(user);
        screen = home = AppFlow.start();
        click(R.id.img_settings);
        // Every test starts on the profile screen.
        openProfile();
    }

    /** Settings' profile row, keeping the profile screen's controller to close it later. */
    private void openProfile() {
        // Switch back to home first, because the profile row is on its settings tab.
        screen = home;
        click(R.id.rl_profile);
        // The row's tap is only recorded; building the recorded intent into a GuestToActivity
        // gives a live profile screen.
        profile = Robolectric.buildActivity(GuestToActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        screen = profile.get();
        // Idle so the work posted during setup runs before the test reads any views.
        ShadowLooper.idleMainLooper();
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void type(int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The message of the alert last shown (closed here), or null. */
    private String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        dialog.dismiss();
        // Dismissed before its message is read, so the next call returns null unless a new alert
        // has appeared.
        return shadowOf(dialog).getMessage().toString();
    }

    private Object stored(String path) {
        return AppFlow.read(path).getValue();
    }

    /** The number change writes from a background coroutine: run the main looper until it is done. */
    private void awaitNumber(String codePhoneNumber) throws InterruptedException {
        // At most 250 rounds of 20 ms, about 5 s; stops once PrefKeep holds the expected number,
        // and does not fail on timeout, leaving that to the assertions that follow.
        for (int i = 0; i < 250 && !codePhoneNumber.equals(PrefKeep.getInstance().getUserData().getCodePhoneNumber()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /**
     * Types the code and taps validate; callers wait for the background write themselves.
     */
    private void enterCodeAndValidate(String code) {
        type(R.id.etCode, code);
        click(R.id.btValidate);
    }

    @Test
    public void editNameWritesUsersAndPrefs() {
        assertEquals("Dana", text(R.id.tvDisplayName));
        // The number shown is the full number, with country code.
        assertEquals("+15551234567", text(R.id.tvDisplayNumber));
        click(R.id.tvEditName);
        // Surrounding spaces are trimmed before saving, so the stored name has none.
        type(R.id.etName, " Dana Q ");
        click(R.id.btnChange);
        assertEquals("Dana Q", stored("Users/u1/name"));
        assertEquals("Dana Q", PrefKeep.getInstance().getUserData().getName());
        assertEquals("Dana Q", text(R.id.tvDisplayName));
        // After the save, the same button shows the change phone number label again.
        assertEquals(screen.getString(R.string.change_phone_number), text(R.id.btnChange));
    }

    @Test
    public void nameEditedAgainOnALaterVisit() {
        click(R.id.tvEditName);
        type(R.id.etName, "Dana Q");
        click(R.id.btnChange);
        // Destroying the screen and opening a new one checks that a second edit also works on a
        // fresh profile screen.
        profile.pause().stop().destroy();
        openProfile();
        click(R.id.tvEditName);
        type(R.id.etName, "Dana R");
        click(R.id.btnChange);
        assertEquals("Dana R", stored("Users/u1/name"));
        assertEquals("Dana R", PrefKeep.getInstance().getUserData().getName());
    }

    @Test
    public void emptyOrSameNameIsRefused() {
        click(R.id.tvEditName);
        // Whitespace alone counts as empty.
        type(R.id.etName, "  ");
        click(R.id.btnChange);
        assertEquals(screen.getString(R.string.provide_information), alert());
        // The current name is refused as unchanged, and the database keeps it.
        type(R.id.etName, "Dana");
        click(R.id.btnChange);
        assertEquals(screen.getString(R.string.trying_to_update_same_name), alert());
        assertEquals("Dana", stored("Users/u1/name"));
    }

    @Test
    public void changeNumberWithCodeUpdatesUser() throws InterruptedException {
        // The first tap opens the number form, which holds the current number formatted with
        // dashes in 3-3-4 groups; the second tap below submits the new number.
        click(R.id.btnChange);
        assertEquals("555-123-4567", text(R.id.etPhone));
        type(R.id.etPhone, "5557654321");
        click(R.id.btnChange);
        // The user reads the SMS in another app and comes back: the code page is still shown.
        profile.pause().stop().restart().resume();
        // After pause, stop, restart and resume, the code page is still shown with the full new
        // number.
        ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.ota_sent_to_authentication) + " +15557654321", text(R.id.tvAuthenticationNumber));
        enterCodeAndValidate(PhoneAuthProvider.lastCodeFor("+15557654321"));
        // The validated number is written from background work, so the test waits for PrefKeep
        // before reading the database.
        awaitNumber("+15557654321");
        assertEquals("+15557654321", stored("Users/u1/codePhoneNumber"));
        // phoneNumber keeps only the local digits, codePhoneNumber keeps the full number, and the
        // name is untouched.
        assertEquals("5557654321", stored("Users/u1/phoneNumber"));
        assertEquals("Dana", stored("Users/u1/name"));
        assertEquals("5557654321", PrefKeep.getInstance().getUserData().getPhoneNumber());
        // After success, the validate button turns into the view profile button.
        assertEquals(screen.getString(R.string.view_profile_label), text(R.id.btValidate));
    }

    @Test
    public void invalidOrSameNumberIsRefused() {
        // Opens the number form; each submission below is refused with its own alert.
        click(R.id.btnChange);
        type(R.id.etPhone, "");
        click(R.id.btnChange);
        assertEquals(screen.getString(R.string.provide_information), alert());
        // Nine digits is refused as an invalid number.
        type(R.id.etPhone, "555123456");
        click(R.id.btnChange);
        assertEquals(screen.getString(R.string.provide_valid_phone_number), alert());
        type(R.id.etPhone, "5557654321");
        // A country code without the leading + is refused.
        type(R.id.etCountryCode, "1");
        click(R.id.btnChange);
        assertEquals(screen.getString(R.string.valid_country_code), alert());
        // The stored country code and number together are refused as unchanged.
        type(R.id.etPhone, "5551234567");
        type(R.id.etCountryCode, "+1");
        click(R.id.btnChange);
        assertEquals(screen.getString(R.string.trying_to_update_same_number), alert());
        // A +0 code with a number starting with zero gets the general invalid request alert.
        type(R.id.etPhone, "0551234567");
        type(R.id.etCountryCode, "+0");
        click(R.id.btnChange);
        assertEquals(screen.getString(R.string.invalid_request), alert());
        // The test expects no code recorded for the stored number after these refusals.
        assertNull(PhoneAuthProvider.lastCodeFor("+15551234567"));
    }

    @Test
    public void wrongCodeIsRefusedAndResentCodeWorks() throws InterruptedException {
        click(R.id.btnChange);
        type(R.id.etPhone, "5557654321");
        click(R.id.btnChange);
        // Picks a code sure to differ from the recorded one: 000000, or 111111 if 000000 happens
        // to be the real code.
        enterCodeAndValidate("000000".equals(PhoneAuthProvider.lastCodeFor("+15557654321")) ? "111111" : "000000");
        assertEquals(screen.getString(R.string.verification_code_invalid), alert());
        // A wrong code leaves the stored number as it was.
        assertEquals("+15551234567", stored("Users/u1/codePhoneNumber"));

        // Moves the main looper's clock on 60 s before the resend tap; the code entered next is
        // the one recorded after the resend.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        click(R.id.tvResendText);
        enterCodeAndValidate(PhoneAuthProvider.lastCodeFor("+15557654321"));
        awaitNumber("+15557654321");
        assertEquals("+15557654321", stored("Users/u1/codePhoneNumber"));
    }

    @Test
    public void backLeavesTheProfileAtOnce() {
        // One back press is enough to finish the profile screen.
        screen.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
    }
}
