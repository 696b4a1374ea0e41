/*
 * Stores a registered user u7 in Firebase, then before each test walks from the intro through
 * sign-up's login link to the login screen. logIn fills in the country code and phone, submits,
 * and returns the text of the latest alert, or null. The tests check three cases. A registered
 * number reaches the OTP screen and then home, with the user stored in preferences. An unknown
 * number gets an alert and no code, and each empty-field case has its own alert.
 */
package com.sellatec.screens.login;

import android.app.Activity;
import android.widget.EditText;

import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.FirebaseDatabase;
import com.sellatec.AppFlow;
import com.sellatec.R;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Log in with a registered number, from the intro through sign-up's login link. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The login screen that each test starts on.
     */
    private Activity login;

    @Before
    public void setUp() {
        AppFlow.freshInstall();
        AppFlow.introSeen();
        Users user = new Users();
        user.setId("u7");
        user.setName("Dana Reyes");
        user.setCodePhoneNumber("+15551234567");
        // Stored with the full number, code included; the tests log in with it as +1 and
        // 5551234567.
        FirebaseDatabase.getInstance().getReference("Users/u7").setValue(user);

        AppFlow.start().findViewById(R.id.btn_start).performClick();
        AppFlow.next().findViewById(R.id.tvLogin).performClick();
        login = AppFlow.next();
    }

    private String logIn(String code, String phone) {
        ((EditText) login.findViewById(R.id.etCountryCode)).setText(code);
        ((EditText) login.findViewById(R.id.etPhone)).setText(phone);
        login.findViewById(R.id.btLogin).performClick();
        ShadowLooper.idleMainLooper();
        // The latest alert stays the latest until another is shown, so null means no alert has
        // appeared in this test.
        return ShadowAlertDialog.getLatestAlertDialog() == null ? null
                : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void registeredNumberLogsInAndGoesHome() {
        logIn("+1", "5551234567");
        Activity otp = AppFlow.next();
        assertEquals(OTPActivity.class, otp.getClass());
        ((EditText) otp.findViewById(R.id.etCode)).setText(PhoneAuthProvider.lastCodeFor("+15551234567"));
        otp.findViewById(R.id.btValidate).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(HomeActivity.class, AppFlow.next().getClass());
        Users stored = PrefKeep.getInstance().getUserData();
        assertEquals("u7", stored.getId());
        assertEquals("Dana Reyes", stored.getName());
    }

    @Test
    public void unknownNumberIsNotRegistered() {
        assertEquals("This number is not registered. Please sign up.", logIn("+1", "5559876543"));
        // No code was sent to the unknown number.
        assertNull(PhoneAuthProvider.lastCodeFor("+15559876543"));
        assertNull(AppFlow.next());
    }

    @Test
    public void emptyFieldsGiveTheirAlerts() {
        assertEquals("Please enter your country code and phone number", logIn("", ""));
        assertEquals("Please enter your phone number", logIn("+1", ""));
        assertEquals("Please enter your country code", logIn("", "5551234567"));
        // None of the three submissions started a screen.
        assertNull(AppFlow.next());
    }
}
