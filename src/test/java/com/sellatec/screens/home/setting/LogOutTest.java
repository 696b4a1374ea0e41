/*
 * Builds a full signed-in state, then logs out from Settings and checks what is cleared. Stored
 * preferences hold the seen intro, the migrated flag and a user, FirebaseAuth holds a phone
 * sign-in, and Room holds one shot record. After logout the user preferences, the Firebase user
 * and the records are gone, LoginActivity opens and Home finishes, while the onboarding flag stays
 * set.
 */
package com.sellatec.screens.home.setting;

import android.app.Activity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.FirebaseException;
import com.sellatec.AppFlow;
import com.sellatec.R;
import com.sellatec.application.SellatecApp;
import com.sellatec.database.entity.Records;
import com.sellatec.database.firebase.model.Users;
import com.sellatec.screens.home.HomeActivity;
import com.sellatec.screens.login.LoginActivity;
import com.sellatec.utils.PrefKeep;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Log out from Settings. */
@RunWith(RobolectricTestRunner.class)
public class LogOutTest {

    @Test
    public void logOutClearsAndOpensLogin() {
        AppFlow.freshInstall();
        PrefKeep prefs = AppFlow.introSeen();
        // With the migrated flag and a stored user, start lands on HomeActivity, as asserted
        // below.
        prefs.setMigrated(true);
        Users user = new Users();
        user.setId("u7");
        user.setName("Dana Reyes");
        prefs.setUserData(user);
        // Only onCodeSent acts: it signs in with the code that PhoneAuthProvider.lastCodeFor gives
        // for the same number; the other callbacks do nothing.
        PhoneAuthProvider.getInstance().verifyPhoneNumber("+15551234567", 60, null, null,
                new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                    @Override
                    public void onVerificationCompleted(PhoneAuthCredential credential) {
                    }

                    @Override
                    public void onVerificationFailed(FirebaseException e) {
                    }

                    @Override
                    public void onCodeSent(String id, PhoneAuthProvider.ForceResendingToken token) {
                        FirebaseAuth.getInstance().signInWithCredential(
                                PhoneAuthProvider.getCredential(id, PhoneAuthProvider.lastCodeFor("+15551234567")));
                    }
                });
        // Idling runs the verification callback and the sign-in, so a current user exists before
        // logout.
        ShadowLooper.idleMainLooper();
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
        Records shot = new Records();
        shot.setSessionId(1);
        shot.setScore(9);
        // One Records row is stored so the test can check that logout empties the table.
        SellatecApp.getDatabaseInstance().recordsDao().insert(shot);

        Activity home = AppFlow.start();
        assertEquals(HomeActivity.class, home.getClass());
        home.findViewById(R.id.img_settings).performClick();
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.btn_logout).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(LoginActivity.class, AppFlow.next().getClass());
        assertTrue(home.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(prefs.getUserData());
        // Logging out keeps the onboarding flag, so the first-run screens are not shown again.
        assertTrue(prefs.isOnBoardingComplete());
        assertTrue(SellatecApp.getDatabaseInstance().recordsDao().getAll().isEmpty());
    }
}
