/*
 * Drives the code screen reached by logging in with a stored user's number, and checks two
 * outcomes. A code resent after the waiting time differs from the first one and logs the user in.
 * A wrong code shows its message, starts no screen and stores no user.
 */
package com.sellatec.screens.otp;

import android.app.Activity;
import android.widget.EditText;

import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.FirebaseDatabase;
import com.sellatec.AppFlow;
import com.sellatec.R;
import com.sellatec.database.firebase.model.Users;
import com.sellatec.screens.home.HomeActivity;
import com.sellatec.utils.PrefKeep;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Resend and the wrong code, on the code screen reached by logging in. */
@RunWith(RobolectricTestRunner.class)
public class OtpTest {
    private static final String NUMBER = "+15551234567";
    private Activity otp;

    @Before
    public void setUp() {
        // Sets up a fresh install with the intro seen, plus a Users record u7 whose number is the
        // "+1" country code joined with the phone digits the login form enters below.
        AppFlow.freshInstall();
        AppFlow.introSeen();
        Users user = new Users();
        user.setId("u7");
        user.setName("Dana Reyes");
        user.setCodePhoneNumber(NUMBER);
        FirebaseDatabase.getInstance().getReference("Users/u7").setValue(user);

        AppFlow.start().findViewById(R.id.btn_start).performClick();
        AppFlow.next().findViewById(R.id.tvLogin).performClick();
        Activity login = AppFlow.next();
        ((EditText) login.findViewById(R.id.etCountryCode)).setText("+1");
        ((EditText) login.findViewById(R.id.etPhone)).setText("5551234567");
        login.findViewById(R.id.btLogin).performClick();
        // Runs the work the login click posted to the main looper before the next screen is taken.
        ShadowLooper.idleMainLooper();
        otp = AppFlow.next();
    }

    private void enter(String code) {
        ((EditText) otp.findViewById(R.id.etCode)).setText(code);
        otp.findViewById(R.id.btValidate).performClick();
        // Lets the validation's posted work finish before the caller checks its result.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void resentCodeLogsIn() {
        String first = PhoneAuthProvider.lastCodeFor(NUMBER);
        otp.findViewById(R.id.tvResendText).performClick();
        ShadowLooper.idleMainLooper();
        // A resend right after the first send leaves the latest code unchanged.
        assertEquals(first, PhoneAuthProvider.lastCodeFor(NUMBER));

        // Advancing the main looper's clock by 60 seconds lets the second resend issue a new code.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        otp.findViewById(R.id.tvResendText).performClick();
        ShadowLooper.idleMainLooper();
        String second = PhoneAuthProvider.lastCodeFor(NUMBER);
        assertNotEquals(first, second);
        enter(second);

        assertEquals(HomeActivity.class, AppFlow.next().getClass());
        assertEquals("u7", PrefKeep.getInstance().getUserData().getId());
    }

    @Test
    public void wrongCodeGivesItsMessage() {
        String code = PhoneAuthProvider.lastCodeFor(NUMBER);
        // Picks whichever of two fixed codes differs from the one sent, so the entry is always
        // wrong.
        enter(code.equals("123456") ? "654321" : "123456");
        assertEquals("The verification code is invalid",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(AppFlow.next());
        assertNull(PrefKeep.getInstance().getUserData());
    }
}
