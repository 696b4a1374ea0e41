/*
 * Exercises the sign-up screen reached from the intro, through both its start exit and its guest
 * exit. A full sign-up sends a code, and entering it on the code screen writes the user to Users
 * and a profile to UserProfile, keeps the user in PrefKeep and opens home. The guest path keeps
 * only the name locally. Empty fields and an already registered number are refused with their
 * messages, and neither starts a screen.
 */
package com.sellatec.screens.signup;

import android.app.Activity;
import android.widget.EditText;

import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.FirebaseDatabase;
import com.sellatec.AppFlow;
import com.sellatec.R;
import com.sellatec.database.firebase.model.UserProfile;
import com.sellatec.database.firebase.model.Users;
import com.sellatec.screens.home.HomeActivity;
import com.sellatec.screens.otp.OTPActivity;
import com.sellatec.utils.PrefKeep;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign up and continue as guest, from the intro. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    @Before
    public void setUp() {
        // Every test begins with a fresh install and the intro already seen, so starting shows the
        // intro with its exits.
        AppFlow.freshInstall();
        AppFlow.introSeen();
    }

    /**
     * Clicks the given exit on the start screen and hands back the screen it opened, which is the
     * sign-up form for both btn_start and tvGuest.
     */
    private static Activity signUpScreen(int exit) {
        AppFlow.start().findViewById(exit).performClick();
        return AppFlow.next();
    }

    private static void fill(Activity signUp, String name, String code, String phone) {
        ((EditText) signUp.findViewById(R.id.etName)).setText(name);
        ((EditText) signUp.findViewById(R.id.etCode)).setText(code);
        ((EditText) signUp.findViewById(R.id.etPhoneSignUp)).setText(phone);
        signUp.findViewById(R.id.btSignUp).performClick();
        // Runs what the click posted to the main looper, so toasts, dialogs and the next screen
        // are in place before the caller checks.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void signUpWritesUserAndProfileAndGoesHome() {
        fill(signUpScreen(R.id.btn_start), "Dana Reyes", "+1", "5551234567");
        Activity otp = AppFlow.next();
        assertEquals(OTPActivity.class, otp.getClass());
        ((EditText) otp.findViewById(R.id.etCode)).setText(PhoneAuthProvider.lastCodeFor("+15551234567"));
        otp.findViewById(R.id.btValidate).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(HomeActivity.class, AppFlow.next().getClass());
        Users stored = PrefKeep.getInstance().getUserData();
        assertEquals("Dana Reyes", stored.getName());
        assertFalse(PrefKeep.getInstance().isGuestUser());
        // Users is written under the stored id with the full number, while UserProfile keeps the
        // phone digits without the country code.
        Users written = AppFlow.read("Users/" + stored.getId()).getValue(Users.class);
        assertEquals("Dana Reyes", written.getName());
        assertEquals("+15551234567", written.getCodePhoneNumber());
        UserProfile profile = AppFlow.read("UserProfile/" + stored.getId()).getValue(UserProfile.class);
        assertEquals(stored.getId(), profile.getUserID());
        assertEquals("5551234567", profile.getPhoneNumber());
    }

    @Test
    public void laterChangeOfTheUserKeepsItsNewName() {
        fill(signUpScreen(R.id.btn_start), "Dana Reyes", "+1", "5551234567");
        Activity otp = AppFlow.next();
        ((EditText) otp.findViewById(R.id.etCode)).setText(PhoneAuthProvider.lastCodeFor("+15551234567"));
        otp.findViewById(R.id.btValidate).performClick();
        ShadowLooper.idleMainLooper();
        AppFlow.next();

        // as the profile's name edit writes it
        Users user = PrefKeep.getInstance().getUserData();
        user.setName("Dana Q");
        PrefKeep.getInstance().setUserData(user);
        FirebaseDatabase.getInstance().getReference("Users/" + user.getId() + "/name").setValue("Dana Q");
        // After idling, the Firebase write must not put the old name back into PrefKeep or start
        // any screen.
        ShadowLooper.idleMainLooper();
        assertEquals("Dana Q", PrefKeep.getInstance().getUserData().getName());
        assertNull(AppFlow.next());
    }

    @Test
    public void guestGoesHomeWithoutWritingUsers() {
        Activity signUp = signUpScreen(R.id.tvGuest);
        ((EditText) signUp.findViewById(R.id.etName)).setText("Sam");
        signUp.findViewById(R.id.btSignUp).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(HomeActivity.class, AppFlow.next().getClass());
        assertTrue(PrefKeep.getInstance().isGuestUser());
        assertEquals("Sam", PrefKeep.getInstance().getUserData().getName());
        assertFalse(AppFlow.read("Users").exists());
    }

    @Test
    public void emptyFieldsGiveTheirMessages() {
        Activity signUp = signUpScreen(R.id.btn_start);
        // Each case holds a name, a country code, a phone and the toast it must give. The
        // all-empty case has its own message, ahead of the single-field ones.
        String[][] cases = {
                {"", "", "", "Please provide all the information"},
                {"", "+1", "5551234567", "Please enter your name"},
                {"Dana", "+1", "", "Please enter your phone number"},
                {"Dana", "", "5551234567", "Please enter your country code"},
        };
        for (String[] c : cases) {
            // The same form is reused, with each case overwriting all three fields.
            fill(signUp, c[0], c[1], c[2]);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        Activity guest = signUpScreen(R.id.tvGuest);
        // On the guest form an empty name gives the name message.
        guest.findViewById(R.id.btSignUp).performClick();
        assertEquals("Please enter your name", ShadowToast.getTextOfLatestToast());
        assertNull(AppFlow.next());
    }

    @Test
    public void registeredNumberGivesAlert() {
        Users old = new Users();
        old.setId("u7");
        old.setName("Old Owner");
        old.setCodePhoneNumber("+15551234567");
        // A stored user already holds the number about to be entered.
        FirebaseDatabase.getInstance().getReference("Users/u7").setValue(old);

        fill(signUpScreen(R.id.btn_start), "Dana Reyes", "+1", "5551234567");
        assertEquals("This number is already registered. Please log in.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // No code is sent for a registered number.
        assertNull(PhoneAuthProvider.lastCodeFor("+15551234567"));
        assertNull(AppFlow.next());
    }
}
